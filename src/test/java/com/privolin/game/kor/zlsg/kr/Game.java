/*
 * Helpers shared by the tests. start resets the listed static fields of app and library classes by
 * reflection, then builds and sets up Q2. follow turns intents recorded by an activity's shadow
 * into built activities, and await pumps the main looper until a condition holds. views, text and
 * shows search a view tree, and expansionFile writes a zip with one stored entry.
 */
package com.privolin.game.kor.zlsg.kr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test host helpers. start() launches Q2 as a fresh process would have it: Robolectric keeps one
 * class loader for all tests, so the app's static state is cleared first.
 */
public final class Game {
    /**
     * Each row is a fully qualified class name followed by its static field names; a leading "+"
     * marks a field that start refills with a new instance of the declaring class instead of
     * clearing it. Every listed class and field must exist on the test class path, or start fails.
     */
    private static final String[][] STATICS = {
        {"com.privolin.game.utils.QLocationTool", "_instance"},
        {"com.privolin.game.utils.local_notification.Manager", "instance"},
        {"com.talnora.krui.inter.EfunManager", "manager", "common", "ctx"},
        {"com.talnora.krui.callback.EfunRestarGameCallback", "list", "userMessage", "platFormId"},
        {"com.talnora.krui.Fragment.EfunFragmentManager", "pointFragment"},
        {"com.talnora.krui.Fragment.login.base.thirdbindmac.EfunThirdBindMac", "+mac"},
        {"com.talnora.kakao.entrance.EfunKakaoMg", "instance", "currentActivity"},
        {"com.kakao.auth.Session", "current"},
        {"com.talnora.platform.login.comm.callback.CallBackServer", "instance"},
        {"com.talnora.platform.login.comm.utils.EfunSwitchHelper", "CACHE"},
        {"com.appsflyer.AppsFlyerLib", "SENT"},
        {"com.adjust.sdk.Adjust", "SENT", "appToken"},
        {"com.facebook.appevents.AppEventsLogger", "SENT"},
        {"com.google.firebase.analytics.FirebaseAnalytics", "SENT"},
        {"com.tnkfactory.ad.TnkSession", "SENT"},
        {"com.igaworks.IgawCommon", "SENT"},
        {"com.privolin.game.utils.sdk.QJavaSDK", "pJavaSDKInterface", "hasInit"},
        {"com.facebook.Session", "POSTED", "active"},
        {"com.privolin.voice.QTZVoice", "instance"},
        {"com.baidu.voicerecognition.android.VoiceRecognitionClient", "instance"},
        {"com.igaworks.adpopcorn.cores.CampaignPrefs", "instance"},
        {"com.igaworks.adpopcorn.cores.AdPopcornSettings", "couponBox"},
    };

    private Game() {
    }

    public static Q2 start() {
        try {
            for (String[] statics : STATICS) {
                Class<?> type = Class.forName(statics[0]);
                for (int i = 1; i < statics.length; i++) {
                    // For "+mac", renew is true and the "+" is stripped, so the field looked up is
                    // "mac".
                    boolean renew = statics[i].startsWith("+");
                    reset(type.getDeclaredField(statics[i].substring(renew ? 1 : 0)), renew);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or field is a setup error and is reported as a test failure rather
            // than as a checked exception.
            throw new AssertionError(e);
        }
        // Q2 is built only after the reset, so its onCreate sees the cleared state.
        return Robolectric.buildActivity(Q2.class).setup().get();
    }

    /** Empties a collection, renews an eager singleton ("+name"), or clears the field. */
    private static void reset(Field field, boolean renew) throws ReflectiveOperationException {
        // The fields may be private, so access is opened first; being static, they are read and
        // set with a null target.
        field.setAccessible(true);
        Object value = field.get(null);
        // Collections and maps are emptied in place and the field keeps its object, so anything
        // holding the same reference sees the change; this wins over "+" as well.
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (renew) {
            // Renewing needs a no-argument constructor on the declaring class, which may be
            // private.
            Constructor<?> constructor = field.getDeclaringClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            field.set(null, constructor.newInstance());
        } else if (field.getType() == boolean.class) {
            field.setBoolean(null, false);
        } else {
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (work on other threads may be pending). */
    public static void await(BooleanSupplier condition) {
        // Makes up to 500 passes with a 10 ms sleep each, about five seconds, idling the main
        // looper on each pass so callbacks posted from other threads get run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle and check after the loop lets a condition that became true during the
        // final sleep still pass.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Builds the next activity of the given type that the given one started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // seen before the match are consumed and lost to later calls.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // If nothing was started, intent is null and the next line fails with a
        // NullPointerException rather than an AssertionError.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The unchecked cast trusts the caller's T; a mismatch shows up as a
            // ClassCastException wherever the result is used.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the tree depth-first, root included, so matches come in pre-order with parents before
     * their children.
     */
    public static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Returns the first shown TextView, subclasses included, whose characters equal the given
     * string exactly; contentEquals compares the CharSequence's characters, so styled text matches
     * too.
     */
    public static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Writes an expansion file (a zip of stored entries) holding the clip as assets/intro.mp4. */
    public static void expansionFile(File obb, byte[] clip) throws IOException {
        // Try-with-resources closes the stream, which also writes the zip's central directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            ZipEntry entry = new ZipEntry("assets/intro.mp4");
            // A STORED entry must have its size and CRC set before putNextEntry, or
            // ZipOutputStream throws ZipException; with them set, the clip's bytes lie
            // uncompressed in the file.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(clip.length);
            CRC32 crc = new CRC32();
            crc.update(clip);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(clip);
        }
    }

    public static boolean shows(View root, String text) {
        try {
            // text never returns null, so this is true exactly when text finds a match, and its
            // AssertionError becomes false.
            return text(root, text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }
}
