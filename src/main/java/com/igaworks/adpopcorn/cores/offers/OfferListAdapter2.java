/*
 * Feeds OfferItem objects to a list and binds each one into an OfferItemView row. The constructor
 * turns the theme colors into strings and builds drawables that every row shares; getView then
 * builds or reuses a row, sets its texts, badge, reward and status label, and requests the icon
 * through ImageLoader. Tapping a row goes through ItemClickListener2, which reads the position
 * stored as the row container's tag and posts message 10001 with it to the handler passed in here;
 * with a null handler, taps are dropped. Badge bitmaps sit in a static cache shared by all
 * instances, and each bound view is tracked weakly, so recycle can release the rows and that cache
 * together.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.OfferItem;
import com.igaworks.adpopcorn.cores.ui.holder.ItemViewHolder;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferListAdapter2 extends BaseAdapter{
	private Context context;
	/**
	 * Raw list cast to OfferItem in getView; getCount treats null as zero items, and setItems only
	 * replaces the reference.
	 */
	private List items;
	/**
	 * Supplies the label strings: the badge text, the two reward prefixes and the four status
	 * labels.
	 */
	private OfferEventListener labels;
	private String rewardColor;
	private String textColor;
	/**
	 * Same color as textColor, written for the font tag inside the HTML reward text.
	 */
	private String htmlTextColor;
	
	private Drawable[] layers;
	private GradientDrawable strokeBackground;
	private GradientDrawable plainBackground;
	private LayerDrawable itemBackground;
	
	private GradientDrawable roundedBackground;
	
	public OfferListAdapter2(Context context, List items, OfferEventListener labels, Handler handler) {
		this.context = context;		
		this.items = items;
		this.labels = labels;
		this.handler = handler;
		
		// A theme color becomes "#" and eight hex digits, alpha first, for Color.parseColor.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			rewardColor = "#ffeb4f23";
			
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			htmlTextColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			// A leading ff alpha becomes 00, e.g. 0xff112233 formats as "#ff112233" and then
			// becomes "#00112233"; a string without "#ff" is kept as formatted.
			if(htmlTextColor.contains("#ff"))htmlTextColor = htmlTextColor.replace("#ff", "#00");
		}else{
			// Defaults: textColor carries an opaque alpha, while the HTML copy has only six
			// digits.
			textColor = "#ff355b07";
			htmlTextColor = "#355b07";
		}
		
		// Radius in pixels: 8 scaled units, e.g. 16 px at scale 2.0.
		int defaultRadius = (int) (8 * DisplayUtil.getScale(context));
		// Grey fill with all four corners rounded, used behind the badge label.
		roundedBackground = new GradientDrawable(
								Orientation.TOP_BOTTOM,
								new int[] { 0xFF545757, 0xFF545757 });
		roundedBackground.setShape(GradientDrawable.RECTANGLE);
		roundedBackground.setCornerRadii(
								new float[] {
									defaultRadius, defaultRadius,
									defaultRadius, defaultRadius,
									defaultRadius, defaultRadius,
									defaultRadius, defaultRadius
								});
		roundedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// White rectangle whose stroke takes the theme color, or a default green when the theme
		// color is left at its default; it is the bottom layer of itemBackground.
		strokeBackground = new GradientDrawable(
								Orientation.TOP_BOTTOM,
								new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		strokeBackground.setShape(GradientDrawable.RECTANGLE);
		strokeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// The stroke is 2 px wide and is not scaled.
		strokeBackground.setStroke(2, AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME? Color.parseColor(String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor)):Color.parseColor("#ff7bb833"));
		
		plainBackground = new GradientDrawable(
								Orientation.TOP_BOTTOM,
								new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		plainBackground.setShape(GradientDrawable.RECTANGLE);
		plainBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// the plain layer is inset so the stroke shows on the right and bottom edges
		layers = new Drawable[2];		
		layers[0] = strokeBackground;
		layers[1] = plainBackground;
		// This one LayerDrawable instance is set on every row container in getView, so all rows
		// share it.
		itemBackground = new LayerDrawable(layers);
		itemBackground.setLayerInset(0, 0, 0, 0, 0);
		itemBackground.setLayerInset(1, 0, 0, 2, 2);
	}

	
	/**
	 * Static, so decoded badge bitmaps are shared by every adapter instance, and recycle on any
	 * instance empties the cache for all of them.
	 */
	private static HashMap<Integer, Bitmap>bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Decodes the badge image for types 1 and 2 from the class loader's resources on first use,
	 * and later calls return the cached bitmap. Only non-null results are cached, so a failed
	 * decode is tried again on the next call.
	 */
	private Bitmap loadBadge(int badgeType) {
		Bitmap bitmap = null;
		
		if(bitmapCache.containsKey(badgeType)) {
			bitmap = bitmapCache.get(badgeType);
		} else {
			String path = "";
					
			switch(badgeType) {
				case 1:
					path = "com/igaworks/adpopcorn/res/ic_new.png";
					break;
				case 2:
					path = "com/igaworks/adpopcorn/res/ic_hot.png";
					break;
					
			}
			
			InputStream resInputStream = context.getClassLoader().getResourceAsStream(path);
	        bitmap = BitmapFactory.decodeStream(resInputStream);
	        // The stream is closed only when the resource was found.
	        if(resInputStream != null) {
	        	try {
					resInputStream.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        
	        if(bitmap != null) {
	        	bitmapCache.put(badgeType, bitmap);
	        }
		}
		
		return bitmap;
	}
	
	/**
	 * Releases every row tracked by getView through RecycleUtils.recursiveRecycle, drops the
	 * tracking list by setting it to null, and empties the shared badge cache; an exception thrown
	 * at any step ends the method silently.
	 */
	public void recycle() {
		try {
			if(recycleViews != null) {
				for(Object iter : recycleViews) {
					// Entries are weak, so ref.get() returns null for a row that has already been
					// collected.
					WeakReference<View> ref = (WeakReference<View>)iter;
					RecycleUtils.recursiveRecycle(ref.get());
				}
				
				recycleViews.clear();
				recycleViews = null;
			}
			
			if(bitmapCache != null) {
				bitmapCache.clear();
			}
			
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * textSizePx is multiplied by the display scale and truncated, e.g. 24 at scale 1.5 gives 36
	 * px; maxWidth 0 leaves the current max width unchanged.
	 */
	private void setTextStyle(TextView textView, String text, int textSizePx, int maxWidth
								, int color, Typeface fontFace, int fontStyle
								, boolean singleLine, TruncateAt ellipsize
								, boolean fakeBold) {
		double scale = DisplayUtil.getScale(context);
		
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX
								, (int) (textSizePx * scale));
		
		if(maxWidth != 0) {
			textView.setMaxWidth(maxWidth);
		}
		
		textView.setTextColor(color);
		
		if(fontFace == null) {
			textView.setTypeface(Typeface.DEFAULT, fontStyle);
			
		} else { // custom font
			textView.setTypeface(fontFace, fontStyle);
		}
		
		textView.setSingleLine(singleLine);
		textView.setEllipsize(ellipsize);
		
		// The fake-bold flag is only ever added, never cleared, so on a reused TextView it stays
		// from any earlier call that set it.
		if(fakeBold) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	/**
	 * Gains one weak reference on each getView call, reused views included, so one view can appear
	 * many times; recycle reads the list and then discards it.
	 */
	private List recycleViews = new ArrayList();
	/**
	 * A single listener shared by all rows; it reads the position from the clicked container's
	 * tag.
	 */
	View.OnClickListener itemClickListener = new ItemClickListener2(this);
	
	public void setItems(List items) {
		this.items = items;
	}
	
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Target of the open-offer messages sent by ItemClickListener2; it is package-private so that
	 * listener can read it.
	 */
	Handler handler;
	public View getView(int position, View view, ViewGroup viewGroup) {
		OfferItem item = (OfferItem)items.get(position);
		
		double scale = DisplayUtil.getScale(context);
		
		String iconUrl = item.getImageUrl();
		String title = item.getTitle();
		String description = item.getDescription();
		String statusText = item.getSubtitle();
		
		int badgeType = item.getBadgeType();
		boolean isHot = item.hasBadge();
		
		
		int rewardLabelType = item.getPayType();
		String rewardValue = item.getRewardText();
		
		int statusType = item.getStatusCode();

		ItemViewHolder holder = null;
		// A new row is built, and its child views are looked up once by the fixed ids that
		// OfferItemView assigns; they are kept in the holder, which is set as the row's tag, and a
		// reused row returns that holder.
		if(view == null) {
			holder = new ItemViewHolder();
			view = OfferItemView.create(context);

	        // row
			holder.container = (LinearLayout) view.findViewById(0);
	        
			// icon
			holder.iconImage = (ImageView) view.findViewById(1);
			
			// badge
			holder.thumbImage = (ImageView) view.findViewById(2);
			
			// info
			holder.bodyLayout = (LinearLayout) view.findViewById(3);
			
			// title
			holder.titleText = (TextView) view.findViewById(4);
			
			// description
			holder.subtitleText = (TextView) view.findViewById(5);

			// reward
			holder.priceText = (TextView) view.findViewById(6);
			
			// status
			holder.actionLayout = (LinearLayout) view.findViewById(7);
			
			// badge
			holder.statusText = (TextView) view.findViewById(8);
			
			// status text
			holder.hintText = (TextView) view.findViewById(9);
			
			holder.rootView = view;
			// Recorded only when the row is built, so a reused row keeps its first position here,
			// while the container tag below is refreshed on every bind.
			holder.position = position;
			
			view.setTag(holder);
			
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		
		holder.container.setBackgroundDrawable( itemBackground );
		
		
		// Rewritten on each bind so a reused row reports its current position when tapped, e.g. a
		// row first built for position 0 and rebound to position 7 sends 7.
		holder.container.setTag(position);
		holder.container.setOnClickListener(itemClickListener);
		
		//badge
		if(badgeType == 0) {
			// Without a badge, the icon gets fresh params with no top margin, and the badge image
			// turns INVISIBLE, so it still keeps its space in the frame.
			FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);
			iconLp.leftMargin = (int) (18 * scale);
			holder.iconImage.setLayoutParams(iconLp);
			
			holder.thumbImage.setVisibility(View.INVISIBLE);
		
		} else {
			// With a badge, the icon is pushed 6 units down and the bitmap for the badge type is
			// shown; if loadBadge returns null, the image is set to no bitmap.
			FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);
			iconLp.leftMargin = (int) (18 * scale);
			iconLp.topMargin = (int) (6 * scale);
			holder.iconImage.setLayoutParams(iconLp);
			
			holder.thumbImage.setVisibility(View.VISIBLE);
			holder.thumbImage.setImageBitmap(loadBadge(badgeType));
		}
		
		if(isHot) {
			// isHot controls the badge label separately from badgeType; setTextStyle styles the
			// label grey at 18 units, and the next line switches it to white on the rounded grey
			// background.
			holder.statusText.setVisibility(View.VISIBLE);
			setTextStyle(holder.statusText
					, labels.badgeLabelText, 18, 0
					, Color.parseColor("#444848")
					, null, Typeface.NORMAL
					, false, TruncateAt.END, true);
			holder.statusText.setTextColor(Color.WHITE);
			
			holder.statusText.setBackgroundDrawable(roundedBackground);
			
			
		} else {
			// GONE removes the label from the title row, so the weighted title takes the full
			// width.
			holder.statusText.setVisibility(View.GONE);
		}
		
		//title
		setTextStyle(holder.titleText
				, title, 32, 0
				, Color.parseColor(textColor)
				, null, Typeface.NORMAL
				, true, TruncateAt.END, true);
		
		//description
		setTextStyle(holder.subtitleText
				, description, 24, 0
				, Color.parseColor("#444848")
				, null, Typeface.NORMAL
				, true, TruncateAt.END, false);
		
		
		//reward
		if(rewardLabelType == 1) {
			// setTextStyle runs with empty text only to apply the 24-unit size and the reward
			// color; the next line replaces the text with the type-one label, a space, and the
			// value wrapped in a font tag with htmlTextColor.
			setTextStyle(holder.priceText
					, "", 24, 0
					, Color.parseColor(rewardColor)
					, null, Typeface.NORMAL
					, true, TruncateAt.END, false);
			
			holder.priceText.setText(Html.fromHtml(labels.rewardTypeOneLabel+" "+"<font color="+htmlTextColor+">"+rewardValue+"</font>"));
			
		} else if(rewardLabelType == 2) {
			setTextStyle(holder.priceText
					, "", 24, 0
					, Color.parseColor(rewardColor)
					, null, Typeface.NORMAL
					, true, TruncateAt.END, false);
			
			holder.priceText.setText(Html.fromHtml(labels.rewardTypeTwoLabel+" "+"<font color="+htmlTextColor+">"+rewardValue+"</font>"));
		} else {
			// Other pay types show no reward text, and the size and color stay as an earlier bind
			// of this view left them.
			holder.priceText.setText("");
		}
		
			
		//status
		setTextStyle(holder.hintText
				, "", 24, 0
				, Color.parseColor(rewardColor)
				, null, Typeface.NORMAL
				, false, TruncateAt.END, true);
		
		// Status codes 0 to 3 each pick their own label, and any other code falls back to the
		// code-0 label; the label and the subtitle sit on two lines because single-line mode is
		// off for this view.
		if(statusType == 0) {
			holder.hintText.setText(labels.statusZeroLabel + "\n"
					+ statusText);
			
		} else if(statusType == 1) {
			holder.hintText.setText(labels.statusOneLabel + "\n"
					+ statusText);
			
		} else if(statusType == 2) {
			holder.hintText.setText(labels.statusTwoLabel + "\n"
					+ statusText);
			
		} else if(statusType == 3) {
			holder.hintText.setText(labels.statusThreeLabel + "\n"
					+ statusText);
			
		} else {
			holder.hintText.setText(labels.statusZeroLabel + "\n"
					+ statusText);
		}
		
		
		// The icon image is requested from the offer's URL through ImageLoader after all text is
		// bound.
		ImageLoader.loadImage(iconUrl, holder.iconImage, false);
		
		// Tracked weakly for recycle, so this list alone does not keep a row alive.
		recycleViews.add(new WeakReference(view));
		return view;
		
	}

}
