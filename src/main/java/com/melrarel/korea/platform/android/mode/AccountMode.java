/*
 * Process-wide holder for the bind and fid strings, reached through a lazily created singleton;
 * both start as empty strings and the plain setters replace them.
 */
package com.melrarel.korea.platform.android.mode;

/**
 * 계정 정보들을 임시 저장함
 */
public class AccountMode {

    private static AccountMode mInstance = null;

    private String bind = "";
    private String fid = "";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AccountMode getInstance() {
        if (null == mInstance) {
            mInstance = new AccountMode();
        }
        return mInstance;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

}
