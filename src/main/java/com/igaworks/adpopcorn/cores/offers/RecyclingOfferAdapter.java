/*
 * Supplies detailed offer cards to a list, each showing a title, message, reward and a status box
 * whose label, color and border depend on the offer's status code. The constructor turns theme
 * colors into hex strings and builds border drawables that all cards share. getView builds or
 * reuses an OfferCardView, styles each text through styleText, and keeps a weak reference to every
 * view it returns. recycle walks those references to release the views and must come after the
 * last getView, since it leaves the reference list null and getView adds to that list.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.offers.model.DetailedOffer;
import com.igaworks.adpopcorn.cores.ui.holder.DetailRowHolder;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclingOfferAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private OfferEventListener settings;
    /**
     * The status code meaning active; any other value selects the gray inactive styling.
     */
    private String activeCode = "1";
    private String textColor;
    private String rewardColor;
    /**
     * Holds weak references to views returned by getView, so the list itself does not keep views
     * alive; recycle consumes it.
     */
    private List recyclables = new ArrayList();
    // 보더
    private GradientDrawable grayBorder;
    /**
     * The gray and blue outlines back the status box for inactive and active offers respectively,
     * each a single instance shared by all cards.
     */
    private GradientDrawable blueBorder;
    private GradientDrawable themeBorder;
    private GradientDrawable innerFill;
    private LayerDrawable rowBackground;

    public RecyclingOfferAdapter(Context context, List items, OfferEventListener offerSettings) {
        this.context = context;
        this.items = items;
        this.settings = offerSettings;

        // Non-default theme colors become "#"-prefixed hex strings, for example 0xFF3366CC gives
        // "#ff3366cc"; otherwise fixed defaults are used.
        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else {
            this.textColor = "#ff355b07";
        }

        //rewardColor
        if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            this.rewardColor = "#ffeb4f23";
        }

        this.grayBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.grayBorder.setShape(GradientDrawable.RECTANGLE);
        this.grayBorder.setCornerRadius(5);
        this.grayBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.grayBorder.setStroke(2, Color.parseColor("#939394"));

        this.blueBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.blueBorder.setShape(GradientDrawable.RECTANGLE);
        this.blueBorder.setCornerRadius(5);
        this.blueBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.blueBorder.setStroke(2, Color.parseColor("#007aff"));

        this.themeBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.themeBorder.setShape(GradientDrawable.RECTANGLE);
        this.themeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.themeBorder.setStroke(2, Color.parseColor(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME ? String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));

        this.innerFill = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.innerFill.setShape(GradientDrawable.RECTANGLE);
        this.innerFill.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        Drawable mergedStrikeBg[] = {this.themeBorder, this.innerFill};
        this.rowBackground = new LayerDrawable(mergedStrikeBg);
        this.rowBackground.setLayerInset(0, 0, 0, 0, 0);
        // Insetting the white fill by 2px on the right and bottom lets the theme stroke show only
        // along those two edges.
        this.rowBackground.setLayerInset(1, 0, 0, 2, 2);
    }

    // Applies text, scaled size, color, typeface and line settings to a TextView
    private void styleText(TextView tv, String displayText, int fontSize, int fontColor, Typeface typeFace, int style, boolean isSingleLine, TextUtils.TruncateAt ellipse, boolean fakeBold) {
        // The scale factor is read on every call, and fontSize is a design size converted to
        // pixels: 26 at scale 2.0 gives 52px.
        tv.setText(displayText);

        double scale = DisplayUtil.getScale(this.context);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize * scale));
        tv.setTextColor(fontColor);

        // A null typeface falls back to Typeface.DEFAULT with the requested style, which is why
        // every caller here passes null.
        if (typeFace == null) {
            tv.setTypeface(Typeface.DEFAULT, style);
        } else {
            tv.setTypeface(typeFace, style);
        }

        // Single-line with TruncateAt.END cuts long text with a trailing ellipsis instead of
        // wrapping it.
        tv.setSingleLine(isSingleLine);
        tv.setEllipsize(ellipse);

        // A true fakeBold adds the fake-bold paint flag. The flag is only ever added, never
        // cleared, so once set on a view it stays when that view is reused.
        if (fakeBold) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    /**
     * Passes each view still held by a reference to RecycleUtils.recursiveRecycle, then clears the
     * list and sets it to null, so a second call does nothing.
     */
    public void recycle() {
        try {
            if (this.recyclables != null) {
                Iterator i = this.recyclables.iterator();

                while (i.hasNext()) {
                    WeakReference ref = (WeakReference) i.next();
                    View recyclable = (View) ref.get();
                    RecycleUtils.recursiveRecycle(recyclable);
                }

                this.recyclables.clear();
                this.recyclables = null;
            }
        } catch (Exception e) {
        }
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
        DetailRowHolder holder;
        // Each element must be a DetailedOffer. All four fields are read up front, and the status
        // code must be non-null for the equals test below.
        DetailedOffer item = (DetailedOffer) this.items.get(position);
        String title = item.getTitle();
        String msg = item.getDescription();
        String reward = item.getReward();
        String code = item.getStatus();

        // Ids 0, 2, 3, 4 and 5 are the base layout, title, message, reward and status views that
        // OfferCardView creates; its id 1 inner column is not needed here.
        if (convertView == null) {
            holder = new DetailRowHolder();
            convertView = OfferCardView.createCard(this.context, item, this.settings);
            holder.container = (LinearLayout) convertView.findViewById(0);
            holder.titleView = (TextView) convertView.findViewById(2);
            holder.messageView = (TextView) convertView.findViewById(3);
            holder.rewardView = (TextView) convertView.findViewById(4);
            holder.statusView = (TextView) convertView.findViewById(5);

            holder.rowView = convertView;
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (DetailRowHolder) convertView.getTag();
        }

        // Every card shares the one layered background built in the constructor.
        holder.container.setBackgroundDrawable(this.rowBackground);

        // Title: 32 design units in the theme text color, single line, ellipsized, with the
        // fake-bold flag.
        this.styleText(holder.titleView, title, 32, Color.parseColor(this.textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

        // Status "1" selects the active look, with blue text, a blue border and activeStatusLabel.
        // Any other code, "0" for example, gets gray text, a gray border and inactiveStatusLabel.
        // The message and reward are styled the same in both branches.
        if (!code.equals(this.activeCode)) {
            this.styleText(holder.messageView, msg, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            // The reward is prefixed with "+ ", so a reward of "100" shows as "+ 100".
            this.styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            this.styleText(holder.statusView, this.settings.inactiveStatusLabel, 26, Color.parseColor("#939394"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            holder.statusView.setBackgroundDrawable(this.grayBorder);
        } else {
            this.styleText(holder.messageView, msg, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            this.styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            this.styleText(holder.statusView, this.settings.activeStatusLabel, 26, Color.parseColor("#007aff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            holder.statusView.setBackgroundDrawable(this.blueBorder);
        }

        // A reference is recorded on every call, so a reused view is added again each time it is
        // bound, and the list grows by one entry per bound card until recycle runs.
        this.recyclables.add(new WeakReference(convertView));

        return convertView;
    }
}
