// Stand-in for the BluePay payment screen: an activity with no UI that records the payment it is given
// (extras "funPayInfo" and "fun_action"), answers UNPAID through the listener and finishes. No payment is made.
package com.zenvovo.platform.android.game.proxy.blue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;

import standin.StandIn;

public class FunPayActivity extends Activity {
    private static IZenvovoPayCallBack payListener;

    public static void setBluePayListener(IZenvovoPayCallBack listener) {
        payListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FunPayInfo info = (FunPayInfo) intent.getSerializableExtra("funPayInfo");
        StandIn.log("bluepay", intent.getStringExtra("fun_action") + " product=" + info.getProductId()
                + " cpOrder=" + info.getCpOrderId() + " price=" + info.getPrice() + " currency=" + info.getCurrency()
                + " -> unpaid");
        payListener.onFail("unpaid");
        finish();
    }
}
