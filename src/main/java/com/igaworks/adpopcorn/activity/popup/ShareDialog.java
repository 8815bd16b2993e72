/*
 * Builds the share sheet entirely in code: a tab row, a message panel and a short-text panel in
 * one dialog, plus a second dialog listing one button per package. Every button's listener is
 * given this dialog, so it can reach the package-private fields and methods. selectMode shows one
 * panel for mode 0 or 1, and work posted to a main-looper handler (refresh, the copy notice's
 * delayed step) runs on the UI thread.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.OfferEventListener;

/**
 * The share sheet of a promotion. Mode 0 shares the invitation message by the chooser, SMS, a
 * chosen app (the "more" popup, one button per package) or the clipboard; mode 1 shares the short
 * text by the chooser or SMS.
 */
public class ShareDialog extends Dialog {
	final Context context;
	final OfferEventListener strings;
	final TextView messageView;
	final TextView shareTextView;
	String copyText;
	final Dialog popup;
	/**
	 * Null until the first copy; each copy replaces it with a new notice dialog.
	 */
	Dialog subDialog;
	final View popupContent;
	private final String message;
	private final LinearLayout messagePanel;
	private final LinearLayout textPanel;
	/**
	 * Bound to the main looper, so runnables posted from any thread run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ShareDialog(Context context, int theme, String message, String shortText, String... packages) {
		super(context, theme);
		this.context = context;
		this.strings = OfferEventListener.getInstance(context);
		this.message = message;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(context);
		tabs.addView(button("1", new ModeZeroClickListener(this)));
		tabs.addView(button("2", new ModeOneClickListener(this)));
		tabs.addView(button("↻", new RefreshClickListener(this)));
		tabs.addView(button("X", new DismissAllClickListener(this)));
		layout.addView(tabs);

		messagePanel = new LinearLayout(context);
		messagePanel.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		messagePanel.addView(messageView);
		LinearLayout shares = new LinearLayout(context);
		shares.addView(button("Share", new ShareChooserClickListener(this)));
		shares.addView(button("SMS", new SmsShareClickListener(this)));
		shares.addView(button("Copy", new CopyClickListener(this)));
		shares.addView(button("More", new OpenClickListener(this)));
		messagePanel.addView(shares);
		layout.addView(messagePanel);

		textPanel = new LinearLayout(context);
		textPanel.setOrientation(LinearLayout.VERTICAL);
		shareTextView = new TextView(context);
		shareTextView.setText(shortText);
		textPanel.addView(shareTextView);
		textPanel.addView(button("Share", new EtcShareClickListener(this)));
		textPanel.addView(button("SMS", new SmsShareClickListener2(this)));
		layout.addView(textPanel);
		setContentView(layout);

		LinearLayout apps = new LinearLayout(context);
		apps.setOrientation(LinearLayout.VERTICAL);
		// Each package name labels its button and rides in its tag; the last gets id 3 and the
		// rest 100 + index, so packages a, b, c give ids 100, 101, 3, and a single package gets 3.
		// With no packages the popup holds only its close button.
		for (int i = 0; i < packages.length; i++) {
			Button app = button(packages[i], new SharePackageClickListener(this));
			app.setTag(packages[i]);
			app.setId(i == packages.length - 1 ? 3 : 100 + i);
			apps.addView(app);
		}
		apps.addView(button("X", new HideAndDismissClickListener(this)));
		popupContent = apps;
		popup = new Dialog(context, theme);
		popup.setContentView(apps);
		// update fills the message text and copyText before the sheet is first shown, and the
		// sheet starts in mode 0.
		update();
		selectMode(0);
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Puts the text on the clipboard under the label share, shows it in a fresh notice dialog, and
	 * posts an ActionRunnable 2000 ms later.
	 */
	void copyToClipboard(String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("share", text));
		TextView notice = new TextView(context);
		notice.setText(text);
		notice.setOnClickListener(new DismissIfShowingClickListener(this));
		subDialog = new Dialog(context);
		subDialog.setContentView(notice);
		subDialog.show();
		handler.postDelayed(new ActionRunnable(this), 2000);
	}

	/** After a share by the chooser: the sheet closes. */
	void onShared(String text) {
		// The text argument is not used; this closes the sheet only, not the package popup or a
		// copy notice, which are separate dialogs.
		dismiss();
	}

	void selectMode(int mode) {
		// A mode other than 0 or 1 hides both panels.
		messagePanel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		textPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
	}

	/** Opens the popup of apps to share to. */
	void open() {
		// hide may have set the popup's content to GONE, so it is made visible again before each
		// show.
		popupContent.setVisibility(View.VISIBLE);
		popup.show();
	}

	void refresh() {
		handler.post(new CallbackRunnable(this));
	}

	void update() {
		messageView.setText(message);
		copyText = message;
	}

	/** Ends the copy notice. */
	void performAction() {
		// subDialog is null before any copy, and the notice may already be dismissed, hence both
		// checks.
		if (subDialog != null && subDialog.isShowing()) {
			subDialog.dismiss();
		}
	}

	void hide(View view) {
		view.setVisibility(View.GONE);
	}
}
