package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OfferRowHolder {
    public int position;
    public View rootView;
    public TextView titleText;
    public TextView detailText;
    public LinearLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public View rowView;
}
