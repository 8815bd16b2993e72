/*
 * Builds a rounded bar holding an indeterminate spinner and a label. When given an Activity, it
 * adds the bar, hidden, to the top centre of the window's decor view. The setters change the bar's
 * look in place and return the same object, so calls can be chained before show(). show makes the
 * bar visible and raises it above its siblings, while success and error both only hide it, so one
 * instance can be shown again and again.
 */
package com.talnora.web.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面加载提示：Activity 顶部居中的小条（转圈与文字），不拦截触摸；success/error 后隐藏，可再次 show。
 */
public class LoadToast {
	private final LinearLayout pill;
	private final ProgressBar progress;
	private final TextView text;
	/**
	 * Kept as a field so setBackgroundColor recolours the same drawable the bar already uses,
	 * instead of replacing the background.
	 */
	private final GradientDrawable background = new GradientDrawable();

	public LoadToast(Context context) {
		pill = new LinearLayout(context);
		pill.setGravity(Gravity.CENTER_VERTICAL);
		// Padding, corner radius, spinner size and top margin are raw pixel values and do not
		// scale with screen density.
		pill.setPadding(24, 12, 24, 12);
		background.setCornerRadius(48);
		background.setColor(Color.DKGRAY);
		pill.setBackground(background);
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		pill.addView(progress, new LinearLayout.LayoutParams(48, 48));
		text = new TextView(context);
		text.setPadding(16, 0, 0, 0);
		pill.addView(text);
		pill.setVisibility(View.GONE);
		// With any other Context the bar is built but never attached to a window, so show() has no
		// visible effect.
		if (context instanceof Activity) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			params.topMargin = 48;
			((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(pill, params);
		}
	}

	public LoadToast setText(String message) {
		text.setText(message);
		return this;
	}

	public LoadToast setTextColor(int color) {
		text.setTextColor(color);
		return this;
	}

	public LoadToast setBackgroundColor(int color) {
		background.setColor(color);
		return this;
	}

	public LoadToast setProgressColor(int color) {
		progress.setIndeterminateTintList(ColorStateList.valueOf(color));
		return this;
	}

	public void show() {
		pill.setVisibility(View.VISIBLE);
		// Raising the bar keeps it above views added to the decor view after it was attached.
		pill.bringToFront();
	}

	public void success() {
		pill.setVisibility(View.GONE);
	}

	public void error() {
		pill.setVisibility(View.GONE);
	}
}
