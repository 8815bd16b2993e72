/*
 * Holds public references to one item row's views, its status and hint text and its list position.
 * Callers fill and read the fields directly.
 */
package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
    /**
     * Starts at 0 and must be updated whenever the holder shows another row.
     */
    public int position;
    public View rootView;
    public ImageView iconImage;
    public ImageView thumbImage;
    public LinearLayout container;
    public LinearLayout bodyLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public LinearLayout actionLayout;
    public TextView statusText;
    public TextView hintText;
}
