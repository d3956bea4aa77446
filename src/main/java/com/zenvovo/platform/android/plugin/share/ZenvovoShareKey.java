/*
 * Names of share parameters such as title, imageurl and contenturl.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareKey {
    likeurl, imagepath, title, subtitle, description, imageurl, contenturl, image
}
