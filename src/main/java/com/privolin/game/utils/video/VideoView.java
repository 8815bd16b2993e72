/*
 * A SurfaceView that owns one MediaPlayer. setVideoURI chooses the source, the surface callbacks
 * attach and detach the display, and start prepares the player and plays. Detaching from the
 * window releases the player. setVideoURI must come before start, and the player can't be reused
 * once the view has been detached.
 */
package com.privolin.game.utils.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privolin.game.lib.QTZLib;

import java.io.IOException;

/**
 * 全屏视频：按名称在扩展包（OBB）、应用 assets 或文件路径中查找视频并播放。
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	private final MediaPlayer player = new MediaPlayer();

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		player.setOnCompletionListener(listener);
	}

	public void setVideoURI(String fileName) {
		// Sources are tried in order: the descriptor from QTZLib, then an asset with that name,
		// and only when both fail, the name as a path or URI.
		AssetFileDescriptor afd = QTZLib.getAssetDescriptor(fileName);
		try {
			if (afd == null) {
				try {
					afd = getContext().getAssets().openFd(fileName);
				} catch (IOException e) {
					// An IOException from this fallback is caught by the outer catch and only
					// logged, which leaves the player without a source.
					player.setDataSource(fileName);
					return;
				}
			}
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer lets the caller close the descriptor as soon as setDataSource returns.
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		try {
			// prepare blocks until the player is ready; with no source set it throws
			// IllegalStateException, which is only logged.
			player.prepare();
			player.start();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		// The check comes first because calling pause in some player states throws
		// IllegalStateException.
		if (player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		player.setDisplay(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		player.release();
	}
}
