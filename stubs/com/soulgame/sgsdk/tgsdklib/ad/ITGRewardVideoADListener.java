// Stand-in for the yomob TGSDK reward listener.
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String result);

    void onADAwardFailed(String result, String error);
}
