/*
 * Binds a list of SimpleOffer items to OfferRowView rows. The constructor resolves the title and
 * reward colours from the theme and builds one rounded border stroked in the reward colour.
 * getView builds a row only when nothing is recycled, and keeps its title and reward views in an
 * OfferRowHolder tag. On every call it then sets their sizes, colours, bold flags, text and a
 * fresh copy of the border.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.SimpleOffer;
import com.igaworks.adpopcorn.cores.ui.holder.OfferRowHolder;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.HashMap;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private OfferEventListener callback;

	/**
	 * Scratch values overwritten on every getView call; they hold only the row being bound.
	 */
	private String title, description;

	private double scale;
	
	private String textColor, rewardColor;
	
	private GradientDrawable border;
	
	public OfferListAdapter(Context context, List items, OfferEventListener callback) {
		super();
		this.context = context;
		this.items = items;
		this.callback =callback;
		this.scale = DisplayUtil.getScale(context);
		
		// A theme colour is turned into "#" and eight hex digits, alpha first.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			textColor = "#ff355b07";
		
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			rewardColor ="#ffeb4f23";
		
		// One drawable is built here; every row's description view gets its own copy.
		border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		border.setShape(GradientDrawable.RECTANGLE);
		border.setCornerRadius(5);
		border.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// White fill, 5 px corners and a 2 px stroke in the resolved reward colour.
		border.setStroke(2, Color.parseColor(rewardColor));
		
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so getView is not called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private HashMap cache = new HashMap();

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// The list must hold SimpleOffer objects; any other type fails this cast.
		SimpleOffer offer = (SimpleOffer) items.get(index);

		title = offer.getTitle();
		description = offer.getDescription();

		final OfferRowHolder holder;

		// Lookups happen once per new row; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			holder = new OfferRowHolder();

			convertView = OfferRowView.create(context, offer, callback);

			// Ids 0 and 1 must match the title and reward views in OfferRowView, or these casts fail
			// or return null.
			holder.titleView = (TextView) convertView.findViewById(0);
			holder.subtitleView = (TextView) convertView.findViewById(1);

			holder.rowView = convertView;
			// Recorded only when the row is built, so a recycled row keeps its first index.
			holder.position = index;

			convertView.setTag(holder);

		} else {
			holder = (OfferRowHolder) convertView.getTag();
		}

		// Sizes are raw pixels after scaling and truncating: at scale 1.5, 32 becomes 48 px and 24
		// becomes 36 px.
		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scale));
		holder.titleView.setTextColor(Color.parseColor(textColor));
		holder.titleView.setPaintFlags(holder.titleView.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		
		// The title text is callback.titlePrefix followed by the offer title.
		holder.titleView.setText(new StringBuilder().append(callback.titlePrefix).append(title)
				.toString());

		holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * scale));
		holder.subtitleView.setTextColor(Color.parseColor(rewardColor));
		holder.subtitleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		// The view found as id 1 shows the offer's description, drawn in the reward colour.
		holder.subtitleView.setText(description);
		
		holder.subtitleView.setBackgroundDrawable(border.getConstantState().newDrawable());
		
		return convertView;
	}

}
