/*
 * Builds a header LinearLayout in which a background image and a horizontally centred logo share
 * one RelativeLayout. The width comes from the constructor or setWidth and must be set before
 * init, which derives the height and every child size from it. getHeightByEfun returns 0 until
 * init has run.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * 显示主页面logo图标的位置
 */
public class EfunLogoTitle extends LinearLayout {

	/** 宽度 */
	private int areWidth;
	/** 高度 */
	private int areHeight = 0;
	RelativeLayout rl;
	ImageView iv;
	ImageView logo;
	
	public EfunLogoTitle(Context context) {
		super(context);
	}
	public EfunLogoTitle(Context context, int areWidth) {
		super(context);
		this.areWidth = areWidth;
	}
	
	public void setWidth(int areWidth){
		this.areWidth = areWidth;
	}
	
	public void init(){
		/* 宽度未定,则提示(测试用) */
		if(this.areWidth == 0){
			Log.e("efun","EfunLogoTitle控件在调用init方法之前必须要设置width");
		}
		// Width 720 gives height 155, a logo 373 px wide and a 17 px gap above the background.
		this.areHeight = (int) (this.areWidth*0.21555252f);
		int areLogoWidth = (int) (this.areHeight*2.4078948f);
		/* logo与限定的间隙 */
		int areLimiHeight = (int) (this.areHeight*0.114035085f);
		/* 设置布局参数 */
		this.setLayoutParams(new LinearLayout.LayoutParams(this.areWidth,this.areHeight));
		this.rl = new RelativeLayout(this.getContext());
		rl.setLayoutParams(new RelativeLayout.LayoutParams(this.areWidth,this.areHeight));
		this.addView(rl);
		/** iv */
		iv = new ImageView(getContext());
		// The background is pushed down by the gap and shortened by it, to 138 px at height 155,
		// while the logo spans the full height and overlaps its top.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(this.areWidth,this.areHeight-areLimiHeight);
		ll.topMargin = areLimiHeight;
		iv.setLayoutParams(ll);
		iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this.getContext(), 
				EfunResourceUtil.findDrawableIdByName(this.getContext(), "efun_kr_bg")));
		this.rl.addView(iv);
		/** logo */
		logo = new ImageView(getContext());
		RelativeLayout.LayoutParams logoLL = new RelativeLayout.LayoutParams(areLogoWidth,this.areHeight);
		// A left margin of (720 − 373) / 2 = 173 px centres the logo.
		logoLL.leftMargin = (this.areWidth-areLogoWidth)/2;
		logo.setLayoutParams(logoLL);
		logo.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this.getContext(), 
				EfunResourceUtil.findDrawableIdByName(this.getContext(), "efun_kr_logo")));
		this.rl.addView(logo);
	}
	
	/**
	 * 获取
	 * @return 获取控件的高度
	 */
	public int getHeightByEfun(){
		return this.areHeight;
	}
	
	/**
	 * 销毁
	 */
	public void onDestoryByEfun(){
		// Only drops the fields' references; the children stay attached to this view.
		try{
			rl = null;
			iv = null;
			logo = null;
			this.destroyDrawingCache();
		}catch(Exception e){
		}
	}
}
