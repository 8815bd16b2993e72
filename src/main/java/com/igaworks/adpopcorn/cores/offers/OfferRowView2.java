/*
 * Builds the row view that OfferListAdapter3 fills: a fixed-size vertical container holding a
 * title above a smaller, right-aligned box. The three views get ids 0, 1 and 2, which the adapter
 * uses to find them, so the nesting and ids must change together with those lookups. Every size is
 * a design pixel value multiplied by the display scale factor.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.offers.model.SimpleOffer;
import com.igaworks.adpopcorn.jess.ui.TwoWayAbsListView;

public class OfferRowView2 extends LinearLayout {

    public OfferRowView2(Context context, SimpleOffer item, OfferEventListener settings) {
        super(context);

        double scale = DisplayUtil.getScale(context);

        LinearLayout la = new LinearLayout(context);
        // At scale 1.0 the container is 720 × 124 px; at scale 2.0 it is 1440 × 248 px.
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams((int) (720 * scale), (int) (124 * scale));
        la.setGravity(Gravity.CENTER_VERTICAL);
        la.setOrientation(LinearLayout.VERTICAL);
        la.setLayoutParams(laParams);
        la.setId(0);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (720 * scale), LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) (18 * scale);
        title.setLayoutParams(titleParams);
        title.setId(1);

        TextView subtitle = new TextView(context);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams((int) (142 * scale), (int) (64 * scale));
        subtitleParams.gravity = Gravity.RIGHT;
        subtitleParams.rightMargin = (int) (18 * scale);
        subtitle.setLayoutParams(subtitleParams);
        // This starting color and size are replaced by OfferListAdapter3 each time the row is
        // bound.
        subtitle.setTextColor(Color.parseColor("#ea3a08"));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26 * scale));
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setId(2);

        la.addView(title);
        la.addView(subtitle);

        addView(la);
    }

    // Creates the row and gives it the two-way list's layout params
    public static OfferRowView2 createRow(Context context, SimpleOffer item, OfferEventListener settings) {
        OfferRowView2 row = new OfferRowView2(context, item, settings);
        TwoWayAbsListView.LayoutParams rowParams = null;

        double scale = DisplayUtil.getScale(context);

        // The width is the same 720 × scale as the inner container, so the container spans the row
        // exactly; at scale 1.5 both are 1080px.
        rowParams = new TwoWayAbsListView.LayoutParams((int) (720 * scale), LayoutParams.FILL_PARENT);
        row.setLayoutParams(rowParams);

        return row;
    }
}
