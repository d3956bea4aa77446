package com.melrarel.korea.platform.android.mode;

/**
 * The bound Google account of the current user as "google:<id>", or null when none is known.
 */
public class GoogleBindMode {

    private static GoogleBindMode mInstance = null;

    private String userid;

    public static synchronized GoogleBindMode getInstance() {
        if (null == mInstance) {
            mInstance = new GoogleBindMode();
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
