/*
 * Shows a landscape, full-screen top-up page and starts a purchase for the tile the user taps.
 * onCreate parses the cardData extra into a map from product id to EfunBillingBean and passes it
 * to an EfunBillingView. Each tile's index is a position in skuList, and initSku orders that list
 * to match the tiles. The other overrides fill the order from intent extras and set the pay URLs.
 */
package com.talnora.os.google;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingActivity extends BaseBillActivity {

	public static final String SKU_PAY_0199 = "kr.krzb.2usd";
	public static final String SKU_PAY_0499 = "kr.krzb.5usd";
	public static final String SKU_PAY_1999 = "kr.krzb.20usd";
	public static final String SKU_PAY_4999 = "kr.krzb.50usd";
	public static final String SKU_PAY_9999 = "kr.krzb.100usd";
	public static final String SKU_PAY_MONTHCARD = "kr.krzb.5usd.mc";
	private List<String> skuList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this has to stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Bundle bundle = getIntent().getExtras();
		String cardData = bundle.getString("cardData");
		if (cardData != null)
			Log.i("efun", "cardData:" + cardData);
		JSONArray ja = null;
		try {
			// If parsing fails, the exception is only printed and ja stays null. The map then
			// stays empty, so the view builds no tiles.
			ja = new JSONArray(cardData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, EfunBillingBean> map = new HashMap<String, EfunBillingBean>();
		if (ja != null){
			for (int i = 0; i < ja.length(); i++) {
				try {
					// An entry is skipped if it lacks proId or showFlag, or if its proId is blank.
					// A duplicate trimmed proId replaces the earlier bean in the map.
					JSONObject job = ja.getJSONObject(i);
					if (job.getString("proId") == null
							|| job.getString("proId").trim().equals("")) {
						Log.i("efun", "充值界面JSON第" + i + "项的proId值为空");
						continue;
					}
					EfunBillingBean bean = new EfunBillingBean();
					bean.setProId(job.getString("proId").trim());
					bean.setShowFlag(job.getInt("showFlag"));
					map.put(bean.getProId(), bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		EfunBillingView view = new EfunBillingView(this) {

			@Override
			public void click(int point) {
				Log.i("efun", "储值id:" + skuList.get(point));
				// point is the tapped tile's index, read against the order built by initSku. For
				// example, tile 2 buys SKU_PAY_0499. skuList must already be filled when a tap
				// arrives.
				startPurchase(skuList.get(point));
			}

			@Override
			public void close() {
				finish();
			}
		};
		view.init(map, this.getWindowManager());
		setContentView(view);
	}

	@Override
	protected List<String> initSku() {
		// The list is built only once and then kept. Its order must match EfunBillingView's tile
		// cases, so reordering it changes which product each tile buys.
		if (skuList == null || skuList.size() == 0) {
			skuList = new ArrayList<String>();
			skuList.add(SKU_PAY_MONTHCARD);
			skuList.add(SKU_PAY_0199);
			skuList.add(SKU_PAY_0499);
			skuList.add(SKU_PAY_1999);
			skuList.add(SKU_PAY_4999);
			skuList.add(SKU_PAY_9999);
		}
		return skuList;
	}

	@Override
	protected GoogleOrderBean initGoogleOrderBean() {
		EfunLogUtil.logI("initOrderBean");
		// Each field is copied from the launching intent's extras, and a missing extra becomes
		// null.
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
	protected void initPay() {
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
		// With no URL bean, the pay URLs are left as they were.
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
