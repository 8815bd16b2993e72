/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): unlink outcome (the unlinked user id).
 */
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
