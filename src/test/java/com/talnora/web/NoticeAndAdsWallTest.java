/*
 * Runs the permission notice, the system notice, the ads wall, the permission activity and the
 * sample screen under Robolectric, against a local PublisherServer whose settings supply the page
 * addresses. Each test starts the server and a Q2 game, triggers one flow, and uses Game.await to
 * wait for a dialog, a started activity or a callback. It then checks which URL each WebView
 * loaded, clicks controls, and compares the events list, which callbacks fill in the order they
 * fire, with exact lists.
 */
package com.talnora.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.db.EfunDatabase;
import com.talnora.os.common.R;
import com.talnora.permission.activity.PermissionActivity;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.web.ads.EfunSystemAcitivtyEntrance;
import com.talnora.web.ads.MainActivity;
import com.talnora.web.ads.view.KRADSWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/** The permission notice, the system notice and the ads wall, driven by the publisher's switch. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndAdsWallTest {
    /**
     * Base of every page address the server hands out; assertions append a page name, and for the
     * wall also a query string.
     */
    private static final String PAGES = "http://localhost:" + PublisherServer.PORT + "/page/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new test object per test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private PublisherServer server;
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        server = PublisherServer.start();
        game = Game.start();
    }

    /**
     * The continuation adds "finished" when the notice is done, whether or not a popup was shown.
     */
    private void notice() {
        PermissionDialog.popupPermissionDialog(game, () -> events.add("finished"));
    }

    @Test
    public void permissionNoticeShowsThePopupPageOnceAndItsConfirmContinues() {
        notice();
        // Polls until some dialog exists; the lookups below would fail on a null dialog otherwise.
        Game.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup is the first PermissionPopupView in the dialog's view tree, and its page is
        // the first WebView inside it.
        PermissionPopupView popup = Game.views(dialog.getWindow().getDecorView(), PermissionPopupView.class).get(0);
        WebView page = Game.views(popup, WebView.class).get(0);
        assertEquals(PAGES + "permission.html", shadowOf(page).getLastLoadedUrl());
        // The continuation must not run before the player confirms.
        assertTrue(events.isEmpty());
        popup.getConfirmLayout().performClick();
        // Runs whatever the confirm posted to the main thread before events is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("finished"), events);

        // A second notice must finish without a new popup: the latest dialog is still the first
        // one, which the confirm closed.
        notice();
        Game.await(() -> events.size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionNoticeSwitchedOffGoesStraightOn() {
        // An empty popup address switches the notice off; the finally block puts the page address
        // back even if an assertion fails, so the server's settings hold the value the other tests
        // expect.
        server.settings().setProperty("switch.application.popup.url", "");
        try {
            notice();
            Game.await(() -> !events.isEmpty());
            // With the switch off no dialog is ever created, yet the continuation still runs.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.settings().setProperty("switch.application.popup.url", PAGES + "permission.html");
        }
    }

    /**
     * Waits for whichever comes first: a started activity or the "closed" callback. If the
     * callback fired, the wall was skipped and null is returned; otherwise Game.follow gives the
     * started wall activity.
     */
    private KRADSWebView openWall(boolean onlySystemNotice) {
        EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(game, onlySystemNotice, () -> events.add("closed"), "10001", "1700000000000", "s1gn");
        Game.await(() -> shadowOf(game).peekNextStartedActivity() != null || !events.isEmpty());
        return events.isEmpty() ? Game.follow(game) : null;
    }

    /** The wall's close button, after its back button. */
    private static ImageView close(KRADSWebView wall) {
        return Game.views(wall.getWindow().getDecorView(), ImageView.class).get(1);
    }

    private static WebView page(KRADSWebView wall) {
        // The wall's first WebView shows the page currently paged to.
        return Game.views(wall.getWindow().getDecorView(), WebView.class).get(0);
    }

    @Test
    public void systemNoticeOpensTheNoticePageAndItsCloseReachesTheCaller() {
        KRADSWebView wall = openWall(true);
        // The system notice loads notice.html with no query string.
        assertEquals(PAGES + "notice.html", shadowOf(page(wall)).getLastLoadedUrl());
        close(wall).performClick();
        assertTrue(wall.isFinishing());
        assertEquals(List.of("closed"), events);
    }

    @Test
    public void adsWallPagesThroughTheSwitchPagesAndTodaysOptOutHoldsUntilTomorrow() {
        KRADSWebView wall = openWall(false);
        // The user id, timestamp and sign given to openWall come back as query parameters, for
        // example userid=10001 and timestamp=1700000000000, next to the game code q2kr.
        String query = "?sign=s1gn&gamecode=q2kr&userid=10001&timestamp=1700000000000";
        assertEquals(PAGES + "pay.html" + query, shadowOf(page(wall)).getLastLoadedUrl());
        ImageView close = close(wall);
        // Each close on a page that is not the last one moves to the next page, pay to sns to
        // service, without finishing the wall.
        close.performClick();
        assertEquals(PAGES + "sns.html" + query, shadowOf(page(wall)).getLastLoadedUrl());
        close.performClick();
        assertEquals(PAGES + "service.html" + query, shadowOf(page(wall)).getLastLoadedUrl());
        // "don't show today", then close from the last page
        wall.findViewById(12).performClick();
        close.performClick();
        assertTrue(wall.isFinishing());
        assertEquals(List.of("closed"), events);

        events.clear();
        // While today's opt-out holds, no wall activity starts and openWall returns null; the
        // caller still hears "closed".
        assertNull(openWall(false));
        assertEquals(List.of("closed"), events);

        // days later the opt-out has expired
        events.clear();
        // Sets the stored time to three days ago, 3 × 24 × 3600 × 1000 = 259200000 ms before now,
        // in the preference file and key the wall reads.
        context.getSharedPreferences("Efun.web.show", 0).edit()
                .putString("beforTime", String.valueOf(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)).commit();
        wall = openWall(false);
        assertEquals(PAGES + "pay.html" + query, shadowOf(page(wall)).getLastLoadedUrl());
        // Opening the wall again rewrote the stored time to the present, so it must now lie within
        // 60 seconds of now.
        long stored = Long.parseLong(context.getSharedPreferences("Efun.web.show", 0).getString("beforTime", "0"));
        assertTrue(System.currentTimeMillis() - stored < 60000);
    }

    @Test
    public void aPagesConfirmAndPromptRefusedWithNoAreCancelled() {
        KRADSWebView wall = openWall(false);
        WebChromeClient chrome = shadowOf(page(wall)).getWebChromeClient();
        // The receivers do nothing; the shadows record whether each result was cancelled.
        JsResult confirm = new JsResult(result -> { });
        chrome.onJsConfirm(page(wall), PAGES, "Sure?", confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        JsPromptResult prompt = new JsPromptResult(result -> { });
        chrome.onJsPrompt(page(wall), PAGES, "Name?", "", prompt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the posted dialog handlers run before the results are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(prompt).wasCancelled());
    }

    /**
     * Records each answer PermissionActivity passes to requestSdPermission, and exposes its
     * request(false) call to the test.
     */
    public static class StorageActivity extends PermissionActivity {
        final List<Boolean> answers = new ArrayList<>();

        @Override
        public void requestSdPermission(boolean granted) {
            answers.add(granted);
        }

        boolean ask() {
            return request(false);
        }
    }

    @Test
    public void permissionActivitySubclassAsksForStorageAndHearsTheAnswer() {
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        // request(false) returns false while the permission is not yet granted, and asks for
        // WRITE_EXTERNAL_STORAGE.
        assertFalse(activity.ask());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer a permission request on its own, so the test grants the
        // permission and then hands the result in itself, with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), activity.answers);
    }

    @Test
    public void sdkSampleScreenOpensBothWallsAndSavesTheChosenLanguage() {
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views of the sample screen are found by these R.bool values used as view ids.
        Spinner languages = sample.findViewById(R.bool.default_line_indicator_centered);
        // Choosing the second language stores "en_US" under EFUN_SDK_LANGUAGE in the "Efun.db"
        // store once the main looper has run.
        languages.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("en_US", EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_SDK_LANGUAGE"));

        ((Button) sample.findViewById(R.bool.default_circle_indicator_snap)).performClick();
        Game.await(() -> shadowOf(sample).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the notice's intent, so the next peek sees only the
        // wall's start.
        Intent notice = shadowOf(sample).getNextStartedActivity();
        assertEquals(PAGES + "notice.html", notice.getStringExtra("noticeUrl"));
        ((Button) sample.findViewById(R.bool.default_circle_indicator_centered)).performClick();
        Game.await(() -> shadowOf(sample).peekNextStartedActivity() != null);
        Bundle wall = shadowOf(sample).getNextStartedActivity().getExtras();
        // The wall is started with its three page addresses in URLLIST.
        assertEquals(3, wall.getStringArrayList("URLLIST").size());
    }
}
