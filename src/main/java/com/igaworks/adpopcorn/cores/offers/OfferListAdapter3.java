/*
 * Supplies simple offer rows to a list, each showing a title above a bordered subtitle box built
 * by OfferRowView2 and styled from the AdPOPcornStyler theme. The constructor turns the theme
 * colors into hex strings once and builds drawables that every row gets a copy of. getView either
 * builds a row or reuses one, finds its views through the holder kept in the view's tag, and
 * restyles them for the offer at that position. The theme is read only in the constructor, so it
 * must be set before the adapter is created.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.offers.model.SimpleOffer;
import com.igaworks.adpopcorn.cores.ui.holder.OfferRowHolder;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.HashMap;
import java.util.List;

public class OfferListAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * Read by position in getView, where each element is cast to SimpleOffer; a null list counts
     * as zero rows.
     */
    private List items;
    private OfferEventListener settings;
    /**
     * Display scale factor read once in the constructor; getView multiplies every text size by it.
     */
    private double scale;
    /**
     * Overwritten on every getView call with the current offer's values, so they carry nothing
     * from one row to the next.
     */
    private String rewardTitle;
    private String subtitle;
    private String textColor;
    private String rewardColor;

    private GradientDrawable rewardBorder;
    // 보더
    private GradientDrawable themeBorder;
    private GradientDrawable innerFill;
    private LayerDrawable rowBackground;

    private HashMap extras = new HashMap();

    public OfferListAdapter3(Context context, List items, OfferEventListener offerSettings) {
        this.context = context;
        this.items = items;
        this.settings = offerSettings;

        this.scale = DisplayUtil.getScale(context);

        // A theme color that differs from its default becomes a "#"-prefixed hex string for
        // Color.parseColor; for example 0xFF00AA00 gives "#ff00aa00". Otherwise the fixed default
        // string is used.
        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else {
            this.textColor = "#ff355b07";
        }

        if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            this.rewardColor = "#ffeb4f23";
        }

        // White rounded rectangle with a 2px stroke in the reward color; each row's subtitle gets
        // its own copy.
        this.rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.rewardBorder.setShape(GradientDrawable.RECTANGLE);
        this.rewardBorder.setCornerRadius(5);
        this.rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardBorder.setStroke(2, Color.parseColor(this.rewardColor));

        this.themeBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.themeBorder.setShape(GradientDrawable.RECTANGLE);
        this.themeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.themeBorder.setStroke(2, Color.parseColor(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME ? String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));

        this.innerFill = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.innerFill.setShape(GradientDrawable.RECTANGLE);
        this.innerFill.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Layer order matters: the stroked rectangle is drawn first and the white fill is drawn
        // over it.
        Drawable mergedStrikeBg[] = {this.themeBorder, this.innerFill};
        this.rowBackground = new LayerDrawable(mergedStrikeBg);
        this.rowBackground.setLayerInset(0, 0, 0, 0, 0);
        // The fill is inset 2px from the right and bottom only, so the 2px theme stroke shows
        // along those two edges and is covered on the top and left, giving each row a bottom-right
        // border line.
        this.rowBackground.setLayerInset(1, 0, 0, 2, 2);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferRowHolder holder;
        // The offer is read before any view exists because createRow takes it as an argument.
        SimpleOffer item = (SimpleOffer) this.items.get(position);
        this.rewardTitle = item.getTitle();
        this.subtitle = item.getDescription();

        // A row is built only when the list has no view to reuse. Ids 0, 1 and 2 are the ones
        // OfferRowView2 gives its container, title and subtitle.
        if (convertView == null) {
            holder = new OfferRowHolder();
            convertView = OfferRowView2.createRow(this.context, item, this.settings);
            holder.container = (LinearLayout) convertView.findViewById(0);
            holder.titleView = (TextView) convertView.findViewById(1);
            holder.subtitleView = (TextView) convertView.findViewById(2);

            holder.rowView = convertView;
            holder.position = position;
            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so no id lookup is needed. All styling
            // below is reapplied because the view may have shown another offer.
            holder = (OfferRowHolder) convertView.getTag();
        }

        holder.container.setBackgroundDrawable(this.rowBackground.getConstantState().newDrawable());
        // Sizes are in pixels, so at scale 1.5 the title is 32 × 1.5 = 48px and the subtitle
        // below is 24 × 1.5 = 36px.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * this.scale));
        holder.titleView.setTextColor(Color.parseColor(this.textColor));
        holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        // The shown title is settings.titlePrefix followed by the offer title, joined by string
        // concatenation, so a null prefix appears as the text "null".
        holder.titleView.setText(this.settings.titlePrefix + this.rewardTitle);
        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * this.scale));
        holder.subtitleView.setTextColor(Color.parseColor(this.rewardColor));
        holder.subtitleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        holder.subtitleView.setText(this.subtitle);
        holder.subtitleView.setBackgroundDrawable(this.rewardBorder.getConstantState().newDrawable());

        return convertView;
    }
}
