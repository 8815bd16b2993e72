/*
 * Makes a frosted background for a view. getScreenBitmap renders the part of another view that
 * lies under the target into a bitmap shrunk by scaleFactor. screenBitmapBlur box-blurs it with
 * two transposing passes, and blur sets the result as the target's background. Any zero size gives
 * null and leaves the background unchanged.
 */
package com.talnora.permission.popup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 毛玻璃：截取 from 在 to 下方的部分，模糊后作为 to 的背景。
 */
public class EfunBlur {

	public void blur(View from, View to, int radius, float scaleFactor) {
		Bitmap blurred = screenBitmapBlur(getScreenBitmap(from, to, scaleFactor), radius);
		if (blurred != null) {
			to.setBackground(new BitmapDrawable(to.getResources(), blurred));
		}
	}

	/** from 在 to 区域内的画面（按 scaleFactor 缩小）；尺寸为 0 时返回 null。 */
	public Bitmap getScreenBitmap(View from, View to, float scaleFactor) {
		// A 300x200 target with scaleFactor 4 gives a 75x50 bitmap, so blur work and memory fall
		// by the square of the factor.
		int width = (int) (to.getWidth() / scaleFactor);
		int height = (int) (to.getHeight() / scaleFactor);
		if (width <= 0 || height <= 0 || from.getWidth() <= 0 || from.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		// The translate comes after the scale, so the offset is in unscaled pixels; it shifts from
		// so that the target's top-left corner lands at the bitmap origin.
		canvas.translate(from.getLeft() - to.getLeft(), from.getTop() - to.getTop());
		from.draw(canvas);
		return bitmap;
	}

	/** 横、纵两遍的盒式模糊；src 为 null 时返回 null。 */
	public Bitmap screenBitmapBlur(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		// The first pass averages along rows and writes the result transposed (height by width).
		// The second pass, with the dimensions swapped, averages the former columns and transposes
		// back to width by height.
		pixels = pass(pass(pixels, width, height, radius), height, width, radius);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** 对每一行做盒式平均，并转置输出（两次调用即完成横纵两个方向）。 */
	private static int[] pass(int[] in, int width, int height, int radius) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n counts only real pixels: with radius 2,
				// x = 0 averages columns 0 to 2 (n = 3) instead of five.
				for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++, n++) {
					int c = in[y * width + k];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
				}
				out[x * height + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
