/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): what an app button does on each platform.
 */
package com.kakao.kakaolink;

import java.util.List;

public class AppAction {
    private final List<AppActionInfo> infos;

    AppAction(List<AppActionInfo> infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        return infos.toString();
    }
}
