package com.melrarel.korea.platform.android.mode;

/**
 * The sdk_pop notice (Gson model). The shared instance holds the notice loaded last, set
 * through setNotice and read through getNotice.
 */
public class NoticeMode {

    private static NoticeMode mInstance = null;

    private transient NoticeMode notice;

    private String type;
    private String mode;
    private String content;
    private String link;

    public static synchronized NoticeMode getInstance() {
        if (null == mInstance) {
            mInstance = new NoticeMode();
        }
        return mInstance;
    }

    public NoticeMode getNotice() {
        return notice;
    }

    public void setNotice(NoticeMode notice) {
        this.notice = notice;
    }

    public String getMode() {
        return mode;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
