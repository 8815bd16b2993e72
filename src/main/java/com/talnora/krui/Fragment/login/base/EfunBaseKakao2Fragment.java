/*
 * Abstract base for fragments that sign in with Kakao. startKakao2Login shows a cancellable
 * progress dialog, then opens a Kakao session, or requests the user's profile directly when the
 * current session reopens implicitly; both paths report to loginKakaoListener. On success the
 * subclass receives the result's string form through kakaoLoginSuccess. Cancelling the dialog or
 * the Kakao flow reports a LoginParameters with code "1101" once to the listener held by
 * CallBackServer. onActivityResult hands activity results to the Kakao session while thirdLogin is
 * kakao.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talnora.kakao.entrance.EfunKakaoMg;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.kakao.auth.Session;

/**
 * @ClassName: EfunBaseKakao2Fragment
 * @Description: 所有需要调用第三方的基类
 * @File EfunBaseKakao2Fragment.java
 */
public abstract class EfunBaseKakao2Fragment extends EfunBaseFragment {
    /**
     * Success, cancel and errors close the progress dialog; errors also show a toast.
     */
    private EfunKakaoMg.KakaoListener loginKakaoListener = new EfunKakaoMg.KakaoListener() {
        @Override
        public void onSuccess(final Object obj) {
            dialogDismiss();
            Log.i("efun", "kakao login Success,Beging efun login");
            try {
                // The dialog is already closed, and any exception from the subclass is swallowed
                // so the callback returns normally.
                kakaoLoginSuccess(obj.toString());
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int httpStatus, int kakaoStatus, String code, String message) {
            Log.i("efun", code + ":" + message);
            dialogDismiss();
            // The Kakao message is shown to the user unchanged.
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle() {
            dialogDismiss();
            onCancleCallBack();
        }
    };

    /**
     * Set on the first cancel and never cleared here, so a second cancel on the same fragment
     * instance reports nothing.
     */
    private volatile boolean hasCallBack;

    /**
     * @Title: startKakao2Login
     * @Description: 调用kakao中的具体函数处理用户登录消息
     */
    public void startKakao2Login() {
        // Set first so that onActivityResult routes the returning Kakao result to the session.
        thirdLogin = THIRD_LOGIN_KAKAO;
        try {
            // If building or showing the dialog throws, the error is only printed and the login
            // still proceeds.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            // Backing out of the dialog goes through the same single cancel report as a Kakao
            // cancel.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancleCallBack();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity is handed to EfunKakaoMg before init, and the same activity is passed to
        // both Kakao calls.
        EfunKakaoMg.setCurrentActivity(getActivity());
        EfunKakaoMg.init(getContext());
        // True means a cached session could be reopened without user interaction, so only the
        // profile request is needed.
        Boolean isSession = Session.getCurrentSession().checkAndImplicitOpen();
        if (!isSession) {
            EfunKakaoMg.init(getContext()).openSession(getActivity(), loginKakaoListener);
        } else {
            EfunKakaoMg.init(getContext()).requestMe(getActivity(), loginKakaoListener);
        }
    }

    /**
     * @Title: kakaoLoginSuccess
     * @Description: 第三方登录的回调函数
     */
    public abstract void kakaoLoginSuccess(String accessToken);

    /**
     * @Title: onCancleCallBack
     * @Description: 取消了第三方登录的回调函数
     */
    private void onCancleCallBack() {
//        只处理一次取消回调
        if (!hasCallBack) {
            hasCallBack = true;
//            构建回调函数的参数对象
            LoginParameters result = new LoginParameters();
            result.setCode("1101");
            // The cancel result carries only the fixed code "1101" and goes straight to the login
            // listener's onFinishLoginProcess.
            CallBackServer.getInstance(getActivity()).getOnEfunLoginListener().onFinishLoginProcess(result);
        }
    }

    private ProgressDialog dialog;

    public void dialogDismiss() {
//        关闭加载对话框
        try {
            if (dialog != null) {
//                判断progressDialog是否正在显示
                if (dialog.isShowing()) {
                    // The reference is cleared only after a showing dialog is dismissed; a dialog
                    // that is not showing stays referenced.
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            // After any exception the reference is dropped so later calls skip it.
            dialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("efun", "onActivityResult:" + thirdLogin);
        Log.i("efun", "BaseKakao > requestCode:" + requestCode + "  resultCode:" + resultCode);
        //kakao
        if (THIRD_LOGIN_KAKAO.equals(thirdLogin)) {
            // When the Kakao session consumes the result, super is skipped.
            if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
