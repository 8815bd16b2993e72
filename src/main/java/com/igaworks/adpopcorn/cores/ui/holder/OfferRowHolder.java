/*
 * Holds references to one offer row's title, subtitle, container and row view, plus its list
 * position.
 */
package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OfferRowHolder {
    public int position;
    public View rowView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
}
