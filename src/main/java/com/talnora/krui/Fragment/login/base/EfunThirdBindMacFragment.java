/*
 * Builds a vertical form with account, password and confirmation fields and a bind button. A tap
 * sends the entered account and password to the common manager, together with the "thirdbindmac"
 * argument, the advertiser name read from Efun.db and the platform "android". Back navigation
 * replaces this screen with EfunChangeLoginFragment and passes on the same arguments, so the
 * "thirdbindmac" value survives the round trip.
 */
package com.talnora.krui.Fragment.login.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

/**
 * 紧急绑定：为 kakao/google 用户（参数 thirdbindmac）设置账号与密码，之后可用账号登录。
 */
public class EfunThirdBindMacFragment extends EfunBaseFragment {
	private EfunEditText account;
	private EfunEditText password;
	private EfunEditText confirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int[] screen = EfunViewConstant.getScreen(getActivity());
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// The fields and the button go into the form layout returned here; root is the view handed
		// back as the fragment's content.
		LinearLayout form = EfunForm.titledScreen(this, root, screen, "efun_kr_thirdbindmac_title");
		account = EfunForm.field(getActivity(), form, screen[0], "efun_kr_editicon_account", "notify_account", false);
		password = EfunForm.field(getActivity(), form, screen[0], "", "notify_password", true);
		confirm = EfunForm.field(getActivity(), form, screen[0], "", "efun_hint_confirm_password", true);
		EfunForm.button(getActivity(), form, screen[0], "efun_kr_jifen_bind_up", "efun_kr_jifen_bind_down", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
		return root;
	}

	private void bind() {
		// The checks run in order and && stops at the first failure, so the network is tested
		// before any field and the confirmation is compared only after account and password pass;
		// nothing is sent unless all four succeed.
		if (UserMessageCheck.isNetWorkCheck(getActivity())
				&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), account.getTextView())
				&& UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())
				&& UserMessageCheck.isConfirmPwdCheck(getActivity(), password.getTextView(), confirm.getTextView())) {
			// The fragment must be started with an arguments Bundle holding "thirdbindmac"; the
			// value is read at click time, not at creation.
			EfunManager.init(getActivity()).getCommon().efunThirdBindMac(this, getArguments().getString("thirdbindmac"),
					account.getTextView(), password.getTextView(),
					EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME"), "android");
		}
	}

	@Override
	public void onBackPress() {
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"),
				new EfunChangeLoginFragment(), getArguments());
	}
}
