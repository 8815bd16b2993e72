/*
 * Static helpers that read the screen size, turn drawable names into bitmaps and pressed/normal
 * selectors, hide the soft keyboard, and fetch an image from a URL on a worker thread. A fetched
 * image is handed to EfunJiFenFragment on the main thread. setClickState builds on
 * getBitmapDrawable, which returns null for unknown ids, so missing images are skipped instead of
 * decoded.
 */
package com.talnora.krui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunJiFenFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * 界面工具：屏幕尺寸、图片、按下状态、软键盘。
 */
public class EfunViewConstant {

	/** 当前方向下屏幕的 {宽, 高}（像素）。 */
	public static int[] getScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Values follow rotation: a 1080x1920 portrait screen gives {1080, 1920}, and {1920, 1080}
		// after turning to landscape.
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	/** 资源图片；id 为 0（资源不存在）时返回 null。 */
	public static BitmapDrawable getBitmapDrawable(Context context, int drawableId) {
		if (drawableId == 0) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), drawableId));
	}

	/** 按下（及获得焦点）时显示第一张图，平时显示第二张；不存在的图片跳过。 */
	public static StateListDrawable setClickState(Context context, String pressedName, String normalName) {
		StateListDrawable states = new StateListDrawable();
		BitmapDrawable pressed = getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, pressedName));
		BitmapDrawable normal = getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, normalName));
		if (pressed != null) {
			// A StateListDrawable uses the first state set that matches, so the pressed and
			// focused entries are added before the catch-all.
			states.addState(new int[] {android.R.attr.state_pressed}, pressed);
			states.addState(new int[] {android.R.attr.state_focused}, pressed);
		}
		if (normal != null) {
			// The empty state set matches every state and so must stay last; if the normal image
			// is missing, the unpressed view shows no image.
			states.addState(new int[] {}, normal);
		}
		return states;
	}

	public static void dismissSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 在工作线程下载头像，成功后在主线程交给个人中心；失败时保留默认图片。 */
	public static void getBitmapDrawableByURL(final Context context, final String url, int defaultDrawableId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// A stream that does not decode as an image gives null, and nothing is posted.
					if (bitmap == null) {
						return;
					}
					// Decoding stays on the worker thread; only the view update is posted to the
					// main looper, because UI objects may be touched only from the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							EfunJiFenFragment.setIconInfo(new BitmapDrawable(context.getResources(), bitmap));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
