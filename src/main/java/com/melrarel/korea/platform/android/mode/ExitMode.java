package com.melrarel.korea.platform.android.mode;

/**
 * The sdk_exit notice (Gson model, the fields of a notice). The shared instance holds the
 * notice loaded last, set through setExitMode and read through getExitMode.
 */
public class ExitMode extends NoticeMode {

    private static ExitMode mInstance = null;

    private transient ExitMode exitMode;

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
}
