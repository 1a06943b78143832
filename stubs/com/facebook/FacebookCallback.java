package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (Facebook login, a sign-in service, is not rebuilt here): the outcome of
 * a Facebook login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
