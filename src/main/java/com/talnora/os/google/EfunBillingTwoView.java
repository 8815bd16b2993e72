/*
 * Builds a fixed-ratio confirm dialog with a message and image buttons for submit and cancel, all
 * sized from the text's line height. The constructor fills a table of display text keyed by gift
 * product id. init lays out the dialog and must run before setMessage, which looks the id up in
 * that table.
 */
package com.talnora.os.google;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.krui.util.EfunViewConstant;

import java.util.HashMap;
import java.util.Map;

public class EfunBillingTwoView extends LinearLayout {

	/**
	 * Keys are the gift product ids used by BillingTwoActivity, and values are the Korean texts
	 * shown for them.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public EfunBillingTwoView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		map.put("kr.krzb.5usd.mc.gift", "USD $4.99 결제하여 천기증정을 구매");
		map.put("kr.krzb.2usd.wk.gift1", "USD $1.99 결제하여 주 보너스1을 구매");
		map.put("kr.krzb.2usd.wk.gift2", "USD $1.99 결제하여 주 보너스2를 구매");
		map.put("kr.krzb.5usd.wk.gift3", "USD $4.99 결제하여 주 보너스3을 구매");
		map.put("kr.krzb.2usd.hd.gift1", "USD $1.99 결제하여 스페 셜보너스1을 구매");
		map.put("kr.krzb.5usd.hd.gift2", "USD $4.99 결제하여 스페 셜보너스2를 구매");
		map.put("kr.krzb.2usd.nm.gift1", "USD $1.99 결제하여 작은 패키지1을 구매");
		map.put("kr.krzb.2usd.nm.gift2", "USD $1.99 결제하여 작은 패키지2를 구매");
		map.put("kr.krzb.5usd.nm.gift3", "USD $4.99 결제하여 대박 패키지1을 구매");
		map.put("kr.krzb.5usd.nm.gift4", "USD $4.99 결제하여 대박 패키지2를 구매");
		map.put("kr.krzb.20usd.nm.gift5", "USD $19.99 결제하여 대박 패키지3을 구매");
		map.put("kr.krzb.50usd.nm.gift6", "USD $49.99 결제하여 대박 패키지4를 구매");
		map.put("kr.krzb.100usd.nm.gift7", "USD $99.99 결제하여 대박 패키지5를 구매");
	}

	TextView message;

	public void init(OnClickListener submitClick, OnClickListener cancelClick) {
		message = new TextView(getContext());
		// The TextView is created first because its paint supplies the font metrics that size the
		// whole dialog.
		Paint.FontMetrics fm = message.getPaint().getFontMetrics();
		int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
		// If ascent and descent give no positive height, descent minus top plus 2 is used instead.
		if(lineHeight<=0){
			lineHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
		}
		// Dialog is 10 lines high with a 500:320 ratio, e.g. lineHeight 30 gives 300 x 468.
		int areaHeight = lineHeight * 10;
		int areaWidth = (int) (areaHeight * 500 / 320f);
		Log.i("efun", "文本的高度:" + lineHeight);
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(new RelativeLayout.LayoutParams(areaWidth, areaHeight));
		rl.setBackgroundResource(getResources().getIdentifier("efun_pay_dialog_bg", "drawable", getContext().getPackageName()));

		// Buttons keep a 175:79 shape on a 500-unit-wide dialog. For example, an areaWidth of 468
		// gives 163 x 73 buttons with 46 px margins.
		int buttonWidth = areaWidth * 175 / 500;
		int buttonHeight = (int) (buttonWidth * 79 / 175f);

		// The submit button needs an id so the text area can be placed above it with
		// RelativeLayout.ABOVE.
		int id = 1989;
		ImageView submit = new ImageView(getContext());
		submit.setId(id);
		RelativeLayout.LayoutParams submitLayout = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		submitLayout.rightMargin = areaWidth / 10;
		submitLayout.bottomMargin = areaWidth / 10;
		submitLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		submitLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		submit.setLayoutParams(submitLayout);
		submit.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_dialog_submit", "efun_pay_dialog_submit"));
		submit.setOnClickListener(submitClick);
		rl.addView(submit);

		ImageView cancel = new ImageView(getContext());
		RelativeLayout.LayoutParams cancelLayout = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		cancelLayout.leftMargin = areaWidth / 10;
		cancelLayout.bottomMargin = areaWidth / 10;
		cancelLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		cancelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cancel.setLayoutParams(cancelLayout);
		cancel.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_dialog_cancle", "efun_pay_dialog_cancle"));
		cancel.setOnClickListener(cancelClick);
		rl.addView(cancel);

		LinearLayout linear = new LinearLayout(getContext());
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The text area starts one button height down and is inset by one line height on each
		// side. This keeps it between the top edge and the submit row.
		linearParams.topMargin = buttonHeight;
		linearParams.leftMargin = lineHeight;
		linearParams.rightMargin = lineHeight;
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		linearParams.addRule(RelativeLayout.ABOVE, id);
		linear.setLayoutParams(linearParams);
		linear.setGravity(Gravity.CENTER);
		rl.addView(linear);

		message.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		message.setGravity(Gravity.CENTER);
		linear.addView(message);

		addView(rl);
	}

	public void setMessage(String key) {
		// An unknown id is only logged. map.get then returns null, and that null is passed to
		// setText as it is.
		if (!map.containsKey(key)) {
			Log.i("efun", "未找到指定的充值ID：" + key + ",请确认该ID是否正确");
		}
		String message = map.get(key);
		// init must have run first, since it creates the TextView this writes to.
		this.message.setText(message);
	}
}
