/*
 * Builds and immediately shows a custom alert dialog whose content is a vertical layout with a
 * title bar, a centered message line and either one or two image buttons. Each constructor creates
 * an AlertDialog, sizes its window to eight tenths of the screen width, assembles the views, shows
 * the dialog and then replaces the window content. The message and the button listeners are kept
 * in fields and read later. That is why setMessage, setOnClickListener and
 * setOnClickListenerByOther still work when they are called after the dialog is already on screen.
 * Every close path goes through dismiss, which acts only while the dialog is showing.
 */
package com.talnora.krui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * <pre>
 * desc : dialog
 * </pre>
 */
@SuppressLint("NewApi")
public class EfunAlertDialog {
		
	/**
	 * Holds the dialog built by whichever constructor ran; dismiss uses it, and the button
	 * callbacks pass it as their dialog argument.
	 */
	AlertDialog ad = null;
	/**
	 * Message view created in the constructor with empty text; setMessage writes into it.
	 */
	TextView tv;
	
	/**
	 * Listener fired by the submit button; it is read at click time, so it may be set or replaced
	 * after construction.
	 */
	private DialogInterface.OnClickListener dialogInterface;
	/**
	 * Listener fired by the second button, which only the two-argument constructor creates.
	 */
	private DialogInterface.OnClickListener otherInterface;

	public EfunAlertDialog(final Context actitvity) {
		// Tries the builder that takes a theme argument and falls back to the plain builder if
		// that throws either an Exception or an Error, so both kinds of failure still end with a
		// dialog.
		try
		{
			ad = new AlertDialog.Builder(actitvity,1).create();
		}
		catch (Exception e)
		{
			ad = new AlertDialog.Builder(actitvity).create();
		}
		catch (Error e)
		{
			ad = new AlertDialog.Builder(actitvity).create();
		}
		
		Window window = ad.getWindow();
		// Integer division runs before the multiply, so a 1080-pixel screen gives 1080 / 10 * 8 =
		// 864, and a 1085-pixel screen also gives 864.
		int width = EfunViewConstant.getScreen(actitvity)[0] / 10 * 8;
		int height = 0;
		// Writes the size straight into the window's attribute object before the dialog is shown.
		setWindowLayout(window, width, height);
		
		LinearLayout linearLayout = new LinearLayout(actitvity);
		linearLayout.setLayoutParams(new LayoutParams(width, height));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(actitvity, EfunResourceUtil.findDrawableIdByName(actitvity, "efun_kr_dialogbg")));
		
