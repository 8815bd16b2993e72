/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): the app's context and top activity.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {
    Activity getTopActivity();

    Context getApplicationContext();
}
