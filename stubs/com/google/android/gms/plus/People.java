package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Stand-in for Google+'s People API (play-services-plus is not served): the signed-in person.
 */
public interface People {

    /** The signed-in person of a connected client, or null. */
    Person getCurrentPerson(GoogleApiClient client);

    /** The answer to a people query. */
    interface LoadPeopleResult {

        Status getStatus();

        PersonBuffer getPersonBuffer();
    }
}
