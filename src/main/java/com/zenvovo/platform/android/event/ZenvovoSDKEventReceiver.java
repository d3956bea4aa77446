package com.zenvovo.platform.android.event;

/**
 * Marker for objects whose {@link Subscribe} methods receive published events.
 */
public interface ZenvovoSDKEventReceiver {
}
