/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): KakaoLink. sendMessage hands the message to
 * KakaoTalk as a share intent whose text shows what was sent.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;

public class KakaoLink {
    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) {
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.kakao.talk").setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, builder.build());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
