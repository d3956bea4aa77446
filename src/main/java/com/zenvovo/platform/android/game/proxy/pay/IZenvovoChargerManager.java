/*
 * Payment entry points: a context-only pay without a result callback, an activity pay reporting
 * through IZenvovoPayCallBack, and a getter for a ZenvovoPayParams.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {
    void pay(Context context, ZenvovoPayParams params);

    void pay(Activity activity, ZenvovoPayParams params, IZenvovoPayCallBack callBack);

    ZenvovoPayParams GetPayParams();
}
