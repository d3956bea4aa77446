package com.melrarel.korea.platform.android.mode;

/**
 * The provider of the login the user started last ("google", "facebook"), or "" for none.
 */
public class LoginEvent {

    private static LoginEvent mInstance = null;

    private String loginType = "";

    public static synchronized LoginEvent getInstance() {
        if (null == mInstance) {
            mInstance = new LoginEvent();
        }
        return mInstance;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
