/*
 * Binds a list of DetailedOffer items to CompactRowView rows in a list view. The constructor
 * resolves the title and reward colours from AdPOPcornStyler's theme. It also builds two rounded
 * bordered backgrounds: grey for inactive offers and blue for active ones. getView builds a row
 * only when no recycled view is passed in, and keeps its child views in a DetailRowHolder stored
 * as the view's tag. On every call it sets the text, colour and background of all four text views
 * again, so a recycled row shows the current offer's text and status.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.DetailedOffer;
import com.igaworks.adpopcorn.cores.ui.holder.DetailRowHolder;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.List;

public class ActionListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	private OfferEventListener callback;

	/**
	 * Colour strings in #aarrggbb form, parsed with Color.parseColor on every getView call.
	 */
	private String textColor, rewardColor;
	
	/**
	 * Each is built once and shared: every status view of the same kind gets the same drawable
	 * instance, so a change to one shows on all of them.
	 */
	private GradientDrawable activeBorder, normalBorder;
	
	public ActionListAdapter(Context context, List items, OfferEventListener callback) {
		super();
		this.context = context;
		this.items = items;
		this.callback =callback;
		
		// A non-default theme colour is formatted as # plus eight lower-case hex digits. For
		// example, 0xff112233 gives "#ff112233"; a negative int prints its two's-complement bits,
		// so the alpha byte is kept.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			textColor = "#ff355b07";
		
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			rewardColor ="#ffeb4f23";
		
		
		// Both gradient stops are white, so this is a plain white fill with 5 px corners and a 2
		// px grey stroke; the grey matches the inactive button text.
		normalBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		normalBorder.setShape(GradientDrawable.RECTANGLE);
		normalBorder.setCornerRadius(5);
		normalBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalBorder.setStroke(2, Color.parseColor("#939394"));
		
		// Same shape, with a blue stroke matching the active button text colour.
		activeBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		activeBorder.setShape(GradientDrawable.RECTANGLE);
		activeBorder.setCornerRadius(5);
		activeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		activeBorder.setStroke(2, Color.parseColor("#007aff"));
		

	}

	/**
	 * Sets text, scaled size, colour, typeface and line settings on one view; every field of the
	 * row goes through it, so a recycled view gets each of these set again.
	 */
	private void styleText(TextView text, String content, int fontSize,
			int textColor, Typeface typeFace, int typefaceStyle, boolean isSingleLine, TruncateAt ellipsize, boolean fakeBold) {

		double scale = DisplayUtil.getScale(context);

		text.setText(content);
		// Size is in raw pixels after scaling and truncating: fontSize 32 at scale 1.5 gives 48
		// px, and at 1.33 gives 42 px.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize * scale));
		text.setTextColor(textColor);
		// A null typeface falls back to Typeface.DEFAULT, still with the requested style.
		if (typeFace == null)
			text.setTypeface(Typeface.DEFAULT, typefaceStyle);
		else
			text.setTypeface(typeFace, typefaceStyle);
		text.setSingleLine(isSingleLine);
		text.setEllipsize(ellipsize);

		// Flags are only ever added, never cleared, so once a recycled view is bolded it stays
		// bolded even if later styled with fakeBold false.
		if (fakeBold)
			text.setPaintFlags(text.getPaintFlags()
					| Paint.FAKE_BOLD_TEXT_FLAG);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any item.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Null for every position; offers are read only inside getView.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		// The list must hold DetailedOffer objects, and getStatus must not return null because it
		// is compared below.
		DetailedOffer offer = (DetailedOffer) items.get(index);

		String title = offer.getTitle();
		String description = offer.getDescription();
		String reward = offer.getReward();

		String status = offer.getStatus();

		DetailRowHolder holder = null;

		// A new row is built only when there is no view to recycle; its child lookups are then
		// done once and kept in the holder.
		if (convertView == null) {
			holder = new DetailRowHolder();

			convertView = CompactRowView.create(context, offer, callback);

			// These ids have to match the setId calls in CompactRowView; the container is the row,
			// id 0.
			holder.container = (LinearLayout) convertView.findViewById(0);
			holder.titleView = (TextView) convertView.findViewById(2);
			holder.messageView = (TextView) convertView.findViewById(3);
			holder.rewardView = (TextView) convertView.findViewById(4);
			holder.statusView = (TextView) convertView.findViewById(5);

			holder.rowView = convertView;
			// position is set only here, so a recycled row keeps the index it was first built for.
			holder.position = index;

			convertView.setTag(holder);

		} else {
			holder = (DetailRowHolder) convertView.getTag();
		}
		
		// The background is reset on each bind because a recycled row may have shown another
		// position.
		holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Title: 32 scaled px, single line, ellipsized at the end, fake bold.
		styleText(holder.titleView, title, 32, Color.parseColor(textColor), null, Typeface.NORMAL,
				true, TruncateAt.END, true);

		// status "1" gets the active button, anything else the grey one
		boolean inactive = status.equals("1") ? false : true;

		// Both branches style the description and reward the same way; only the status text, its
		// colour and its border differ.
		if (inactive) {
			styleText(holder.messageView, description, 24, Color.parseColor("#222c23"),
					null, Typeface.NORMAL, true, TruncateAt.END, false);
			styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(rewardColor), null,
					Typeface.NORMAL, true, TruncateAt.END, true);
			// Button text comes from the callback: inactiveButtonText here, activeButtonText in
			// the other branch.
			styleText(holder.statusView, callback.inactiveButtonText, 26, Color.parseColor("#939394"),
					null, Typeface.NORMAL, true, TruncateAt.END, true);
			holder.statusView.setBackgroundDrawable(normalBorder);
		} else {

			styleText(holder.messageView, description, 24, Color.parseColor("#222c23"),
					null, Typeface.NORMAL, true, TruncateAt.END, false);
			styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(rewardColor), null,
					Typeface.NORMAL, true, TruncateAt.END, true);
			styleText(holder.statusView, callback.activeButtonText, 26, Color.parseColor("#007aff"), null,
					Typeface.NORMAL, true, TruncateAt.END, true);
			holder.statusView.setBackgroundDrawable(activeBorder);
		}

		return convertView;
	}

}
