/*
 * Holds public references to the views of one ad row and its list position. Callers set and read
 * the fields directly, and they start as null, or 0 for position.
 */
package com.igaworks.adpopcorn.cores.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdItemViewHolder {
    /**
     * Callers must update this when the holder is bound to another row.
     */
    public int position;
    public View rootView;
    public ImageView icon;
    public ImageView thumbnail;
    public LinearLayout body;
    public TextView title;
    public TextView subtitle;
    public LinearLayout footer;
    public LinearLayout actionBar;
    public TextView price;
    public LinearLayout header;
}
