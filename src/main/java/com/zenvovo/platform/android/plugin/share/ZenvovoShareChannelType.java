/*
 * Share channels; each enum name must match a plugin's getShareChannel.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareChannelType {
    facebook
}
