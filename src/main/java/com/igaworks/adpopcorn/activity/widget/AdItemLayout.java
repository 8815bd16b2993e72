/*
 * Builds an ad item card entirely in code: a translucent dark info panel with an icon, a title, a
 * description and a rating row, above a footer holding a centered action button and a bottom-right
 * icon. Children get fixed ids 0 to 9 but no content here, so the ids are the handle for finding
 * them afterwards, and renumbering one changes which view a lookup returns. Every size is a design
 * value multiplied by the display scale and truncated to int.
 */
package com.igaworks.adpopcorn.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;

public class AdItemLayout extends LinearLayout {
	/**
	 * Multiplier applied to every size and margin. At 1.5 the 168-unit panel height becomes 252
	 * px; at 0.75 the 97-unit footer becomes 72 px, because the int cast truncates 72.75.
	 */
	private double scale;
	private Context context;
	
	public AdItemLayout(Context context) {
		super(context);
		this.context = context;
		
		scale = DisplayUtil.getScale(context);
		this.setOrientation(LinearLayout.VERTICAL);
		// Scale must be set before this call, since every size computed in buildLayout reads it.
		this.buildLayout();
	}
	
	private void buildLayout(){
		/** covertItem Layout*/
		LinearLayout convertItemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams convertItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(168*scale));
		// The color string is in ARGB form, so this panel and the footer are both partly
		// transparent black.
		convertItemLayout.setBackgroundColor(Color.parseColor("#a6000000"));
		convertItemLayout.setLayoutParams(convertItemLayoutParams);
		convertItemLayout.setOrientation(LinearLayout.HORIZONTAL);
		convertItemLayout.setId(0);
		// No bottom padding: from the 168-unit height, 20 units of top padding and the 128-unit
		// icon leave exactly 20 units below the icon.
		convertItemLayout.setPadding((int)(20*scale), (int)(20*scale), (int)(20*scale), 0);
		
			/** convert item icon */
			ImageView convertItemIcon = new ImageView(context);
			LinearLayout.LayoutParams convertItemIconParams = new LinearLayout.LayoutParams((int)(128*scale), (int)(128*scale));
			convertItemIconParams.rightMargin = (int)(10*scale);
			convertItemIcon.setLayoutParams(convertItemIconParams);
			convertItemIcon.setId(1);
			convertItemLayout.addView(convertItemIcon);
			
			/** convert item label layout */
			LinearLayout titleAndRatingLayout = new LinearLayout(context);
			// Zero width with weight 1 gives the text column all the width left after the icon and
			// its 10-unit margin. Its height matches the icon, so CENTER_VERTICAL centres the
			// three rows against it.
			titleAndRatingLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128*scale),1));
			titleAndRatingLayout.setOrientation(LinearLayout.VERTICAL);
			titleAndRatingLayout.setGravity(Gravity.CENTER_VERTICAL);
			
				/** convert item title */
				TextView convertItemTitle = new TextView(context);
				LinearLayout.LayoutParams convertItemTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				convertItemTitleParams.bottomMargin = (int)(5*scale);
				convertItemTitle.setLayoutParams(convertItemTitleParams);
				convertItemTitle.setId(2);
				// Title and description are single-line with a 0.9 horizontal text scale, so
				// longer text is slightly narrowed and kept to one line rather than wrapping.
				convertItemTitle.setSingleLine();
				convertItemTitle.setTextScaleX(0.9f);
				titleAndRatingLayout.addView(convertItemTitle);
				
				/** convert item description */
				TextView convertItemDescription = new TextView(context);
				LinearLayout.LayoutParams convertItemDescriptionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				convertItemDescriptionParams.bottomMargin = (int)(5*scale);
				convertItemDescription.setLayoutParams(convertItemDescriptionParams);
				convertItemDescription.setId(3);
				convertItemDescription.setTextScaleX(0.9f);
				convertItemDescription.setSingleLine();
				titleAndRatingLayout.addView(convertItemDescription);
				
				/** convert item rating layout */
				LinearLayout ratingLayout = new LinearLayout(context);
				ratingLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				ratingLayout.setOrientation(HORIZONTAL);
				ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
					
					/** convert item ratingbar */
					RatingBar	ratingBar = new RatingBar(context);
							    ratingBar.setLayoutParams(new FrameLayout.LayoutParams((int)(165*scale),(int)(33*scale)));
									ratingBar.setId(4);
									ratingLayout.addView(ratingBar);
									
											/** convert item rating text */
											TextView convertItemRatingText = new TextView(context);
											// The rating text fills the row's remaining width
											// after the 165-unit rating bar and a 16-unit gap.
											LinearLayout.LayoutParams convertItemRatingTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(36*scale));
											convertItemRatingTextParams.leftMargin = (int)(16*scale);
											convertItemRatingText.setLayoutParams(convertItemRatingTextParams);
											convertItemRatingText.setId(5);
											convertItemRatingText.setSingleLine();
											ratingLayout.addView(convertItemRatingText);
				
							    titleAndRatingLayout.addView(ratingLayout);
				
			convertItemLayout.addView(titleAndRatingLayout);
			
			this.addView(convertItemLayout);
			
			
		/** Footer Layout */
		RelativeLayout footerLayout = new RelativeLayout(context);
		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(97*scale)));
		footerLayout.setBackgroundColor(Color.parseColor("#a6000000"));
		
			/** action button layout (icon + point text) */
			LinearLayout actionButton = new LinearLayout(context);
			// No vertical rule is added, so this 262 by 64-unit button sits centered horizontally
			// at the footer's top. Its 44-unit icon and the point text are centered in one row, 8
			// units apart.
			RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams((int)(262*scale),(int)(64*scale));
			actionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			actionButton.setLayoutParams(actionButtonParams);
			actionButton.setOrientation(LinearLayout.HORIZONTAL);
			actionButton.setGravity(Gravity.CENTER);
			actionButton.setId(6);	
			
				/** action button icon */
				ImageView playOrInstallImageView = new ImageView(context);
				playOrInstallImageView.setLayoutParams(new LinearLayout.LayoutParams((int)(44*scale), (int)(44*scale)));
				playOrInstallImageView.setId(7);
				actionButton.addView(playOrInstallImageView);
				
				/** ConvertPoint Text */
				TextView convertPointText = new TextView(context);
				LayoutParams convertPointTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(64*scale));
				convertPointTextParams.leftMargin = (int)(8*scale);
				convertPointText.setGravity(Gravity.CENTER);
				convertPointText.setLayoutParams(convertPointTextParams);
				convertPointText.setSingleLine();
				convertPointText.setId(8);
				actionButton.addView(convertPointText);	
			
			footerLayout.addView(actionButton);
			
			/** bottom-right icon */
			ImageView openOfferIconImageView = new ImageView(context);
			// Pinned to the footer's bottom-right corner, inset 15 units from the right and 10
			// from the bottom.
			RelativeLayout.LayoutParams openOfferIconImageViewParams = new RelativeLayout.LayoutParams((int)(127*scale), (int)(44*scale));
			openOfferIconImageViewParams.rightMargin = (int)(15*scale);
			openOfferIconImageViewParams.bottomMargin = (int)(10*scale);
			openOfferIconImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			openOfferIconImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			openOfferIconImageView.setLayoutParams(openOfferIconImageViewParams);
			openOfferIconImageView.setId(9);
			footerLayout.addView(openOfferIconImageView);
			
			this.addView(footerLayout);
	}
}
