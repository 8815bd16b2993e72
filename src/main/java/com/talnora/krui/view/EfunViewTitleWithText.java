/*
 * Builds a title bar LinearLayout whose RelativeLayout holds a red underlined text on the left, an
 * optional close button on the right and a centred title image. Whether the text is shown follows
 * allowShow. setAllowShowText can change it before or after init: init reads the flag when it
 * creates the text, and later calls toggle the view directly. init derives the height from the
 * width, capped by a limit taken from EfunViewConstant.getScreen. It must run before
 * setTitleMessageByEfun, which adds the title to the layout that init created.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.lang.ref.SoftReference;

/**
 * @description 用于显示标题
 * 有的标题右边为titlebar,有的为editIcon
 */
public class EfunViewTitleWithText extends LinearLayout {

	/** 宽度 */
	private int width;
	private int height;
	LayoutParams ll;
	private TextView back;
	private ImageView close;
	/**标题*/
	private LinearLayout titleLayout;
	RelativeLayout rlLayout;
	/**
	 * Defaults to false, so the text stays hidden unless setAllowShowText(true) runs.
	 */
	private boolean allowShow = false;
	
	public EfunViewTitleWithText(Context context) {
		super(context);
	}
	
	public EfunViewTitleWithText(Context context, int width) {
		super(context);
		this.width = width;
	}
	/**
	 * 允许显示返回按钮
	 */
	public void setAllowShowText(boolean allow){
		allowShow = allow;
		// Before init there is no view yet, so only the flag is stored and init applies it.
		if(back!=null){
			try{
				if(allow){
					back.setVisibility(View.VISIBLE);;
				}else{
					back.setVisibility(View.GONE);;
				}
			}catch (Exception e){}
			
		}
		
	}
	/**
	 * 初始化
	 * @param text 文本内容
	 * @param hasclose 是否有关闭按钮
	 */
	public void init(String text,boolean hasclose ) {
		/* 宽度未定,则提示(测试用) */
		if(this.width<=0){
			Log.e("efun", "EfunViewTitle控件中的width未设置");
		}
		int idtext = 0;
		int idmessage = 0;
		int againmessage = 0;
		// A missing string name gives id 0 and is only logged; init carries on either way.
		try {
			/** 获取text */
			idtext = this.getContext().getResources().getIdentifier("efun_loginout_text", "string", this.getContext().getPackageName());
			idmessage = this.getContext().getResources().getIdentifier("efun_loginout_message", "string", this.getContext().getPackageName());
			againmessage = this.getContext().getResources().getIdentifier("efun_loginout_againmessage", "string", this.getContext().getPackageName());
			if(idtext <= 0){
				Log.e("efun","请在stirng.xml中设置efun_loginout_text");
			}
			if(idmessage <= 0){
				Log.e("efun","请在stirng.xml中设置efun_loginout_message");
			}
			if(againmessage <= 0){
				Log.e("efun","请在stirng.xml中设置efun_loginout_againmessage");
			}
		} catch (Exception e) {

		}
		/* 高度= 1px所代表的的数值X按钮高度被定义了多少px 标准长宽比为0.1375*720 = 99*/
		this.height = (int) (this.width*0.1375f);
		/* 高度不超过屏幕尺寸的0.1375倍 */
		int standHeight = (int) (EfunViewConstant.getScreen(getContext())[0]*0.1375f);
		// Width 720 gives 99, unless 0.1375 of the first getScreen value is smaller.
		if(this.height>standHeight){
			this.height = standHeight;
		}
		/* 设置自身的布局参数 */
		ll = 
				new LayoutParams(this.width,this.height);
		setLayoutParams(ll);
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), 
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_kr_basetitlebg")));
		/* 设置自身的子控件的属性等 */
		/* rl */
		/* 按钮的高是标题的0.85 */
		int areHeight = (int) (this.height*0.85f);
		/* 按钮的边距是按钮高度的约11.4%*/
		int areMargen = (int) (areHeight*0.114285715f);
		/* 根据高度设置左右两个按钮的宽度 */
		rlLayout =  new RelativeLayout(getContext());
		// At height 99 this row is 84 px tall and the buttons keep a 9 px margin.
		rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.width, areHeight));
		this.addView(rlLayout);
		/* 返回按钮单词 */

			/* 返回按钮:按钮是居左,另外是一个控制按钮的长宽比 */
		back = new TextView(getContext());
		back.setId(1988);
		// The text's width follows its content, and its height matches the 84 px row.
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, areHeight);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftParams.leftMargin = areMargen;
		back.setLayoutParams(leftParams);
		back.setGravity(Gravity.CENTER);
		back.setText(text);
		back.setTextColor(Color.RED);
		// setFlags replaces the whole paint flag set, so anti-aliasing has to be turned back on
		// after it.
		back.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		back.getPaint().setAntiAlias(true);//抗锯齿
		rlLayout.addView(back);
		// Applies any flag stored by an earlier setAllowShowText call.
		if(!allowShow){
			back.setVisibility(View.GONE);
		}else{
			back.setVisibility(View.VISIBLE);
		}
		if(hasclose){
			/* close按钮:按钮是居右,另外是一个控制按钮的长宽比 */
			close = new ImageView(getContext());
			close.setId(1989);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(areHeight,areHeight);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rightParams.rightMargin = areMargen;
			close.setLayoutParams(rightParams);
			close.setBackgroundDrawable(EfunViewConstant.setClickState(this.getContext(),
					"efun_kr_editicon_close_down","efun_kr_editicon_close_up"));
			rlLayout.addView(close);
		}
	}
	
	/**
	 * 设置
	 * @param efunRes 设置标题资源
	 */
	public void setTitleMessageByEfun(String efunRes){
		/* 获取标题图片snapshot */
		Bitmap bitbg = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), EfunResourceUtil.findDrawableIdByName(getContext(), efunRes))).get();
		/* 获取图片的长款比 */
		float titleWidth = bitbg.getWidth();
		// A name with no decodable drawable leaves bitbg null, and reading its size throws.
		float titleHeight = bitbg.getHeight();
		titleLayout = new LinearLayout(getContext());
		/* 标题的高度是控件的1/3 标题的宽度需要计算,不能写死 */
		int titleAreWidthHeight = (int) (height/3f);
		// Height 99 gives a title 33 px tall, and a 200 × 50 image becomes 132 wide. The width
		// follows the image's ratio alone and is not limited to the space beside the buttons.
		int titleAreWidth = (int) (titleAreWidthHeight*titleWidth/titleHeight);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(titleAreWidth,titleAreWidthHeight);
		/* 标题相对自身控件的左边距与右边距相等=(自身控件宽度-标题宽度)/2 */
		int titleMargin = (int) ((this.width-titleAreWidth)/2f);
		int titleAreTop = (int) ((this.height-titleAreWidthHeight)/2f);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		titleLayoutParams.leftMargin = titleMargin;
		titleLayoutParams.rightMargin = titleMargin;
		titleLayoutParams.topMargin = titleAreTop;
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
							EfunResourceUtil.findDrawableIdByName(getContext(),efunRes)));
		// Each call adds another title layout, and only the newest stays in the field.
		rlLayout.addView(titleLayout);
	}
	
	/**
	 * 获取
	 * @return 返回控件的高度
	 */
	public int getHeightByEfun(){
		return this.height;
	}
	
	/**
	 * 释放内存
	 */
	public void destoryByEfun(){
		// Only clears the field references; the children stay attached to the layouts.
		try{
			back = null;
			close = null;
			titleLayout = null;
			rlLayout = null;
			ll = null;
			this.destroyDrawingCache();
		}catch(Exception e){
		}
	}
	
	/**
	 * 设置按钮的点击事件
	 * @param backClick 返回按钮的点击事件
	 * @param closeClick 关闭按钮的点击事件
	 */
	public void setClickListener(OnClickListener backClick,OnClickListener closeClick){
		// After init the text always exists, while close exists only when hasclose was true.
		if(back != null){
			back.setOnClickListener(backClick);
		}
		if(close != null){
			close.setOnClickListener(closeClick);
		}
	}
	
}
