/*
 * Stand-in for Google Play services (a sign-in service, not rebuilt here): Google+ people: the signed-in person has a
 * numeric id derived from the account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
    public static final Api API = new Api("plus");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();

    public static class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String account = client.getAccountName();
            return account == null ? null : new Person(Long.toString(1000000000L + (account.hashCode() & 0xffffffffL)));
        }
    }
}
