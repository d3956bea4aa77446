package com.melrarel.korea.platform.android.mode;

/**
 * Platform data (Gson model); only the notice list URL is read.
 */
public class EveMode {

    private String notice;

    public String getNotice() {
        return notice;
    }
}
