/*
 * Static helpers that drive the SDK's screens through their views under Robolectric. login and
 * restart ask EfunManager to open the SDK, then follow the started EfunMainActivity and idle the
 * main looper. The other helpers find views by type or text under an activity's decor view. tap
 * idles the main looper after each click, so work posted by the click has run before the caller
 * asserts.
 */
package com.talnora.krui;

import android.app.Activity;
import android.view.View;

import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the SDK's screens as a player would. */
public final class SdkScreens {
    private SdkScreens() {
    }

    public static EfunMainActivity login(Q2 game, OnEfunLoginListener listener) {
        // Asks the manager for the base login screen, then follows the activity the game started.
        EfunManager.init(game).efunBaseLogin(listener, true);
        return shown(Game.follow(game));
    }

    public static EfunMainActivity restart(Q2 game, OnEfunLoginListener listener) {
        // Opens the SDK through efunRestarGame instead; the tests use it for the one-tap relogin
        // screen.
        EfunManager.init(game).efunRestarGame(listener);
        return shown(Game.follow(game));
    }

    /**
     * Runs everything queued on the main looper, so the screen's posted setup has finished before
     * it is returned.
     */
    private static EfunMainActivity shown(EfunMainActivity sdk) {
        ShadowLooper.idleMainLooper();
        return sdk;
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Writes values into the EfunEditText fields in the order Game.views finds them. Fields beyond
     * the values keep their text, and more values than fields throws IndexOutOfBoundsException.
     */
    public static void fill(Activity activity, String... values) {
        List<EfunEditText> fields = Game.views(screen(activity), EfunEditText.class);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setTextView(values[i]);
        }
    }

    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, String text) {
        tap(Game.text(screen(activity), text));
    }

    /** The form's main button (the first image button that isn't a field's clear button). */
    public static void submit(Activity activity) {
        for (EfunImageView button : Game.views(screen(activity), EfunImageView.class)) {
            // A field's clear button is an EfunImageView whose parent is the EfunEditText, so it
            // is skipped.
            if (!(button.getParent() instanceof EfunEditText)) {
                tap(button);
                return;
            }
        }
        throw new AssertionError("no button");
    }

    /** Taps the n-th button of the SDK's latest alert dialog. */
    public static void confirm(int button) {
        // The index counts the image buttons in the latest dialog's decor view; 0 is the first
        // found.
        tap(Game.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EfunImageView.class).get(button));
    }

    public static void acceptTerms(Activity activity) {
        // Taps the first child of the first checkbox, the image whose click toggles it.
        tap(Game.views(screen(activity), EfunCheckBox.class).get(0).getChildAt(0));
    }
}
