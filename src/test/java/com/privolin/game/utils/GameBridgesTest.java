/*
 * Drives the Java bridges that the game engine calls, each against a Q2 built by Game.start. It
 * covers scheduled notifications through the shadow alarm and notification managers, location
 * reports, the device id and exit, clip playback from an expansion file, and sharing posts. Share
 * outcomes are checked in the "game: " lines that Engine.printed collects. Alarms and posts may
 * appear after the bridge call returns, so the tests poll for them with awaitAlarms or Game.await.
 */
package com.privolin.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.facebook.Session;
import com.privolin.game.kor.zlsg.kr.Engine;
import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.fbapi.FBShareAPI;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.privolin.game.utils.video.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

/** The bridges the engine calls, with Q2 as the running activity. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times at 10 ms, about two seconds, because the alarms may be scheduled after
     * pushMessage returns; the count must then match exactly, so extra alarms also fail.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> awaitAlarms(int count) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 200 && alarms.getScheduledAlarms().size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms();
    }

    @Test
    public void pushedMessagesFireTheirAlarmsAndRemoveCancelsThemAfterADismiss() throws Exception {
        Game.start();
        long now = System.currentTimeMillis();
        Notification.pushMessage("Energy is full", 60, 0);
        Notification.pushMessage("Daily reward", 120, 3);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = awaitAlarms(2);
        // The two alarms may arrive in either order, so the one with interval 0 is taken as the
        // one-off and the other as the repeating one.
        ShadowAlarmManager.ScheduledAlarm once = alarms.get(0).getIntervalMs() == 0 ? alarms.get(0) : alarms.get(1);
        ShadowAlarmManager.ScheduledAlarm repeating = once == alarms.get(0) ? alarms.get(1) : alarms.get(0);
        // The trigger time must lie within 2 s of now plus 60000 ms, matching the 60 passed for
        // the first message read as seconds.
        assertTrue(Math.abs(once.getTriggerAtMs() - (now + 60000)) < 2000);
        // The second message, pushed with 3 as its last argument, yields an alarm repeating every
        // 60000 ms.
        assertEquals(60000, repeating.getIntervalMs());

        // Firing the alarm delivers its PendingIntent, and idling the looper lets the broadcast
        // run and post the notification.
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).fireAlarm(once);
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Energy is full", shadowOf(shown).getContentText());

        // the player swipes it away, then the game removes its notifications
        shown.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        // After the dismissal, removeNotification must leave neither scheduled alarms nor shown
        // notifications, the repeating alarm included.
        Notification.removeNotification();
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void locationFixIsReportedAsCodeMessageLatitudeLongitude() {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled before Game.start, so they are already on when Q2 and the
        // location tool are created.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Game.start();
        // Before any fix, the report is code 2, "Error" and zero coordinates, joined by
        // semicolons.
        assertEquals("2;Error;0.0;0.0", QLocationTool.getCurrentCoord());

        // without a last known fix, the tool listens to the network provider
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        fix.setTime(System.currentTimeMillis());
        // The fix is stamped with the current elapsed-realtime clock as well as wall time, so it
        // is current by both.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // Once the fix is delivered and the looper idles, the report becomes code 1, "OK" and the
        // fix's latitude and longitude.
        assertEquals("1;OK;37.5;127.0", QLocationTool.getCurrentCoord());
    }

    @Test
    public void utilitiesAnswerAndExitEndsTheGame() {
        Q2 game = Game.start();
        // The id is written into secure settings after start, and getAndroidID reads it back
        // verbatim.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c");
        assertEquals("5f2a9c", Q2Utils.getAndroidID());
        Q2Utils.exitGame();
        assertTrue(game.isFinishing());
    }

    @Test
    public void clipFromTheExpansionFilePlaysAndItsEndReachesTheEngine() throws Exception {
        Q2 game = Game.start();
        File obb = new File(context.getCacheDir(), "main.obb");
        // The clip's bytes do not matter here, because the media info provider below answers for
        // any source.
        byte[] clip = new byte[2048];
        Game.expansionFile(obb, clip);
        // Points QTZLib at the zip, so intro.mp4 resolves to the stored entry.
        QTZLib.setObbResourceFile(obb.getPath());
        List<DataSource> played = new ArrayList<>();
        // Every data source the player opens is recorded and given a 1000 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });

        VideoActivity.playVideo("intro.mp4");
        // playVideo starts VideoActivity from the running Q2, passing the file name as the
        // videoFileName extra.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals("intro.mp4", started.getStringExtra("videoFileName"));
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, started).setup();
        // Setting up the activity must open exactly one media source.
        assertEquals(1, played.size());

        String printed = Engine.printed(() -> {
            // Two seconds of looper time pass the 1000 ms duration, so playback completes and the
            // activity finishes; the rest of its lifecycle is driven while output is still being
            // captured.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(video.get().isFinishing());
            video.pause().stop().destroy();
        });
        assertEquals("game: VideoActivity.nativeOnCompletion()\n", printed);
    }

    @Test
    public void facebookSharesEndInTheGameHearingTheOutcome() throws Exception {
        Game.start();
        String text = Engine.printed(() -> {
            FBShareAPI.sendText("Level 30!");
            // Each share completes later, so the test waits until Session.POSTED holds one more
            // entry, a string giving the graph path and then the parameters.
            Game.await(() -> Session.POSTED.size() == 1);
        });
        assertEquals("me/feed {message=Level 30!}", Session.POSTED.get(0));
        // A success reports 1 and a post id; the ids count 1000001, 1000002 and 1000003 across the
        // three shares in this test.
        assertEquals("game: QShareSDK.callbackShare(1, \"1000001\")\n", text);

        String link = Engine.printed(() -> {
            FBShareAPI.sendLink("http://localhost:18080/page/q2.html", "http://localhost:18080/page/icon.png", "Q2", "Come play");
            Game.await(() -> Session.POSTED.size() == 2);
        });
        assertEquals("me/feed {description=Come play, link=http://localhost:18080/page/q2.html, name=Q2, "
                + "picture=http://localhost:18080/page/icon.png}", Session.POSTED.get(1));
        assertEquals("game: QShareSDK.callbackShare(1, \"1000002\")\n", link);

        File shot = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String image = Engine.printed(() -> {
            FBShareAPI.sendImage(shot.getPath());
            Game.await(() -> Session.POSTED.size() == 3);
        });
        // An image post carries an empty message and its source as a byte count.
        assertTrue(Session.POSTED.get(2), Session.POSTED.get(2).matches("me/photos \\{message=, source=\\d+ bytes\\}"));
        assertEquals("game: QShareSDK.callbackShare(1, \"1000003\")\n", image);

        String missing = Engine.printed(() -> {
            FBShareAPI.sendImage("/no/such.png");
            ShadowLooper.idleMainLooper();
        });
        // A path that does not exist is reported with -1 and a tab-separated message naming the
        // call and the path; one looper idle is enough to deliver it.
        assertEquals("game: QShareSDK.callbackShare(-1, \"sendImage:\t/no/such.png\tnot exist\")\n", missing);
    }
}
