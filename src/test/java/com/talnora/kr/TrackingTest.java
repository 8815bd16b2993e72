/*
 * Tests the game's ad tracking under Robolectric against a local PublisherServer started before
 * each test. Game.start() launches the game, and each tracker library records what it was sent in
 * a static SENT list that the tests compare in order. Reports to the publisher are read back from
 * server.tracked(), filtered by endpoint, and awaited because they arrive asynchronously.
 * install() makes a package visible to the game's installed-package checks.
 */
package com.talnora.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.IgawCommon;
import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.db.EfunDatabase;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.tnkfactory.ad.TnkSession;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/** Ad tracking from the game's lifecycle and events, on the trackers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * The game's package name, which the trackers report on launch and which receives the referrer
     * broadcast.
     */
    private static final String PKG = "com.privolin.game.kor.zlsg.kr";
    private final Context context = RuntimeEnvironment.getApplication();
    private PublisherServer server;

    @Before
    public void setUp() throws IOException {
        server = PublisherServer.start();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only a package name is set, which is enough for code that asks the package manager
        // whether a package exists.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private List<Map<String, String>> reports(String endpoint) {
        // Each report is a field map that includes an endpoint entry naming the path it was posted
        // to.
        return server.tracked().stream().filter(report -> endpoint.equals(report.get("endpoint"))).collect(Collectors.toList());
    }

    @Test
    public void launchingTheGameStartsTheTrackersAndCountsSessions() {
        Game.start();
        assertTrue(AppsFlyerLib.SENT.contains("sendTracking " + PKG + " key=null"));
        // the first launch also starts the S2S once-per-install ads: Facebook again
        assertEquals(List.of("activateApp " + PKG, "activateApp " + PKG), AppEventsLogger.SENT);
        assertEquals(List.of("start q2kradjust"), Adjust.SENT);
        assertEquals(List.of("applicationStarted " + PKG), TnkSession.SENT);
        assertEquals(List.of("startApplication", "startSession"), IgawCommon.SENT);
        // The launch also stores the game code and a started flag in the efun_push preferences.
        SharedPreferences push = context.getSharedPreferences("efun_push", Context.MODE_PRIVATE);
        assertEquals("q2kr", push.getString("gameCode", null));
        assertTrue(push.getBoolean("started", false));
        // Running the activity through create, start, resume and pause adds a third activateApp, a
        // second startApplication and startSession pair, and an endSession on pause.
        Robolectric.buildActivity(Q2.class).create().start().resume().pause();
        assertEquals(3, AppEventsLogger.SENT.size());
        assertEquals(List.of("startApplication", "startSession", "startApplication", "startSession", "endSession"), IgawCommon.SENT);
    }

    @Test
    public void nextDayLoginIsReportedOnceInItsWindow() {
        // Stored as a long 30 hours earlier, 108,000,000 ms, so this launch falls in the next-day
        // window.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "kr_nextdaylogin_time", System.currentTimeMillis() - 30 * 3600 * 1000L);
        Game.start();
        assertTrue(AppsFlyerLib.SENT.contains("event next_day_login="));
        assertTrue(AppEventsLogger.SENT.contains("event next_day_login"));
        assertTrue(Adjust.SENT.contains("event next_day_login"));
        // The assertions after this second launch expect the lists to hold only what it sent:
        // activateApp again, but no second next_day_login.
        Game.start();
        assertTrue(AppEventsLogger.SENT.contains("activateApp " + PKG));
        assertTrue(!AppEventsLogger.SENT.contains("event next_day_login"));
    }

    @Test
    public void gameEventReachesEveryTrackerAndThePublisherAsSeparateFields() {
        Q2 game = Game.start();
        Bundle params = new Bundle();
        params.putString("server", "s1");
        // The level 12 makes each tracker get a level-suffixed event, upgradeRole_l12, as well as
        // the plain child event.
        EfunKrAdsUtils.getInstance().trackEvent(game, "role", "upgradeRole", "10001", "s1", "77", "Kim & Lee", "12", params);
        ShadowLooper.idleMainLooper();
        assertTrue(AppsFlyerLib.SENT.containsAll(List.of("event upgradeRole_l12=", "event upgradeRole=")));
        assertTrue(AppEventsLogger.SENT.containsAll(List.of("event upgradeRole_l12", "event upgradeRole")));
        assertTrue(Adjust.SENT.containsAll(List.of("event upgradeRole_l12", "event upgradeRole")));
        // The Firebase entries list the bundle's keys, so only server appears.
        assertEquals(List.of("event upgradeRole_l12 [server]", "event upgradeRole [server]"), FirebaseAnalytics.SENT);
        Game.await(() -> reports("ads_events.shtml").stream().anyMatch(r -> "upgradeRole".equals(r.get("childEvent"))));
        // The ampersand in the role name must arrive inside roleName and not split into extra
        // fields.
        Map<String, String> event = reports("ads_events.shtml").stream().filter(r -> "upgradeRole".equals(r.get("childEvent"))).findFirst().get();
        assertEquals("Kim & Lee", event.get("roleName"));
        assertEquals("role", event.get("parentEvent"));
        assertEquals("12", event.get("roleLevel"));
        assertEquals("q2kr", event.get("gameCode"));
    }

    @Test
    public void referrerIsStoredAndReachesTheFirstLaunchReportOnce() {
        // The referrer is stored only when this package is visible.
        install("com.google.android.gms");
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(PKG)
                .putExtra("referrer", "utm_source%3Dkakao%26utm_campaign%3Dq2"));
        // Delivers the broadcast to the receiver before the game starts.
        ShadowLooper.idleMainLooper();
        int before = reports("quatavo_firstLaunch.shtml").size();
        Game.start();
        Game.await(() -> reports("quatavo_firstLaunch.shtml").size() == before + 1);
        Map<String, String> report = reports("quatavo_firstLaunch.shtml").get(before);
        assertEquals("utm_source=kakao&utm_campaign=q2", report.get("referrer"));
        assertEquals("q2kr-cashslide", report.get("appId"));
        // 36 characters is the length of a hyphenated UUID string.
        assertEquals(36, report.get("adId").length());
        // A second launch must not send another first-launch report.
        Game.start();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, reports("quatavo_firstLaunch.shtml").size());
    }

    @Test
    public void manifestSelfCheckReportsWhatTheManifestLacksWhereTheCheckerIsInstalled() {
        // The manifest self-check runs only when this package is installed.
        install("com.talnora.it");
        PackageInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(PKG);
        // Removes one activity from the installed package info, so the check finds it missing.
        app.activities = Arrays.stream(app.activities).filter(a -> !a.name.endsWith("BillingTwoActivity")).toArray(ActivityInfo[]::new);
        Game.start();
        String report = ShadowLog.getLogsForTag("efuncheckutils").stream().map(log -> log.msg).collect(Collectors.joining());
        // The log text must start with the fixed header line followed by the missing activity's
        // full class name.
        assertTrue(report, report.startsWith("未添加配置:\ncom.talnora.os.google.BillingTwoActivity;\n\n"));
    }
}
