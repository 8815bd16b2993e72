/*
 * Builds its whole layout in code: a centred vertical column holding the message, an action button
 * and a close button, each button wired to a listener that is given this dialog. The link is kept
 * in actionData where those listeners can reach it; handleAction opens a link with an ACTION_VIEW
 * intent and then dismisses, while close only dismisses.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with an action button (opens the action's link) and a close button.
 */
public class PopupDialog extends Dialog {
	final String actionData;

	public PopupDialog(Context context, int theme, String message, String actionText, String actionLink, String closeText) {
		super(context, theme);
		actionData = actionLink;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		Button action = new Button(context);
		action.setText(actionText);
		action.setOnClickListener(new OwnerActionClickListener(this));
		layout.addView(action);
		Button close = new Button(context);
		close.setText(closeText);
		close.setOnClickListener(new OwnerCloseClickListener(this));
		layout.addView(close);
		setContentView(layout);
	}

	/**
	 * startActivity runs before dismiss, so if no app can view the link it throws and the dialog
	 * stays open.
	 */
	void handleAction(String link) {
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		dismiss();
	}

	void close() {
		dismiss();
	}
}
