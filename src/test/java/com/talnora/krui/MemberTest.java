/*
 * Exercises the user centre and the SDK's in-app browser under Robolectric, against a local
 * publisher server started before each test. Each test first signs a player up, or in as a guest,
 * through SdkScreens, and collects the login result in results. It then opens the centre through
 * EfunManager.efunUserCenter and follows the activity the game started. The centre's restart
 * callback appends "restart" to restarts, so the logout and binding tests can check that the game
 * was told to restart exactly once. Browser checks read the URL the shadowed WebView last loaded,
 * and the intents and clipboard content that the browser menu produces.
 */
package com.talnora.krui;

import static com.talnora.krui.SdkScreens.acceptTerms;
import static com.talnora.krui.SdkScreens.fill;
import static com.talnora.krui.SdkScreens.screen;
import static com.talnora.krui.SdkScreens.submit;
import static com.talnora.krui.SdkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.http.HttpRequest;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.Fragment.login.base.EfunProxyFragment;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.view.EfunImageViewNotification;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.jnibridge.JCC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

/** The user centre (member page) and the SDK's in-app browser, after a login. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Base URL of the pages PublisherServer serves. Browser assertions build expected URLs from
     * it, for example PAGES + "cafe.html".
     */
    private static final String PAGES = "http://localhost:" + PublisherServer.PORT + "/page/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every login result the listener delivers, in arrival order. register waits until it is
     * non-empty, and the guest test reads index 0 for the user id.
     */
    private final List<LoginParameters> results = new ArrayList<>();
    /**
     * Receives one "restart" entry each time the centre invokes the restart callback passed in
     * userCenter.
     */
    private final List<String> restarts = new ArrayList<>();
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        PublisherServer.start();
        // Grants external-storage write permission to the test application before the game starts,
        // so any check the SDK makes for it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Game.start();
    }

    private void register(String userName) {
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "회원가입");
        fill(sdk, userName, "pw", userName + "@example.com");
        submit(sdk);
        Game.await(() -> !results.isEmpty());
    }

    /**
     * Opens the centre for role "role7" ("Knight") on server "s1". It waits until view 2000 exists
     * and the third notification button is visible, so callers start from a fully built screen.
     */
    private EfunMainActivity userCenter() {
        EfunManager.init(game).efunUserCenter(game, () -> restarts.add("restart"), "role7", "Knight", "s1", "0");
        EfunMainActivity centre = Game.follow(game);
        Game.await(() -> centre.findViewById(2000) != null && !Game.views(screen(centre), EfunImageViewNotification.class).isEmpty()
                && Game.views(screen(centre), EfunImageViewNotification.class).get(2).getVisibility() == View.VISIBLE);
        return centre;
    }

    @Test
    public void userCentreShowsTheAccountItsPointsAndUnreadMessages() {
        register("member01");
        EfunMainActivity centre = userCenter();
        Game.await(() -> Game.shows(screen(centre), "0"));
        assertTrue(Game.shows(screen(centre), "member01"));
        EfunImageViewNotification platform = Game.views(screen(centre), EfunImageViewNotification.class).get(1);
        Game.await(() -> Game.views(platform, ImageView.class).get(0).getVisibility() == View.VISIBLE);

        ImageView avatar = centre.findViewById(1988);
        Drawable placeholder = avatar.getDrawable();
        Game.await(() -> avatar.getDrawable() != placeholder);
    }

    @Test
    public void dailyRewardIsGivenOnceADay() {
        register("member02");
        EfunMainActivity first = userCenter();
        EfunMainActivity second = userCenter();
        tap(first.findViewById(2000));
        Game.await(() -> "오늘의 포인트를 받았습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Game.await(() -> Game.shows(screen(first), "100"));
        tap(second.findViewById(2000));
        Game.await(() -> "오늘의 포인트는 이미 받았습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the notification button at the given index and returns the browser activity started
     * from the centre.
     */
    private EfunWebViewActivity open(EfunMainActivity centre, int button) {
        tap(Game.views(screen(centre), EfunImageViewNotification.class).get(button));
        EfunWebViewActivity browser = Game.follow(centre);
        return browser;
    }

    /**
     * URL most recently loaded into the browser's first WebView, read through its Robolectric
     * shadow.
     */
    private static String loaded(EfunWebViewActivity browser) {
        return shadowOf(Game.views(screen(browser), WebView.class).get(0)).getLastLoadedUrl();
    }

    @Test
    public void webButtonsOpenTheSwitchPagesInTheBrowserWhoseMenuWorks() {
        register("member03");
        EfunMainActivity centre = userCenter();
        assertEquals(PAGES + "cafe.html", loaded(open(centre, 0)));
        String social = loaded(open(centre, 1));
        assertTrue(social, social.startsWith(PAGES + "social.html?from=member&uid="));
        assertEquals(social, loaded(open(centre, 1)));
        EfunWebViewActivity service = open(centre, 2);
        assertEquals(PAGES + "service.html", loaded(service));
        assertEquals(null, service.findViewById(1989));

        EfunWebViewActivity cafe = open(centre, 0);
        // The menu button is tapped again before each item, while the popup content view captured
        // after this first tap is reused for the item lookups.
        tap(cafe.findViewById(1989));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(Game.text(menu, "다른 브라우저로 열기"));
        // "다른 브라우저로 열기" must start an ACTION_VIEW intent for the current page.
        Intent view = shadowOf(cafe).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PAGES + "cafe.html", view.getDataString());
        tap(cafe.findViewById(1989));
        tap(Game.text(menu, "링크복사"));
        assertEquals(PAGES + "cafe.html",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        tap(cafe.findViewById(1989));
        tap(Game.text(menu, "카카오톡 공유"));
        // "카카오톡 공유" must start an activity whose EXTRA_TEXT contains the page URL. Then view 1988
        // must finish the browser.
        assertTrue(shadowOf(cafe).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(PAGES + "cafe.html"));
        tap(cafe.findViewById(1988));
        assertTrue(cafe.isFinishing());
    }

    @Test
    public void logoutEndsTheCentreThroughTheRestartCallback() {
        register("member04");
        EfunMainActivity centre = userCenter();
        tap(centre.findViewById(1999));
        assertTrue(centre.isFinishing());
        assertEquals(List.of("restart"), restarts);
    }

    @Test
    public void guestCentreOffersBindingToAnAccount() {
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "게스트 로그인");
        Game.await(() -> !results.isEmpty());
        EfunMainActivity centre = userCenter();
        assertTrue(Game.shows(screen(centre), "GUEST"));
        tap(centre.findViewById(2000));
        assertTrue(EfunFragmentManager.getPointFragment() instanceof EfunProxyFragment);
        fill(centre, "member05", "pw5", "pw5", "m5@example.com");
        submit(centre);
        Game.await(centre::isFinishing);
        assertEquals(List.of("restart"), restarts);
        Map<String, String> login = new HashMap<>();
        login.put("userName", "member05");
        login.put("password", "pw5");
        // The signature is put last, generated from the map while it holds only userName and
        // password.
        login.put("signature", JCC.genToken(null, login));
        assertTrue(HttpRequest.post("http://localhost:" + PublisherServer.PORT + "/user_login.shtml", login)
                .contains("\"userId\":" + results.get(0).getUserId()));
    }
}
