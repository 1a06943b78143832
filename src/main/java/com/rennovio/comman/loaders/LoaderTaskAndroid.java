package com.rennovio.comman.loaders;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.rennovio.comman.utils.TransparentProgressDialog;

/**
 * Framework (android.content) loader that runs a TaskExecutor like
 * LoaderTaskAndroidWithoutProgressDialog and shows a TransparentProgressDialog from the start of
 * the work until its result is delivered.
 */
public class LoaderTaskAndroid<T extends TaskExecutor> extends LoaderTaskAndroidWithoutProgressDialog<T> {

    /** The caller's context (an activity); the loader's own context is the application. */
    private Context mDialogContext;
    private TransparentProgressDialog mProgressDialog;

    /** Drops the dialog and the caller's activity once that activity is destroyed. */
    private final Application.ActivityLifecycleCallbacks mDialogOwnerCallbacks =
            new DialogOwnerCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mDialogContext) {
                dismissProgressDialog();
                mDialogContext = null;
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    public LoaderTaskAndroid(Context context, T executor) {
        super(context, executor);
        mDialogContext = context;
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(mDialogOwnerCallbacks);
        }
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        if (mProgressDialog == null && mDialogContext != null) {
            mProgressDialog = new TransparentProgressDialog(mDialogContext, 0, false);
            mProgressDialog.show();
        }
    }

    @Override
    public void deliverResult(TaskExecutor data) {
        dismissProgressDialog();
        super.deliverResult(data);
    }

    @Override
    public void onCanceled(TaskExecutor data) {
        dismissProgressDialog();
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        dismissProgressDialog();
        if (mDialogContext instanceof Activity) {
            ((Activity) mDialogContext).getApplication().unregisterActivityLifecycleCallbacks(mDialogOwnerCallbacks);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }
}
