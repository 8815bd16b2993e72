/*
 * Stand-in for IGAW's Adbrix (an ad tracker, not rebuilt here): it records what it was sent and
 * logs it.
 */
package com.igaworks.adbrix;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix {
    public static final List<String> SENT = new ArrayList<>();

    private static void record(String what) {
        SENT.add(what);
        Log.i("IgawAdbrix", what);
    }

    public static void firstTimeExperience(String eventName) {
        record("firstTimeExperience " + eventName);
    }

    public static void retention(String eventName) {
        record("retention " + eventName);
    }

    public static void retention(String eventName, String param) {
        record("retention " + eventName + " " + param);
    }

    public static void buy(String productName) {
        record("buy " + productName);
    }

    public static void setAge(int age) {
        record("age " + age);
    }

    public static void setGender(int gender) {
        record("gender " + gender);
    }
}
