/*
 * Wraps one EfunImageView in a RelativeLayout and can lay a small badge image over it. The width
 * comes from the constructor or setWidth, and both pass it on to the inner view. init then sets
 * height = width × efunFloat, applies its own params and adds the inner view. setNotification
 * sizes and places the badge from that width and height, so it should follow init: before init the
 * height is 0 and the badge gets size 0.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * @description 用于放置图片,并且可以带一个小感叹号
 */
public class EfunImageViewNotification extends RelativeLayout {

	/**用于放置背景的icon*/
	private EfunImageView imageView;
	/**宽度*/
	private int width;
	/**高度*/
	private int height;
	/**logo的小logo*/
	ImageView notification;
	
	/**
	 * Width stays 0 until setWidth is called; init only logs that case and carries on.
	 */
	public EfunImageViewNotification(Context context) {
		super(context);
		imageView = new EfunImageView(context);
	}
	public EfunImageViewNotification(Context context, int width) {
		super(context);
		this.width = width;
		imageView = new EfunImageView(context, width);
	}
	/**
	 * 设置
	 * @param width 设置宽度
	 * @return 返回对象,用于链式设置
	 */
	public EfunImageViewNotification setWidth(int width){
		this.width = width;
		imageView.setWidth(width);
		return this;
	}
	/**
	 * 初始化
	 * @param efunFloat 按钮的1像素 = efunFloat
	 * @return 返回按钮的布局参数
	 */
	public LinearLayout.LayoutParams init(float efunFloat){
		/* 宽度未定,则提示(测试用) */
		if(this.width == 0){
			Log.e("efun","未设置EfunImageView的width,导致控件不可见");
		}
		/* 高度= 1px所代表的的数值X按钮高度被定义了多少px */
		this.height = (int) (width*efunFloat);
		/* 设置自身的布局参数 */
		LinearLayout.LayoutParams ll = 
				new LinearLayout.LayoutParams(width, height);
		// With width 200 and efunFloat 0.5 the view is 200 × 100, and the same params object is
		// returned to the caller.
		setLayoutParams(ll);
		/* 设置自身的子控件的属性等 */
		/* imagepop */
		imageView.init(efunFloat);
		// Call init only once, because a view that already has a parent cannot be added again.
		addView(imageView);
		return ll;
	}
	
	/**
	 * 获取
	 * @return 返回按钮的宽度
	 */
	public int getWidthByEfun(){
		return this.width;
	}
	
	/**
	 * 获取
	 * @return 返回按钮的高度
	 */
	public int getHeightByEfun(){
		return this.height;
	}
	
	/**
	 * 设置背景
	 * @param drawableUpName 按压状态的背景
	 * @param drawableDownName 非按压状态的背景
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundByEfun(String drawableUpName,String drawableDownName){
		imageView.setBackgroundByEfun(drawableUpName, drawableDownName);
	}
	
	/**
	 * 销毁,释放
	 */
	@SuppressWarnings("deprecation")
	public void onDestoryByEfun(){
		try{
			imageView.onDestoryByEfun();
		}catch(Exception e){
		}
	}
	
	/**
	 * 设置用户中心的小红点
	 * @param dex 设置的图片的位置,比如 0.8f 则表示从0点出发,0.8的宽度上
	 */
	public void setNotification(float dex){
		/** 获取图片id */
		int id = getResources().getIdentifier("efun_kr_jifen_notification", "drawable", getContext().getPackageName());
		/** 图片不存在 */
		if(id <= 0){
			// Without the drawable no badge is made, so notification stays null and
			// setNotificationVisiable does nothing.
			Log.e("efun","请添加名称为efun_kr_jifen_notification.png的图片");
			return;
		}
		/** 获取尺寸 */
		/**icon的尺寸最大为50*50 否则为height/3*/
		int notificationSize = height/3 > 50 ? 50 : height/3;
		/**icon的位置计算*/
		int dexY = (this.height-notificationSize)/2;
		// Height 120 gives a 40 px badge with top 40, while height 180 would give 60, capped to
		// 50.
		int dexWidth = (int) (width*dex);
		notification = new ImageView(getContext());
		LayoutParams nParams = new LayoutParams(notificationSize,notificationSize);
		nParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		nParams.addRule(ALIGN_PARENT_TOP, TRUE);
		// The badge is pinned to the right edge, so this margin counts from there: width 200, dex
		// 0.8 and size 40 give 160 − 40 = 120.
		nParams.rightMargin = dexWidth - notificationSize;
		nParams.topMargin = dexY;
		notification.setLayoutParams(nParams);
		notification.setImageResource(id);
		addView(notification);
	}
	
	/**
	 * 设置用户自己对大红点的显示与隐藏
	 * @param visiable 小红点的可见性
	 */
	public void setNotificationVisiable(int visiable){
		if(notification != null){
			notification.setVisibility(visiable);
		}
	}
}
