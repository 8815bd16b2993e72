/*
 * Shows a modal message popup with a colored title bar, a scrollable message body and one to three
 * buttons, all built in code. Each constructor only stores texts and listeners and fixes
 * buttonCount; nothing is built until onCreate. onCreate first runs applyStyles, which reads the
 * theme colors and display scale and builds the drawables, then buildLayout, which sizes every
 * view from that scale. The message can carry a tappable link through MessageLinkSpan, which calls
 * back into linkListener. ScrollHeightAdjuster caps the scroll area after the first layout pass,
 * reading scale and horizontalInset from this dialog.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

public class MessageDialog extends Dialog {


	private Context context;
	private String titleText;
	private String messageText;
	private String button1Text;
	private String button2Text;
	private String button3Text;
	private View.OnClickListener button1Listener ;
	private View.OnClickListener button2Listener ;
	private View.OnClickListener button3Listener ;
	/**
	 * Package-visible so MessageLinkSpan can call it; when non-null, buildLayout gives the message
	 * text a clickable span.
	 */
	View.OnClickListener linkListener = null;
	/**
	 * Pixels subtracted from every view width in buildLayout; ScrollHeightAdjuster also reads it,
	 * so it must be set before that runnable runs.
	 */
	int horizontalInset;
	private boolean fullWidth;
	/**
	 * Set to 1, 2 or 3 by the chosen constructor; it picks the button sizing and which buttons are
	 * added, and button fields beyond this count stay null.
	 */
	private int buttonCount;
	/**
	 * Set in applyStyles, and every size in this dialog is a design value multiplied by it, so it
	 * is 0.0 until onCreate runs.
	 */
	double scale ;
	private int screenWidth;
	
	private OfferEventListener styler;
	/**
	 * Normal and pressed button fills, taken from the theme or from fixed defaults in applyStyles.
	 */
	private int themeColor;
	private int themeColorPressed;
	/**
	 * Fill color of the title bar.
	 */
	private int rewardColor;
	
    private GradientDrawable outlineDrawable;
    private GradientDrawable titleBackground;
    private GradientDrawable bodyBackground;
    private GradientDrawable normalButtonDrawable;
    private GradientDrawable pressedButtonDrawable;
    /**
     * Each button gets its own StateListDrawable, but all three share the same normal and pressed
     * GradientDrawable instances.
     */
    private StateListDrawable button1Selector;
    private StateListDrawable button2Selector;
    private StateListDrawable button3Selector;
    

	/**
	 * One-button form. The window gets fresh LayoutParams that dim what is behind the dialog at a
	 * 0.4 dim amount.
	 */
	public MessageDialog(Context context, int theme, String titleText, String messageText, String button1Text, View.OnClickListener button1Listener, boolean fullWidth, View.OnClickListener linkListener){
		super(context, theme);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		this.getWindow().setAttributes(lp);
		this.context = context;
		this.button1Listener = button1Listener;
		this.fullWidth = fullWidth;
		this.titleText = titleText;
		this.messageText = messageText;
		this.button1Text = button1Text;
		this.buttonCount = 1;
		this.linkListener = linkListener;
	}

	/**
	 * Two-button form; button3Text and button3Listener stay null.
	 */
	public MessageDialog(Context context, int theme, String titleText, String messageText, String button1Text, View.OnClickListener button1Listener, String button2Text, View.OnClickListener button2Listener , boolean fullWidth, View.OnClickListener linkListener){
		super(context, theme);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		this.getWindow().setAttributes(lp);
		this.context = context;
		this.button1Listener = button1Listener;
		this.button2Listener = button2Listener;
		this.fullWidth = fullWidth;
		this.titleText = titleText;
		this.messageText = messageText;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
		this.buttonCount = 2;
		this.linkListener = linkListener;
	}
	
	/**
	 * Three-button form; every button field is set.
	 */
	public MessageDialog(Context context, int theme, String titleText, String messageText, String button1Text, View.OnClickListener button1Listener, String button2Text, View.OnClickListener button2Listener , String button3Text, View.OnClickListener button3Listener, boolean fullWidth, View.OnClickListener linkListener){
		super(context, theme);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		this.getWindow().setAttributes(lp);
		this.context = context;
		this.button1Listener = button1Listener;
		this.button2Listener = button2Listener;
		this.button3Listener = button3Listener;
		this.fullWidth = fullWidth;
		this.titleText = titleText;
		this.messageText = messageText;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
		this.button3Text = button3Text;
		this.buttonCount = 3;
		this.linkListener = linkListener;
	}
	
	/**
	 * Must run before buildLayout: it sets scale, which buildLayout and ScrollHeightAdjuster
	 * multiply every size by, and it creates the drawables the views are given.
	 */
	private void applyStyles(){
		styler = OfferEventListener.getInstance(context);
		styler.init();
		
		// A custom theme color is used when it differs from the default sentinel, and its pressed
		// shade is found by subtracting up to 0x20 from the red byte, e.g. 0xff4080c0 becomes
		// 0xff2080c0.
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			themeColor = AdPOPcornStyler.themeStyle.themeColor;
			themeColorPressed = themeColor - (Math.min(Color.red(themeColor), 0x20) << 16);
		}
		else{
			themeColor = 0xff7bb833;
			themeColorPressed = 0xff609d19;
		}
		// The title color follows the same rule with its own default.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardColor = AdPOPcornStyler.themeStyle.rewardThemeColor;
		else{
			rewardColor = 0xfff65d01;
		}
	
		scale = DisplayUtil.getScale(context);
		
		outlineDrawable = new GradientDrawable(
			    GradientDrawable.Orientation.TOP_BOTTOM, 
			    new int[] {rewardColor,rewardColor});
		outlineDrawable.setShape(GradientDrawable.RECTANGLE); 
		outlineDrawable.setCornerRadius(5);
		outlineDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		outlineDrawable.setStroke(2, Color.parseColor("#ffffff"));	
		
		// Corner radius in pixels, e.g. 12 at scale 1.0 and 6 at scale 0.5.
		int radius = (int)(12.0*scale);
		titleBackground = new GradientDrawable(
			    GradientDrawable.Orientation.TOP_BOTTOM, 
			    new int[] {rewardColor ,rewardColor});
		titleBackground.setShape(GradientDrawable.RECTANGLE); 

		// The radii array holds x/y pairs for the top-left, top-right, bottom-right and
		// bottom-left corners, so only the title bar's top corners are rounded.
		titleBackground.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		
		bodyBackground = new GradientDrawable(
			    GradientDrawable.Orientation.TOP_BOTTOM, 
			    new int[] {0xffffffff,0xffffffff});
		bodyBackground.setShape(GradientDrawable.RECTANGLE); 

		// Only the two bottom corners are rounded; this drawable backs the button row, which is
		// the bottom of the dialog.
		bodyBackground.setCornerRadii(new float[]{0,0,0,0,radius,radius,radius,radius});
		bodyBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		
		normalButtonDrawable = new GradientDrawable(
			    GradientDrawable.Orientation.TOP_BOTTOM, 
			    new int[] {themeColor,themeColor});
		normalButtonDrawable.setShape(GradientDrawable.RECTANGLE);
		// All four corners of the button are rounded.
		normalButtonDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
		normalButtonDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		pressedButtonDrawable = new GradientDrawable(
			    GradientDrawable.Orientation.TOP_BOTTOM, 
			    new int[] {themeColorPressed,themeColorPressed});
		pressedButtonDrawable.setShape(GradientDrawable.RECTANGLE);
		pressedButtonDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
		pressedButtonDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		button1Selector = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first entry that
		// matches; the empty state set matches everything and acts as the fallback.
		button1Selector.addState(new int[] {android.R.attr.state_pressed},pressedButtonDrawable);
		button1Selector.addState(new int[] {},normalButtonDrawable);
		
		button2Selector = new StateListDrawable();
		button2Selector.addState(new int[] {android.R.attr.state_pressed},pressedButtonDrawable);
		button2Selector.addState(new int[] {},normalButtonDrawable);
		
		button3Selector = new StateListDrawable();
		button3Selector.addState(new int[] {android.R.attr.state_pressed},pressedButtonDrawable);
		button3Selector.addState(new int[] {},normalButtonDrawable);
	}
	    
		/**
		 * Applies text, size, width limit, color, typeface, ellipsizing and optional fake bold to
		 * one TextView. textSize is a design size: it is multiplied by the display scale
		 * and applied as raw pixels, so 40 at scale 0.5 gives 20 px. A maxWidth of 0 leaves the
		 * width unlimited, and a null typeface falls back to Typeface.DEFAULT with the given
		 * style.
		 */
		private void styleText(TextView textView, String text, int textSize, int maxWidth, int textColor, Typeface typeface, int textStyle, boolean singleLine, TextUtils.TruncateAt ellipsize, boolean fakeBold){
			textView.setText(text);
			int textSizeInPixel = (int) (textSize * DisplayUtil.getScale(context));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixel);
			if(maxWidth != 0)textView.setMaxWidth(maxWidth);
			textView.setTextColor(textColor);
			if(typeface == null)textView.setTypeface(Typeface.DEFAULT, textStyle);
			else textView.setTypeface(typeface, textStyle);
			textView.setSingleLine(singleLine);
			textView.setEllipsize(ellipsize);
			// The flag is ORed into the existing paint flags so the others are kept.
			if(fakeBold)textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}

		/**
		 * Builds the view tree from top to bottom: title bar, scrollable message, then the button
		 * row. Every width is a design width times scale minus horizontalInset.
		 */
		private View buildLayout(){
			
			screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			// Unless fullWidth is set, a screen narrower than 654 scaled pixels loses 10% of its
			// width from every view. Example: scale 1.0 and a 600 px screen give an inset of 60,
			// so the outer layout is 598 px and the inner views are 580 px.
			if(!fullWidth){
				if(screenWidth < (int)(654*scale)){
					horizontalInset = (int)(screenWidth * 0.1);
				}
				else horizontalInset = 0;
			}
			else horizontalInset = 0;
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The outer layout is 18 scaled pixels wider than its 640-wide children.
			layout.setLayoutParams(new LinearLayout.LayoutParams((int)(658.0*scale)-horizontalInset,LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.CENTER);
			
			TextView titleView = new TextView(context);
			titleView.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0*scale)-horizontalInset,(int)(90.0*scale)));
			titleView.setBackgroundDrawable(titleBackground);
			titleView.setGravity(Gravity.CENTER);
			
			// The title uses design size 40 in white, on a single line ending in an ellipsis, with
			// fake bold.
			styleText(titleView, titleText, 40, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			
			layout.addView(titleView);
			
			ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
			scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0*scale)-horizontalInset , LinearLayout.LayoutParams.WRAP_CONTENT));
			
			TextView messageView = new TextView(context);
			messageView.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0*scale)-horizontalInset, LinearLayout.LayoutParams.WRAP_CONTENT));
			messageView.setPadding((int)(24.0*scale), (int)(30.0*scale), (int)(24.0*scale), (int)(6.0*scale));
			messageView.setBackgroundColor(Color.parseColor("#ffffff"));
			// With a link listener, the message is styled first and its text is then replaced by a
			// spannable copy so that the link span can be set.
			if(linkListener != null){
				styleText(messageView, messageText, 30,0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
				// the text between the first '[' and the last ']' becomes a clickable link
				SpannableString ss = new SpannableString(messageText);
				// Example: for "Tap [here] now" the span runs from index 5 to 9 and covers "here",
				// while the brackets stay in the text. messageText must contain a '[' before a ']'
				// for these indices to form a valid range.
				ss.setSpan(new MessageLinkSpan(this), ss.toString().indexOf("[")+1,ss.toString().lastIndexOf("]"),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				messageView.setText(ss, TextView.BufferType.SPANNABLE);
				// LinkMovementMethod is what passes taps to the ClickableSpan; without it the link
				// text would show but not respond.
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else styleText(messageView, messageText, 30,0 , Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
			scrollView.addView(messageView);
			
			// Posted so that it runs after the first layout pass, when the message view has a real
			// height to compare.
			scrollView.post(new ScrollHeightAdjuster(this,messageView,scrollView));
			layout.addView(scrollView);
			
			LinearLayout buttonLayout = new LinearLayout(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int)(640.0*scale)-horizontalInset, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.setPadding(0, (int)(24.0*scale), 0, (int)(24.0*scale));
			buttonLayout.setLayoutParams(buttonLayoutParams);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The white background with rounded bottom corners closes off the dialog below the
			// white message area.
			buttonLayout.setBackgroundDrawable(bodyBackground);
			buttonLayout.setGravity(Gravity.CENTER);
			
			TextView button1 = new TextView(context);
			button1.setGravity(Gravity.CENTER);
			// A single button is half the inner width and centered, using integer division, e.g.
			// (640 - 60) / 2 = 290 px at scale 1.0 with an inset of 60. With more buttons, each
			// gets width 0 and weight 1 so they share the row equally.
			if(buttonCount == 1){
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(640.0*scale-horizontalInset)/2, (int)(80.0*scale));
				buttonParams.gravity = Gravity.CENTER;
				buttonParams.rightMargin = (int)(20.0*scale);
				buttonParams.leftMargin = (int)(20.0*scale);
				button1.setLayoutParams(buttonParams);
			}else{
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, (int)(80.0*scale), 1.0f);
				buttonParams.gravity = Gravity.CENTER;
				// Button1 has margins on both sides and the others only on the right, so several
				// buttons get 20 scaled pixels before, between and after them.
				buttonParams.rightMargin = (int)(20.0*scale);
				buttonParams.leftMargin = (int)(20.0*scale);
				button1.setLayoutParams(buttonParams);
			}
			// When there are three buttons and the scale is below 1.0, the labels use design size
			// 30 instead of 34.
			if(buttonCount == 3 && scale < 1.0)
				styleText(button1,button1Text, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			else styleText(button1,button1Text, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			button1.setBackgroundDrawable(button1Selector);
			button1.setOnClickListener(button1Listener);
			
	
			// All three buttons are always created and styled, even those buttonCount leaves out;
			// the unused ones get a null text and a null listener.
			TextView button2 = new TextView(context);
			button2.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int)(80.0*scale), 1.0f);		
			params.gravity = Gravity.CENTER;
			params.rightMargin = (int)(20.0*scale);
			button2.setLayoutParams(params);	
			if(buttonCount == 3 && scale < 1.0)
				styleText(button2,button2Text, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			else styleText(button2,button2Text, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			button2.setBackgroundDrawable(button2Selector);
			button2.setOnClickListener(button2Listener);
			
			
			TextView button3 = new TextView(context);
			button3.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,(int)(80.0*scale),1.0f);
			params3.gravity = Gravity.CENTER;
			params3.rightMargin = (int)(20.0*scale);
			button3.setLayoutParams(params3);
			if(buttonCount == 3 && scale < 1.0)
				styleText(button3,button3Text, 30,0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			else styleText(button3,button3Text,34,0,  Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			button3.setBackgroundDrawable(button3Selector);
			button3.setOnClickListener(button3Listener);
			
		
			
			// With three buttons the order on screen is button1, button3, button2, so button2 is
			// always rightmost.
			if(buttonCount == 1)
				buttonLayout.addView(button1);
			else if(buttonCount == 2){
				buttonLayout.addView(button1);
				buttonLayout.addView(button2);
			}else{
				buttonLayout.addView(button1);
				buttonLayout.addView(button3);
				buttonLayout.addView(button2);
			}
			
			layout.addView(buttonLayout);
			

			return layout;
	        }

		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        applyStyles();
	        // The view is built here rather than in a constructor, so it is created when the
	        // dialog is first shown, after applyStyles has run.
	        setContentView(buildLayout());
	    }
}
