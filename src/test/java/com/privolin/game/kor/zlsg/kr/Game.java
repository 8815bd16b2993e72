package com.privolin.game.kor.zlsg.kr;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Starts Q2 as a fresh process would have it: Robolectric keeps one class loader for all tests, so
 * the app's static singletons are cleared first.
 */
public final class Game {
    private static final String[][] SINGLETONS = {
        {"com.privolin.game.utils.QLocationTool", "_instance"},
        {"com.privolin.game.utils.local_notification.Manager", "instance"},
    };

    private Game() {
    }

    public static Q2 start() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(Q2.class).setup().get();
    }
}
