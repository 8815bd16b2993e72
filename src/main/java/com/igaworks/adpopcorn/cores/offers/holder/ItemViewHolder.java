package com.igaworks.adpopcorn.cores.offers.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
	public LinearLayout row;
	public LinearLayout infoLayout;
	public LinearLayout statusLayout;
	public ImageView iconView;
	public ImageView badgeView;
	public TextView titleView;
	public TextView descriptionView;
	public TextView rewardView;
	public TextView badgeLabelView;
	public TextView statusView;
	public View view;
	public int position;
}
