package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailRowHolder {
    public int position;
    public View rootView;
    public TextView nameText;
    public TextView descText;
    public TextView rewardText;
    public LinearLayout container;
    public TextView statusText;
    public TextView titleView;
    public TextView messageView;
    public TextView rewardView;
    public TextView statusView;
    public View rowView;
}
