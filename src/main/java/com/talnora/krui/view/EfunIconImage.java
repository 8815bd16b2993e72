/*
 * Clips the ordinary ImageView drawing to the largest circle centred in the view, then, if
 * borderWidth is positive, strokes a ring over the clipped image.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 圆形头像，可带边框（宽度为 0 时无边框）。
 */
public class EfunIconImage extends ImageView {
	private final int borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public EfunIconImage(Context context, int borderWidth, int borderColor) {
		super(context);
		this.borderWidth = borderWidth;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		// The path is reset and rebuilt on every draw, so a change in size takes effect.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so the radius is pulled in by half the width to
			// keep the ring inside the clip. A 100x80 view with border 4 has radius 40, and the
			// ring is drawn at 38, covering 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}
}
