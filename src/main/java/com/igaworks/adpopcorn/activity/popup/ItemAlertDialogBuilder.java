/*
 * Builds a non-cancelable AlertDialog that reports which campaign item is selected. create stacks
 * a title, two colored strips, the selected item's text and a notice above a close button, taking
 * every visible string from the OfferEventListener passed in. The dialog is kept in the
 * package-visible dialog field so that DismissClickListener can dismiss it and clear the field;
 * calling create again replaces it.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.core.DisplaySetter;

import java.util.List;

public class ItemAlertDialogBuilder {

	private Context context;
	/**
	 * create casts each element it reads to CampaignItem, so any other element type throws
	 * ClassCastException.
	 */
	private List items;
	private OfferEventListener strings;
	private String selectedKey;
	private String selectedValue;
	private String subtitle;
	/**
	 * Package-visible so DismissClickListener can dismiss it and set it back to null.
	 */
	AlertDialog dialog;
	private int itemCount;
	private int width;
	
	public ItemAlertDialogBuilder(Context context, int width, OfferEventListener strings, List items,String selectedValue, String subtitle, String selectedKey) {
		this.context = context;
		this.width = width;
		this.strings = strings;
		this.items = items;
		this.selectedValue = selectedValue;
		this.subtitle = subtitle;
		this.selectedKey = selectedKey;
		this.itemCount = items == null ? 0 : items.size();
	}

	/**
	 * Creates a centered TextView. A non-empty value is parsed as HTML, so tags are rendered
	 * rather than shown, while null or empty leaves the view blank. size is in sp and is converted
	 * to pixels with the display metrics, e.g. 18 sp at a scaled density of 2.0 gives 36 px. A
	 * maxWidth of 0 means no limit.
	 */
	private TextView createTextView(String value, int size, int maxWidth, int color,
			Typeface font, int style, boolean singleLine, TruncateAt ellipsis){
		
		TextView view = new TextView(this.context);
		view.setGravity(Gravity.CENTER);
	
		if(value != null && value.length()>0)
			view.setText(Html.fromHtml(value));
		
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, this.context.getResources()
                .getDisplayMetrics()));
		if(maxWidth != 0) view.setMaxWidth(maxWidth);
		view.setTextColor(color);
		
		if(font == null) view.setTypeface(Typeface.DEFAULT, style);
		else view.setTypeface(font, style);
		
		view.setTypeface(font, style);
		
		view.setSingleLine(singleLine);
		view.setEllipsize(ellipsis);
		view.setSingleLine(false);
		
		return view;
	}
	
	
	public AlertDialog create(){
		
		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.parseColor("#e9edf0"));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		View line = new View(this.context);
		// Its height is 0, so this line takes no vertical space.
		line.setLayoutParams(new LinearLayout.LayoutParams(width,0));
		line.setBackgroundColor(Color.GRAY);
		layout.addView(line);
		
		TextView title = new TextView(this.context);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setPadding(6, 6, 6, 5);
		title.setText(strings.itemDialogTitle);
		title.setTextColor(Color.parseColor("#202020"));
		title.setTypeface(Typeface.DEFAULT);
		title.setGravity(Gravity.LEFT);
		// The title size is 28 multiplied by DisplaySetter's inverse scale, applied as raw pixels.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(28.0*DisplaySetter.getInverseOfScale(context)));
		layout.addView(title);
		
		ImageView groove = new ImageView(this.context);
		// Two full-width strips, 5 px and 3 px tall, separate the title from the content.
		groove.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 5));
		groove.setBackgroundColor(Color.parseColor("#71a3f5"));
		layout.addView(groove);
		
		ImageView grooveUnder = new ImageView(this.context);
		grooveUnder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 3));
		grooveUnder.setBackgroundColor(Color.parseColor("#e3e3e3"));
		layout.addView(grooveUnder);
		
		// Only the first itemCount entries are scanned. The first key match replaces
		// selectedValue; otherwise the value from the constructor is kept.
		for(int i = 0; i < itemCount;i++){
			if(((CampaignItem) items.get(i)).getKey().equals(selectedKey)){
				selectedValue = ((CampaignItem) items.get(i)).getValue();
				break;
			}
		}
		// itemSelectedFormat is used as a format string with selectedValue as its argument; if
		// selectedValue is null, a %s placeholder prints the word null.
		TextView selectedItem = createTextView(String.format(strings.itemSelectedFormat, selectedValue), 18, 0, Color.parseColor("#41332a"), null, Typeface.NORMAL, false, TruncateAt.END);
		selectedItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		selectedItem.setGravity(Gravity.CENTER);
		selectedItem.setPadding(10, 0, 0, 0);
		layout.addView(selectedItem);
		
		TextView subtitle = createTextView(strings.itemSelectedNotice, 11, 0, Color.parseColor("#6f3f45"), null, Typeface.NORMAL, false, TruncateAt.END);
		subtitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		subtitle.setGravity(Gravity.CENTER);
		subtitle.setPadding(10, 0, 0, 0);
		layout.addView(subtitle);
		
		LinearLayout buttonLayout = new LinearLayout(this.context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.setGravity(Gravity.CENTER);	
		buttonLayout.setBackgroundColor(Color.WHITE);
		
		Button closeBtn = new Button(this.context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(10, 10, 10, 10);
		closeBtn.setLayoutParams(btnParams);
		// The close button is the only way out, since the dialog below is neither cancelable nor
		// closed by touching outside it.
		closeBtn.setOnClickListener(new DismissClickListener(this));
		closeBtn.setClickable(true);
		closeBtn.setBackgroundColor(Color.parseColor("#bec3c7"));
		closeBtn.setTextColor(Color.parseColor("#585858"));
		closeBtn.setGravity(Gravity.CENTER);
		closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(24.0*DisplaySetter.getInverseOfScale(context)));
		closeBtn.setText(strings.closeButtonText);
		buttonLayout.addView(closeBtn);
		layout.addView(buttonLayout);
		
		dialog = new AlertDialog.Builder(this.context).create();
		// Zero spacing around the custom view, so only its own padding applies.
		dialog.setView(layout, 0 , 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// A transparent window background leaves the layout's own colors as the only visible
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		return dialog;
	}
	
}
