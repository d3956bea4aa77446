/*
 * Kinds of share content passed to a share plugin: text or photo.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareType {
    text, photo
}
