package com.melrarel.korea.platform.android.mode;

/**
 * The bound Facebook account of the current user as "facebook:<id>", or null when none is known.
 */
public class FacebookBindMode {

    private static FacebookBindMode mInstance = null;

    private String userid;

    public static synchronized FacebookBindMode getInstance() {
        if (null == mInstance) {
            mInstance = new FacebookBindMode();
        }
        return mInstance;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
