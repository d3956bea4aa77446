package com.zenvovo.fistoftruth;

import android.util.Base64;

/**
 * Standard Base64 text of bytes on one line (no line breaks); UnityPlayerActivity.uncompress
 * reads it back with Base64.decode.
 */
public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
