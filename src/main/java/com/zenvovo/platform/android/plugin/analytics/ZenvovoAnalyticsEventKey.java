/*
 * Analytics event parameter keys; each enum name is the key text, e.g. purchase_revenue.
 */
package com.zenvovo.platform.android.plugin.analytics;

public enum ZenvovoAnalyticsEventKey {
    login, purchase_success, purchase_revenue, purchase_currency, purchase_content_type, purchase_content_id, purchase_order_id, purchase_open, level_achieved, level, level_score, create_role, tutorial_completed
}
