/*
 * Tests the SDK's login screens end to end under Robolectric, against a local PublisherServer that
 * each test starts before launching the game. SdkScreens opens the login or restart flow and taps,
 * fills and submits fields by their visible labels. Each LoginParameters the SDK reports is queued
 * in results, and awaitResult takes them in order. call() reaches the server directly, with a
 * signed request, to set up accounts or check what the screens did. The stored account is read
 * back decrypted from the Efun.db store.
 */
package com.talnora.krui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talnora.krui.SdkScreens.acceptTerms;
import static com.talnora.krui.SdkScreens.confirm;
import static com.talnora.krui.SdkScreens.fill;
import static com.talnora.krui.SdkScreens.screen;
import static com.talnora.krui.SdkScreens.submit;
import static com.talnora.krui.SdkScreens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.Fragment.login.base.thirdbindmac.EfunThirdBindMac;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.jnibridge.JCC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

/** The SDK's login, from the running game, against the publisher server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String SERVER = "http://localhost:" + PublisherServer.PORT + "/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the SDK's callback, possibly after the screen has closed, so tests wait on it
     * instead of reading it at once.
     */
    private final List<LoginParameters> results = new ArrayList<>();
    private PublisherServer server;
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        server = PublisherServer.start();
        // Granted before the game starts, for any launch code that checks this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Game.start();
    }

    private EfunMainActivity login() {
        return SdkScreens.login(game, results::add);
    }

    private EfunMainActivity restart() {
        return SdkScreens.restart(game, results::add);
    }

    private static String call(String endpoint, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Keys and values alternate, so the arguments must come in pairs.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        params.put("gameCode", "q2kr");
        // The signature is computed after gameCode is added, so it covers every parameter sent
        // except itself.
        params.put("signature", JCC.genToken(null, params));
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
        // Removing the head means a later call waits for the next report, not one already seen.
        return results.remove(0);
    }

    @Test
    public void registerThenLogInGivesTheServersSessionAndStoresTheAccount() throws Exception {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(sdk, "회원가입");
        fill(sdk, "player01", "secret1", "p1@example.com");
        submit(sdk);
        LoginParameters registered = awaitResult();
        // The registration test expects code 1000 for a session, the guest test expects 1006, and
        // the back-press test expects 1101 for a cancel.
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
        // The session sign is expected to be 32 characters.
        assertEquals(32, loggedIn.getSign().length());
        assertEquals("secret1", stored("LOGIN_PASSWORD"));

        // a logout forgets the session
        EfunRestarGameCallback.setUser(context, null);
        assertNull(EfunRestarGameCallback.getUser(context));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheScreenStays() {
        // The account is created directly on the server, so only the login screen is exercised.
        call("user_register.shtml", "userName", "player02", "password", "right", "email", "p2@example.com");
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        fill(sdk, "player02", "wrong");
        submit(sdk);
        Game.await(() -> "비밀번호가 틀렸습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and no result is reported, so the player can retry.
        assertFalse(sdk.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void guestLogsInAndOneTapLogsInAgainAfterARestart() {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(sdk, "게스트 로그인");
        LoginParameters guest = awaitResult();
        assertEquals("1006", guest.getCode());
        assertEquals("MAC", stored("LOGIN_TYPE"));

        sdk = restart();
        // On the restart screen, submit starts the quick login for the stored guest, and
        // confirm(0) takes the dialog's first choice.
        submit(sdk);
        confirm(0);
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
        tap(sdk, "비밀번호 변경");
        fill(sdk, "player03", "old", "new");
        submit(sdk);
        Game.await(() -> "비밀번호가 변경되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new", stored("LOGIN_PASSWORD"));
        // The server now accepts the new password for the same user id.
        assertEquals(userId, userId(call("user_login.shtml", "userName", "player03", "password", "new")));

        tap(sdk, "로그인 화면으로");
        tap(sdk, "비밀번호 찾기");
        fill(sdk, "player03", "p3@example.com");
        submit(sdk);
        Game.await(() -> "임시 비밀번호를 이메일로 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The newest mail in the server's outbox must name the account and carry the temporary
        // password.
        String mail = server.outbox().get(server.outbox().size() - 1);
        assertTrue(mail, mail.startsWith("to p3@example.com: password of player03 is "));
        assertTrue(results.isEmpty());
    }

    @Test
    public void guestBindsToAnAccount() throws Exception {
        EfunMainActivity sdk = login();
        acceptTerms(sdk);
        tap(sdk, "게스트 로그인");
        long guestId = awaitResult().getUserId();

        sdk = restart();
        submit(sdk);
        // The second dialog choice leads to binding, where the form takes a name, the password
        // twice and an email.
        confirm(1);
        fill(sdk, "player04", "pw4", "pw4", "p4@example.com");
        submit(sdk);
        LoginParameters bound = awaitResult();
        assertEquals("1000", bound.getCode());
        // Binding keeps the guest's user id, and the new name and password then log in to that
        // same id.
        assertEquals(guestId, (long) bound.getUserId());
        assertTrue(sdk.isFinishing());
        assertEquals("EFUN", stored("LOGIN_TYPE"));
        assertEquals(guestId, userId(call("user_login.shtml", "userName", "player04", "password", "pw4")));
    }

    @Test
    public void urgentBindLinkFollowsTheServersSwitchAndBindsTheKakaoUser() throws Exception {
        call("user_register.shtml", "userName", "player06", "password", "pw6", "email", "p6@example.com");
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData("player06"));
        EfunMainActivity efunUser = restart();
        // Waits until no thread is running code in EfunThirdBindMac or its nested classes, so the
        // missing button reflects a finished check and not one still running.
        Game.await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(EfunThirdBindMac.class.getName())));
        assertFalse(Game.shows(screen(efunUser), "긴급 계정 연동"));

        // Switches the server's urgent-bind setting on for the third-party platform. The finally
        // block sets it back to 0.
        server.settings().setProperty("urgentBind.kakao", "1");
        try {
            long kakaoUser = userId(call("user_thirdLogin.shtml", "thirdPlate", "kakao", "thirdPlateId", "77001"));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("KAKAO"));
            // Stores the third-party user as the current login, so the restart screen checks the
            // urgent-bind switch for it.
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efunUserId", kakaoUser);
            EfunMainActivity sdk = restart();
            Game.await(() -> Game.shows(screen(sdk), "긴급 계정 연동"));
            tap(sdk, "긴급 계정 연동");
            confirm(0);
            fill(sdk, "player05", "pw5", "pw5");
            submit(sdk);
            LoginParameters bound = awaitResult();
            assertEquals("1000", bound.getCode());
            // The bound account takes the third-party user's id, and the new username is stored
            // locally.
            assertEquals(kakaoUser, (long) bound.getUserId());
            assertEquals("player05", stored("LOGIN_USERNAME"));
        } finally {
            server.settings().setProperty("urgentBind.kakao", "0");
        }
    }
}
