package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the UI thread into a memory cache and sets them on the UI thread,
 * unless the view was meanwhile given to another URL (its String tag differs).
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void loadImage(final String url, final ImageView view, boolean fadeIn) {
		if (url == null || url.length() == 0 || view == null) {
			return;
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						Object tag = view.getTag();
						if (!(tag instanceof String) || tag.equals(url)) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
