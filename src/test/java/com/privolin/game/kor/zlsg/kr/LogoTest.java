/*
 * Exercises the splash activity launched from the launcher intent. With nothing prepared, it
 * starts Q2 only after three seconds of main-looper time and then finishes. With an expansion file
 * placed under external storage and announced in engine.properties, its entries become readable
 * through QTZLib before Q2 starts. When the properties announce a file that is not there, a
 * downloader service is started, an unlicensed toast appears and no activity starts.
 */
package com.privolin.game.kor.zlsg.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.android.expansion.QTZDownloaderService;
import com.privolin.game.lib.QTZLib;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    private static final String PKG = "com.privolin.game.kor.zlsg.kr";

    private static Logo launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(PKG, Logo.class.getName());
        return Robolectric.buildActivity(Logo.class, launcher).setup().get();
    }

    /**
     * Writes engine.properties into the app's files directory, replacing any earlier content;
     * tests call it before launch so Logo finds it on creation.
     */
    private static void engineProperties(String text) throws IOException {
        try (FileWriter out = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "engine.properties"))) {
            out.write(text);
        }
    }

    private static void assertStartsQ2(Logo logo) {
        // Nothing may be started right after setup; only idling three seconds of clock time runs
        // the delayed start of Q2.
        assertNull(shadowOf(logo).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Q2.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void splashStartsQ2AfterThreeSeconds() {
        assertStartsQ2(launch());
    }

    @Test
    public void presentExpansionFileIsOpenedAndQ2Starts() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG);
        dir.mkdirs();
        // The name follows the platform's main.<version>.<package>.obb layout, here with version
        // 1.
        File obb = new File(dir, "main.1." + PKG + ".obb");
        byte[] clip = "clip bytes".getBytes();
        Game.expansionFile(obb, clip);
        // OBB_SIZE is given the real file length, so it agrees with the file on disk.
        engineProperties("IS_OBB=1\nOBB_SIZE=" + obb.length() + "\n");

        Logo logo = launch();

        // intro.mp4 resolves to a descriptor as long as the stored clip, while an unknown name
        // gives null.
        assertEquals(clip.length, QTZLib.getAssetDescriptor("intro.mp4").getLength());
        assertNull(QTZLib.getAssetDescriptor("missing.mp4"));
        assertStartsQ2(logo);
    }

    @Test
    public void missingExpansionFileEndsUnlicensed() throws IOException {
        // OBB_SIZE is 100, but no file is written, so the expansion file counts as missing.
        engineProperties("IS_OBB=1\nOBB_SIZE=100\n");
        // The host binds the downloader service that Logo connects to.
        QTZDownloaderService service = Robolectric.buildService(QTZDownloaderService.class).create().get();
        // Binding the downloader service by this component name now hands Logo the binder of the
        // service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(PKG, QTZDownloaderService.class.getName()), service.onBind(new Intent()));

        Logo logo = launch();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // A service start must be recorded, the latest toast must be the unlicensed-state string
        // from the library's resources, and no activity, Q2 included, may have been started.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(logo.getString(com.privolin.game.q2.qtzlibrary.R.string.state_failed_unlicensed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(logo).getNextStartedActivity());
    }
}
