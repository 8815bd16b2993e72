/*
 * Hosts every login and user-center fragment in one FrameLayout whose id comes from the fragmentid
 * resource, and EfunFragmentManager swaps screens inside it. showFirstScreen runs at creation and
 * again when a new intent reuses the activity, reading type from the extras each time. Activity
 * results and permission results are passed on to the fragment that EfunFragmentManager reports as
 * current.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.thirdbindmac.EfunThirdBindMac;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * SDK 的登录与个人中心界面：按 type（login、changeLogin、bind）显示第一个界面，
 * 把 Activity 与权限结果交给当前界面；在首个界面返回时结束，登录流程中回调 1101（取消）。
 */
public class EfunMainActivity extends FragmentActivity {
	/**
	 * Set by showFirstScreen; onBackPressed uses it to decide whether to report a cancel.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The container must carry the fragmentid id before any fragment is added, because
		// startFragment targets that id.
		container.setId(EfunResourceUtil.findViewIdByName(this, "fragmentid"));
		setContentView(container);
		EfunThirdBindMac.getInstance().init(this);
		showFirstScreen(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current; EfunProxyFragment passes those extras on when going
		// back.
		setIntent(intent);
		showFirstScreen(intent);
	}

	private void showFirstScreen(Intent intent) {
		// Missing extras give an empty bundle, so type falls back to "login".
		Bundle arguments = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		type = arguments.getString("type", "login");
		// Only "bind" opens EfunJiFenFragment; "login", "changeLogin" and any other value open
		// EfunChangeLoginFragment.
		EfunFragmentManager.startFragment(this, EfunResourceUtil.findViewIdByName(this, "fragmentid"),
				"bind".equals(type) ? new EfunJiFenFragment() : new EfunChangeLoginFragment(), arguments);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (EfunFragmentManager.getPointFragment() != null) {
			EfunFragmentManager.getPointFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (EfunFragmentManager.getPointFragment() != null) {
			EfunFragmentManager.getPointFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// When hasBack reports true, the activity stays open and nothing is reported.
		if (EfunFragmentManager.hasBack()) {
			return;
		}
		OnEfunLoginListener listener = CallBackServer.getInstance(this).getOnEfunLoginListener();
		// Outside the bind flow, leaving the first screen tells the login listener that the
		// process ended with code 1101; with no listener registered, the activity just finishes.
		if (!"bind".equals(type) && listener != null) {
			LoginParameters cancel = new LoginParameters();
			cancel.setCode("1101");
			listener.onFinishLoginProcess(cancel);
		}
		finish();
	}
}
