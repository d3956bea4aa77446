/*
 * Plain serializable record of one order: product, order id, price, amount, currency and app id.
 * Being Serializable lets it travel as an intent extra between activities. Every field starts null
 * or 0 until its setter is called, and no setter checks its value, so the caller must fill each
 * field the pay screen reads before handing the object over.
 */
package com.zenvovo.platform.android.game.proxy.blue;

import java.io.Serializable;

/**
 * One BluePay order, handed to FunPayActivity as the "funPayInfo" extra.
 */
public class FunPayInfo implements Serializable {
    /**
     * A fixed id keeps serialized objects readable after compatible edits to the class, instead of
     * relying on a computed one.
     */
    private static final long serialVersionUID = 1L;

    private String productId;
    private String productName;
    private String cpOrderId;
    /**
     * Price and amount are ints, so neither can hold a fractional value.
     */
    private int price;
    private int amount;
    private String currency;
    private String appId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
