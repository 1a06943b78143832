package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' CommonStatusCodes (play-services is not served): the status
 * code of a successful call.
 */
public class CommonStatusCodes {

    public static final int SUCCESS = 0;
}
