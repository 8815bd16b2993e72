/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): a KakaoTalk link message.
 */
package com.kakao.kakaolink;

public class KakaoTalkLinkMessageBuilder {
    private final StringBuilder message = new StringBuilder();

    KakaoTalkLinkMessageBuilder() {
    }

    private KakaoTalkLinkMessageBuilder add(String part) {
        message.append(message.length() == 0 ? "" : "\n").append(part);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) {
        return add("text: " + text);
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) {
        return add("image: " + src + " (" + width + "x" + height + ")");
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction action) {
        return add("button: " + text + " " + action);
    }

    /**
     * The SDK builds a kakaolink URL; this stub returns the parts as readable text lines.
     */
    String build() {
        return message.toString();
    }
}
