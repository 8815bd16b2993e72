/*
 * Builds a web page frame as a RelativeLayout: a title bar with a close button and an optional
 * menu button, an optional bottom bar with back, forward and reload buttons, a progress bar, and a
 * page container between them. The two-argument constructor records the width and prebuilds the
 * popup menu view at three sevenths of that width. init then sizes both bars from the width and
 * adds the buttons; it must run before initWebView, setTitleMessageByEfun and the back/forward
 * setters, which rely on the bars, the height and the layout ids it sets. Listeners are attached
 * afterwards through setClickListener, which skips any button that was not created.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.lang.ref.SoftReference;

public class EfunWebViewTitleAndButtom extends RelativeLayout {
	RelativeLayout rlLayout; // title标题栏
	RelativeLayout rlLayout_buttom; // 底部栏
	RelativeLayout.LayoutParams ll_title; // 标题文字的布局文件
	RelativeLayout.LayoutParams ll_buttom; // 底部按钮的布局文件
	private ImageView back, forword; // 后退 前进按键
	private ImageView menu; // 下拉菜单按键
	private ImageView close, reload; // 关闭按键,刷新按键
	private LinearLayout titleLayout;
	private int width;// 控件的宽度
	private int height;// 标题栏和底部栏的高度
	/**
	 * rlHeight is 85% of height and is used both as the bar height and as the square button size;
	 * margin is one 8.75th of rlHeight. Both are set in initBackgroundOfTitle.
	 */
	private int rlHeight, margin;
	/**
	 * An invisible 1x1 view at the bottom right of the title bar, used as the reference point for
	 * the popup. It is created only when init receives menuContralle false and stays null
	 * otherwise.
	 */
	TextView textView_point;
	/**
	 * 以下均用于重新设置PopWindow的宽高
	 */
	EfunPopWindow efunPopWindow;
	/**
	 * webAct supplies the popup's content, and popView is the view it built, which initPopWondow
	 * shows later.
	 */
	EfunPopViewForWebAct webAct;
	View popView;

	public EfunWebViewTitleAndButtom(Context context) {
		super(context);
	}

	/**
	 * 构造本类时初始化PopWindow的内容视图
	 */

	public EfunWebViewTitleAndButtom(Context context, int width) {
		super(context);
		if (webAct == null) {
			// The popup width is three sevenths of the control width, for example 2400 / 7 = 342
			// for a width of 800.
			webAct = new EfunPopViewForWebAct(getContext(), (width * 3) / 7);
			popView =   webAct.init();
		}
		this.width = width;
	}

	/**
	 * 将标题栏和底部栏中的按钮放置在背景上，并设置点击效果
	 */
	@SuppressWarnings("deprecation")
	public void init(boolean menuContralle, boolean forwordAndBackController) {
		// Execution continues after the log, so with a width of 0 every size derived below also
		// becomes 0.
		if (width <= 0) {
			Log.e("efun", "EfunWebViewTitleAndButtom控件中的width未设置");
		}
		// Both bars are 13.75% of the width, capped at 13.75% of getScreen()[0]. For a width of 800
		// that is 110 pixels, unless the cap is smaller.
		height = (int) (0.1375f * (float) width);// 设置标题栏的高度
		int dexHeight = (int) (EfunViewConstant.getScreen(getContext())[0] * 0.1375f);
		if (height > dexHeight) {
			height = dexHeight;
		}
		// 初始化通用的背景框
		initBackgroundOfTitle();
		close = new ImageView(getContext());// 关闭按钮
		close.setId(1988);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				rlHeight, rlHeight);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backParams.leftMargin = margin;
		close.setLayoutParams(backParams);
		close.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
				"efun_kr_base_webview_title_close",
				"efun_kr_base_webview_title_close"));
		rlLayout.addView(close);
		// The menu button and the anchor view are only created when menuContralle is false.
		if (!menuContralle) {
			// 初始化下拉菜单
			menu = new ImageView(getContext());
			menu.setId(1989);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					rlHeight, rlHeight);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeParams.rightMargin = margin;
			menu.setLayoutParams(closeParams);
			menu.setBackgroundDrawable(EfunViewConstant.setClickState(
					getContext(), "efun_kr_base_webview_title_menu",
					"efun_kr_base_webview_title_menu_down"));
			rlLayout.addView(menu);

			textView_point = new TextView(getContext());
			RelativeLayout.LayoutParams textView_point_Params = new RelativeLayout.LayoutParams(
					1, 1);
			textView_point_Params
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			textView_point_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					446989400);
			textView_point.setLayoutParams(textView_point_Params);
			rlLayout.addView(textView_point);
		}

		// The bottom bar and its three buttons exist only when this flag is true; the
		// setBackBackgroundDrawable_* methods use back and forword without a null check, so they
		// need it.
		if (forwordAndBackController) {
			initBackgroundOfButtom();
			back = new ImageView(getContext());// 后退按钮
			back.setId(1988);
			RelativeLayout.LayoutParams back_buttom = new RelativeLayout.LayoutParams(
					rlHeight, rlHeight);
			// With margin 10, which comes from a width of 800, back sits 80 px from the left and
			// forward sits 300 px from the left.
			back_buttom.leftMargin = margin * 8;
			back.setLayoutParams(back_buttom);
			back.setBackgroundDrawable(EfunViewConstant.setClickState(
					getContext(), "efun_kr_base_webview_buttom_back_up",
					"efun_kr_base_webview_buttom_back_down"));
			rlLayout_buttom.addView(back);

			forword = new ImageView(getContext());// 前进
			RelativeLayout.LayoutParams forword_buttom = new RelativeLayout.LayoutParams(
					rlHeight, rlHeight);
			forword_buttom.leftMargin = margin * 30;
			forword.setLayoutParams(forword_buttom);
			forword.setBackgroundDrawable(EfunViewConstant.setClickState(
					getContext(), "efun_kr_base_webview_buttom_forword_up",
					"efun_kr_base_webview_buttom_forword_down"));
			rlLayout_buttom.addView(forword);

			reload = new ImageView(getContext());// 刷新
			RelativeLayout.LayoutParams reload_buttom = new RelativeLayout.LayoutParams(
					rlHeight, rlHeight);
			reload_buttom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			reload_buttom.rightMargin = margin;
			reload.setLayoutParams(reload_buttom);
			reload.setBackgroundDrawable(EfunViewConstant.setClickState(
					getContext(), "efun_kr_base_webview_buttom_reload",
					"efun_kr_base_webview_buttom_reload_down"));
			rlLayout_buttom.addView(reload);
		}
	}
	/**
	 * 对外提供获取的坐标位置
	 * @return TextView的x坐标
	 */
	public int getPointX(){
		// This throws a NullPointerException when the anchor was never created; View.getX gives
		// the position inside the title bar, not on the screen.
		return (int)textView_point.getX();
	}
	/**
	 * 对外提供获取的坐标位置
	 * @return TextView的y坐标
	 */
	public int getPointY(){
		return (int)textView_point.getY();
	}
	/**
	 * 暴露给外部用于获取textView，用于popwindows作为高度基准点
	 * @return
	 */
	public TextView getTextViewPoint() {
		return textView_point;
	}

	/**** 以下为对后退等栏的的颜色变化的方法 ****/

	/**
	 * 不可后退时的后退栏
	 */
	public void setBackBackgroundDrawable_cannotback() {
		// The first image is the normal state and the second the pressed state; the can-go
		// variants below only swap the normal image.
		back.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
				"efun_kr_base_webview_buttom_back_up",
				"efun_kr_base_webview_buttom_back_down"));
	}

	/**
	 * 可后退时后退栏点亮
	 */
	public void setBackBackgroundDrawable_cangoback() {
		back.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
				"efun_kr_base_webview_buttom_back_down_canback",
				"efun_kr_base_webview_buttom_back_down"));
	}

	/**
	 * 不可前进栏
	 */
	public void setBackBackgroundDrawable_cannotgoforward() {
		forword.setBackgroundDrawable(EfunViewConstant.setClickState(
				getContext(), "efun_kr_base_webview_buttom_forword_up",
				"efun_kr_base_webview_buttom_forword_down"));
	}

	/**
	 * 可前进后栏点亮
	 */
	public void setBackBackgroundDrawable_cangoforward() {
		forword.setBackgroundDrawable(EfunViewConstant.setClickState(
				getContext(), "efun_kr_base_webview_buttom_forword_down_cangoforward",
				"efun_kr_base_webview_buttom_forword_down"));
	}

	/**
	 * 初始化底部栏的背景布局
	 */
	@SuppressWarnings("deprecation")
	private void initBackgroundOfButtom() {
		// 初始化一个用于放置背景，按钮的底层布局————底部
		rlLayout_buttom = new RelativeLayout(getContext());
		// initWebView refers to this id in its ABOVE rule so that the page container ends above
		// the bottom bar.
		rlLayout_buttom.setId(446989402);// 设置id
		RelativeLayout.LayoutParams buttomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, rlHeight);
		buttomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlLayout_buttom.setLayoutParams(buttomParams);
		rlLayout_buttom
				.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
						getContext(), EfunResourceUtil.findDrawableIdByName(
								getContext(),
								"efun_kr_base_webview_background")));
		addView(rlLayout_buttom);
	}

	/**
	 * 初始化title的布局属性
	 */
	@SuppressWarnings("deprecation")
	private void initBackgroundOfTitle() {
		// For a height of 110, rlHeight is (int) 93.5 = 93 and margin is (int) (93 / 8.75) = 10.
		rlHeight = (int) (height * .85f);
		margin = (int) (rlHeight * (1.f / 8.75f));
		// 初始化一个用于放置背景，按钮的底层布局————标题
		rlLayout = new RelativeLayout(getContext());
		// This id is the target of the progress bar's BELOW rule in initWebView.
		rlLayout.setId(446989400);
		rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, rlHeight));
		rlLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(),
						"efun_kr_base_webview_background")));
		addView(rlLayout);
	}

	/**
	 * 初始化webview
	 * 
	 * @param pb
	 */
	@SuppressWarnings("deprecation")
	public RelativeLayout initWebView(ProgressBar pb) {
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The container height is the screen height minus 1.7 times the bar height, for example
		// 1280 - 187 = 1093 for a height of 110.
		int sreenHeight = windowManager.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams pbLayout_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 7);
		pbLayout_layoutParams.addRule(RelativeLayout.BELOW,
				446989400);
		pb.setLayoutParams(pbLayout_layoutParams);
		// The web container's BELOW rule refers to this id, so the id must be set before the
		// container is laid out.
		pb.setId(446989401);
		addView(pb);

		RelativeLayout webLayout = new RelativeLayout(getContext());// 用于放置WebView控件的布局
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (sreenHeight
						- (int) (height * 1.7f)));// 如果设置了MATCH_PARENT底端会覆盖底部布局
		layoutParams.addRule(RelativeLayout.BELOW,
				446989401);
		layoutParams.addRule(RelativeLayout.ABOVE,
				446989402);
		webLayout.setLayoutParams(layoutParams);
		webLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(),"efun_kr_bg")));
		addView(webLayout);
		return webLayout;
	}

	/**
	 * 初始化PopWindow，仅在首次调用时创建
	 */
	public EfunPopWindow initPopWondow() {
		// The popup is created only once, and later calls return the same instance.
		if (efunPopWindow == null) {
			efunPopWindow = new EfunPopWindow(getContext());
			// For a width of 800 the popup is 342 wide and 342 * 9 / 10 = 307 tall.
			efunPopWindow.create(popView, (width * 3 / 7),(width * 3 / 7 * 9 / 10));
		}
		return efunPopWindow;
	}

	/**
	 * 设置title中的图像
	 * 
	 * @param efunRes
	 *            图片资源名
	 */
	@SuppressWarnings("deprecation")
	public void setTitleMessageByEfun(String efunRes) {
		// The bitmap is decoded only to read its aspect ratio; the background below loads the same
		// drawable again.
		SoftReference<Bitmap> soft = new SoftReference<Bitmap>(BitmapFactory
				.decodeResource(getResources(), EfunResourceUtil
						.findDrawableIdByName(getContext(), efunRes)));
		Bitmap bitmap = soft.get();
		float btWidth = bitmap.getWidth();
		float btHeight = bitmap.getHeight();
		titleLayout = new LinearLayout(getContext());
		// The image is one third of the bar height and keeps its aspect ratio, then is centred
		// using the full width and height. For a height of 110 and a 200x50 image, that gives 36
		// by 144, side margins of 328 and a top margin of 37.
		int bHeight = height / 3;
		int bWidth = (int) (bHeight * btWidth / btHeight);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				bWidth, bHeight);
		int dexWidth = (width - bWidth) / 2;
		int dexHeight = (height - bHeight) / 2;
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		titleParams.leftMargin = dexWidth;
		titleParams.rightMargin = dexWidth;
		titleParams.topMargin = dexHeight;
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(),
				EfunResourceUtil
						.findDrawableIdByName(getContext(), efunRes)));
		rlLayout.addView(titleLayout);
	}

	/**
	 * 暴露标题栏的高度，以方便外部进行设置其他的信息,如字体等
	 * 
	 * @return 标题栏的高度
	 */
	public int getHeightByEfun() {
		return height;
	}

	/**
	 * This clears the references and ignores any exception. After it runs, setTitleMessageByEfun
	 * and the back setters hit null fields.
	 */
	public void destoryByEfun() {
		try {
			this.menu = null;
			this.close = null;
			this.back = null;
			this.titleLayout = null;
			this.rlLayout = null;
			this.ll_title = null;
			this.destroyDrawingCache();
		} catch (Exception e) {
		}
	}

	/**
	 * 对外提供设置 铺满背景图像的按钮的几种监听器
	 */
	public void setClickListener(View.OnClickListener closeClick,
			View.OnClickListener menuClick, View.OnClickListener backClick,
			View.OnClickListener forwordClick,
			View.OnClickListener reloadClick,
			View.OnClickListener startChormClick,
			View.OnClickListener copyLinckClick,
			View.OnClickListener kakaoTalkShareClick) {
		// Each button gets its listener only if init created it, so listeners for views that do
		// not exist are ignored.
		if (menu != null) {
			menu.setOnClickListener(menuClick);
		}
		if (close != null) {
			this.close.setOnClickListener(closeClick);
		}
		if (back != null) {
			this.back.setOnClickListener(backClick);
		}
		if (forword != null) {
			this.forword.setOnClickListener(forwordClick);
		}
		if (reload != null) {
			this.reload.setOnClickListener(reloadClick);
		}
		// The last three listeners go to views inside the popup content, and each one is set only
		// if that view is present.
		if (webAct != null) {
			if (webAct.getUse_chorm_open() != null) {
				webAct.getUse_chorm_open().setOnClickListener(startChormClick);
			}
			if (webAct.getCopy_link() != null) {
				webAct.getCopy_link().setOnClickListener(copyLinckClick);
			}
			if (webAct.getKakaotalk_share() != null) {
				webAct.getKakaotalk_share()
						.setOnClickListener(kakaoTalkShareClick);
			}
		}
	}

}
