/*
 * Shows a dimmed modal dialog that holds only a large spinner. The constructor dims what is behind
 * the window at a 0.4 dim amount. onCreate builds a horizontal layout 658 scaled pixels wide with
 * 20 scaled pixels of vertical padding, centering a progress bar 100 by 100 scaled pixels.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;

public class ProgressDialog extends Dialog {

	private Context context;
	private double scale;
	
	public ProgressDialog(Context context, int theme){
		super(context,theme);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		this.getWindow().setAttributes(lp);
		this.context = context;

	}
	
	private View buildLayout(){
		// The scale is read when the view is built, so the sizes follow the display as it is when
		// the dialog is first shown.
		scale = DisplayUtil.getScale(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams((int)(658*scale),LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, (int)(scale*20), 0, (int)(scale*20));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
		progress.setLayoutParams(new LinearLayout.LayoutParams((int)(100*scale), (int)(100*scale)));
		layout.addView(progress);
		
		return layout;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildLayout());
	}
	
	
}
