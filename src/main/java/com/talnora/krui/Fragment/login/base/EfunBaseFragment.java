/*
 * Base for login fragments, giving them a back-press hook, keyboard dismissal on destroy and a
 * storage-permission flow ending in loginOrRegisterResult. requestPermissions checks
 * WRITE_EXTERNAL_STORAGE whatever the code. When the permission is already granted, it calls the
 * hook at once with isRequestResult true. For the guest-login code, onRequestPermissionsResult
 * re-checks storage and shows a Korean toast instead of continuing while it is denied. Other codes
 * go straight to the hook. The int codes name the flow that asked.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnora.krui.util.EfunViewConstant;

import java.io.File;

/**
 * @ClassName: EfunBaseFragment
 * @Description: 所有的fragment的基类，主要做一些统一的处理
 * @File EfunBaseFragment.java
 */
public class EfunBaseFragment extends Fragment {

    /**
     * When a subclass sets this view, onDestroy hides the soft keyboard through it.
     */
    protected View dismissView = null;
    /**
     * Holds which third-party flow is active; the Kakao subclass compares it with
     * THIRD_LOGIN_KAKAO in onActivityResult.
     */
    public String thirdLogin = null;
    protected String googleId;
    protected String kakaoId = "";
    protected static String THIRD_LOGIN_KAKAO = "kakao";
    protected static String THIRD_LOGIN_GOOGLE = "google";

    private final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    protected static final int EFUN_REGISTER = 1;
    protected static final int EFUN_LOGIN = 10;//普通账号登录
    protected static final int EFUN_MAC_LOGIN = 20;//游客登录
    protected static final int EFUN_MAC_BINDTHIRD = 21;//游客绑定第三方
    protected static final int EFUN_KAKAO_LOGIN = 40;//kako登录或绑定
    protected static final int EFUN_KAKAO_QUICKLYLOGIN = 41;//kako直接快速登录
    protected static final int EFUN_BIND = 255;//绑定

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Logs the same toString that EfunFragmentManager.hasBack matches against.
        Log.i("UIEfun", this.toString());
    }

    /**
     * @Title: onBackPress
     * @Description: 返回按钮的处理，由子类实现
     */
    public void onBackPress() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissView != null) {
            // Any exception from hiding the keyboard is ignored so that destroy always completes.
            try {
                EfunViewConstant.dismissSoftInput(getActivity(), dismissView);
            } catch (Exception e) {
            }
        }
    }

    protected void requestPermissions(int code) {
        // Unlike the activity base, the check runs for every request code.
        int i = ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int length = Math.abs(0 + i);
        if (length != 0) {
            String[] Permissions = new String[length];
            if (i != 0)
                Permissions[--length] = WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(getActivity(), Permissions, code);
        } else
            loginOrRegisterResult(true, code, null, null);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == EFUN_MAC_LOGIN) {//游客登录申请权限
            // Reads the current permission state instead of trusting grantResults.
            int selfPermission = ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
            int selfPermissionGet_Accounts = 0;
            String message;
            // The accounts status is fixed at 0 (granted), so storage alone decides. With storage
            // at -1 the SD-card toast is shown and the flow stops, and with 0 it continues to
            // loginOrRegisterResult.
            if (selfPermission == 0 && selfPermissionGet_Accounts == -1) {
                message = "게스트 로그인 진행 불가. 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (selfPermission == -1 && selfPermissionGet_Accounts == 0) {
                message = "게스트 로그인 진행 불가. SD카드 내용 이용 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (selfPermission == -1 && selfPermissionGet_Accounts == -1) {
                message = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else
                loginOrRegisterResult(false, requestCode, permissions, grantResults);
        } else if (requestCode == EFUN_MAC_BINDTHIRD) {
            // Bind-to-third-party answers are forwarded without a re-check.
            loginOrRegisterResult(false, requestCode, permissions, grantResults);
        } else {
            loginOrRegisterResult(false, requestCode, permissions, grantResults);
        }
    }

    protected void loginOrRegisterResult(boolean isRequestResult, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Same toggling storage probe as EfunBaseActivity.checkSDPermission: on API 23 and above it
     * creates or deletes test.xml, and below that it returns true.
     */
    protected boolean checkMacLogin() {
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

    /**
     * Long toast asking for both storage and phone permissions; nothing in this class calls it.
     */
    protected void toast() {
        String message = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한을 모두 허용하여 주세요. (설정-애플리케이션-게임-권한)";
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

}
