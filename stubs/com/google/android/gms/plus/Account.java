package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google+'s Account API (play-services-plus is not served): the signed-in account's
 * e-mail, and signing the app out of it.
 */
public interface Account {

    /** The e-mail of a connected client's account, or null. */
    String getAccountName(GoogleApiClient client);

    /** Forgets the account the app signed in with, so the next connect asks again. */
    void clearDefaultAccount(GoogleApiClient client);
}
