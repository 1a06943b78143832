package com.facebook;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's Profile (Facebook login, a sign-in service, is not rebuilt here): the signed-in account's
 * public profile. A change of the current profile is told to the tracking ProfileTrackers.
 */
public final class Profile {

    private static Profile currentProfile;
    private static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;

    Profile(JSONObject user) {
        id = user.optString("id");
        firstName = user.optString("first_name");
        lastName = user.optString("last_name");
        name = user.optString("name");
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(oldProfile, profile);
            }
        }
    }

    static void addTracker(ProfileTracker tracker) {
        trackers.add(tracker);
    }

    static void removeTracker(ProfileTracker tracker) {
        trackers.remove(tracker);
    }
}
