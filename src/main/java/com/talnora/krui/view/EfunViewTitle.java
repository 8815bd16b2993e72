/*
 * Builds a title bar LinearLayout holding a RelativeLayout with an optional back button, an
 * optional close button and a centred title image. init must run first. It derives the height from
 * the width, capped by a limit taken from EfunViewConstant.getScreen, creates the buttons and
 * computes the width left for the title. setTitleMessageByEfun later reads that width to scale the
 * title image and adds it to the layout that init created. setClickListener only wires the buttons
 * that init made.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.lang.ref.SoftReference;

/**
 * @description 用于显示标题
 * 有的标题右边为titlebar,有的为editIcon
 */
public class EfunViewTitle extends LinearLayout {

	/** 宽度 */
	private int width;
	private int height;
	LayoutParams ll;
	private ImageView back;
	private ImageView close;
	private LinearLayout titleLayout;
	RelativeLayout rlLayout;
	/** 标题允许的宽度 */
	private int titleAreWidth;
	
	public EfunViewTitle(Context context) {
		super(context);
	}
	
	public EfunViewTitle(Context context, int width) {
		super(context);
		this.width = width;
	}
	/**
	 * 初始化
	 * @param hasBack 是否有返回箭头
	 * @param hasclose 是否有叉叉
	 */
	public void init(boolean hasBack,boolean hasclose ) {
		/* 宽度未定,则提示(测试用) */
		if(this.width<=0){
			// Only logs; with width 0 the height and every size below come out 0.
			Log.e("efun", "EfunViewTitle控件中的width未设置");
		}
		int leftareWidth = 0;
		int rightAreWidth = 0;
		/* 高度= 1px所代表的的数值X按钮高度被定义了多少px 标准长宽比为0.1375*720 = 99*/
		this.height = (int) (this.width*0.1375f);
		/* 高度不超过屏幕尺寸的0.1375倍 */
		int standHeight = (int) (EfunViewConstant.getScreen(getContext())[0]*0.1375f);
		if(this.height>standHeight){
			this.height = standHeight;
		}
		/* 设置自身的布局参数 */
		ll = 
				new LayoutParams(this.width, this.height);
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
		// At height 99 the buttons are 84 px square with a 9 px margin, so each button side takes
		// 93 px.
		rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.width, areHeight));
		this.addView(rlLayout);
		/* 返回按钮 */
		if(hasBack){
			/* 返回按钮:按钮是居左,另外是一个控制按钮的长宽比 */
			back = new ImageView(getContext());
			back.setId(1988);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(areHeight,areHeight);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			leftParams.leftMargin = areMargen;
			back.setLayoutParams(leftParams);
			back.setBackgroundDrawable(EfunViewConstant.setClickState(this.getContext(),
					"efun_kr_basetitle_back_down","efun_kr_basetitle_back_up"));
			rlLayout.addView(back);
			leftareWidth = areMargen+areHeight;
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
			rightAreWidth = areMargen+areHeight;
		}
		/* 标题的允许宽度为去除左右两侧按钮允许宽度 
		 * 左右等宽 */
		if(leftareWidth == 0){
			leftareWidth = rightAreWidth;
		}
		if(rightAreWidth == 0){
			rightAreWidth = leftareWidth;
		}
		// With only a back button the right side mirrors its 93 px, so width 720 leaves 720 − 186
		// = 534; with no buttons the whole width is allowed.
		titleAreWidth = this.width - (leftareWidth + rightAreWidth);
		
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
		// If the name matches no decodable drawable, bitbg is null and reading its size throws.
		float titleHeight = bitbg.getHeight();
		titleLayout = new LinearLayout(getContext());
		/* 标题的高度是控件的1/3 标题的宽度需要计算,不能写死 */
		int titleAreWidthHeight = (int) (height/3f);
		// Keeps the image's aspect ratio: height 99 gives 33 tall, and a 200x50 image becomes 132
		// wide. A wider image is narrowed to the width left between the buttons, height in step.
		int titleAreWidth = (int) (titleAreWidthHeight*titleWidth/titleHeight);
		if(titleAreWidth > this.titleAreWidth){
			titleAreWidth = this.titleAreWidth;
			titleAreWidthHeight = (int) (titleAreWidth*titleHeight/titleWidth);
		}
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
		// Each call adds another title layout; earlier ones stay in the layout and only the newest
		// is kept in the field.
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
		// Only clears the field references; the children stay attached.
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
		// A button exists only if init was given its flag, and the listener for a missing button
		// is ignored.
		if(back != null){
			back.setOnClickListener(backClick);
		}
		if(close != null){
			close.setOnClickListener(closeClick);
		}
	}
	
}
