/*
 * Holds public references to the views of an expanded item layout. It has no position or root view
 * field, so callers must track which item it shows. The fields are in two groups: those prefixed
 * expanded and those prefixed root. All start as null until a caller assigns them.
 */
package com.igaworks.adpopcorn.cores.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandedItemViewHolder {
    /**
     * Views of the expanded item itself: header, icon, title, price, description, image and action
     * areas.
     */
    public LinearLayout expandedHeader;
    public ImageView expandedIcon;
    public TextView expandedTitle;
    public LinearLayout expandedBody;
    public TextView expandedPrice;
    public TextView expandedSubtitle;
    public TextView expandedDesc;
    public ImageView expandedThumb;
    public LinearLayout expandedFooter;
    public LinearLayout expandedAction;
    public TextView expandedNote;
    public LinearLayout expandedExtra;
    public LinearLayout expandedExtraBar;

    /**
     * Views of the surrounding container, including its headers, buttons, status and labels. Each
     * one must be assigned before use, because any left unset is null.
     */
    public TextView rootCaption;
    public LinearLayout rootHeader;
    public LinearLayout rootBottom;
    public LinearLayout rootSide;
    public ImageView rootArrow;
    public ImageView rootCheck;
    public LinearLayout rootButton;
    public TextView rootStatus;
    public LinearLayout rootTail;
    public LinearLayout rootSection;
    public LinearLayout rootContainer;
    public LinearLayout rootRow;
    public TextView rootLabel;
    public TextView rootHint;
    public ImageView rootIcon;
    public LinearLayout rootFooter;
    public LinearLayout rootStrip;
    public ImageView rootIndicator;
    public TextView rootTitle;
    public TextView rootNote;
    public TextView rootDetail;
    public ImageView rootLogo;
    public LinearLayout rootPanel;
    public TextView rootSummary;
    public ImageView rootBadge;
    public ImageView rootImage;
}
