package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (play-services is not served): an OAuth scope the
 * signed-in account grants the app.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
