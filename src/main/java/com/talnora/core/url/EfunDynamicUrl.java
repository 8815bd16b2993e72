/*
 * Builds a UrlBean from four string resources holding the preferred and spare addresses of the
 * game and pay servers.
 */
package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * 游戏与支付服务器地址，取自字符串资源；都未配置时返回 null。
 */
public class EfunDynamicUrl {

	public static UrlBean getUrlBean(Context context) {
		UrlBean bean = new UrlBean();
		bean.setEfunGamePreferredUrl(EfunResourceUtil.findStringByName(context, "efunGamePreferredUrl"));
		bean.setEfunGameSpareUrl(EfunResourceUtil.findStringByName(context, "efunGameSpareUrl"));
		bean.setEfunPayPreferredUrl(EfunResourceUtil.findStringByName(context, "efunPayPreferredUrl"));
		bean.setEfunPaySpareUrl(EfunResourceUtil.findStringByName(context, "efunPaySpareUrl"));
		// Missing names come back as "", so the joined length is 0 only when all four are missing
		// or empty; one configured address is enough for the bean to be returned.
		if ((bean.getEfunGamePreferredUrl() + bean.getEfunGameSpareUrl() + bean.getEfunPayPreferredUrl()
				+ bean.getEfunPaySpareUrl()).length() == 0) {
			return null;
		}
		return bean;
	}
}
