/*
 * Builds a popup menu in init: a vertical LinearLayout on a drawable background holding three
 * centred white text rows separated by two line images. The layout that init returns, not this
 * ImageView itself, is the view to show. The width comes from the constructor or setWidth and must
 * be set first. init derives the height as width × 9 / 10 in integer math, so 405 gives 364, and
 * derives every row height from that. The getters hand out the rows and return null until init has
 * run.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * @description 右上弹窗x显示的弹窗界面
 */
public class EfunPopViewForWebAct extends ImageView{
	
	/**用于收到该控件的宽度*/
	private int width;
	/**用于收到该控件的高度*/
	private int height;
	
	public TextView getUse_chorm_open() {
		return use_chorm_open;
	}

	public TextView getCopy_link() {
		return copy_link;
	}

	public TextView getKakaotalk_share() {
		return kakaotalk_share;
	}

	/**用于在其他浏览器打开的按钮的textView*/
	TextView use_chorm_open;
	/**用于链接拷贝的textView*/
	TextView copy_link;
	/**用于分享到kakao的textView*/
	TextView kakaotalk_share;
	
	public EfunPopViewForWebAct(Context context) {
		super(context);
	}
	public EfunPopViewForWebAct(Context context, int width) {
		super(context);
		this.width = width;
	}
	
	/**
	 * 设置
	 * @param width 设置宽度
	 * @return 返回对象,用于链式设置
	 */
	public EfunPopViewForWebAct setWidth(int width){
		this.width = width;
		return this;
	}
	
	/**
	 * Each call builds new rows and replaces the fields, so the getters return the latest ones.
	 */
	public View init(){
		/* 高度为宽度的9/10 */
		this.height = this.width*9/10;
		/**
		 * use_chorm_open------------------------
		 * copy_link-----------------------------
		 * kakaotalk_share-----------------------
		 */
		{
			// Width 400 gives height 360: this row is 90 px tall with a 45 px top margin, the next
			// is 102 and the last 120.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (this.height/4f));
			params1.topMargin = (int) (this.height/8f);
			use_chorm_open = new TextView(getContext());
			use_chorm_open.setGravity(Gravity.CENTER);
			use_chorm_open.setText("다른 브라우저로 열기");
			use_chorm_open.setTextColor(Color.WHITE);
			use_chorm_open.setLayoutParams(params1);
		}
		{
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (height/3.5f));
			copy_link = new TextView(getContext());
			copy_link.setGravity(Gravity.CENTER);
			copy_link.setText("링크복사");
			copy_link.setTextColor(Color.WHITE);
			copy_link.setLayoutParams(params2);
		}
		{
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (height/3f));
			kakaotalk_share = new TextView(getContext());
			kakaotalk_share.setGravity(Gravity.CENTER);
			kakaotalk_share.setText("카카오톡 공유");
			kakaotalk_share.setTextColor(Color.WHITE);
			kakaotalk_share.setLayoutParams(params3);
		}
		// Two line views are made because one view cannot be placed in the layout twice.
		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(),"efun_kr_base_webview_title_pop_line"));
		ImageView imageView2 = new ImageView(getContext());
		imageView2.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(),"efun_kr_base_webview_title_pop_line"));
		
		
		LinearLayout linear = new LinearLayout(getContext());
		linear.setGravity(Gravity.CENTER);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
								EfunResourceUtil.findDrawableIdByName(getContext(),"efun_kr_base_webview_title_pop_background")));
		// The add order sets the top-to-bottom order: row, line, row, line, row.
		linear.addView(use_chorm_open);
		linear.addView(imageView);
		linear.addView(copy_link);
		linear.addView(imageView2);
		linear.addView(kakaotalk_share);
		return linear;
	}
}
