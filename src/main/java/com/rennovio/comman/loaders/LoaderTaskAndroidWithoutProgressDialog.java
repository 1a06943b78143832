package com.rennovio.comman.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Framework (android.content) loader that runs a TaskExecutor once on a background thread and
 * delivers the executor to onLoadFinished on the main thread. Shows nothing while it runs.
 */
public class LoaderTaskAndroidWithoutProgressDialog<T extends TaskExecutor> extends AsyncTaskLoader<TaskExecutor> {

    private final T mExecutor;
    private boolean mLoadStarted;

    public LoaderTaskAndroidWithoutProgressDialog(Context context, T executor) {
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
