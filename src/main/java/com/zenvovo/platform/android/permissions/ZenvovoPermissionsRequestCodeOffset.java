package com.zenvovo.platform.android.permissions;

/**
 * Per-permission offsets, added to a base request code (see
 * ZenvovoPermissionsBuilder.getmShareBasicsRequestCode()).
 */
public enum ZenvovoPermissionsRequestCodeOffset {
    READ_EXTERNAL_STORAGE(1);

    private final int mOffset;

    ZenvovoPermissionsRequestCodeOffset(int offset) {
        mOffset = offset;
    }

    public int toRequestCode() {
        return mOffset;
    }
}
