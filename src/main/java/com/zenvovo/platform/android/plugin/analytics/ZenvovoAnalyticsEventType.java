/*
 * Events that logEvent calls on the analytics facade and plugins carry.
 */
package com.zenvovo.platform.android.plugin.analytics;

public enum ZenvovoAnalyticsEventType {
    login, purchase_success, purchase_open, level_achieved, create_role, tutorial_completed
}
