package com.rennovio.comman.loaders;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks for a loader that shows a dialog in its caller's activity: only the
 * activity's destruction is acted on, so that the loader can drop the dialog and the activity.
 */
abstract class DialogOwnerCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
