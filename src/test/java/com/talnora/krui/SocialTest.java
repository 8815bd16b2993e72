/*
 * Tests Kakao and Google sign-in, Kakao logout and Kakao share against the local publisher server.
 * Packages installed through the shadow PackageManager decide the path the SDK takes. With
 * com.kakao.talk present, the Kakao button opens a chooser dialog. With com.google.android.gms
 * present, sign-in runs in BaseGooglePluseSignInActivity, whose result the test hands back to the
 * SDK activity itself. Login outcomes pile up in results and are taken one at a time by
 * awaitResult. storedLoginType reads the login type the SDK saved.
 */
package com.talnora.krui;

import static com.talnora.krui.SdkScreens.acceptTerms;
import static com.talnora.krui.SdkScreens.confirm;
import static com.talnora.krui.SdkScreens.submit;
import static com.talnora.krui.SdkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alsalia.BaseGooglePluseSignInActivity;
import com.alsalia.GooglePlusUtils;
import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.kakao.entrance.EfunKakaoMg;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.inter.EfunKakaoLogoutImpl;
import com.talnora.krui.inter.EfunManager;
import com.talnora.platform.login.comm.bean.LoginParameters;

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

/** Kakao and Google sign-in, Kakao logout and Kakao share, on the sign-in services' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<LoginParameters> results = new ArrayList<>();
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        PublisherServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Game.start();
    }

    /**
     * Registers a package with only its name set, which is enough for the package manager to
     * report it as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Reads the LOGIN_TYPE entry from Efun.db and decrypts it; the logout test expects "" once it
     * has been cleared.
     */
    private String storedLoginType() {
        return EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
    }

    private LoginParameters awaitResult() {
        Game.await(() -> !results.isEmpty());
        // Removing the result means a later call only sees newer deliveries.
        return results.remove(0);
    }

    private LoginParameters kakaoLogin() {
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "카카오 계정으로 로그인");
        return awaitResult();
    }

    @Test
    public void kakaoSignInLogsInAsTheDevicesKakaoUserAndOneTapAgain() {
        LoginParameters first = kakaoLogin();
        assertEquals("1006", first.getCode());
        assertEquals("KAKAO", storedLoginType());
        String kakaoUid = EfunKakaoMg.init(context).getKakaoUserKey(game);
        assertTrue(kakaoUid.matches("[1-9][0-9]+"));

        EfunMainActivity sdk = SdkScreens.restart(game, results::add);
        submit(sdk);
        LoginParameters again = awaitResult();
        assertEquals("1000", again.getCode());
        assertEquals(first.getUserId(), again.getUserId());
    }

    @Test
    public void withKakaoTalkInstalledAChooserOffersTheLoginTypes() {
        install("com.kakao.talk");
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "카카오 계정으로 로그인");
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        // Asks the adapter to build row 0 with no recycled view, so its text can be read.
        android.view.View row = chooser.getListView().getAdapter().getView(0, null, chooser.getListView());
        assertEquals("카카오톡으로 로그인", ((android.widget.TextView) row.findViewById(android.R.id.text1)).getText().toString());
        shadowOf(chooser).clickOnItem(0);
        assertEquals("1006", awaitResult().getCode());
    }

    @Test
    public void cancellingTheKakaoChooserReportsCancelAndTheNextLoginIsHeardOnce() throws InterruptedException {
        install("com.kakao.talk");
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "카카오 계정으로 로그인");
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(chooser.getListView().getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals("1101", awaitResult().getCode());

        sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "카카오 계정으로 로그인");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("1006", awaitResult().getCode());
        // Waits half a second and drains the main looper so any late delivery has a chance to
        // arrive. results must still be empty, so the second login reached the game only once.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
    }

    @Test
    public void cancellingTheKakaoSignInReportsCancel() {
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        // the player cancels the loading dialog before the Kakao session opens
        Game.text(SdkScreens.screen(sdk), "카카오 계정으로 로그인").performClick();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        // The looper was idled just before, so the result is read directly without awaiting.
        assertEquals("1101", results.get(0).getCode());
    }

    /**
     * Robolectric does not route an activity's result back by itself. So once the sign-in activity
     * finishes, its result code and intent are delivered to the SDK activity by hand before
     * waiting for the login result.
     */
    private LoginParameters googleSignIn(EfunMainActivity sdk) {
        BaseGooglePluseSignInActivity signIn = Game.follow(sdk);
        ShadowLooper.idleMainLooper();
        assertTrue(signIn.isFinishing());
        shadowOf(sdk).receiveResult(new Intent(sdk, BaseGooglePluseSignInActivity.class), shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
        return awaitResult();
    }

    @Test
    public void googleSignInLogsInAsTheDevicesAccountAndOneTapAgain() {
        install("com.google.android.gms");
        // Adds a device account of type "com.google" for the sign-in activity to pick up.
        shadowOf(AccountManager.get(context)).addAccount(new Account("player@gmail.com", "com.google"));
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "Google 계정으로 로그인");
        LoginParameters first = googleSignIn(sdk);
        assertEquals("1006", first.getCode());
        assertEquals("GOOGLE", storedLoginType());

        sdk = SdkScreens.restart(game, results::add);
        submit(sdk);
        LoginParameters again = googleSignIn(sdk);
        assertEquals(first.getUserId(), again.getUserId());
    }

    @Test
    public void googleSignInWithoutAnAccountEndsAsFailed() {
        install("com.google.android.gms");
        EfunMainActivity sdk = SdkScreens.login(game, results::add);
        acceptTerms(sdk);
        tap(sdk, "Google 계정으로 로그인");
        BaseGooglePluseSignInActivity signIn = Game.follow(sdk);
        ShadowLooper.idleMainLooper();
        assertTrue(signIn.isFinishing());
        assertEquals(GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED, shadowOf(signIn).getResultCode());
    }

    @Test
    public void backOnTheGoogleLoadingDialogEndsTheSignIn() {
        install("com.google.android.gms");
        // Only onCreate runs, so the sign-in activity's loading dialog is the latest dialog.
        // Pressing back on that dialog must finish the activity.
        BaseGooglePluseSignInActivity signIn = Robolectric.buildActivity(BaseGooglePluseSignInActivity.class).create().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void kakaoLogoutAfterTwoConfirmationsClearsTheStoredAccount() {
        kakaoLogin();
        final List<String> loggedOut = new ArrayList<>();
        EfunManager.init(game).efunKakaoLogout(game, new EfunKakaoLogoutImpl() {
            @Override
            public void onSuccess(String kakaoId) {
                loggedOut.add(kakaoId);
            }

            @Override
            public void onError(int errorCode, String errerMessage) {
                loggedOut.add("error " + errorCode);
            }
        });
        confirm(0);
        assertEquals("KAKAO", storedLoginType());
        confirm(0);
        Game.await(() -> !loggedOut.isEmpty());
        assertEquals("", storedLoginType());
        assertTrue(loggedOut.get(0).matches("[1-9][0-9]+"));
    }

    @Test
    public void kakaoShareSendsTextImageAndButton() {
        EfunManager.init(game).efunKakaoShareWidthDownload(game, "Join my guild", "http://localhost:18080/page/share.png", "Download");
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.kakao.talk", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The share intent is sent to the com.kakao.talk package. Its EXTRA_TEXT starts with the
        // text, the image URL with its size, and the button label, on separate lines.
        assertTrue(text, text.startsWith("text: Join my guild\nimage: http://localhost:18080/page/share.png (800x480)\nbutton: Download"));
    }
}
