/*
 * Calls QJavaSDK and QShareSDK the way the engine does and follows the screens and intents they
 * produce. setUp starts the publisher server, grants external-storage write permission and builds
 * Q2 with fresh static state. Login passes through a permission dialog before the SDK's main
 * activity is reached. Guest login, back press, changed login, logout, exit and story share are
 * judged by the "game: " lines that Engine.printed collects, while pay and cafe are judged by the
 * intents Q2 starts.
 */
package com.privolin.game.utils.sdk;

import static com.talnora.krui.SdkScreens.acceptTerms;
import static com.talnora.krui.SdkScreens.submit;
import static com.talnora.krui.SdkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.privolin.game.kor.zlsg.kr.Engine;
import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.BillingTwoActivity;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/** The game's SDK bridge, called as the engine calls it, with Q2 running. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * cardData is a string holding escaped JSON; the pay test expects the store intent to carry it
     * unescaped.
     */
    private static final String GOODS = "{\"serverCode\":\"s1\",\"roleName\":\"Knight\",\"roleId\":77,\"level\":30,"
            + "\"cardData\":\"[{\\\"proId\\\":\\\"kr.krzb.2usd\\\",\\\"showFlag\\\":1}]\"}";
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        PublisherServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Game.start();
    }

    /** The engine asks for a login; the player confirms the permission notice and reaches the SDK's screen. */
    private EfunMainActivity loginScreen() {
        QJavaSDK.login(1);
        // The permission notice appears as a dialog, possibly after background work, so the main
        // looper is pumped until a dialog exists.
        Game.await(() -> ShadowDialog.getLatestDialog() != null);
        // The first PermissionPopupView in the dialog's view tree is confirmed by clicking its
        // confirm layout.
        Game.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PermissionPopupView.class).get(0)
                .getConfirmLayout().performClick();
        ShadowLooper.idleMainLooper();
        // follow discards any other started intents until it reaches the SDK's main activity.
        return Game.follow(game, EfunMainActivity.class);
    }

    private void loginAsGuest() {
        EfunMainActivity sdk = loginScreen();
        acceptTerms(sdk);
        tap(sdk, "게스트 로그인");
        // The SDK screen finishing marks the end of the login.
        Game.await(sdk::isFinishing);
    }

    @Test
    public void loginShowsTheNoticeThenTheLoginAndTheEngineHearsIt() {
        String heard = Engine.printed(this::loginAsGuest);
        // A guest login reaches the engine as code 1 with an empty second argument.
        assertEquals("game: QSDKObserver.onLoginNotify(1, \"\")\n", heard);
        // The session values the engine reads back must match the user that the restart callback
        // holds for Q2.
        LoginParameters user = EfunRestarGameCallback.getUser(game);
        assertEquals(String.valueOf(user.getUserId()), QJavaSDK.getOpenId());
        assertEquals(user.getSign(), QJavaSDK.getAccessToken());
        assertEquals(user.getTimestamp(), QJavaSDK.getTime());
    }

    @Test
    public void cancelledLoginEndsInLoginBack() {
        String heard = Engine.printed(() -> loginScreen().onBackPressed());
        assertEquals("game: QSDKObserver.onLoginBackNotify()\n", heard);
    }

    @Test
    public void secondLoginRestartsThroughTheChangeLoginScreen() {
        loginAsGuest();
        QJavaSDK.login(1);
        // A second login while signed in needs no permission dialog and opens the main activity
        // with type "changeLogin".
        EfunMainActivity change = Game.follow(game, EfunMainActivity.class);
        assertEquals("changeLogin", change.getIntent().getStringExtra("type"));
        String heard = Engine.printed(() -> {
            ShadowLooper.idleMainLooper();
            submit(change);
            com.talnora.krui.SdkScreens.confirm(0);
            Game.await(change::isFinishing);
        });
        // Submitting and confirming the change login reports a fresh login the same way a first
        // guest login does.
        assertEquals("game: QSDKObserver.onLoginNotify(1, \"\")\n", heard);
    }

    @Test
    public void payOpensTheStoreOrTheGiftScreenAndIgnoresBadGoods() {
        QJavaSDK.binduser(1);
        // Goods that are not JSON start no activity.
        QJavaSDK.pay(77, "s1-remark", "", "Gems", 1.99f, "not json");
        assertNull(shadowOf(game).getNextStartedActivity());
        QJavaSDK.pay(77, "s1-remark", "", "Gems", 1.99f, GOODS);
        // The store is started for a result, and its extras pass on the role id as a string, the
        // remark, and cardData unwrapped from the goods.
        Intent store = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(BillingActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("[{\"proId\":\"kr.krzb.2usd\",\"showFlag\":1}]", store.getStringExtra("cardData"));
        assertEquals("77", store.getStringExtra("roleId"));
        assertEquals("s1-remark", store.getStringExtra("remark"));
        // A non-empty product id selects the gift screen instead, which receives that id as skuId.
        QJavaSDK.pay(77, "s1-remark", "kr.krzb.2usd.wk.gift1", "Gift", 1.99f, GOODS);
        Intent gift = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(BillingTwoActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("kr.krzb.2usd.wk.gift1", gift.getStringExtra("skuId"));
    }

    @Test
    public void userCentreLogoutEndsInLogoutNotify() {
        loginAsGuest();
        QJavaSDK.showPlatform("s1", "Knight", "77", 30, "", "aws");
        EfunMainActivity centre = Game.follow(game, EfunMainActivity.class);
        // The user-centre screen builds its views later, so the looper is pumped until the view
        // with id 1999 exists; tapping that view logs out.
        Game.await(() -> centre.findViewById(1999) != null);
        String heard = Engine.printed(() -> tap(centre.findViewById(1999)));
        assertEquals("game: QSDKObserver.onLogoutNotify(1)\n", heard);
    }

    @Test
    public void cafeOpensInTheSdkBrowserAgainAfterItIsClosed() {
        QJavaSDK.binduser(1);
        // Two rounds check that the browser opens again after the previous one has finished.
        for (int i = 0; i < 2; i++) {
            QJavaSDK.openCafeSDK("10001");
            Game.await(() -> {
                // Started intents are inspected with peek and dropped with get until the browser's
                // intent is found; that intent is left in place for follow.
                for (Intent intent; (intent = shadowOf(game).peekNextStartedActivity()) != null; shadowOf(game).getNextStartedActivity()) {
                    if (EfunWebViewActivity.class.getName().equals(intent.getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            });
            EfunWebViewActivity cafe = Game.follow(game, EfunWebViewActivity.class);
            // The browser is told to load the cafe page through the otherURL extra.
            assertEquals("http://localhost:18080/page/cafe.html", cafe.getIntent().getStringExtra("otherURL"));
            cafe.finish();
        }
    }

    @Test
    public void exitGameReachesTheEngine() {
        assertEquals("game: QSDKObserver.onExitGame(0)\n", Engine.printed(QJavaSDK::exitGame));
    }

    @Test
    public void kakaoStoryShareSendsTheMessageAndReportsOk() {
        PackageInfo talk = new PackageInfo();
        // Installing a package under this name lets the story share find its target app.
        talk.packageName = "com.kakao.talk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(talk);
        String heard = Engine.printed(() -> QShareSDK.shareStoryTo(QShareSDK.PLATFORM_KOR, "Q2", "caption", "Join me",
                "http://localhost:18080/page/q2.html", "http://localhost:18080/page/story.png"));
        // The share reports 1 with "ok!", and the started intent's text extra begins with the
        // message and the image link on labelled lines.
        assertEquals("game: QShareSDK.callbackShare(1, \"ok!\")\n", heard);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("text: Join me\nimage: http://localhost:18080/page/story.png"));
    }
}
