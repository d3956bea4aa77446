package com.zenvovo.platform.android.permissions;

import android.app.Activity;

/**
 * Collects what a ZenvovoPermissionsManager needs: the activity, the callbacks, the two
 * rationale texts and the request code.
 */
public class ZenvovoPermissionsBuilder {
    /** Base of the request codes of the share plugin's permission requests. */
    private static final int SHARE_BASICS_REQUEST_CODE = 1000;

    Activity mActivity;
    ZenvovoPermissionsCallbacks mCallbacks;
    String mRationale4ReqPer;
    String mRationale4NeverAskAgain;
    int mRequestCode = SHARE_BASICS_REQUEST_CODE;

    public ZenvovoPermissionsBuilder(Activity activity) {
        mActivity = activity;
    }

    public ZenvovoPermissionsBuilder onZenvovoPermissionsCallbacks(ZenvovoPermissionsCallbacks callbacks) {
        mCallbacks = callbacks;
        return this;
    }

    /** Shown before asking, when the user has already turned the permission down once. */
    public ZenvovoPermissionsBuilder rationale4ReqPer(String rationale) {
        mRationale4ReqPer = rationale;
        return this;
    }

    /** Shown after a refusal with "don't ask again". */
    public ZenvovoPermissionsBuilder rationale4NeverAskAgain(String rationale) {
        mRationale4NeverAskAgain = rationale;
        return this;
    }

    public ZenvovoPermissionsBuilder requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public int getmShareBasicsRequestCode() {
        return SHARE_BASICS_REQUEST_CODE;
    }

    public ZenvovoPermissionsManager build() {
        return new ZenvovoPermissionsManager(this);
    }
}
