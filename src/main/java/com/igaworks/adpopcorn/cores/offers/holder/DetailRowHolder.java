package com.igaworks.adpopcorn.cores.offers.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailRowHolder {
	public LinearLayout container;
	public TextView titleView;
	public TextView descriptionView;
	public TextView rewardView;
	public TextView statusView;
	public View rowView;
	public int position;
}
