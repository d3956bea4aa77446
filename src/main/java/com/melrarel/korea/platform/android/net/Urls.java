/*
 * Constants for matching payment callbacks, the cafe ID and community address, the custom URL
 * scheme prefix, and the registration and SDK server addresses. The class has no state or methods,
 * so every value is read directly as a static field.
 */
package com.melrarel.korea.platform.android.net;

public class Urls {
    /******************************************************
     *
     * 결제 URL 관련 정보
     *
     ******************************************************/
    /** 결제시 반환될 콜백에서 구분 */
    public static final String ACTION_CALLBACK_CODE_PAY = "pay";

    /******************************************************
     *
     * Cafe 관련 정보
     *
     ******************************************************/

    /**
     * 카페 ID
     */
    public static final int CAFEID = 28751170;

    public static final String COMMUNITY = "http://community.example/cafe";

    /******************************************************
     *
     * BASE URL 관련 정보
     *
     ******************************************************/
    public static final String URL_HEAD = "zenvovo://";
    public static final String REGIST_URL_DOMIAN = "http://auth.example/authorize";
    public static final String ZENVOVO_DOMAIN = "http://sdk.example";

}
