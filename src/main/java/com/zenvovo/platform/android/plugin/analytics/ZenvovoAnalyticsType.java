package com.zenvovo.platform.android.plugin.analytics;

/**
 * Analytics channels; the name is the channel a plugin answers to.
 */
public enum ZenvovoAnalyticsType {
    appsflyer, facebook, tune
}
