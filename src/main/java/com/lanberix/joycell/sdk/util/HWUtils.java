/*
 * Helpers that encode and hash text, read device facts and the current time. The Base64 and MD5
 * helpers both work on UTF-8 bytes, so the same string always gives the same output on any device.
 * The device helpers read framework values directly, and nothing is cached between calls. All
 * methods are static and keep no state.
 */
package com.lanberix.joycell.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers for the login server's requests: encodings, signatures and device facts.
 */
public class HWUtils {

    /**
     * Base64 of the UTF-8 bytes, on one line; null gives "".
     */
    public static String stringToBase64(String text) {
        // Null gives an empty string instead of throwing.
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output free of line breaks, so it can sit inside a form field or
        // signature input as one token.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String stringTo32LowerCaseMD5(String text) {
        try {
            // A null text throws a NullPointerException here, because only
            // NoSuchAlgorithmException is caught.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending; for example, byte -1
                // becomes 255 and prints as "ff", and 10 prints as "0a".
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The connected network: "wifi", "mobile", "other", or "none".
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both fall through to "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * The current time in whole seconds since the epoch.
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds; for example, 1699999999999 ms gives
        // "1699999999".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
