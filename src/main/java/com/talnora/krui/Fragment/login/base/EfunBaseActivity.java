/*
 * Base activity that sends a storage-permission request and its answer into one overridable hook,
 * loginOrRegisterResult. requestPermissions checks the permission only for CUSTOMER_SERVICE. If
 * nothing is missing, it calls the hook at once with isRequestResult true and null arrays.
 * Otherwise it asks the system, and onRequestPermissionsResult passes the answer to the hook with
 * isRequestResult false.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;

/**
 * <br>功能描述: activity的基类
 * <br>功能详细描述:主要用来做回调用
 */
@SuppressLint("Override")
public class EfunBaseActivity extends Activity {

    protected static final int CUSTOMER_SERVICE = 60;
    private final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    protected void requestPermissions(int code) {
        int i = 0;
        if (code == CUSTOMER_SERVICE) {
            i = ActivityCompat.checkSelfPermission(EfunBaseActivity.this, WRITE_EXTERNAL_STORAGE);
        }
        // checkSelfPermission returns 0 when granted and -1 when denied, so length is 1 only when
        // the permission is missing and the array gets a single slot.
        int length = Math.abs(0 + i);
        if (length != 0) {
            String[] Permissions = new String[length];
            if (i != 0)
                Permissions[--length] = WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(EfunBaseActivity.this, Permissions, code);
        } else
            loginOrRegisterResult(true, code, null, null);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loginOrRegisterResult(false, requestCode, permissions, grantResults);
    }

    /**
     * Empty by default; subclasses override it to continue their flow.
     */
    protected void loginOrRegisterResult(boolean isRequestResult, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * On API 23 and above, write access is tested by creating test.xml in the external storage
     * root as a directory, or deleting it if it exists, and true means that step succeeded. Each
     * call flips the file's presence. Below API 23 it always returns true.
     */
    protected boolean checkSDPermission() {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "test.xml");
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        flag = true;
                    }
                } else {
                    if (file.delete()) {
                        flag = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            flag = true;
        }
        return flag;
    }
}
