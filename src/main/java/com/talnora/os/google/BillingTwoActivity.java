/*
 * Shows a confirm-or-cancel dialog for a single gift package, named by the skuId extra, and buys
 * it on confirm. onCreate finds the id in skuList, which only initSku fills, and stores its
 * position in point. The dialog text comes from EfunBillingTwoView.setMessage, called with the
 * same id. Order fields and pay URLs are taken from the intent extras and the dynamic URL bean.
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

import java.util.ArrayList;
import java.util.List;

public class BillingTwoActivity extends BaseBillActivity {

	public static final String giftWeek101 = "kr.krzb.2usd.wk.gift1";
	public static final String giftWeek102 = "kr.krzb.2usd.wk.gift2";
	public static final String giftWeek301 = "kr.krzb.5usd.wk.gift3";
	public static final String giftDay101 = "kr.krzb.2usd.hd.gift1";
	public static final String giftDay301 = "kr.krzb.5usd.hd.gift2";
	public static final String giftMothCard = "kr.krzb.5usd.mc.gift";

	public static final String gift101 = "kr.krzb.2usd.nm.gift1";
	public static final String gift102 = "kr.krzb.2usd.nm.gift2";
	public static final String gift301 = "kr.krzb.5usd.nm.gift3";
	public static final String gift302 = "kr.krzb.5usd.nm.gift4";
	public static final String gift128 = "kr.krzb.20usd.nm.gift5";
	public static final String gift348 = "kr.krzb.50usd.nm.gift6";
	public static final String gift648 = "kr.krzb.100usd.nm.gift7";
	private List<String> skuList;
	/**
	 * A value of -1 means no product is chosen, and the confirm handler ignores taps while it
	 * holds.
	 */
	private int point = -1;
	@Override
	public void onCreate(Bundle bundling) {
		super.onCreate(bundling);

		Bundle bundle = getIntent().getExtras();

		String skuId = bundle.getString("skuId");
		// skuList must already be filled by initSku at this point, because onCreate never builds
		// it itself.
		if (skuList.contains(skuId)){
			point = skuList.indexOf(skuId);
		}else{
			// An unknown skuId closes the screen.
			Toast.makeText(this, "Unknown gift", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		EfunBillingTwoView view = new EfunBillingTwoView(this);
		view.init(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// point only comes from indexOf(skuId), so skuList.get(point) is the skuId extra
				// itself.
				if (point >=0)
				startPurchase(skuList.get(point));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		view.setMessage(skuId);
		setContentView(view);
	}

	@Override
	protected GoogleOrderBean initGoogleOrderBean() {
		EfunLogUtil.logI("initOrderBean");
		Bundle b = getIntent().getExtras();
		GoogleOrderBean orderBean = new GoogleOrderBean();
		orderBean.setUserId(b.getString("userId"));
		orderBean.setCreditId(b.getString("creditId"));
		orderBean.setServerCode(b.getString("serverCode"));
		orderBean.setRemark(b.getString("remark"));
		orderBean.setEfunRole(b.getString("roleId"));
		orderBean.setEfunLevel(b.getString("level"));
		EfunLogUtil.logI("orderBean初始化完成");
		return orderBean;
	}

	@Override
	protected List<String> initSku() {
		// The list is built once. A position here is only used to read the same list back, so the
		// order carries no meaning outside this class.
		if (skuList == null || skuList.size() == 0) {
			skuList = new ArrayList<String>();
			skuList.add(giftMothCard);
			skuList.add(giftWeek101);
			skuList.add(giftWeek102);
			skuList.add(giftWeek301);
			skuList.add(giftDay101);
			skuList.add(giftDay301);
			skuList.add(gift101);
			skuList.add(gift102);
			skuList.add(gift128);
			skuList.add(gift301);
			skuList.add(gift302);
			skuList.add(gift348);
			skuList.add(gift648);

		}
		return skuList;
	}

	@Override
	protected void initPay() {
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
		// Without a URL bean, the pay URLs stay unset.
		if (urlBean != null) {
			setPayPreferredUrl(urlBean.getEfunPayPreferredUrl());
			setPaySpareUrl(urlBean.getEfunPaySpareUrl());
		}

	}

	@Override
	protected WebOrderBean initWebOrderBean() {
		return null;
	}
}
