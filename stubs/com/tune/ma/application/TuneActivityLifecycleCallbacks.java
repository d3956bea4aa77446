// Stand-in for Tune's activity lifecycle callbacks (its session tracking): records resumes and pauses.
package com.tune.ma.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import standin.StandIn;

/**
 * Only resumes and pauses are logged here; the other callbacks do nothing, and no session is
 * measured or sent.
 */
public class TuneActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public TuneActivityLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        StandIn.log("tune", "activity resumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        StandIn.log("tune", "activity paused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
