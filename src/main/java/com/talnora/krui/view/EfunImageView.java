/*
 * Image view whose width is fixed up front and whose height init derives from that width and a
 * ratio. init applies the resulting LinearLayout parameters to the view and returns them to the
 * caller. getHeightByEfun returns 0 until init runs.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * <pre>
 * desc : 自定义ImageView(该对象为一个ImageView)
 * </pre>
 */
public class EfunImageView extends ImageView {

	private int width;
	private int height;
	
	public EfunImageView(Context context) {
		super(context);
	}

	public EfunImageView(Context context, int width) {
		super(context);
		this.width = width;
	}

	/**
	 * <pre>
	 * 设置本控件的宽度
	 * </pre>
	 * <param name="width">本控件的宽度</param>
	 */
	public EfunImageView setWidth(int width) {
		this.width = width;
		return this;
	}

	/**
	 * <pre>
	 * 初始化控件大小,背景,等
	 * </pre>
	 * <param name="efunFloat">高度所占宽度比例</param>
	 * <return>返回本控件的父类LayoutParams,用于在父类中添加本控件</return>
	 */
	public LinearLayout.LayoutParams init(float efunFloat) {
		if(width==0){
			Log.e("efun", "未设置EfunImageView的width,导致控件不可见");
		}
		// The cast truncates toward zero: width 179 and ratio 0.3552 give 63.
		height = (int) (width * efunFloat);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
		this.setLayoutParams(ll);
		return ll;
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
	
	/**
	 * <pre>
	 * 根据按下后与之前的图片设置背景
	 * </pre>
	 * <param name="upDrawableName">之前的图片名称</param>
	 * <param name="downDrawableName">按下后图片的名称</param>
	 */
	public void setBackgroundByEfun(String upDrawableName,String downDrawableName){
		// Passes the names to setClickState in down, up order, the reverse of this method's
		// parameter order.
		this.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),downDrawableName, upDrawableName));
	}

	//回收内存
	public void onDestoryByEfun() {
		try {
			this.destroyDrawingCache();
		} catch (Exception e) {
		}
	}
	
}
