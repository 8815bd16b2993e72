/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): a user's profile.
 */
package com.kakao.usermgmt.response.model;

import java.util.Map;

public class UserProfile {
    private final long id;
    private final Map<String, String> properties;

    public UserProfile(long id, Map<String, String> properties) {
        this.id = id;
        this.properties = properties;
    }

    public long getId() {
        return id;
    }

    /** 0: the app has no service user id of its own. */
    public long getServiceUserId() {
        return 0;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", properties=" + properties + "}";
    }
}
