package com.melrarel.korea.platform.android.mode;

/**
 * The sdk_exit notice (Gson model). The shared instance holds the notice loaded last, set
 * through setExitMode and read through getExitMode.
 */
public class ExitMode {

    private static ExitMode mInstance = null;

    private transient ExitMode exitMode;

    private String type;
    private String mode;
    private String content;
    private String link;

    public static synchronized ExitMode getInstance() {
        if (null == mInstance) {
            mInstance = new ExitMode();
        }
        return mInstance;
    }

    public ExitMode getExitMode() {
        return exitMode;
    }

    public void setExitMode(ExitMode exitMode) {
        this.exitMode = exitMode;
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
