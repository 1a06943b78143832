package com.facebook.internal;

import android.content.Intent;
import android.util.SparseArray;

import com.facebook.CallbackManager;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl (Facebook login, a sign-in service, is not rebuilt here): the
 * callbacks registered by request code, each told the activity result for its code.
 */
public final class CallbackManagerImpl implements CallbackManager {

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** Handles the activity result of one request code. */
    public interface Callback {

        boolean onActivityResult(int resultCode, Intent data);
    }
}
