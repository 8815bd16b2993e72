package com.talnora.permission.activity;

import android.Manifest;
import android.app.Activity;

import com.talnora.core.tools.PermissionUtil;

import java.util.concurrent.CountDownLatch;

/**
 * @item android sdk android6.0及以上的动态申请权限
 */

public abstract class PermissionActivity extends Activity {

    private boolean isRequestSuccess = false;
    CountDownLatch latch = null;

    /**
     * Only when isDownload is true does this block on a one-count latch until
     * onRequestPermissionsResult counts it down; otherwise it returns false at once without
     * waiting for the answer.
     */
    protected boolean request(boolean isDownload) {
        if (isDownload){
            latch = new CountDownLatch(1);
        }else{
            latch=null;
        }
        PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        try {
            if (latch != null) {
                // If this waits on the thread that delivers onRequestPermissionsResult, the count
                // never drops and the call never returns.
                latch.await();//阻塞当前线程，等待在该计数器上，
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            latch = null;
        }
        return isDownload ? isRequestSuccess : false;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is read back from the granted state rather than from grantResults, so
        // requestCode and the arrays are ignored.
        boolean flag = PermissionUtil.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag){
            isRequestSuccess = true;
            requestSdPermission(true);
        }else{
            isRequestSuccess = false;
            requestSdPermission(false);
        }

        // Null when the request was made without waiting, so there is nobody to release.
        if (latch != null) {
            latch.countDown();//计数-1
        }
    }

    public abstract void requestSdPermission(boolean granted);
}
