package com.melrarel.korea.platform.android;

/**
 * Run once the notice list has been loaded.
 */
public interface NoticeCallBack {
    void callBack();
}
