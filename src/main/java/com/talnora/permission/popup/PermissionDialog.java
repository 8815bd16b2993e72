/*
 * Shows a permission confirmation popup at most once per install. A stored flag is checked first;
 * if the popup was not shown yet, a remote switch configuration is fetched and its nested "url"
 * value becomes the page to display. The popup opens either as a full-screen Dialog or as
 * EfunPermissionPopupActivity, depending on DisplayType. Each branch that shows nothing, and each
 * way the popup closes, ends in popupCallback.onFinish, so a caller can wait for that single
 * signal; a null popupCallback is allowed everywhere.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kr.KrUtilCons;
import com.talnora.permission.popup.callback.EfunCallbackControler;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionDialog {
    private static final String IS_POPUP_SHOW = "is_popup_show";

    /**
     * 弹出权限确认弹窗，确认按钮居中
     */
    public static void popupPermissionDialog(Activity activity, final EfunPermissionPopupCallback popupCallback){
        // Defaults to a centred confirm button, then passes through the overload below.
        popupPermissionDialog(activity, PermissionPopupView.ConfirmPosition.CENTER, popupCallback);
    }

    /**
     * 弹出权限确认弹出，确认按钮位置，按照确认枚举来，不能确定使用哪个的情况下，请选择第一种使用
     * @param position 确认按钮的位置
     */
    public static void popupPermissionDialog(Activity activity, PermissionPopupView.ConfirmPosition position, final EfunPermissionPopupCallback popupCallback){
        // Defaults the display form to DIALOG.
        popupPermissionDialog(activity, position, PermissionPopupView.DisplayType.DIALOG, popupCallback);
    }

    /**
     * 弹出权限确认弹出，按需调用
     * @param position 确认按钮的位置
     * @param displayType 显示形式
     */
    public static void popupPermissionDialog(final Activity activity, PermissionPopupView.ConfirmPosition position, final PermissionPopupView.DisplayType displayType, final EfunPermissionPopupCallback popupCallback){
        EfunLogUtil.logI("1.3.3 优化弹窗判断");
        // Once this flag is true, later calls skip the network lookup and report onFinish at once.
        boolean isShow = EfunDatabase.getSimpleBoolean(activity, KrUtilCons.KR_UTIL_DB_NAME, IS_POPUP_SHOW);
        if (!isShow) {
            // The lookup is asynchronous, so this method returns before any popup decision is
            // made; everything after it runs in the callback.
            EfunSwitchHelper.switchInitByTypeNames(activity, "application", new OnEfunSwitchCallBack() {
                @Override
                public void switchCallBack(SwitchParameters switchParameters) {
                    String resp = switchParameters.getResponse();
                    Log.i("efun switch", "resp  :  " + resp);

                    try {
                        // A response that is not valid JSON ends in the JSONException handler,
                        // which still reports onFinish.
                        JSONObject respObj = new JSONObject(resp);
                        String code = respObj.optString("code");
                        EfunLogUtil.logI("efun switch", "permission dialog code  :  " + code);
                        // Only code "1000" goes on. The expected shape is {code, application:
                        // {popup: {url}}}, and any missing level falls through to onFinish.
                        if ("1000".equals(code)) {
                            JSONObject application = respObj.optJSONObject("application");
                            EfunLogUtil.logI("efun switch", "application  :  " + application);
                            if (application != null) {
                                JSONObject popup = application.optJSONObject("popup");
                                EfunLogUtil.logI("efun switch", "popup  :  " + popup);
                                if (popup != null) {
                                    String url = popup.optString("url");
                                    EfunLogUtil.logI("efun switch", url);
                                    // With an empty url, or an activity that is gone or finishing,
                                    // nothing is shown and the flag is not saved, so a later call
                                    // tries again.
                                    if (!TextUtils.isEmpty(url) && activity != null && !activity.isFinishing()) {
                                        // The flag is saved before display is attempted, so later
                                        // calls skip the popup even if the show below fails or the
                                        // activity is destroyed.
                                        EfunDatabase.saveSimpleInfo(activity, KrUtilCons.KR_UTIL_DB_NAME, IS_POPUP_SHOW, true);
                                        switch (displayType) {
                                            case DIALOG:
                                                // A translucent full-screen theme lets the popup
                                                // view cover the whole screen.
                                                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                PermissionPopupView permissionPopupView = new PermissionPopupView(activity, url, position);
                                                permissionPopupView.getConfirmLayout().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Dismissing here triggers the dismiss listener
                                                        // below, which delivers onFinish.
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.setContentView(permissionPopupView);
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (popupCallback != null) {
                                                            popupCallback.onFinish();
                                                        }
                                                    }
                                                });

                                                // isDestroyed exists only from API 17, which is
                                                // above JELLY_BEAN. On older versions the check is
                                                // skipped, and the try/catch around show is the only
                                                // guard.
                                                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN) {
                                                    if(activity.isDestroyed()){
                                                        if (popupCallback != null) {
                                                            popupCallback.onFinish();
                                                        }
                                                        // Returns from the callback at once; the dialog is
                                                        // never shown, so its dismiss listener never fires.
                                                        return;
                                                    }
                                                }
                                                // Showing a dialog for an activity whose window is
                                                // gone can throw BadTokenException. The catch
                                                // reports onFinish so the caller is not left
                                                // waiting.
                                                try {
                                                    dialog.show();
                                                } catch(Exception e) {
                                                    e.printStackTrace();
                                                    EfunLogUtil.logI("PermissionDialog","捕获WindowManager.BadTokenException");
                                                    if (popupCallback != null) {
                                                        popupCallback.onFinish();
                                                    }
                                                }
                                                break;
                                            case ACTIVITY:
                                                // An Intent cannot carry the callback object, so it
                                                // is stored in the static holder. The activity reads
                                                // it in onCreate and calls onFinish from its finish.
                                                EfunCallbackControler.setEfunPermissionPopupCallback(popupCallback);
                                                Intent intent = new Intent(activity, EfunPermissionPopupActivity.class);
                                                // ConfirmPosition is an enum, so it travels as a
                                                // Serializable and is read back with
                                                // getSerializableExtra.
                                                intent.putExtra("position", position);
                                                intent.putExtra("url", url);
                                                activity.startActivity(intent);
                                                break;
                                        }
                                    } else {
                                        if (popupCallback != null) {
                                            popupCallback.onFinish();
                                        }
                                    }
                                } else {
                                    if (popupCallback != null) {
                                        popupCallback.onFinish();
                                    }
                                }
                            } else {
                                if (popupCallback != null) {
                                    popupCallback.onFinish();
                                }
                            }
                        } else {
                            if (popupCallback != null) {
                                popupCallback.onFinish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (popupCallback != null) {
                            popupCallback.onFinish();
                        }
                    }
                }
            });
        } else {
            EfunLogUtil.logI("EfunPermissionDialog", "已经弹出过权限确认窗，不再弹出");
            if (popupCallback != null) {
                popupCallback.onFinish();
            }
        }
    }
}
