/*
 * Subclasses supply player data and pay server addresses through the abstract init hooks and
 * setters, then call startPurchase with a product id. Each server step runs on a new worker thread
 * through post, and every reply is handled back on the main thread. As a result, the callback
 * chain touches the dialog and finishes the activity only on the UI thread. The order bean and
 * both URLs are shared state read by every request, so startPurchase relies on them already being
 * set.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.vending.billing.GooglePlayBilling;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付：startPurchase 先向支付服务器下单（pay_createOrder），再由 Google Play 购买，购买成功后通知
 * 支付服务器（pay_googleNotify）并消耗商品。结束时以 RESULT_OK（已付款）或 RESULT_CANCELED（取消或失败）
 * 返回给启动者，结果中带 orderId 与 productId。
 */
public abstract class BaseBillActivity extends Activity {
	/** 启动支付界面（startActivityForResult）时使用的请求码。 */
	public static final int REQUEST_CODE = 2801;

	/**
	 * Assigned once in onCreate from initGoogleOrderBean; startPurchase reads it without a null
	 * check.
	 */
	private GoogleOrderBean orderBean;
	/**
	 * Preferred and spare pay server addresses, passed together to HttpRequest.post on every
	 * request.
	 */
	private String payPreferredUrl;
	private String paySpareUrl;
	/**
	 * Shown by startPurchase and dismissed only in end.
	 */
	private ProgressDialog progress;
	/**
	 * Bound to the main looper; post uses it to bring worker-thread results back to the UI thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hooks run in this fixed order; the values returned by initSku and initWebOrderBean
		// are not kept, so only their side effects matter.
		initSku();
		orderBean = initGoogleOrderBean();
		initPay();
		initWebOrderBean();
	}

	protected abstract List<String> initSku();

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract void initPay();

	protected abstract WebOrderBean initWebOrderBean();

	protected void setPayPreferredUrl(String payPreferredUrl) {
		this.payPreferredUrl = payPreferredUrl;
	}

	protected void setPaySpareUrl(String paySpareUrl) {
		this.paySpareUrl = paySpareUrl;
	}

	protected void startPurchase(final String sku) {
		// Indeterminate dialog with an empty title and message; it stays up through both server
		// calls and the Play purchase until end dismisses it.
		progress = ProgressDialog.show(this, "", "", true);
		Map<String, String> order = new HashMap<String, String>();
		order.put("userId", orderBean.getUserId());
		order.put("creditId", orderBean.getCreditId());
		order.put("serverCode", orderBean.getServerCode());
		order.put("roleId", orderBean.getEfunRole());
		order.put("roleLevel", orderBean.getEfunLevel());
		order.put("remark", orderBean.getRemark());
		order.put("productId", sku);
		// Step one: the pay server creates the order, and its orderId links the Play purchase and
		// the later notify call.
		post("pay_createOrder.shtml", order, new Reply() {
			@Override
			public void accepted(JSONObject reply) {
				final String orderId = reply.optString("orderId");
				GooglePlayBilling.purchase(BaseBillActivity.this, sku, orderId, new GooglePlayBilling.Listener() {
					@Override
					public void onPurchased(final GooglePlayBilling.Purchase purchase) {
						Map<String, String> paid = new HashMap<String, String>();
						paid.put("orderId", orderId);
						paid.put("productId", purchase.productId);
						paid.put("googleOrderId", purchase.orderId);
						paid.put("purchaseToken", purchase.purchaseToken);
						paid.put("purchaseTime", String.valueOf(purchase.purchaseTime));
						// Step two: the server receives the paid purchase, including Play's own
						// order id and purchase token.
						post("pay_googleNotify.shtml", paid, new Reply() {
							@Override
							public void accepted(JSONObject reply) {
								// Consumption happens only after the server accepts the notify; if
								// the notify fails, post ends with RESULT_CANCELED and the
								// purchase is not consumed here.
								GooglePlayBilling.consume(purchase.purchaseToken);
								end(RESULT_OK, orderId, sku);
							}
						});
					}

					@Override
					public void onCancelled(String productId) {
						// A cancelled Play purchase ends after the server order was already
						// created.
						end(RESULT_CANCELED, orderId, sku);
					}
				});
			}
		});
	}

	/**
	 * Success-only callback: post handles every reply whose code is not 1000, so implementers
	 * never see one.
	 */
	private abstract static class Reply {
		abstract void accepted(JSONObject reply);
	}

	/** 在工作线程请求支付服务器；code 为 1000 时在主线程交给 reply，否则提示后以取消结束。 */
	private void post(final String endpoint, final Map<String, String> params, final Reply reply) {
		// gameCode is written into the caller's own map, so every request carries it.
		params.put("gameCode", EfunResConfiguration.getGameCode(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = HttpRequest.post(payPreferredUrl, paySpareUrl, endpoint, params);
				JSONObject json;
				// A response that cannot be parsed becomes an empty object, whose missing code
				// falls into the failure branch below.
				try {
					json = new JSONObject(response);
				} catch (Exception e) {
					json = new JSONObject();
				}
				final JSONObject answer = json;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Only the code "1000" counts as success; optString returns "" when code
						// is absent.
						if ("1000".equals(answer.optString("code"))) {
							reply.accepted(answer);
						} else {
							Toast.makeText(BaseBillActivity.this, answer.optString("message", "Payment failed"), Toast.LENGTH_SHORT).show();
							// For pay_createOrder the map holds productId but no orderId, so a
							// failed order creation returns a null orderId; after a failed notify
							// both ids are present.
							end(RESULT_CANCELED, params.get("orderId"), params.get("productId"));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Single exit for every outcome: success, cancellation and server failure all finish the
	 * activity here with both ids as extras.
	 */
	private void end(int result, String orderId, String sku) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		setResult(result, new Intent().putExtra("orderId", orderId).putExtra("productId", sku));
		finish();
	}
}
