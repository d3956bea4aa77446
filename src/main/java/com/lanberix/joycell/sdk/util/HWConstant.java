/*
 * Holds a registration success result code and a registration request code.
 */
package com.lanberix.joycell.sdk.util;

/**
 * @describle 常量类
 */
public class HWConstant {
    public static final int RESULT_CODE_REGIST_SUCCESS = 10000;//注册成功
    public static final int REGIST_REQUEST_CODE = 99999;
}
