/*
 * Swaps login screens inside an activity container and remembers the last started fragment in a
 * static field so back presses can be forwarded to it. startFragment replaces the container
 * content, commits with state loss allowed and records the fragment. hasBack then hands the back
 * press to that fragment unless its toString marks it as one of three top-level screens.
 */
package com.talnora.krui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnora.krui.Fragment.login.base.EfunBaseFragment;

/**
 * @ClassName: EfunFragmentManager
 * @Description: 登录界面管理器，用来跳转界面以及退回到上级界面
 * @File EfunFragmentManager.java
 */
public class EfunFragmentManager {
    private static EfunBaseFragment pointFragment = null;

    public static void startFragment(FragmentActivity activity, int fragmentId, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        manager.beginTransaction();
        // The cast throws ClassCastException for any fragment that does not extend
        // EfunBaseFragment, so only such fragments may be started here.
        pointFragment = (EfunBaseFragment) fragment;
        transaction.replace(fragmentId, fragment);
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void startFragment(FragmentActivity activity, int fragmentId, Fragment fragment, Bundle b) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Arguments are attached before the replace so the new fragment can read them, for example
        // through getBundleValueOfType.
        fragment.setArguments(b);
        manager.beginTransaction();
        pointFragment = (EfunBaseFragment) fragment;
        transaction.replace(fragmentId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        manager.beginTransaction();
        // pointFragment is left unchanged here, so hasBack still refers to the last fragment
        // started.
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }


    public static String getBundleValueOfType(Fragment fragment) {
        String type = "login";//登录
        Bundle bundle = fragment.getArguments();
        // A missing, null or empty "type" falls back to "login".
        if (bundle != null && bundle.getString("type") != null && !bundle.getString("type").equals("")) {
            type = bundle.getString("type");
        }
        return type;
    }


    public static void finish(FragmentActivity activity) {
        activity.finish();
    }

    public static boolean hasBack() {
        boolean hasBack = false;
        if (pointFragment != null) {
            // Matching uses toString, which EfunBaseFragment.onAttach also logs, so any class
            // whose string contains one of these names counts as a top-level screen. True means
            // the fragment has handled the back press, and false leaves it to the caller.
            if (!pointFragment.toString().contains("EfunFirstFragment")
                    && !pointFragment.toString().contains("EfunChangeLoginFragment")
                    && !pointFragment.toString().contains("EfunFirstProxyFragment")) {//不是首页、切换登录或代理首页
                pointFragment.onBackPress();
                hasBack = true;
            }
        }
        return hasBack;
    }

    public static EfunBaseFragment getPointFragment() {
        return pointFragment;
    }


}
