/*
 * Fixed result codes for login, payment and account-switch failures or cancellations (1000s,
 * 2000s, 3000s), plus string status codes reporting bind outcomes.
 */
package com.lanberix.joycell.sdk.util;

public class FunErrorCode {
	public static final int FUN_ERROR_CODE_LOGIN_CANCEL = 1001;//登录取消
	public static final int FUN_ERROR_CODE_LOGIN_FAIL = 1002;//登录失败
	public static final int FUN_ERROR_CODE_PAY_FAIL = 2001;//支付失败
	public static final int FUN_ERROR_CODE_PAY_CANCEL = 2002;//支付取消
	public static final int FUN_EEROR_CODE_SWITCH_FAIL = 3001;//切换账号失败
	//返回状态码
	public static final String FUN_ERROR_CODE_BIND_YES = "ELQ2018042401";//绑定成功
	public static final String FUN_ERROR_CODE_BIND_NO = "ELQ2018042402";//绑定失败
	public static final String FUN_ERROR_CODE_BIND_THIRD = "ELQ2018042403";//第三方登录
}
