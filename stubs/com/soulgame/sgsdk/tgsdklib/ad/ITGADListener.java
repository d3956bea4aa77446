// Stand-in for the yomob TGSDK ad show listener.
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String result);

    void onShowFailed(String result, String error);

    void onADComplete(String result);

    void onADClick(String result);

    void onADClose(String result);
}
