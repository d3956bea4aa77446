/*
 * Two outcomes for the implementer to handle: cancel or confirm.
 */
package com.melrarel.korea.platform.android;

public interface ExitCallBack {
    void cancel();

    void confirm();
}
