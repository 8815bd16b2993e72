/*
 * Runs the plug-in activity under Robolectric and checks that its static calls reach the SENT list
 * of IgawAdbrix in call order, each rendered as its name followed by its arguments. A second test
 * uses the reflection helper to read public fields of a freshly created instance by class name.
 */
package com.igaworks.adbrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.facebook.EfunRefe;
import com.igaworks.adbrix.unity.plugin.AdbrixUnityPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Adbrix plug-in as Unity calls it, and the reflection helper. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    @Test
    public void pluginCallsReachAdbrixWithTheirValues() {
        // SENT is static and outlives a single test, so it is emptied before the calls are made.
        IgawAdbrix.SENT.clear();
        Robolectric.buildActivity(AdbrixUnityPlugin.class).setup();
        AdbrixUnityPlugin.firstTimeExperience("tutorial");
        AdbrixUnityPlugin.retention("dungeon");
        AdbrixUnityPlugin.retention("stage", "3");
        AdbrixUnityPlugin.buy("gems");
        AdbrixUnityPlugin.setAge(27);
        AdbrixUnityPlugin.setGender(2);
        // Idling the main looper runs any work the plug-in posted there before the list is
        // compared.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("firstTimeExperience tutorial", "retention dungeon", "retention stage 3", "buy gems", "age 27", "gender 2"),
                IgawAdbrix.SENT);
    }

    /**
     * Public field initialisers give each new instance known values for the reflection helper to
     * return.
     */
    public static class Sample {
        public String name = "knight";
        public int level = 30;
    }

    @Test
    public void reflectionHelperReadsFieldsOfAFreshInstance() throws Exception {
        assertEquals("knight", EfunRefe.getFieldValueOfObject(Sample.class.getName(), "name"));
        assertEquals(30, EfunRefe.getFieldValueOfInt(Sample.class.getName(), "level"));
        // A field name the class lacks surfaces as NoSuchFieldException, not as a default value.
        assertThrows(NoSuchFieldException.class, () -> EfunRefe.getFieldValueOfInt(Sample.class.getName(), "missing"));
    }
}
