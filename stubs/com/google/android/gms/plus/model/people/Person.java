/*
 * Holds an account's id, names and picture URL; getDisplayName joins given and family name with a
 * space, unlike Google+, which sent its own display name.
 */
package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google+'s Person (play-services-plus is not served): a signed-in Google account's
 * id, name and profile picture.
 */
public class Person {

    private final String id;
    private final Name name;
    private final Image image;

    public Person(String id, String givenName, String familyName, String imageUrl) {
        this.id = id;
        this.name = new Name(givenName, familyName);
        this.image = new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public Name getName() {
        return name;
    }

    public String getDisplayName() {
        return name.givenName + " " + name.familyName;
    }

    public Image getImage() {
        return image;
    }

    /** The person's given and family name. */
    public static final class Name {

        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    /** The person's profile picture. */
    public static final class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
