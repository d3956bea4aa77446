package com.zenvovo.platform.android.permissions;

import java.util.List;

/**
 * The answer to a permission request made through ZenvovoPermissionsManager.
 */
public interface ZenvovoPermissionsCallbacks {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
