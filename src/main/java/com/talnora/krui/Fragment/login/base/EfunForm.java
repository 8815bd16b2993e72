/*
 * Stacks views into a vertical form. screen sets the background, adds the header and a scroll area
 * sized to the height left below it, then returns the inner form; field, button and link each
 * append one view to that form in call order. Fields and buttons share one width, 85% of the
 * screen, and one height ratio, so they line up.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunViewTitle;

/**
 * 账号表单界面（首次登录、绑定、紧急绑定）共用的构件：SDK 自己的输入框、图片按钮与文字链接。
 */
final class EfunForm {
	/**
	 * Ratio passed to every field and button init and also used for the form's bottom padding:
	 * 1080 × 0.85 × 0.1588 ≈ 145 pixels.
	 */
	static final float FIELD_RATIO = 0.15881708f;

	/**
	 * Only static builders; no instances.
	 */
	private EfunForm() {
	}

	/** 整屏：标题在上，下方可滚动的表单区；返回表单区。 */
	static LinearLayout screen(Activity activity, ViewGroup root, int width, int height, View header, int headerHeight) {
		// root gets FrameLayout params sized to the full screen, matching a FrameLayout container
		// such as the one in EfunMainActivity.
		root.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		root.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity,
				EfunResourceUtil.findDrawableIdByName(activity, "efun_kr_bg")));
		root.addView(header);
		ScrollView scroll = new ScrollView(activity);
		// The scroll area takes the height left under the header, for example 1920 − 200 = 1720
		// pixels.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(width, height - headerHeight));
		root.addView(scroll);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setGravity(Gravity.CENTER_HORIZONTAL);
		form.setPadding(0, 0, 0, (int) (width * 0.85f * FIELD_RATIO));
		// The form spans the full width and wraps its content in height, so the ScrollView scrolls
		// once the form is taller than the area.
		scroll.addView(form, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return form;
	}

	/** 带标题的整屏，标题的返回键交给 fragment 的 onBackPress；返回表单区。 */
	static LinearLayout titledScreen(final EfunBaseFragment fragment, ViewGroup root, int[] screen, String titleName) {
		// screen holds width then height, in the order screen below expects them.
		EfunViewTitle title = new EfunViewTitle(fragment.getActivity(), screen[0]);
		title.init(true, false);
		title.setTitleMessageByEfun(titleName);
		// Tapping the title's back control calls the fragment's own onBackPress, which decides
		// which screen comes next.
		title.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.onBackPress();
			}
		}, null);
		return screen(fragment.getActivity(), root, screen[0], screen[1], title, title.getHeightByEfun());
	}

	static EfunEditText field(Activity activity, LinearLayout form, int width, String icon, String hintName, boolean password) {
		EfunEditText field = new EfunEditText(activity, (int) (width * 0.85f));
		LinearLayout.LayoutParams params = field.init(FIELD_RATIO, icon, "efun_kr_editicon_close_down", "efun_kr_editicon_close_up");
		// A top margin of half the control's own height spaces consecutive fields and buttons
		// evenly.
		params.topMargin = field.getHeightByEfun() / 2;
		field.setBackgroundByEfun("efun_kr_edittext_top");
		// A missing hint resource yields an empty hint instead of an error.
		field.setHint(EfunResourceUtil.findStringByName(activity, hintName));
		if (password) {
			field.isPassword();
		}
		form.addView(field);
		return field;
	}

	static EfunImageView button(Activity activity, LinearLayout form, int width, String up, String down, View.OnClickListener click) {
		EfunImageView button = new EfunImageView(activity, (int) (width * 0.85f));
		LinearLayout.LayoutParams params = button.init(FIELD_RATIO);
		params.topMargin = button.getHeightByEfun() / 2;
		button.setBackgroundByEfun(up, down);
		button.setOnClickListener(click);
		form.addView(button);
		return button;
	}

	static TextView link(Activity activity, ViewGroup parent, String textName, View.OnClickListener click) {
		TextView link = new TextView(activity);
		link.setText(EfunResourceUtil.findStringByName(activity, textName));
		link.setTextColor(Color.rgb(0x2F, 0x4A, 0x7A));
		link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The padding is fixed in pixels and, unlike the other controls, is not scaled to the
		// screen width.
		link.setPadding(20, 20, 20, 0);
		link.setOnClickListener(click);
		parent.addView(link);
		return link;
	}
}
