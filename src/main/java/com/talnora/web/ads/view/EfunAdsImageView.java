/*
 * Draws its bitmap stretched to fill the view, then draws a white copy over it through a color
 * filter. setImageBitmap and size changes clear the cached scale matrix, and onDraw rebuilds it
 * from the measured size.
 */
package com.talnora.web.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

public class EfunAdsImageView extends ImageView {

    private Paint myPaint = null;
    private Bitmap bitmap = null;
    private ColorMatrix myColorMatrix = null;
    Matrix matrix = null;

    /**
     * In this 4x5 color matrix, red, green and blue each get an offset of 255, which clamps to
     * 255, while alpha is unchanged; a pixel with alpha 128 becomes white at alpha 128.
     */
    private float[] colorArray = new float[] {
            1, 0, 0, 0 ,255,
            0, 1, 0, 0, 255,
            0, 0, 1, 0, 255,
            0, 0, 0, 1, 0,

    };

    public EfunAdsImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        myPaint = new Paint();
        if(null != bitmap){

            // The scale is computed on the first draw after the bitmap or the size changes, for
            // example 200/100 giving 2.0.
            if(matrix == null){
                int width = this.getMeasuredWidth();
                int height = this.getMeasuredHeight();
                int bitmapW = bitmap.getWidth();
                int bitmapH = bitmap.getHeight();
                // Axes are scaled separately, so the aspect ratio is not kept: a 100x50 bitmap in
                // a 200x200 view gets 2.0 and 4.0.
                float dexW = (float) width / (float)bitmapW;
                float dexH = (float) height / (float)bitmapH;
                matrix = new Matrix();
                matrix.setScale(dexW, dexH);
            }
            //无色调镜像
            canvas.drawBitmap(bitmap, matrix, myPaint);

            myColorMatrix = new ColorMatrix();
            myColorMatrix.set(colorArray);
            myPaint.setColorFilter(new ColorMatrixColorFilter(myColorMatrix));
            canvas.drawBitmap(bitmap, matrix, myPaint);
            this.invalidate();
        }

    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	// Does not call super, so the bitmap lives only in this field for onDraw and is not set as
    	// the ImageView drawable.
    	bitmap = bm ; 
    	matrix = null;
    	this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix = null;
    }
}