		EfunViewTitle title = new EfunViewTitle(actitvity, width);
		title.init(false, true);
		title.setTitleMessageByEfun("efun_kr_dialogtitle");
		// The title's close action only dismisses; it fires neither listener.
		title.setClickListener(null, new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		linearLayout.addView(title);
		
		tv = new TextView(actitvity);
		LayoutParams ll = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		// Places the message one title height below the title.
		ll.topMargin = title.getHeightByEfun();
		tv.setLayoutParams(ll);
		linearLayout.addView(tv);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setText("");
		
		// With the 864 width from above, the button is (int)(864 * 0.2077) = 179 wide, and init
		// makes it (int)(179 * 0.3552) = 63 high.
		EfunImageView submit = new EfunImageView(actitvity, (int)(width*0.20769230769230768f));
		LayoutParams llEdit = submit.init(0.35519125683060106f);
		llEdit.topMargin = title.getHeightByEfun();
		llEdit.bottomMargin =title.getHeightByEfun()/3;
		submit.setBackgroundByEfun("efun_kr_dialog_submit_up", "efun_kr_dialog_submit_down");
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Failures while dismissing are swallowed so the listener below still runs.
				try
				{
					dismiss();
				}
				catch (Exception e)
				{
				}
				if(dialogInterface!=null){
					try
					{
						// The dialog is dismissed before the listener runs. The which argument is
						// 1 here and for the second button, so a listener registered for both
						// cannot tell them apart by it.
						dialogInterface.onClick(ad, 1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		linearLayout.addView(submit);
		// show must come first because AlertDialog installs its own layout while it is being
		// shown, so content set on the window earlier would be replaced.
		ad.show();
		window.setContentView(linearLayout);
	}
	/**
	 * Builds the same dialog, but puts the submit button and a second button side by side in a
	 * centered row; the second button reports to otherInterface.
	 */
	public EfunAlertDialog(final Context actitvity, int type) {
		try
		{
			ad = new AlertDialog.Builder(actitvity,1).create();
		}
		catch (Exception e)
		{
			ad = new AlertDialog.Builder(actitvity).create();
		}
		catch (Error e)
		{
			ad = new AlertDialog.Builder(actitvity).create();
		}
		
		Window window = ad.getWindow();
		int width = EfunViewConstant.getScreen(actitvity)[0] / 10 * 8;
		int height = 0;
		setWindowLayout(window, width, height);
		
		LinearLayout linearLayout = new LinearLayout(actitvity);
		linearLayout.setLayoutParams(new LayoutParams(width, height));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(actitvity, EfunResourceUtil.findDrawableIdByName(actitvity, "efun_kr_dialogbg")));
		
		EfunViewTitle title = new EfunViewTitle(actitvity, width);
		title.init(false, true);
		title.setTitleMessageByEfun("efun_kr_dialogtitle");
		title.setClickListener(null, new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		linearLayout.addView(title);
		
		tv = new TextView(actitvity);
		LayoutParams ll = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		ll.topMargin = title.getHeightByEfun();
		tv.setLayoutParams(ll);
		linearLayout.addView(tv);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setText("");
		
		// Horizontal row that centers the two buttons; its margins match the button margins of the
		// single-button layout.
		LinearLayout l = new LinearLayout(actitvity);
		LayoutParams ll2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll2.topMargin = title.getHeightByEfun();
		ll2.bottomMargin =title.getHeightByEfun()/3;
		l.setGravity(Gravity.CENTER);
		l.setLayoutParams(ll2);
		linearLayout.addView(l);
		
		EfunImageView submit = new EfunImageView(actitvity, (int)(width*0.20769230769230768f));
		LayoutParams llEdit = submit.init(0.35519125683060106f);
		llEdit.topMargin = title.getHeightByEfun();
		llEdit.bottomMargin =title.getHeightByEfun()/3;
		submit.setBackgroundByEfun("efun_kr_dialog_submit_up", "efun_kr_dialog_submit_down");
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					dismiss();
				}
				catch (Exception e)
				{
				}
				if(dialogInterface!=null){
					try
					{
						dialogInterface.onClick(ad, 1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		l.addView(submit);
		
		// Same size as the submit button; its left margin equals its own height and forms the gap
		// between the two buttons.
		EfunImageView bind = new EfunImageView(actitvity, (int)(width*0.20769230769230768f));
		LayoutParams ll3 = bind.init(0.35519125683060106f);
		ll3.leftMargin=bind.getHeightByEfun();
		ll3.topMargin = title.getHeightByEfun();
		ll3.bottomMargin =title.getHeightByEfun()/3;
		// Up/down names in the same order as the submit button.
		bind.setBackgroundByEfun("efun_kr_jifen_bind_up", "efun_kr_jifen_bind_down");
		bind.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					dismiss();
				}
				catch (Exception e)
				{
				}
				if(otherInterface!=null){
					try
					{
						otherInterface.onClick(ad, 1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		l.addView(bind);
		
		ad.show();
		window.setContentView(linearLayout);
	}
	
	/**
	 * Does nothing until a constructor has created tv; otherwise it replaces the text of a dialog
	 * that is already visible.
	 */
	public void setMessage(String mess){
		if(tv!=null){
			tv.setText(mess);
		}
	}
	
	public void setOnClickListener(DialogInterface.OnClickListener clicklistener){
		this.dialogInterface=clicklistener;
	}
	
	public void setOnClickListenerByOther(DialogInterface.OnClickListener clicklistener){
		this.otherInterface=clicklistener;
	}
	
	/**
	 * Repeated calls do nothing once the dialog is hidden, so every button and the title can call
	 * it without checking state first.
	 */
	public void dismiss(){
		if(ad!=null){
			if(ad.isShowing()){
				ad.dismiss();
			}
		}
	}
	
	/**
	 * Both constructors pass a height of 0.
	 */
	private void setWindowLayout(Window window, int width, int height) {
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = width;
		windowParams.height = height;
	}
	
}
