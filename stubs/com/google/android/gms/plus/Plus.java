package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google+ sign-in (play-services-plus is not served). Google sign-in is not rebuilt:
 * the only account on the "device" is the one a test or a try names with
 * {@link #signInForTest}; the account picker of a sign-in resolution picks it, or backs out
 * (cancelled) when none is named. The picked account is the app's default account until
 * clearDefaultAccount; a connected client answers with its person and e-mail.
 */
public final class Plus {

    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    private static Person namedPerson;
    private static String namedEmail;
    private static Person defaultPerson;
    private static String defaultEmail;

    public static final People PeopleApi = client -> client.isConnected() ? defaultPerson : null;

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? defaultEmail : null;
        }

        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
            defaultPerson = null;
            defaultEmail = null;
        }
    };

    private Plus() {
    }

    /** Names the Google account the account picker signs in with. */
    public static void signInForTest(String id, String givenName, String familyName, String email,
                                                  String imageUrl) {
        namedPerson = new Person(id, givenName, familyName, imageUrl);
        namedEmail = email;
    }

    /** Removes the named account, and the app's sign-in with it. */
    public static void clearTestAccount() {
        namedPerson = null;
        namedEmail = null;
        defaultPerson = null;
        defaultEmail = null;
    }

    /**
     * The account picker (used by ConnectionResult's resolution): makes the named account the app's
     * default account. False (the user backed out) when no account is named.
     */
    public static boolean chooseAccount() {
        if (namedPerson == null) {
            return false;
        }
        defaultPerson = namedPerson;
        defaultEmail = namedEmail;
        return true;
    }

    /** Whether the app has signed in with an account (used by GoogleApiClient.connect). */
    public static boolean hasDefaultAccount() {
        return defaultPerson != null;
    }

    /** Options of the Plus API. */
    public static final class PlusOptions {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
