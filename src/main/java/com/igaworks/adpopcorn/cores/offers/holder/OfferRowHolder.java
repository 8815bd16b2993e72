package com.igaworks.adpopcorn.cores.offers.holder;

import android.view.View;
import android.widget.TextView;

public class OfferRowHolder {
	public TextView titleView;
	public TextView descriptionView;
	public View rowView;
	public int position;
}
