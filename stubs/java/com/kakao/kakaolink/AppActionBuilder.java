/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): builds an app button's action.
 */
package com.kakao.kakaolink;

import java.util.ArrayList;
import java.util.List;

public class AppActionBuilder {
    private final List<AppActionInfo> infos = new ArrayList<>();

    public AppActionBuilder addActionInfo(AppActionInfo info) {
        infos.add(info);
        return this;
    }

    public AppAction build() {
        return new AppAction(infos);
    }
}
