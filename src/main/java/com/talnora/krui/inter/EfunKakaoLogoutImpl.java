package com.talnora.krui.inter;

/**
 * kakao登出接口
 *
 * @see EfunManager#efunKakaoLogout(Context,
 * EfunKakaoLogoutImpl)
 */
public interface EfunKakaoLogoutImpl {

    /**
     * 成功登出
     *
     * @param kakaoId
     */
    void onSuccess(String kakaoId);

    /**
     * 失败
     *
     * @param errorCode
     * @param errerMessage
     */
    void onError(int errorCode, String errerMessage);
}
