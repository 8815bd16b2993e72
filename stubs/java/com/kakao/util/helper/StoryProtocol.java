/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): whether KakaoStory can log the user in.
 */
package com.kakao.util.helper;

import android.content.Context;

public class StoryProtocol {
    public static boolean existCapriLoginActivityInStory(Context context, boolean projectLogin) {
        return TalkProtocol.installed(context, "com.kakao.story");
    }
}
