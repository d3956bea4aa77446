// Stand-in for the Google Play in-app billing helper. Setup succeeds; a query finds the requested products that
// are listed in skus.json beside this file (read from the project root) and no owned purchases; a purchase is
// answered UNPAID (user canceled) unless test code has set testPaid, in which case it succeeds with a made-up
// order. Every answer comes on the main looper. No store is reached.
package com.lanberix.melrarel.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandIn;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /** The product details file, relative to the project root. */
    public static final String SKUS_FILE = "stubs/com/lanberix/melrarel/google/util/skus.json";

    /** Only test code sets this: purchases then succeed instead of being answered unpaid. */
    public static boolean testPaid;

    private static int orderCount;

    private boolean asyncInProgress;

    public IabHelper(Context ctx, String base64PublicKey) {
        StandIn.log("billing", "IabHelper created");
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        StandIn.log("billing", "startSetup");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        StandIn.log("billing", "queryInventoryAsync " + moreSkus);
        asyncInProgress = true;
        final Inventory inventory = new Inventory();
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        if (querySkuDetails && moreSkus != null) {
            try {
                JSONArray skus = new JSONArray(new String(Files.readAllBytes(Paths.get(SKUS_FILE)),
                        StandardCharsets.UTF_8));
                for (int i = 0; i < skus.length(); i++) {
                    JSONObject sku = skus.getJSONObject(i);
                    String productId = sku.getString("productId");
                    if (moreSkus.contains(productId)) {
                        inventory.addSkuDetails(productId, new SkuDetails(sku.toString()));
                    }
                }
            } catch (IOException | JSONException e) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, SKUS_FILE + ": " + e);
            }
        }
        final IabResult answer = result;
        post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                listener.onQueryInventoryFinished(answer, inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        StandIn.log("billing", "launchPurchaseFlow sku=" + sku + " requestCode=" + requestCode + " payload="
                + extraData + (testPaid ? " -> paid" : " -> unpaid"));
        asyncInProgress = true;
        final IabResult result;
        final Purchase purchase;
        if (testPaid) {
            orderCount++;
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            purchase = new Purchase("GPA.standin-" + orderCount, act.getPackageName(), sku,
                    System.currentTimeMillis(), 0, extraData, "token-standin-" + orderCount,
                    "signature-standin-" + orderCount);
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "unpaid");
            purchase = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        StandIn.log("billing", "consumeAsync " + purchase);
        asyncInProgress = true;
        post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                listener.onConsumeFinished(purchase,
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    /** Purchases are answered directly, so no activity result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean getAsyncInProgress() {
        return asyncInProgress;
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
