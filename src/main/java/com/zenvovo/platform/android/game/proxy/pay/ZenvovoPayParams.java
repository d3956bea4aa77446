package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * One payment asked by the game. The game's pay JSON fills it through
 * ZenvovoSDKUtils.ParseJsonAndRunMethod (each key names one of the setters below); the channel
 * reads the bundle keys MONEY, ORDER_STRING, PAY_ITEM_STRING, PAY_ITEM_NAME and
 * PAY_PLATFORM_MULT_PAY_KEY.
 */
public class ZenvovoPayParams {
    private String mOrderId;
    private String mCurrency;
    private String mExtrasParams;
    private ZenvovoRoleInfo mRoleInfo;
    private final Bundle mBundle = new Bundle();

    /**
     * The game's order id, also kept as ORDER_STRING.
     */
    public void setmOrderId(String orderId) {
        this.mOrderId = orderId;
        mBundle.putString("ORDER_STRING", orderId);
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmCurrency(String currency) {
        this.mCurrency = currency;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    /**
     * The price, kept as MONEY.
     */
    public void setmMoney(float money) {
        mBundle.putFloat("MONEY", money);
    }

    /**
     * The product id, kept as PAY_ITEM_STRING.
     */
    public void setmItemId(String itemId) {
        mBundle.putString("PAY_ITEM_STRING", itemId);
    }

    /**
     * The product name, kept as PAY_ITEM_NAME.
     */
    public void setmItemName(String itemName) {
        mBundle.putString("PAY_ITEM_NAME", itemName);
    }

    public void setmExtrasParams(String extrasParams) {
        this.mExtrasParams = extrasParams;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }

    /**
     * The payment channel ("google" or "bluePay"), kept as PAY_PLATFORM_MULT_PAY_KEY.
     */
    public void setmMultPay(String multPay) {
        mBundle.putString("PAY_PLATFORM_MULT_PAY_KEY", multPay);
    }

    public void setmRoleInfo(ZenvovoRoleInfo roleInfo) {
        this.mRoleInfo = roleInfo;
    }

    public Bundle getmBundle() {
        return mBundle;
    }
}
