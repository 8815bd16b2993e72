/*
 * Holds direct references to one detail row's views, its status text and its list position.
 */
package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailRowHolder {
    public int position;
    public View rowView;
    public TextView titleView;
    public TextView messageView;
    public TextView rewardView;
    public LinearLayout container;
    public TextView statusView;
}
