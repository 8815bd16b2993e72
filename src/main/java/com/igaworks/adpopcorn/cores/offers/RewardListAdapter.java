/*
 * Feeds a list of Campaign objects into list rows built by RewardItemView. For each row, getView
 * finds the child views by their fixed ids and fills in the title and reward-condition text. It
 * then picks the price badge: a participated or completed label from the OfferEventListener when
 * the campaign key is flagged in the participateFlag preferences, and otherwise the reward
 * quantity framed in the reward colour. A completeFlag preference shows a grey overlay instead.
 * Each returned row is kept through a weak reference, so recycle() can release it along with the
 * shared static icon cache.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.ui.holder.AdItemViewHolder;
import com.igaworks.adpopcorn.cores.offers.model.Campaign;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RewardListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Gets a weak reference on every getView call, including calls that reuse a view, so the same
	 * row can appear several times; recycle() walks the whole list.
	 */
	private List recycleViews = new ArrayList();

	private List items;
	private OfferEventListener config;
	/**
	 * Rounded white backgrounds for the price badge. The check-colour border marks participated
	 * campaigns and the reward-colour border is used otherwise.
	 */
	private GradientDrawable checkBackground, rewardBackground;
	private String rewardColor, checkColor, textColor;

	/**
	 * Static and keyed by icon code, so decoded icons are shared by all adapter instances until
	 * any one of them calls recycle().
	 */
	private static HashMap bitmapCache = new HashMap();

	public RewardListAdapter(Context context, int columnWidth, int imageHeight, List items,
			OfferEventListener config) {
		this.context = context;
		this.items = items;
		this.config = config;

		// Each colour falls back to a fixed default unless the styler's theme value differs from
		// its default constant. A custom int becomes "#" plus its hex digits for Color.parseColor,
		// so 0xFF336699 gives "#ff336699".
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			rewardColor = "#ffeb4f23";
		}

		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
			checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		} else {
			checkColor = "#ff007aff";
		}

		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		} else {
			textColor = "#ff355b07";
		}

		// Both gradient colours are white, which makes the gradient a plain fill. The 2 px stroke
		// and 5 px radius are raw pixels, not scaled.
		rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE,
				Color.WHITE });
		rewardBackground.setShape(GradientDrawable.RECTANGLE);
		rewardBackground.setCornerRadius(5); // px
		rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBackground.setStroke(2, Color.parseColor(rewardColor));

		checkBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE,
				Color.WHITE });
		checkBackground.setShape(GradientDrawable.RECTANGLE);
		checkBackground.setCornerRadius(5); // px
		checkBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkBackground.setStroke(2, Color.parseColor(checkColor));
	}

	/**
	 * Decodes a bundled icon from the class path and caches it by code. Only code 1 maps to a
	 * resource, and other codes look up an empty path. A null bitmap is never cached, so a failed
	 * lookup is repeated on every call.
	 */
	private Bitmap loadIcon(int code) {
		Bitmap bitmap = null;

		if (bitmapCache.containsKey(code)) {
			bitmap = (Bitmap) bitmapCache.get(code);
		} else {

			String path = "";
			switch (code) {
			case 1:
				path = "com/igaworks/adpopcorn/res/ic_play.png";
				break;
			default:
				break;
			}

			// Loaded through the context's class loader, so the PNG must be packaged as a Java
			// resource at exactly this path.
			InputStream ims = context.getClassLoader().getResourceAsStream(path);
			bitmap = BitmapFactory.decodeStream(ims);

			if (ims != null)
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (bitmap != null)
				bitmapCache.put(code, bitmap);
		}

		return bitmap;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Applies text, scaled size, color, typeface and line settings to a text view.
	 */
	private void styleText(TextView textView, String text, int textSizeInPt, int maxWidth, int textColor,
			Typeface typeface, int typefaceStyle, boolean singleLine, TruncateAt ellipsize, boolean isFakeBold) {
		textView.setText(text);

		double scale = DisplayUtil.getScale(context);
		// Sizes are passed in design units, multiplied by the display scale and applied as raw
		// pixels. The compound assignment truncates to int, so 32 at a scale of 1.5 gives 48 px.
		textSizeInPt *= scale;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPt);

		// A maxWidth of 0 leaves the width unlimited.
		if (maxWidth != 0)
			textView.setMaxWidth(maxWidth);

		textView.setTextColor(textColor);
		// A null typeface falls back to the platform default, still using the requested style.
		if (typeface == null)
			textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
		else
			textView.setTypeface(typeface, typefaceStyle);

		textView.setSingleLine(singleLine);
		textView.setEllipsize(ellipsize);

		// The fake-bold flag is only ever added here, never cleared.
		if (isFakeBold)
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}

	/**
	 * Pulls the RewardCondition field out of a JSON string. Null, empty, the literal text "null",
	 * a missing key and malformed JSON all yield an empty string.
	 */
	private String extractRewardCondition(String RewardCondition) {
		String extractedString = "";

		try {
			if (RewardCondition != null && RewardCondition.length() > 0) {
				if (RewardCondition.equalsIgnoreCase("null"))
					extractedString = "";
				else {

					JSONObject jObj = new JSONObject(RewardCondition);
					if (jObj.has("RewardCondition"))
						extractedString = jObj.getString("RewardCondition");
				}
			} else
				extractedString = "";
		} catch (Exception e) {
			e.printStackTrace();
			extractedString = "";
		}

		return extractedString;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The list must hold Campaign objects, or this cast throws.
		Campaign item = (Campaign) items.get(position);

		String sImgUrl = item.getImageUrl();
		String sTitle = item.getTitle();
		String sEarnedRewardQuantity = item.getEarnedRewardQuantity();
		int nTypeCode = item.getTypeCode();
		String sCampaignKey = item.getKey();
		String sRewardCondition = extractRewardCondition(item.getRewardCondition());
		// Exactly one item selects the unprefixed quantity style. A null list or any other count
		// uses the prefixed reward string.
		boolean isEarnedRewardString = item.getItems() != null && item.getItems().size() == 1 ? false : true;

		AdItemViewHolder holder;
		// New rows are built by RewardItemView, and their children are found by the small integer
		// ids assigned there. The holder is stored as the tag so reused rows skip these lookups.
		// holder.position is set only on creation and is not refreshed on reuse.
		if (convertView == null) {
			holder = new AdItemViewHolder();

			convertView = RewardItemView.create(context);
			holder.header = (LinearLayout) convertView.findViewById(0); // headerId
			holder.icon = (ImageView) convertView.findViewById(1);
			holder.thumbnail = (ImageView) convertView.findViewById(2);
			holder.body = (LinearLayout) convertView.findViewById(3); // bodyId
			holder.title = (TextView) convertView.findViewById(4);
			holder.subtitle = (TextView) convertView.findViewById(5);
			holder.footer = (LinearLayout) convertView.findViewById(6); // footerId
			holder.price = (TextView) convertView.findViewById(7);
			holder.actionBar = (LinearLayout) convertView.findViewById(8);
			holder.rootView = convertView;
			holder.position = position;

			convertView.setTag(holder);

		} else {
			holder = (AdItemViewHolder) convertView.getTag();
		}

		boolean complete = false;
		// A key marked in completeFlag shows the semi-transparent grey overlay layer. Otherwise
		// the overlay is hidden, which also clears it on a reused row.
		if (context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(sCampaignKey, false)) {
			holder.actionBar.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			holder.actionBar.setVisibility(View.VISIBLE);
			complete = true;
		} else {
			holder.actionBar.setVisibility(View.GONE);
		}

		// Backgrounds are reset on every bind because rows are reused.
		holder.body.setBackgroundColor(Color.TRANSPARENT);
		holder.header.setBackgroundColor(Color.parseColor("#ffffff"));

		styleText(holder.title, sTitle, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TruncateAt.END,
				true);
		styleText(holder.subtitle, sRewardCondition, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true,
				TruncateAt.END, false);

		boolean isPromoted = false;
		String changedText = "";

		// Type 16 shows the play icon centred over the app icon, and every other type hides it.
		if (nTypeCode == 16) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.thumbnail.setImageBitmap(loadIcon(1));
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}

		// When the key is flagged in participateFlag, types 7 and 9 show the participated text and
		// types 3 and 4 show the completed text. No other type is ever treated as promoted.
		if (nTypeCode == 7 || nTypeCode == 9) {
			isPromoted = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(sCampaignKey,
					false);
			if (isPromoted) {
				changedText = config.participatedText;
			}
		} else if (nTypeCode == 4) {
			isPromoted = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(sCampaignKey,
					false);
			if (isPromoted) {
				changedText = config.completedText;
			}
		} else {
			if (nTypeCode == 3) {
				isPromoted = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(
						sCampaignKey, false);
				if (isPromoted) {
					changedText = config.completedText;
				}
			}
		}

		// A completed campaign never shows the participated or completed label. It falls through
		// to the reward quantity under the grey overlay.
		if (isPromoted && !complete) {
			styleText(holder.price, " " + changedText + " ", 26, 0, Color.parseColor(checkColor), null, Typeface.NORMAL,
					false, TruncateAt.END, true);
			holder.price.setBackgroundDrawable(checkBackground.getConstantState().newDrawable());
		} else {

			// After styling, long reward strings are shrunk: 9 or more characters drop to 20 units
			// and exactly 8 drop to 22, both scaled by the display factor. For example, a
			// 10-character string at scale 2 becomes 40 px.
			if (isEarnedRewardString) {
				sEarnedRewardQuantity = config.rewardPrefix + sEarnedRewardQuantity;

				styleText(holder.price, sEarnedRewardQuantity, 24, 0, Color.parseColor(rewardColor), null,
						Typeface.NORMAL, true, TruncateAt.END, true);
				if (sEarnedRewardQuantity != null && sEarnedRewardQuantity.length() >= 9) {
					double textSize = 20 * DisplayUtil.getScale(context);
					holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
				} else if (sEarnedRewardQuantity != null && sEarnedRewardQuantity.length() > 7) {
					double textSize = 22 * DisplayUtil.getScale(context);
					holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
				}

			} else {

				// With exactly one item the quantity is shown without the prefix and may wrap,
				// since singleLine is false here. An 8-character string drops to 24 units in this
				// branch.
				styleText(holder.price, sEarnedRewardQuantity, 26, 0, Color.parseColor(rewardColor), null,
						Typeface.NORMAL, false, TruncateAt.END, true);
				if (sEarnedRewardQuantity != null && sEarnedRewardQuantity.length() >= 9) {
					double textSize = 20 * DisplayUtil.getScale(context);
					holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
				} else if (sEarnedRewardQuantity != null && sEarnedRewardQuantity.length() > 7) {
					double textSize = 24 * DisplayUtil.getScale(context);
					holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
				}
			}

			holder.price.setBackgroundDrawable(rewardBackground.getConstantState().newDrawable());
		}

		// The tag is overwritten on every bind, so it always holds the URL of the campaign now
		// shown in this row.
		holder.icon.setTag(sImgUrl);

		ImageLoader.loadImage(sImgUrl, holder.icon, false);

		// Added on every call, even for reused views, so the list grows as the user scrolls until
		// recycle() clears it.
		recycleViews.add(new WeakReference(convertView)); // for recycling
		// bitmaps

		return convertView;
	}

	@SuppressWarnings("rawtypes")
	public void recycle() {
		try {
			Iterator iter;

			if (recycleViews != null) {
				iter = recycleViews.iterator();
				while (iter.hasNext()) {
					WeakReference wr = (WeakReference) iter.next();
					View v = (View) wr.get();
					RecycleUtils.recursiveRecycle(v); // recycle all views
				}
				recycleViews.clear();
				recycleViews = null;
			}
			if (bitmapCache != null) {
				bitmapCache.clear();
			}
		} catch (Exception ignore) {
		}
	}
}
