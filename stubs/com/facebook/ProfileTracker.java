package com.facebook;

/**
 * Stand-in for the Facebook SDK's ProfileTracker (Facebook login, a sign-in service, is not rebuilt here): told when the
 * current Profile changes while it tracks; it tracks from construction, as in the SDK.
 */
public abstract class ProfileTracker {

    private boolean tracking;

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            Profile.addTracker(this);
        }
    }

    public void stopTracking() {
        if (tracking) {
            tracking = false;
            Profile.removeTracker(this);
        }
    }
}
