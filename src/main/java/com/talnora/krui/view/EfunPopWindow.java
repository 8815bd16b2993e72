/*
 * Wraps a PopupWindow. create builds it around a given content view at a fixed size, touchable,
 * focusable and closed by touches outside it, and stores the size for the getters. show then
 * places it below an anchor view. Until create runs, show does nothing, isShowing returns false
 * and dismiss swallows the failure.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class EfunPopWindow {
	private Context context;
	private PopupWindow popWindow;
	private int width;
	private int height = 0;

	public EfunPopWindow(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取
	 * @return 获取控件的宽度
	 */
	public int getWidthByEfun(){
		return this.width;
	}
	
	/**
	 * 获取
	 * @return 获取控件的高度
	 */
	public int getHeightByEfun(){
		return this.height;
	}

	/**
	 * 创建该view
	 */
	public void create(View showView,int width,int height) {
		this.width = width;
		this.height = height;
		popWindow = new PopupWindow(context);
		popWindow.setContentView(showView);
		// 宽高
		popWindow.setWidth(width);
		popWindow.setHeight(height);
		popWindow.setTouchable(true);
		// 在空白处是否可以关闭弹窗
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 显示该view
	 */
	public void show(View fatherView, int x, int y) {
		// The x and y offsets are measured from the anchor's lower-left corner, and a window that
		// is already visible is left alone.
		if (popWindow != null && !popWindow.isShowing())
			popWindow.showAsDropDown(fatherView, x, y);
	}
	/**
	 * 销毁
	 */
	public void dismiss() {
		try{
			popWindow.dismiss();
		}catch(Exception e){
		}
	}
	
	/**
	 * 是否正在显示
	 * @return true 代表正在显示 false 代表没有显示
	 */
	public boolean isShowing(){
		if(popWindow != null && popWindow.isShowing()){
			return true;
		}
		return false;
	}
}
