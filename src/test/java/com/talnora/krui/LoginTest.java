package com.talnora.krui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

/** The SDK's login, from the running game, against the publisher server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String SERVER = "http://localhost:" + PublisherServer.PORT + "/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<LoginParameters> results = new ArrayList<>();
    private PublisherServer server;
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        server = PublisherServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Game.start();
    }

    private EfunMainActivity login() {
        EfunManager.init(game).efunBaseLogin(results::add, true);
        return shown(Game.follow(game));
    }

    private EfunMainActivity restart() {
        EfunManager.init(game).efunRestarGame(results::add);
        return shown(Game.follow(game));
    }

    private static EfunMainActivity shown(EfunMainActivity sdk) {
        ShadowLooper.idleMainLooper();
        return sdk;
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void fill(Activity activity, String... values) {
        List<EfunEditText> fields = Game.views(screen(activity), EfunEditText.class);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setTextView(values[i]);
        }
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The form's main button (the first image button that isn't a field's clear button). */
    private static void submit(Activity activity) {
        for (EfunImageView button : Game.views(screen(activity), EfunImageView.class)) {
            if (!(button.getParent() instanceof EfunEditText)) {
                tap(button);
                return;
            }
        }
        throw new AssertionError("no button");
    }

    private static void acceptTerms(Activity activity) {
        tap(Game.views(screen(activity), EfunCheckBox.class).get(0).getChildAt(0));
    }

    private static String call(String endpoint, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        params.put("gameCode", "q2kr");
        return HttpRequest.post(SERVER + endpoint, params);
    }

    private static long userId(String reply) throws Exception {
        return new JSONObject(reply).getLong("userId");
    }

    private String stored(String key) {
        return EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", key));
    }

    private LoginParameters awaitResult() {
        Game.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void registerThenLogInGivesTheServersSessionAndStoresTheAccount() throws Exception {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(Game.text(screen(sdk), "회원가입"));
        fill(sdk, "player01", "secret1", "p1@example.com");
        submit(sdk);
        LoginParameters registered = awaitResult();
        assertEquals("1000", registered.getCode());
        assertTrue(sdk.isFinishing());
        assertEquals("EFUN", stored("LOGIN_TYPE"));
        assertEquals("player01", stored("LOGIN_USERNAME"));

        // a fresh install logs in with the account
        context.getSharedPreferences("Efun.db", 0).edit().clear().commit();
        sdk = login();
        acceptTerms(sdk);
        fill(sdk, "player01", "secret1");
        submit(sdk);
        LoginParameters loggedIn = awaitResult();
        assertEquals("1000", loggedIn.getCode());
        assertEquals(registered.getUserId(), loggedIn.getUserId());
        assertTrue(loggedIn.getTimestamp() >= registered.getTimestamp());
        assertEquals(32, loggedIn.getSign().length());
        assertEquals("secret1", stored("LOGIN_PASSWORD"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheScreenStays() {
        call("user_register.shtml", "userName", "player02", "password", "right", "email", "p2@example.com");
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        fill(sdk, "player02", "wrong");
        submit(sdk);
        Game.await(() -> "비밀번호가 틀렸습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sdk.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void guestLogsInAndOneTapLogsInAgainAfterARestart() {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(Game.text(screen(sdk), "게스트 로그인"));
        LoginParameters guest = awaitResult();
        assertEquals("1006", guest.getCode());
        assertEquals("MAC", stored("LOGIN_TYPE"));

        sdk = restart();
        submit(sdk);
        Dialog choice = ShadowDialog.getLatestDialog();
        tap(Game.views(choice.getWindow().getDecorView(), EfunImageView.class).get(0));
        LoginParameters again = awaitResult();
        assertEquals("1000", again.getCode());
        assertEquals(guest.getUserId(), again.getUserId());
    }

    @Test
    public void backOnTheFirstScreenReportsCancel() {
        EfunMainActivity sdk = login();
        sdk.onBackPressed();
        assertEquals("1101", results.get(0).getCode());
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void changedAndForgottenPasswordsReachTheServer() throws Exception {
        long userId = userId(call("user_register.shtml", "userName", "player03", "password", "old", "email", "p3@example.com"));
        EfunMainActivity sdk = login();
        tap(Game.text(screen(sdk), "비밀번호 변경"));
        fill(sdk, "player03", "old", "new");
        submit(sdk);
        Game.await(() -> "비밀번호가 변경되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new", stored("LOGIN_PASSWORD"));
        assertEquals(userId, userId(call("user_login.shtml", "userName", "player03", "password", "new")));

        tap(Game.text(screen(sdk), "로그인 화면으로"));
        tap(Game.text(screen(sdk), "비밀번호 찾기"));
        fill(sdk, "player03", "p3@example.com");
        submit(sdk);
        Game.await(() -> "임시 비밀번호를 이메일로 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        String mail = server.outbox().get(server.outbox().size() - 1);
        assertTrue(mail, mail.startsWith("to p3@example.com: password of player03 is "));
        assertTrue(results.isEmpty());
    }

    @Test
    public void guestBindsToAnAccount() throws Exception {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(Game.text(screen(sdk), "게스트 로그인"));
        long guestId = awaitResult().getUserId();

        sdk = restart();
        submit(sdk);
        tap(Game.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EfunImageView.class).get(1));
        fill(sdk, "player04", "pw4", "pw4", "p4@example.com");
        submit(sdk);
        Game.await(sdk::isFinishing);
        assertEquals("EFUN", stored("LOGIN_TYPE"));
        assertEquals(guestId, userId(call("user_login.shtml", "userName", "player04", "password", "pw4")));
    }

    @Test
    public void urgentBindLinkShowsWhenTheServerSaysSoAndBindsTheKakaoUser() throws Exception {
        server.settings().setProperty("urgentBind.kakao", "1");
        try {
            long kakaoUser = userId(call("user_thirdLogin.shtml", "thirdPlate", "kakao", "thirdPlateId", "77001"));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("KAKAO"));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efunUserId", kakaoUser);
            EfunMainActivity sdk = restart();
            Game.await(() -> Game.text(screen(sdk), "긴급 계정 연동").isShown());
            tap(Game.text(screen(sdk), "긴급 계정 연동"));
            tap(Game.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EfunImageView.class).get(0));
            fill(sdk, "player05", "pw5", "pw5");
            submit(sdk);
            LoginParameters bound = awaitResult();
            assertEquals("1000", bound.getCode());
            assertEquals(kakaoUser, (long) bound.getUserId());
            assertEquals("player05", stored("LOGIN_USERNAME"));
        } finally {
            server.settings().setProperty("urgentBind.kakao", "0");
        }
    }
}
