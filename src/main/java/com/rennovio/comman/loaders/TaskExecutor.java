package com.rennovio.comman.loaders;

import android.content.Context;
import android.os.Bundle;

/**
 * One piece of background work run by a loader (LoaderTask and its variants). A screen subclasses
 * it, does the work in runInBackground() (off the main thread) and keeps what it fetched in its
 * own fields; the loader hands the executor itself back to onLoadFinished on the main thread.
 */
public abstract class TaskExecutor {

    protected TaskExecutor(Context context, Bundle bundle) {
    }

    /**
     * Does the work. Called once, on a background thread.
     */
    protected abstract Object runInBackground();
}
