package com.igaworks.adpopcorn.activity.popup;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;

/**
 * Object exposed to page JavaScript as "inApp" by the coupon box dialog.
 */
class APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler
{
	final APDialogCreator$CouponBoxDialog dialog;
    private Context context;

    public APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler(APDialogCreator$CouponBoxDialog dialog, Context context){
        super();
        this.dialog = dialog;
        this.context = null;
        this.context = context;
    }

    /**
     * Only methods with this annotation can be called from JavaScript on newer platform levels.
     */
    @JavascriptInterface
    public void closePopup(){
        AdPopcornSettings.closeCouponBox();
    }	        	
}
