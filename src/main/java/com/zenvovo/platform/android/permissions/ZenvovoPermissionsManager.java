package com.zenvovo.platform.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions under one request code and reports the answer to its callbacks.
 */
public class ZenvovoPermissionsManager {
    private final Activity mActivity;
    private final ZenvovoPermissionsCallbacks mCallbacks;
    private final String mRationale4ReqPer;
    private final String mRationale4NeverAskAgain;
    private final int mRequestCode;

    ZenvovoPermissionsManager(ZenvovoPermissionsBuilder builder) {
        mActivity = builder.mActivity;
        mCallbacks = builder.mCallbacks;
        mRationale4ReqPer = builder.mRationale4ReqPer;
        mRationale4NeverAskAgain = builder.mRationale4NeverAskAgain;
        mRequestCode = builder.mRequestCode;
    }

    /**
     * Reports onPermissionsGranted at once when every permission is already held; otherwise shows
     * the rationale if the user turned one down before, and asks the system.
     */
    public void requestPermissions(String... perms) {
        boolean allGranted = true;
        boolean showRationale = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, perm);
            }
        }
        if (allGranted) {
            mCallbacks.onPermissionsGranted(mRequestCode, Arrays.asList(perms));
            return;
        }
        if (showRationale) {
            Toast.makeText(mActivity, mRationale4ReqPer, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(mActivity, perms, mRequestCode);
    }

    /**
     * Handles the system's answer to this manager's request (other request codes are ignored):
     * all granted -> onPermissionsGranted, else onPermissionsDenied with the refused ones, and
     * the never-ask-again text when the system will not ask again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results, Activity activity) {
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < perms.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        if (denied.isEmpty()) {
            mCallbacks.onPermissionsGranted(requestCode, granted);
            return;
        }
        mCallbacks.onPermissionsDenied(requestCode, denied);
        for (String perm : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                Toast.makeText(activity, mRationale4NeverAskAgain, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
