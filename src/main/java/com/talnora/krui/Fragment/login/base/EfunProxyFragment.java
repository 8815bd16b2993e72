/*
 * Shows a titled form with account, password, confirmation and email fields and a bind button.
 * bind validates the inputs, works out which third-party identity to bind from the type argument
 * and the stored login type, and hands everything to efunThirdBind on the common handler. Back
 * press starts the screen that matches the same type argument, passing along the activity's
 * extras.
 */
package com.talnora.krui.Fragment.login.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.entrance.EfunKakaoMg;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

/**
 * 绑定账号：把游客（type=macBind）或当前的游客/kakao/google 用户（type=bind）绑定到新的账号。
 */
public class EfunProxyFragment extends EfunBaseFragment {
	/**
	 * Created in onCreateView and read by bind; all four exist on every build of this view.
	 */
	private EfunEditText account;
	private EfunEditText password;
	private EfunEditText confirm;
	private EfunEditText email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int[] screen = EfunViewConstant.getScreen(getActivity());
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout form = EfunForm.titledScreen(this, root, screen, "efun_kr_dialogtitle");
		account = EfunForm.field(getActivity(), form, screen[0], "efun_kr_editicon_account", "notify_account", false);
		password = EfunForm.field(getActivity(), form, screen[0], "", "notify_password", true);
		confirm = EfunForm.field(getActivity(), form, screen[0], "", "efun_hint_confirm_password", true);
		email = EfunForm.field(getActivity(), form, screen[0], "", "notify_email", false);
		EfunForm.button(getActivity(), form, screen[0], "efun_kr_jifen_bind_up", "efun_kr_jifen_bind_down", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
		return root;
	}

	private void bind() {
		// The checks run left to right and stop at the first failure, so later fields are not
		// checked until the earlier ones pass.
		if (!UserMessageCheck.isNetWorkCheck(getActivity())
				|| !UserMessageCheck.isUserNameByLoginCheck(getActivity(), account.getTextView())
				|| !UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())
				|| !UserMessageCheck.isConfirmPwdCheck(getActivity(), password.getTextView(), confirm.getTextView())
				|| !UserMessageCheck.isEmailCheck(getActivity(), email.getTextView())) {
			return;
		}
		// The stored LOGIN_TYPE value goes through EfunCipher.decryptEfunData before it is
		// compared with KAKAO or GOOGLE.
		String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		// Defaults to a guest bind with the device UUID; this default stays for macBind and for
		// any stored login type other than KAKAO or GOOGLE.
		String thirdPlate = "mac";
		String thirdPlateId = EfunLocalUtil.getEfunUUid(getActivity());
		if (!"macBind".equals(EfunFragmentManager.getBundleValueOfType(this))) {
			if ("KAKAO".equals(loginType)) {
				thirdPlate = "kakao";
				// For a Kakao user, the Kakao user key becomes the bind id.
				thirdPlateId = EfunKakaoMg.init(getActivity()).getKakaoUserKey(getActivity());
			} else if ("GOOGLE".equals(loginType)) {
				thirdPlate = "google";
				// For a Google user, the id is the stored google_id value, read without
				// decryption.
				thirdPlateId = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "google_id");
			}
		}
		// The advertiser and partner names come from the local database, as in the first login
		// screen, and the platform value is the fixed "android".
		EfunManager.init(getActivity()).getCommon().efunThirdBind(this, thirdPlateId, account.getTextView(), password.getTextView(),
				email.getTextView(), EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME"),
				EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME"), "android", thirdPlate);
	}

	@Override
	public void onBackPress() {
		// type "bind" means the user center opened this form, so back returns to
		// EfunJiFenFragment; any other type, including macBind, returns to
		// EfunChangeLoginFragment.
		boolean fromUserCenter = "bind".equals(EfunFragmentManager.getBundleValueOfType(this));
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"),
				fromUserCenter ? new EfunJiFenFragment() : new EfunChangeLoginFragment(), getActivity().getIntent().getExtras());
	}
}
