/*
 * Static checks for login and password forms, each taking a Context for messages. Each check
 * returns true when the input passes. When it fails, it shows a short Toast, whose text is a
 * string resource found by name, and returns false, so callers can stop at the first failure. A
 * separate static flag is stored through setAllowQuickly and read back through getAllowQuickly.
 */
package com.talnora.krui.Fragment.login.base.check;

import android.content.Context;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

public class UserMessageCheck {

    /**
     * Process-wide flag, false until setAllowQuickly changes it; no check in this class reads it.
     */
    private static  boolean allowQuickly = false;

    // 判断网络
    public static boolean isNetWorkCheck(Context context){
        boolean isCheck = true;
        // A Toast is shown only when no network is reported, so a passing check stays silent.
        if (!EfunLocalUtil.isNetworkAvailable(context)) {
            isCheck = false;
            Toast.makeText(context,
                    EfunResourceUtil.findStringByName(context, "wifi_error"), Toast.LENGTH_SHORT)
                    .show();
        }
        return isCheck;
    }

    public static boolean isUserNameByLoginCheck(Context context ,String account){
        boolean isCheck = true;
        // 判断1：账号
        if (EfunStringUtil.isEmpty(account)) {
            Toast.makeText(context,
                    EfunResourceUtil.findStringByName(context, "notify_account"), Toast.LENGTH_SHORT)
                    .show();
            isCheck = false;
            return isCheck;
        }
        return isCheck;
    }

    public static boolean isPasswordByLoginCheck(Context context ,String pwd){
        boolean isCheck = true;
        if (EfunStringUtil.isEmpty(pwd)) {
            isCheck = false;
            Toast.makeText(context,
                    EfunResourceUtil.findStringByName(context, "notify_password"), Toast.LENGTH_SHORT)
                    .show();
        }
        return isCheck;
    }

    public static boolean isConfirmPwdCheck(Context context ,String pwd1,String pwd2){
        boolean isCheck = true;
            // Fails when pwd2 is null or differs from pwd1. If pwd1 is null and pwd2 is not, it
            // also fails, because equals(null) is false. For example, "abc" against "abc" passes
            // and "abc" against "abd" fails.
            if( pwd2 == null||!pwd2.equals(pwd1)){
                isCheck = false;
                Toast.makeText(context,
                        EfunResourceUtil.findStringByName(context, "notify_passwrod_different"), Toast.LENGTH_SHORT)
                        .show();
        }
        return isCheck;
    }

    public static boolean isNewAndOldPwdDifferent(Context context ,String oldPwd,String newPwd){
        boolean isCheck = true;
        // Both values must be present and different: "a"/"b" passes, while "a"/"a" or any null
        // fails with the same message.
        if (oldPwd == null || newPwd == null || oldPwd.equals(newPwd) ) {
            isCheck = false;
            Toast.makeText(context,EfunResourceUtil.findStringByName(context, "notify_new_password"), Toast.LENGTH_SHORT).show();
        }
        return isCheck;
    }

    public static boolean isEmailCheck(Context context ,String email){
        boolean isCheck = true;
        // The format rule, including null handling, is left entirely to EfunStringUtil.email.
        if (!EfunStringUtil.email(email)) {
            isCheck = false;
            Toast.makeText(context,EfunResourceUtil.findStringByName(context, "notify_email"), Toast.LENGTH_SHORT).show();
        }
        return isCheck;
    }

    public static void setAllowQuickly(boolean quickly){
        allowQuickly = quickly;
    }

    public static boolean getAllowQuickly(){
        return allowQuickly;
    }

}
