/*
 * Builds the card view that RecyclingOfferAdapter fills: a horizontal strip holding a text column
 * of title, message and reward beside a fixed-size status box at the lower right. Ids 0 to 5 are
 * assigned in a fixed order that the adapter uses to find the views, so layout changes must keep
 * them. Widths and margins are design pixels multiplied by the display scale factor. The strip's
 * height comes from ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.offers.model.DetailedOffer;
import com.igaworks.adpopcorn.jess.ui.TwoWayAbsListView;

public class OfferCardView extends LinearLayout {

    private double scale;

    public OfferCardView(Context context, DetailedOffer item, OfferEventListener settings) {
        super(context);

        this.scale = DisplayUtil.getScale(context);

        LinearLayout laBase = new LinearLayout(context);
        LinearLayout.LayoutParams laBaseParams = new LinearLayout.LayoutParams((int) (648 * scale), LayoutParams.WRAP_CONTENT);
        laBase.setLayoutParams(laBaseParams);
        laBase.setOrientation(LinearLayout.VERTICAL);
        laBase.setId(0);

        LinearLayout laMain = new LinearLayout(context);
        // The height is taken as it stands from ApOfferWallActivity_NT and is not multiplied by
        // scale, unlike the width.
        laMain.setLayoutParams(new LinearLayout.LayoutParams((int) (648 * scale), ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT));
        laMain.setOrientation(LinearLayout.HORIZONTAL);
        laMain.setPadding((int) (18 * scale), 0, 0, 0);

        LinearLayout laInner = new LinearLayout(context);
        // Zero width with weight 1 makes this column take whatever the status box leaves. At scale
        // 1.0 that is 648 - 18 padding - (12 + 142 + 18) = 458px.
        laInner.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
        laInner.setOrientation(LinearLayout.VERTICAL);
        laInner.setId(1);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // On screens flagged isSmallDPI the title gets no top margin, which leaves more of the
        // fixed strip height for the three text lines.
        if (!ApOfferWallActivity_NT.isSmallDPI) {
            titleParams.topMargin = (int) (12 * scale);
        }

        titleParams.bottomMargin = (int) (6 * scale);
        title.setLayoutParams(titleParams);
        title.setId(2);
        title.setSingleLine();
        laInner.addView(title);

        TextView msg = new TextView(context);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        msgParams.bottomMargin = (int) (6 * scale);
        msg.setLayoutParams(msgParams);
        msg.setId(3);
        msg.setSingleLine();
        laInner.addView(msg);

        TextView reward = new TextView(context);
        LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reward.setLayoutParams(rewardParams);
        reward.setId(4);
        reward.setSingleLine();
        laInner.addView(reward);

        laMain.addView(laInner);

        TextView done = new TextView(context);
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams((int) (142 * scale), (int) (64 * scale));
        // Bottom gravity with a scaled 6px bottom margin places the 142 × 64 status box near the
        // strip's lower edge rather than centered.
        doneParams.gravity = Gravity.BOTTOM;
        doneParams.leftMargin = (int) (12 * scale);
        doneParams.rightMargin = (int) (18 * scale);
        doneParams.bottomMargin = (int) (6 * scale);
        done.setLayoutParams(doneParams);
        done.setId(5);
        done.setGravity(Gravity.CENTER);

        laMain.addView(done);

        laBase.addView(laMain);

        addView(laBase);
    }

    // Creates the card and gives it the two-way list's layout params
    public static OfferCardView createCard(Context context, DetailedOffer item, OfferEventListener settings) {
        OfferCardView card = new OfferCardView(context, item, settings);
        TwoWayAbsListView.LayoutParams cardParams = null;

        double scale = DisplayUtil.getScale(context);

        // The width of 648 × scale matches the base container, for example 972px at scale 1.5.
        cardParams = new TwoWayAbsListView.LayoutParams((int) (648 * scale), LayoutParams.FILL_PARENT);
        card.setLayoutParams(cardParams);

        return card;
    }
}
