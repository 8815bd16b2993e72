package com.igaworks.adpopcorn.activity.popup;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Picks a translucent dialog theme that follows the fullscreen state of the host activity.
 */
public class APDialogCreator{
	public static int getDialogTheme(Context ctx)
    {
        int dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
        // The cast fails when the context is not an Activity; the exception is swallowed and the
        // non-fullscreen theme is kept.
        try{
            int flags = ((Activity)ctx).getWindow().getAttributes().flags;
            // Only when the host window is fullscreen does the dialog hide the status bar too.
            if((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            {
                dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            }			
        }
        catch(Exception e){                        
        }      		

        return dialogTheme;
    }
}
