package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings: the policy agreement and the GCM registration id.
 */
public class PreferenceUtil {

    private static final String PREFS_NAME = "melrarel_sdk";
    private static final String KEY_AGREE_POLICY = "agree_policy";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final SharedPreferences mPrefs;

    public PreferenceUtil(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "Y" once the user agreed to the terms and the privacy policy.
     */
    public void setAgreePolicy(String agree) {
        mPrefs.edit().putString(KEY_AGREE_POLICY, agree).commit();
    }

    /**
     * The stored registration id, or "" when none is stored.
     */
    public String getRegistrationId(Context context) {
        return mPrefs.getString(KEY_REGISTRATION_ID, "");
    }

    public void setRegistrationId(Context context, String registrationId) {
        mPrefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
    }
}
