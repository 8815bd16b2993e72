/*
 * VideoView whose measured size ignores both the parent's measure specs and the video's own
 * proportions.
 */
package com.igaworks.adpopcorn.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView{
	
	public FullScreenVideoView(Context aContext, AttributeSet attrs){
		super(aContext, attrs);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Calling super first lets VideoView run its own measuring; the setMeasuredDimension call
        // after it then overrides that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always take the full size of the default display
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        setMeasuredDimension(display.getWidth(), display.getHeight());
    }
}
