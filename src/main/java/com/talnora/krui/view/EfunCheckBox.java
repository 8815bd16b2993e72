/*
 * Draws a custom check box as a horizontal row: a square image that toggles between two drawables
 * when clicked, optionally followed by a clickable label image. The size comes from the
 * constructor or setWidth and must be set before init. init builds the toggle image and resets the
 * state to unchecked. A click on the image flips isCheck, swaps the drawable and notifies the
 * change listener, while setChecked changes the state and the drawable without notifying anyone.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.lang.ref.SoftReference;

/**
 * <pre>
 * desc : 自定义CheckBox
 * </pre>
 */
public class EfunCheckBox extends LinearLayout {
	
	private ImageView im;
	private ImageView tv;
	/**
	 * Tracks which drawable the toggle image shows; true means the submit drawable is shown.
	 */
	boolean isCheck = false;
	private int height;
	private int width;

	public EfunCheckBox(Context context) {
		super(context);
	}

	public EfunCheckBox(Context context,int height,int width) {
		super(context);
		this.height=height;
		this.width=width;

	}

	/**
	 * <pre>
	 * @param height:本控件的高度
	 * @param width:本控件的宽度
	 * </pre>
	 */
	public void setWidth(int height, int width) {
		this.height=height;
		this.width=width;
	}

	/**
	 * <pre>
	 * 初始化CheckBox
	 * </pre>
	 * @return 返回本控件的父类LayoutParams,用于在父类中添加本控件
	 */
	public LayoutParams init() {
		// With a zero size only a log line is written; the layout continues with the zero size.
		if(height==0||width==0){
			Log.e("efun", "未设置EfunCheckBox的高度和宽度,导致控件不可见");
		}
		isCheck = false;
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams ll = new LayoutParams(width, height);
		this.setLayoutParams(ll);
		this.setGravity(Gravity.CENTER_VERTICAL);
		im = new ImageView(getContext());
		// Square toggle whose side is the control's height.
		im.setLayoutParams(new LayoutParams(height, height));
		im.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(), EfunResourceUtil.findDrawableIdByName(
						getContext(), "efun_kr_checkbox_cancle")));
		this.addView(im);
		im.setClickable(true);
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCheck is updated before the listener is told, so isChecked() inside onChange
				// returns the new value.
				if (isCheck) {

					im.setBackgroundDrawable(EfunViewConstant
							.getBitmapDrawable(
									getContext(),
									EfunResourceUtil
											.findDrawableIdByName(
													getContext(),
													"efun_kr_checkbox_cancle")));
					isCheck = false;
					if(onClickChangedListener!=null){
						onClickChangedListener.onChange(false);
					}

				} else {
					im.setBackgroundDrawable(EfunViewConstant
							.getBitmapDrawable(
									getContext(),
									EfunResourceUtil
											.findDrawableIdByName(
													getContext(),
													"efun_kr_checkbox_submit")));
					isCheck = true;
					if(onClickChangedListener!=null){
						onClickChangedListener.onChange(true);
					}

				}
			}

		});
		
		return ll;
	}
	
	/**
	 * <pre>
	 * 主动设置EfunCheckBox的选中状态
	 * </pre>
	 * <param name="check">是否选中Efuncheckbox,true为选中</param>
	 */
	public void setChecked(boolean check){
		// Needs init to have run, since the image it updates is created there; passing the current
		// state changes nothing.
		if(check){
			if(!isCheck){
				im.setBackgroundDrawable(EfunViewConstant
					.getBitmapDrawable(
							getContext(),
							EfunResourceUtil
									.findDrawableIdByName(
											getContext(),
											"efun_kr_checkbox_submit")));
				isCheck = true;
			}
		}else{
			if(isCheck){
				
				
				im.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
						getContext(), EfunResourceUtil.findDrawableIdByName(
								getContext(), "efun_kr_checkbox_cancle")));
				isCheck = false;
				
			}
		}
	}
	
	public boolean isChecked(){
		return isCheck;
	}


	/**
	 * <pre>
	 * 获取本控件的宽度
	 * </pre>
	 * <return>返回本控件的宽度</return>
	 */
	public int getWidthByEfun() {
		return  width;
	}
	
	/**
	 * <pre>
	 * 获取本控件的高度
	 * </pre>
	 * <return>返回本控件的高度</return>
	 */
	public int getHeightByEfun() {
		return  height;
	}
	
	public interface ONClickChangedListener{
		public void onChange(boolean isCheck);
	}
	
	private ONClickChangedListener onClickChangedListener;
	
	/**
	 * Null is ignored, so a registered listener stays until another non-null one replaces it.
	 */
	public void setOnClickedChangedLisner(ONClickChangedListener onClickChangedListener){
		if(onClickChangedListener!=null){
			this.onClickChangedListener=onClickChangedListener;
		}
	}
	@Override
	public final void setOnClickListener(OnClickListener click) {
		super.setOnClickListener(click);
	}
	
	public void setTextViewByEfun(String drawleName,OnClickListener click){
				// The bitmap is decoded only to read its size for the label's aspect ratio.
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(
						BitmapFactory.decodeResource(
								this.getResources(),
								EfunResourceUtil
										.findDrawableIdByName(
												getContext(),
												drawleName)));
				//获取图片的宽度和高度
				float btWidth = (float) soft
						.get().getWidth();
				float btHeight = (float) soft
						.get().getHeight();
				// The label is half the control's height, and its width is scaled by the image's
				// ratio. For example, height 60 and a 200 by 100 image give a label 30 high and 30
				// * 200 / 100 = 60 wide, with a left gap of 60 / 3 = 20.
				float bHeight = height / 2;
				float bWidth = bHeight*btWidth/btHeight;
				tv = new ImageView(getContext());
				LayoutParams tvll = new LayoutParams(
						(int)bWidth,(int)bHeight);
				tvll.leftMargin = height /3;
				tv.setLayoutParams(tvll);
				tv.setClickable(true);
				// Added after the toggle image, so it sits to the right of it in the horizontal
				// row.
				this.addView(tv);
				tv.setBackgroundDrawable(EfunViewConstant
						.getBitmapDrawable(
								getContext(),
								EfunResourceUtil
										.findDrawableIdByName(
												getContext(),
												drawleName)));
				
				if(click!=null){
					tv.setOnClickListener(click);
				}
	}
	
	//回收内存
	public void onDestoryByEfun() {
		try {
			// Drops the child references; the check-state methods depend on them.
			tv = null;
			im = null;
			this.destroyDrawingCache();
		} catch (Exception e) {
		}
	}
}
