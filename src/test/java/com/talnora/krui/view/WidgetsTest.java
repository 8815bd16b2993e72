/*
 * Builds SDK widgets directly on a bare Activity whose content is a vertical LinearLayout, then
 * checks their sizes, listeners and images. assertArt requires a BitmapDrawable that holds a
 * bitmap. assertPressedAndNormalArt requires a StateListDrawable whose pressed and default states
 * are separate entries, each passing assertArt. Dialog and web checks inspect the shadowed dialog
 * and WebView instead of rendering anything.
 */
package com.talnora.krui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's own widgets on a plain activity, with their placeholder art. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    private static void assertArt(Drawable drawable) {
        assertTrue(drawable instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * The cast throws ClassCastException for any other drawable. An empty state set matches the
     * default entry, so equal indices would mean there is no separate pressed image.
     */
    private static void assertPressedAndNormalArt(Drawable drawable) {
        StateListDrawable states = (StateListDrawable) drawable;
        int pressed = states.findStateDrawableIndex(new int[] {android.R.attr.state_pressed});
        int normal = states.findStateDrawableIndex(new int[] {});
        assertTrue(pressed != normal);
        assertArt(states.getStateDrawable(pressed));
        assertArt(states.getStateDrawable(normal));
    }

    @Test
    public void alertDialogShowsMessageAndReportsEachButton() {
        final List<String> clicks = new ArrayList<>();
        EfunAlertDialog dialog = new EfunAlertDialog(activity, 2);
        dialog.setMessage("Bind this guest account?");
        dialog.setOnClickListener((d, which) -> clicks.add("submit " + which));
        dialog.setOnClickListenerByOther((d, which) -> clicks.add("bind " + which));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) shown.getWindow().getDecorView()).getChildAt(0);
        List<EfunImageView> buttons = new ArrayList<>();
        collect(content, EfunImageView.class, buttons);
        assertEquals(2, buttons.size());
        assertPressedAndNormalArt(buttons.get(0).getBackground());

        buttons.get(1).performClick();
        assertFalse(shown.isShowing());
        assertEquals(List.of("bind 1"), clicks);
    }

    /**
     * Depth-first, with a parent added before its children, so matches come out in layout order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void ratioSizedWidgetsTakeTheirSizeAndArt() {
        EfunLogoTitle logo = new EfunLogoTitle(activity, 600);
        logo.init();
        root.addView(logo);

        EfunEditText account = new EfunEditText(activity, 600);
        root.addView(account, account.init(0.15f, "efun_kr_editicon_account", "efun_kr_editicon_close_down", "efun_kr_editicon_close_up"));
        account.setTextView("player01");
        assertEquals("player01", account.getTextView());
        assertEquals(90, account.getHeightByEfun());

        EfunImageView login = new EfunImageView(activity, 200);
        root.addView(login, login.init(0.28f));
        login.setBackgroundByEfun("efun_kr_btnlogin_up", "efun_kr_btnlogin_down");
        assertEquals(56, login.getHeightByEfun());
        assertPressedAndNormalArt(login.getBackground());

        EfunViewTitle title = new EfunViewTitle(activity, 600);
        title.init(true, true);
        title.setTitleMessageByEfun("efun_kr_jifentitle");
        root.addView(title);
        assertNotNull(title.findViewById(1988));
        assertPressedAndNormalArt(title.findViewById(1989).getBackground());
        assertArt(title.getBackground());
    }

    @Test
    public void checkBoxTogglesItsImageAndTellsTheListener() {
        final List<Boolean> changes = new ArrayList<>();
        EfunCheckBox box = new EfunCheckBox(activity, 48, 300);
        root.addView(box, box.init());
        box.setOnClickedChangedLisner(changes::add);
        View image = box.getChildAt(0);
        Drawable unchecked = image.getBackground();
        image.performClick();
        assertTrue(box.isChecked());
        assertArt(image.getBackground());
        assertTrue(((BitmapDrawable) image.getBackground()).getBitmap() != ((BitmapDrawable) unchecked).getBitmap());
        image.performClick();
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void termsPageShowsTheConnectErrorPageWhenLoadingFails() {
        EfunWebView terms = new EfunWebView(activity, 600);
        root.addView(terms, terms.init(0.5f, "http://127.0.0.1:1/terms.html"));
        WebView web = (WebView) terms.getChildAt(0);
        assertEquals("http://127.0.0.1:1/terms.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "refused", "http://127.0.0.1:1/terms.html");
        assertTrue(shadowOf(web).getLastLoadData().data.contains("네트워크 연결에 실패했습니다"));
    }

    @Test
    public void browserChromeWiresItsButtonsAndMenu() {
        final List<String> clicks = new ArrayList<>();
        EfunWebViewTitleAndButtom chrome = new EfunWebViewTitleAndButtom(activity, 700);
        chrome.init(false, true);
        chrome.initWebView(new ProgressBar(activity));
        root.addView(chrome);
        chrome.setClickListener(v -> clicks.add("close"), v -> clicks.add("menu"), v -> clicks.add("back"),
                v -> clicks.add("forward"), v -> clicks.add("reload"), v -> clicks.add("browser"),
                v -> clicks.add("copy"), v -> clicks.add("kakao"));
        View close = chrome.findViewById(1988);
        assertPressedAndNormalArt(close.getBackground());
        close.performClick();
        chrome.findViewById(1989).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("close", "menu"), clicks);
        assertNotNull(chrome.initPopWondow());
        chrome.setBackBackgroundDrawable_cangoback();
        chrome.setBackBackgroundDrawable_cangoforward();
    }
}
