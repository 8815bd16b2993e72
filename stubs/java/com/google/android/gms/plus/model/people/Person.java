/*
 * Stand-in for Google Play services (a sign-in service, not rebuilt here): a Google+ person.
 */
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id;

    public Person(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
