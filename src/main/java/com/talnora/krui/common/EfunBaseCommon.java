/*
 * Runs account requests for a screen: login, registration, password change, password recovery,
 * third-party login, third-party binding and emergency binding. Each public method takes the
 * Activity hosting the given Fragment and builds one command object. It sets the command's
 * progress text, lets the subclass adjust it through a SetCommon hook, attaches a callback and
 * hands it to the shared EfunCommandExecute instance to run asynchronously. The callback parses
 * the response into LoginParameters, records login state as encrypted entries in "Efun.db", and
 * reports through the matching Success or Error hook, which subclasses must supply.
 */
package com.talnora.krui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.execute.EfunAccountBindExistUidCmd;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

/**
 * Abstract base whose concrete subclass supplies three hooks per flow: SetCommon before sending,
 * Success on an accepted reply, Error otherwise. Each callback follows the same order: parse,
 * check the code, store state, call the hook, and on success finish the Activity for most flows.
 */
public abstract class EfunBaseCommon {
    /**
     * Sends a username/password login and returns at once; the outcome arrives later in the
     * callback, so callers must react in efunLoginSuccess or efunLoginError rather than after this
     * call.
     */
    public void efunLogin(final Fragment fragment, final String userName, final String password,
                String adverName, String partnerName){
        // The Activity is captured once here and reused by the callback. finish() later re-reads
        // it from the fragment.
        final Context mContext = fragment.getActivity();
        EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext,
                getUserName(mContext,userName), password,adverName,partnerName);
        // The progress text is looked up by resource name, so a resource called "progress_msg"
        // must exist in the app.
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        // If the subclass hook throws, the error is only logged and the request is still sent with
        // whatever settings were applied before the failure.
        try {
            efunLoginSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","登录设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    // A null result or a null or empty code is treated like a network failure and
                    // goes to the else branch at the end of this callback.
                    if (loginParameters != null && loginParameters.getCode() != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        // Only the exact string "1000" counts as success here. Any other non-empty
                        // code goes to efunLoginError with the server's code and message.
                        if ("1000".equals(resultCode)) {
                            try {
                                // setUser runs before the login listener so the restart callback
                                // already holds the user when the listener is told the login
                                // finished.
                                EfunRestarGameCallback.setUser(fragment.getActivity(),
                                        loginParameters);
                                // If no login listener has been registered, this call or a later
                                // one in this block may throw. The inner catch then skips the
                                // remaining saves and the success hook, but the Activity is still
                                // finished below.
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().
                                        onFinishLoginProcess(loginParameters);
                                // Each saved value is encrypted before storage. LOGIN_TYPE "EFUN"
                                // marks an account login, and the raw username and password typed
                                // by the user are kept, not the server's reply.
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(password));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "PROXY_READ" ,true);
                                // The subclass success hook runs only after all four entries are
                                // saved, so it can read them back.
                                efunLoginSuccess(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("efun","登录成功后，存储用户信息失败");
                            }
                            // This line sits outside the inner try, so the Activity closes on
                            // every "1000" reply, even if storing failed.
                            fragment.getActivity().finish();
                        }else {
                            efunLoginError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        // The error hook receives the fixed code "-1989". Its message argument is
                        // the name "notify_internet_time_out" itself, not resolved text, so a
                        // subclass wanting display text must look it up.
                        efunLoginError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }
    /**
     * Registers a new account. On success it stores the same login state as efunLogin and finishes
     * the Activity, so the user is signed in directly.
     */
    public void efunRegister(final Fragment fragment, final String userName, final String password,
             String email,String advertisersName,String partnerName,String platForm){
        final Context mContext = fragment.getActivity();
        getUserName(mContext,userName);
        // Email, advertiser, partner and platform values go straight into the command unchanged.
        // Only the username passes through getUserName.
        EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(mContext,
                getUserName(mContext,userName), password,email,
                advertisersName,partnerName,platForm);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunRegisterSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","注册设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    // Unlike the login check, this condition does not test the code for null
                    // first. A null code passes the test and is then compared against "1000"
                    // below, so it is routed to efunRegisterError with a null code.
                    if (loginParameters != null &&
                           !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            try {
                                // Same order as login: user stored for restart, listener told,
                                // state saved, then the subclass hook.
                                EfunRestarGameCallback.setUser(fragment.getActivity(), loginParameters);
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().
                                        onFinishLoginProcess(loginParameters);
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(password));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "PROXY_READ" ,true);
                                efunRegisterSuccess(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("efun","注册成功后，存储信息失败");
                            }
                            // The Activity finishes on any "1000" reply, even when the storage
                            // block above failed.
                            fragment.getActivity().finish();
                        }else {
                            efunRegisterError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        // Missing or empty codes are reported with the same fixed "-1989" code and
                        // resource name used by the other flows.
                        efunRegisterError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Changes a password. The old password is sent with the request, while only the new one is
     * kept for the callback, where it replaces the saved password.
     */
    public void efunChangePwd(final Fragment fragment, final String userName, String password, final String newPassword){
        final Context mContext = fragment.getActivity();
        EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(mContext,
                getUserName(mContext,userName), password,newPassword);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunChangePwdSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","修改密码设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    // As in registration, a null code is not caught here and ends up in
                    // efunChangePwdError.
                    if (loginParameters != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            // The saved credentials are overwritten so a later automatic login
                            // uses newPassword. These saves are not in their own try, so a failure
                            // here skips efunChangePwdSuccess and is swallowed by the outer catch.
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(newPassword));
                            // No setUser call, no login listener and no finish() in this flow: the
                            // user stays on the current screen and the subclass decides what
                            // follows.
                            efunChangePwdSuccess(mContext,loginParameters);
                        }else {
                            efunChangePwdError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        efunChangePwdError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }
    /**
     * Requests password recovery for a username and email. Success also rewrites the saved login
     * entries.
     */
    public void efunForgetPwd(final Fragment fragment, final String userName, String email){
        final Context mContext = fragment.getActivity();
        EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(mContext,
                getUserName(mContext,userName), email);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunForgetPwdSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","找回密码设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    // A null code here is also routed to efunForgetPwdError, since only an empty
                    // code is rejected.
                    if (loginParameters != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                            // The stored password is replaced by an encrypted empty string, so the
                            // old password is no longer kept after recovery succeeds.
                            EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                    "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(""));
                            efunForgetPwdSuccess(mContext,loginParameters);
                        }else {
                            efunForgetPwdError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        efunForgetPwdError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // This is the only flow that passes the Context to asynExecute without an Activity cast.
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }
    /**
     * Logs in with an id from another platform. thirdPlate names the source and chooses which
     * LOGIN_TYPE is saved on success.
     */
    public void efunThirdLogin(final Fragment fragment,final String thirdPlateId,
               String advertisersName,String partnerName,String platForm,final String thirdPlate){
        final Context mContext = fragment.getActivity();
        // The trailing null fills the command's last constructor argument. The id goes through
        // getUserName like an account name.
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext,
                getUserName(mContext,thirdPlateId),advertisersName,partnerName,platForm,thirdPlate,null);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunThirdLoginSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","第三方登录设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if (loginParameters != null && loginParameters.getCode() != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        // Every non-empty code from this flow is written to the info log before it
                        // is checked.
                        Log.i("efun",resultCode);
                        // This flow and emergency binding are the ones that also accept "1006" as
                        // success. Both codes take the same path below.
                        if ("1000".equals(resultCode)||"1006".equals(resultCode)) {
                            try {
                                EfunRestarGameCallback.setUser(fragment.getActivity(), loginParameters);
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().
                                        onFinishLoginProcess(loginParameters);
                                // Username and password entries are cleared to encrypted empty
                                // strings, so an account login saved earlier is not reused after a
                                // third-party login.
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_USERNAME",EfunCipher.encryptEfunData(""));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(""));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "PROXY_READ" ,true);
                                // thirdPlate must not be null. Calling equals on null throws, and
                                // that exception lands in the catch below, skipping the LOGIN_TYPE
                                // save and the success hook.
                                if (thirdPlate.equals("mac")){
                                    // For any thirdPlate other than "mac", "kakao" or "google", no
                                    // LOGIN_TYPE is written and the previous value stays in the
                                    // database.
                                    EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                            "LOGIN_TYPE", EfunCipher.encryptEfunData("MAC"));
                                }else  if (thirdPlate.equals("kakao")){
                                    // 当登录类型为kakao的时候再保存此id
                                    EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                            "LOGIN_TYPE", EfunCipher.encryptEfunData("KAKAO"));
                                    // Only the "kakao" and "google" branches keep the platform id
                                    // for the restart callback. The "mac" branch leaves it unset.
                                    EfunRestarGameCallback.setPlatformId(thirdPlateId);
                                }else if (thirdPlate.equals("google")){
                                    // 当登陆类型为gp的时候再保存此id
                                    EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                            "LOGIN_TYPE", EfunCipher.encryptEfunData("GOOGLE"));
                                    EfunRestarGameCallback.setPlatformId(thirdPlateId);
                                }
                                // The subclass hook runs after the LOGIN_TYPE branch, so the
                                // stored type is already current when it is called.
                                efunThirdLoginSuccess(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.i("efun","第三方登录成功后，存储信息失败");
                            }
                            // Finishes the Activity for both accepted codes, whether or not the
                            // storage block completed.
                            fragment.getActivity().finish();
                        }else {
                            efunThirdLoginError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        efunThirdLoginError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }
    /**
     * Links an account (userName, password, email) to a third-party id. Both the id and the
     * username pass through getUserName before being sent.
     */
    public void efunThirdBind(final Fragment fragment,final String thirdPlateId,final String userName,
              String password,String email,String advertisersName,String partnerName,String platForm,final String thirdPlate){
        final Context mContext = fragment.getActivity();
        EfunBindCmd efunCommon = new EfunBindCmd(mContext,getUserName(mContext,thirdPlateId),
                getUserName(mContext,userName),password,email,thirdPlate,platForm,advertisersName,partnerName);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunThirdBindSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","第三方绑定设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if (loginParameters != null && loginParameters.getCode() != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        // Binding accepts only "1000"; "1006" is reported through
                        // efunThirdBindError.
                        if ("1000".equals(resultCode)) {
                            try {
                                EfunRestarGameCallback.setUser(fragment.getActivity(), loginParameters);
                                // After binding, the saved login type becomes "EFUN" with the
                                // bound account's username and password, so later sessions use the
                                // account credentials.
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(password));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "PROXY_READ" ,true);
                                // What the hosting fragment was opened for decides the next step.
                                // When getBundleValueOfType returns "macBind", the login listener
                                // is told the login finished. Otherwise, if a restart handler is
                                // registered, the game is asked to restart. With neither, only the
                                // success hook runs.
                                if ("macBind".equals(EfunFragmentManager.getBundleValueOfType(fragment))) {
                                    CallBackServer.getInstance(mContext).getOnEfunLoginListener().
                                            onFinishLoginProcess(loginParameters);
                                } else if (EfunRestarGameCallback.getInstance().getRestarGame() != null) {
                                    EfunRestarGameCallback.getInstance().getRestarGame().onRestar();
                                }
                                // The success hook runs in every case above, after the listener or
                                // restart call.
                                efunThirdBindSuccess(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.i("efun","第三方绑定成功后，存储用户信息失败");
                            }
                            // As in the other login-type flows, the Activity closes on success
                            // even if storage threw.
                            fragment.getActivity().finish();
                        }else {
                            efunThirdBindError(mContext,resultCode,resultMessage);
                        }
                    }else {
                        efunThirdBindError(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }
    /**
     * Emergency binding: attaches an account (userName, password) to an existing id identified by
     * thirdPlate. Here thirdPlate is sent as a command argument, not compared against platform
     * names.
     */
    public void efunThirdBindMac(final Fragment fragment,final String thirdPlate,final String userName,
                   String password,String advertisersName,String plate){
        final Context mContext = fragment.getActivity();
        // Only userName passes through getUserName. The thirdPlate, advertiser and plate values
        // are passed as given.
        EfunAccountBindExistUidCmd efunCommon = new EfunAccountBindExistUidCmd(mContext,
                getUserName(mContext,userName),password,thirdPlate,advertisersName,plate);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext,"progress_msg"));
        try {
            efunThirdBindMacSetCommon(mContext,efunCommon);
        }catch (Exception e){
            Log.e("efun","紧急绑定接口出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if (loginParameters != null && loginParameters.getCode() != null &&
                            !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        // Like third-party login, both "1000" and "1006" count as success.
                        if ("1000".equals(resultCode)||"1006".equals(resultCode)) {
                            try {
                                EfunRestarGameCallback.setUser(fragment.getActivity(), loginParameters);
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().
                                        onFinishLoginProcess(loginParameters);
                                // LOGIN_TYPE becomes "EFUN" with the bound credentials. Unlike the
                                // other login-type flows, PROXY_READ is not written here.
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_USERNAME",EfunCipher.encryptEfunData(userName));
                                EfunDatabase.saveSimpleInfo(mContext,"Efun.db",
                                        "LOGIN_PASSWORD" ,EfunCipher.encryptEfunData(password));
                                // The success hook is called after the login listener and the
                                // three saves. An exception in any of them skips it, but the
                                // Activity still closes.
                                efunThirdBindSuccessMac(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.i("efun","紧急绑定接口出错，存储用户信息失败");
                            }
                            fragment.getActivity().finish();
                        }else {
                            // Every rejected code is passed to efunThirdBindErrorMac with the
                            // server's message.
                            efunThirdBindErrorMac(mContext,resultCode,resultMessage);
                        }
                    }else {
                        efunThirdBindErrorMac(mContext,"-1989","notify_internet_time_out");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }
    /**
     * Returns the name exactly as given. Every flow builds its command with this value, so it is
     * the one place all outgoing names and ids pass through. Being static, it is not overridden by
     * subclasses; a subclass method with the same signature would only hide it, and calls here
     * would still use this one.
     */
    protected static String getUserName(Context context, String username) {
        return username;
    }

    /**
     * 发送登陆请求前设置命令
     */
    protected abstract void efunLoginSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当登陆成功
     */
    protected abstract void efunLoginSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当登陆出错
     */
    protected abstract void efunLoginError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送注册请求前设置命令
     */
    protected abstract void efunRegisterSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当注册成功
     */
    protected abstract void efunRegisterSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当注册出错
     */
    protected abstract void efunRegisterError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送修改密码请求前设置命令
     */
    protected abstract void efunChangePwdSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当修改密码成功
     */
    protected abstract void efunChangePwdSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当修改密码出错
     */
    protected abstract void efunChangePwdError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送忘记密码请求前设置命令
     */
    protected abstract void efunForgetPwdSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当忘记密码成功
     */
    protected abstract void efunForgetPwdSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当忘记密码出错
     */
    protected abstract void efunForgetPwdError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送第三方登录请求前设置命令
     */
    protected abstract void efunThirdLoginSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当第三方登录成功
     */
    protected abstract void efunThirdLoginSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当第三方登录出错
     */
    protected abstract void efunThirdLoginError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送第三方绑定请求前设置命令
     */
    protected abstract void efunThirdBindSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当第三方绑定成功
     */
    protected abstract void efunThirdBindSuccess(Context mContext, LoginParameters loginParameters);
    /**
     * 当第三方绑定出错
     */
    protected abstract void efunThirdBindError(Context mContext, String resultCode, String resultMessage);

    /**
     * 发送紧急绑定请求前设置命令
     */
    protected abstract void efunThirdBindMacSetCommon(Context mContext, EfunBaseCmd efunCommon);
    /**
     * 当紧急绑定成功
     */
    protected abstract void efunThirdBindSuccessMac(Context mContext, LoginParameters loginParameters);
    /**
     * 当紧急绑定出错
     */
    protected abstract void efunThirdBindErrorMac(Context mContext, String resultCode, String resultMessage);

}
