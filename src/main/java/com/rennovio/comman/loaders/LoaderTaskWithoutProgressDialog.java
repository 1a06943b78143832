package com.rennovio.comman.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Support-library loader that runs a TaskExecutor once on a background thread and delivers the
 * executor to onLoadFinished on the main thread. Shows nothing while it runs.
 */
public class LoaderTaskWithoutProgressDialog<T extends TaskExecutor> extends AsyncTaskLoader<TaskExecutor> {

    private final T mExecutor;
    private boolean mLoadStarted;

    public LoaderTaskWithoutProgressDialog(Context context, T executor) {
        super(context);
        mExecutor = executor;
    }

    @Override
    protected void onStartLoading() {
        // The executor runs once; a restarted screen keeps the result it was already given.
        if (!mLoadStarted) {
            mLoadStarted = true;
            forceLoad();
        }
    }

    @Override
    public TaskExecutor loadInBackground() {
        mExecutor.runInBackground();
        return mExecutor;
    }
}
