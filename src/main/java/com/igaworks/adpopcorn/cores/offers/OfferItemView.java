/*
 * Builds, entirely in code, the view tree for one offer row in a horizontally scrolling list: on
 * the left an icon with a badge image laid over it, and to its right a column with a title row
 * (title plus badge label) and a row with description, reward and a status block. Each view that
 * the adapter fills in gets a fixed id from 0 to 9, and OfferListAdapter2.getView finds them with
 * findViewById, so those ids and the view classes behind them must stay in step with that method.
 * Hard-coded sizes are units multiplied by the display scale, while the item height and icon size
 * are ApOfferWallActivity_NT constants used as they are.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.jess.ui.TwoWayAbsListView;

public class OfferItemView extends LinearLayout {
	private Context context;
	/**
	 * Display scale read once in the constructor; every hard-coded size below is multiplied by it
	 * and truncated to int, e.g. 18 units at scale 1.5 give 27 px.
	 */
	private double scale;

	public OfferItemView(Context context) {		
		super(context);
		
		this.context = context;
		scale = DisplayUtil.getScale(this.context);

		// Outer vertical layout holding the single row; it is the only direct child of this view.
		LinearLayout container = new LinearLayout(this.context);
		// Width is 720 scaled units, e.g. 1440 px at scale 2.0; height comes from the activity
		// constant, which is used unscaled.
		container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				(int)(720.0d * scale), ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT));
		container.setOrientation(LinearLayout.VERTICAL);
		{
			LinearLayout row = new LinearLayout(this.context);
			row.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					(int)(720.0d * scale), ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT));
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// getView looks this id up to give the row its shared background, its position tag and
			// the click listener.
			row.setId(0); // row
			{
				FrameLayout icon = new FrameLayout(this.context);
				android.widget.LinearLayout.LayoutParams fl = new android.widget.LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Before Honeycomb the frame also gets an 18-unit left padding, added to the
				// icon's own 18-unit left margin.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					icon.setPadding((int)(18.0d * scale), 0, 0, 0);
				}
				fl.rightMargin = (int)(12.0d * scale);
				icon.setLayoutParams(fl);
				{
					ImageView iconImg = new ImageView(this.context);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);
					// These margins hold only until the first bind, because getView replaces the
					// icon's layout params and keeps the top margin only when the offer has a
					// badge.
					lp.leftMargin = (int)(18.0d * scale);
					lp.topMargin = (int)(6.0d * scale);
					iconImg.setLayoutParams(lp);
					iconImg.setId(1); // icon
					icon.addView(iconImg);
					
					// Added after the icon, so the FrameLayout draws it on top of the icon's
					// top-left corner; FIT_XY stretches any badge bitmap to 56 by 40 units.
					ImageView badgeImg = new ImageView(this.context);
					FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
							(int)(56.0d * scale), (int)(40.0d * scale));
					lp2.leftMargin = (int)(4.0d * scale);
					badgeImg.setLayoutParams(lp2);
					badgeImg.setScaleType(ImageView.ScaleType.FIT_XY);
					badgeImg.setId(2); // badge icon
					icon.addView(badgeImg);
				}
				row.addView(icon);
				
				LinearLayout info = new LinearLayout(this.context);
				// Zero width with weight 1 lets the info column take whatever width the icon frame
				// leaves in the row.
				info.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1.0f));
				info.setOrientation(LinearLayout.VERTICAL);
				info.setGravity(Gravity.CENTER_VERTICAL);
				info.setId(3); // info
				{
					LinearLayout titleRow = new LinearLayout(this.context);
					titleRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					titleRow.setOrientation(LinearLayout.HORIZONTAL);
					titleRow.setGravity(Gravity.CENTER_VERTICAL);
					{
						TextView titleText = new TextView(this.context);
						titleText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 1.0f));
						titleText.setId(4); // title
						titleText.setSingleLine();
						titleText.setTextScaleX(0.9f);
						titleRow.addView(titleText);
						
						TextView badgeText = new TextView(this.context);
						badgeText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						// Id 8 holds the badge label text; getView stores it in the holder field
						// named statusText, shows it only for offers with a badge and hides it
						// with GONE otherwise.
						badgeText.setId(8); // badge
						badgeText.setPadding(
								(int)(8 * scale), (int)(4 * scale),
								(int)(8 * scale), (int)(4 * scale));
						badgeText.setGravity(Gravity.RIGHT);
						titleRow.addView(badgeText);
					}
					info.addView(titleRow);
					
					LinearLayout rewardRow = new LinearLayout(this.context);
					rewardRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					rewardRow.setOrientation(LinearLayout.HORIZONTAL);
					rewardRow.setGravity(Gravity.CENTER_VERTICAL);
					{
						LinearLayout descr = new LinearLayout(this.context);
						descr.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 1.0f));
						descr.setOrientation(LinearLayout.VERTICAL);
						descr.setGravity(Gravity.CENTER_VERTICAL);
						{
							TextView descrText = new TextView(this.context);
							descrText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							descrText.setId(5); // description
							descrText.setSingleLine();
							descrText.setTextScaleX(0.9f);
							descr.addView(descrText);
							
							TextView rewardText = new TextView(this.context);
							rewardText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							rewardText.setId(6); // reward
							rewardText.setSingleLine();
							descr.addView(rewardText);
						}
						rewardRow.addView(descr);
						
						// Right-aligned block with 12 units of margin before it and 18 after; its
						// text view is a fixed 64 units tall and receives the two-line status
						// label in getView.
						LinearLayout status = new LinearLayout(this.context);
						android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						llp.leftMargin = (int)(12.0d * scale);
						llp.rightMargin = (int)(18.0d * scale);
						status.setLayoutParams(llp);
						status.setOrientation(LinearLayout.VERTICAL);
						status.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						status.setId(7); // status
						{
							TextView statusText = new TextView(this.context);
							statusText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, (int)(64.0d * scale)));
							statusText.setId(9); // status text
							statusText.setGravity(Gravity.RIGHT);
							status.addView(statusText);
						}
						rewardRow.addView(status);
					}
					info.addView(rewardRow);
				}
				row.addView(info);
			}
			container.addView(row);
		}
		
		this.addView(container);
	}
	
	/**
	 * Factory used by the adapter; it adds TwoWayAbsListView layout params, so the list sizes each
	 * item at 720 units wide and as tall as the list itself.
	 */
	public static OfferItemView create(Context context) {
		OfferItemView view = new OfferItemView(context);
		double scale = DisplayUtil.getScale(context);
		view.setLayoutParams(new TwoWayAbsListView.LayoutParams((int) (720.0d * scale), LayoutParams.MATCH_PARENT));
		return view;
	}

}
