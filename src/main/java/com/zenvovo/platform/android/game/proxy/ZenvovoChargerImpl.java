/*
 * Routes a game's purchase request to one of two payment paths, chosen by a platform key in the
 * request bundle. A single shared instance first copies the Google billing helper, its purchase
 * listener, status flags and app id from the activity stub singleton by reflection, then builds a
 * FunPayInfo from the bundle. The bluePay path launches FunPayActivity with that info and hands it
 * the caller's callback. The google path starts the helper's purchase flow, and its result goes to
 * the listener copied from the stub rather than to the caller's callback.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.blue.FunPayActivity;
import com.zenvovo.platform.android.game.proxy.blue.FunPayInfo;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.lanberix.melrarel.google.util.IabHelper;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ZenvovoChargerImpl implements IZenvovoChargerManager {
    /**
     * Created lazily by getInstance, so every caller shares the copied stub state and the
     * double-tap timestamp.
     */
    private static ZenvovoChargerImpl mInstance;
    private String TAG = getClass().getName().toString();
    /**
     * Holds the params of the latest pay call and stays null until pay has run once.
     */
    private ZenvovoPayParams mPayParams = null;
    private IabHelper mHelper;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    /**
     * Epoch milliseconds of the last google purchase attempt that passed the double-tap check;
     * starting at 0 lets the first attempt through.
     */
    private long currentPayTime = 0;
    /**
     * Request code given to launchPurchaseFlow for every google purchase.
     */
    private int ReCode = 10001;
    /**
     * True until getStubField copies a false value from the stub, after which googlePay only logs
     * and returns.
     */
    private boolean isBuyPlay = true;
    private boolean mConsumeAsyncFlag; //消费队列的标记
    private String appId;
    private final String googleType = "google";
    private final String blueType = "bluePay";

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static ZenvovoChargerImpl getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                if (null == mInstance) {
                    mInstance = new ZenvovoChargerImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing; only the Activity overload with a callback starts a payment.
     */
    @Override
    @Deprecated
    public void pay(Context ctx, ZenvovoPayParams paramZenvovoPayParams) {

    }

    @Override
    public void pay(final Activity ctx, final ZenvovoPayParams paramZenvovoPayParams, final IZenvovoPayCallBack
            callBack) {

        // Must run before anything else here so that appId, set into funPayInfo below, and the
        // helper state used by googlePay hold the stub's current values.
        getStubField();
        this.mPayParams = paramZenvovoPayParams;
        final String currency = paramZenvovoPayParams.getmCurrency();
        final float moneyAmount = paramZenvovoPayParams.getmBundle().getFloat("MONEY");
        final String order = paramZenvovoPayParams.getmBundle().getString("ORDER_STRING");
        final String productId = paramZenvovoPayParams.getmBundle().getString("PAY_ITEM_STRING");
        final String productName = paramZenvovoPayParams.getmBundle().getString("PAY_ITEM_NAME");
        String thirdPay = paramZenvovoPayParams.getmBundle().getString("PAY_PLATFORM_MULT_PAY_KEY");
        Log.e(TAG, "productId = " + productId + " , order = " + order + " , productName = " + productName + ", moneyAmount=" +
                moneyAmount + ",currency=" +
                currency + ",appId:" + appId+",thirdPay:"+thirdPay);

        // Reads the same MONEY float again, boxed, only so intValue can be called on it.
        final Float moneyFloat = paramZenvovoPayParams.getmBundle().getFloat("MONEY");

        final FunPayInfo funPayInfo=new FunPayInfo();
        funPayInfo.setProductId(productId);
        funPayInfo.setProductName(productName);
        funPayInfo.setCpOrderId(order);
        // intValue truncates toward zero, so a MONEY of 4.99 sends a price of 4.
        funPayInfo.setPrice(moneyFloat.intValue());
        funPayInfo.setAmount(1);
        funPayInfo.setCurrency(currency);
        funPayInfo.setAppId(appId);


        // Matching ignores case, so "BLUEPAY" and "Google" also select a path; a null or unknown
        // key matches neither, and nothing is launched and no callback is called.
        if(blueType.equalsIgnoreCase(thirdPay)) {
            Log.e(TAG,"****调用bluePay将使用bluePay");
            goToBluPay(ctx,funPayInfo,callBack);
        }else if(googleType.equalsIgnoreCase(thirdPay)){
            Log.e(TAG,"****调用google支付");
            googlePay(ctx,productId,order);
        }

    }
    /**
     * Posts to the UI thread because starting an activity from the caller's thread is not
     * guaranteed to be on the main thread.
     */
    private void goToBluPay(final Activity mContext, final FunPayInfo payInfo, final IZenvovoPayCallBack callBack) {

        Log.e(TAG,"****invoke--goToBluPay");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is registered before the intent is sent, so it is in place by the
                // time FunPayActivity starts.
                FunPayActivity.setBluePayListener(callBack);
                Intent intent=new Intent(mContext, FunPayActivity.class);
                // Passing the object as an extra requires FunPayInfo to be Parcelable or
                // Serializable, and the activity receives a copy made from the intent.
                intent.putExtra("funPayInfo",payInfo);
                intent.putExtra("fun_action","pay");
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Returns whatever pay last stored, or null if pay has not been called.
     */
    @Override
    public ZenvovoPayParams GetPayParams() {
        return mPayParams;

    }

    /**
     * The callBack from pay is not passed in; the google purchase result reaches
     * mPurchaseFinishedListener, and the order string is given as the flow's last argument.
     */
    public void googlePay(final Activity ctx, final String itemId, final String order) {

        if (!isBuyPlay) {
            Log.i("PlatformInterface", "google内购安装失败！");
        } else {
            Calendar cal = Calendar.getInstance();
            long time = cal.getTimeInMillis();
            // A nonzero diff means more than 5000 ms have passed. With the last attempt at 10,000,
            // a tap at 13,000 gives 0 and is ignored; a tap at 16,000 gives 16,000 and becomes the
            // new currentPayTime.
            long diff = (time - currentPayTime) > 5000 ? time : 0;
            //防止双击充值
            if (diff > 0) {
                // The timestamp is updated before the UI work runs, so a second tap within 5
                // seconds is dropped even if this attempt later shows a retry toast.
                currentPayTime = time;
                ctx.runOnUiThread(new Runnable() {

                    public void run() {
                        // A null helper, for example when the stub had none to copy, means nothing
                        // happens and no message is shown.
                        if (mHelper != null) {
                            if (!mHelper.getAsyncInProgress()) {
                                // Uses the flag value copied by getStubField during this pay call,
                                // not a live read from the stub.
                                if (mConsumeAsyncFlag) {
                                    Log.e(TAG, "please retry in few ...<>");
                                    Toast.makeText(ctx, ctx.getResources().getString(ZenvovoRUtils.string(ctx,"zenvovo_google_pay_L_payTips")),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        //购买
                                        Log.e(TAG, "mHelper.launchPurchaseFlow--------");
                                        mHelper.launchPurchaseFlow(
                                                ctx,
                                                itemId,
                                                ReCode,
                                                mPurchaseFinishedListener,
                                                order);
                                    } catch (IllegalStateException e1) {
                                        Log.e(TAG, "支付异常-------");
                                        Toast.makeText(
                                                ctx,
                                                ctx.getResources().getString(ZenvovoRUtils.string(ctx,"zenvovo_google_pay_L_payTips")),
                                                Toast.LENGTH_SHORT).show();
                                        // Clears the helper's in-progress mark after the failed
                                        // launch so the check above does not block the next
                                        // attempt.
                                        mHelper.flagEndAsync();
                                    }
                                }
                            } else {
                                Log.e(TAG, "please retry in few ...");
                                Toast.makeText(ctx, ctx.getResources().getString(ZenvovoRUtils.string(ctx,"zenvovo_google_pay_L_payTips")),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            } else {
                Log.i(TAG, "充值点击不要太快！");
            }
        }
    }
    /**
     * Copies isBuyPlay, mHelper, mPurchaseFinishedListener, mConsumeAsyncFlag and mAppId from the
     * ZenvovoActivityStubImpl singleton by reflection. getFields only sees public fields, and
     * names match case-insensitively. If a read fails, the exception is printed and the previous
     * value stays.
     */
    private void getStubField(){

        // The same stub singleton is both the source of the field list and the object every value
        // is read from.
        Class stubActivity = ZenvovoActivityStubImpl.getInstance().getClass();
        Field [] fieldList = stubActivity.getFields();

        for(int i = 0;i<fieldList.length;i++){
            // Logs each public field name, including ones that are not copied.
            Log.e("ZenvovoChargerImpl",fieldList[i].getName());
            if(fieldList[i].getName().equalsIgnoreCase("isBuyPlay")){

                try {
                    boolean flag = (boolean)fieldList[i].getBoolean(ZenvovoActivityStubImpl.getInstance());
                    Log.e("ZenvovoChargerImpl","-----------flag:"+flag);
                    this.isBuyPlay = flag;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(fieldList[i].getName().equalsIgnoreCase("mHelper")){
                try {
                    IabHelper helper = (IabHelper)fieldList[i].get(ZenvovoActivityStubImpl.getInstance());
                    Log.e("ZenvovoChargerImpl","------mHelper-------");
                    this.mHelper = helper;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(fieldList[i].getName().equalsIgnoreCase("mPurchaseFinishedListener")){
                try {
                    IabHelper.OnIabPurchaseFinishedListener listener = (IabHelper.OnIabPurchaseFinishedListener)fieldList[i].get(ZenvovoActivityStubImpl.getInstance());
                    Log.e("ZenvovoChargerImpl","--------mPurchaseFinishedListener---------");
                    this.mPurchaseFinishedListener= listener;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(fieldList[i].getName().equalsIgnoreCase("mConsumeAsyncFlag")){
                try {
                    // The value from get is unboxed by the cast, so a null value throws, is caught
                    // below, and leaves the previous flag unchanged.
                    boolean flag = (boolean)fieldList[i].get(ZenvovoActivityStubImpl.getInstance());
                    Log.e("ZenvovoChargerImpl","--------mConsumeAsyncFlag---------:"+flag);
                    this.mConsumeAsyncFlag = flag;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(fieldList[i].getName().equalsIgnoreCase("mAppId")){
                try {
                    String appid = (String)fieldList[i].get(ZenvovoActivityStubImpl.getInstance());
                    Log.e("ZenvovoChargerImpl","--------mConsumeAsyncFlag---------:"+appid);
                    this.appId = appid;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }
}
