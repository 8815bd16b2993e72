/*
 * Builds its whole screen in code and rebuilds it on each mode switch: show clears root and adds
 * the shared EfunForm pieces, creating only the fields the current mode uses. Account login and
 * register, guest login and Kakao login pass a request code to the inherited requestPermissions,
 * and the action itself runs in loginOrRegisterResult for that code. Password reset and change
 * call the common handler directly, and Google sign-in comes back through onActivityResult with
 * request code 10000. termsAccepted is shared state checked by every login path except reset and
 * change.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsalia.BaseGooglePluseSignInActivity;
import com.alsalia.GooglePlusUtils;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunLogoTitle;
import com.talnora.krui.view.EfunWebView;

/**
 * 首次登录界面：账号登录、注册、找回与修改密码，以及游客、kakao、google 登录。
 * 未同意过条款（PROXY_READ）时先显示条款与同意框。
 */
public class EfunFirstProxyFragment extends EfunBaseKakao2Fragment {
	/**
	 * Screen modes for show; each mode decides which fields exist and which button and links are
	 * drawn.
	 */
	private static final int MODE_LOGIN = 0;
	private static final int MODE_REGISTER = 1;
	private static final int MODE_FORGET = 2;
	private static final int MODE_CHANGE = 3;

	/**
	 * The mode last passed to show; submit branches on it.
	 */
	private int mode = MODE_LOGIN;
	private int width;
	private int height;
	/**
	 * Starts from the stored PROXY_READ flag and then follows the agree box; nothing here writes
	 * it back to the database.
	 */
	private boolean termsAccepted;
	private LinearLayout root;
	/**
	 * All four are rebuilt by every show call: password is null in forget mode, newPassword exists
	 * only in change mode, and email only in register and forget modes, so readers must stay
	 * within the current mode.
	 */
	private EfunEditText account;
	private EfunEditText password;
	private EfunEditText newPassword;
	private EfunEditText email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Width and height are read once per view creation and reused by every rebuild.
		int[] screen = EfunViewConstant.getScreen(getActivity());
		width = screen[0];
		height = screen[1];
		root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		termsAccepted = EfunDatabase.getSimpleBoolean(getActivity(), "Efun.db", "PROXY_READ");
		show(MODE_LOGIN);
		return root;
	}

	private void show(int newMode) {
		mode = newMode;
		// Clearing root drops the old fields, and new field objects are created below, so typed
		// text does not carry over to another mode.
		root.removeAllViews();
		EfunLogoTitle title = new EfunLogoTitle(getActivity(), width);
		title.init();
		LinearLayout form = EfunForm.screen(getActivity(), root, width, height, title, title.getHeightByEfun());
		// The terms and agree box are drawn only while the flag is false, so once the box has been
		// checked a later rebuild leaves them out.
		if (!termsAccepted) {
			EfunWebView terms = new EfunWebView(getActivity(), (int) (width * 0.85f));
			form.addView(terms, terms.init(0.3f, EfunResourceUtil.findStringByName(getActivity(), "efunProtocolUrl")));
			// The first size is half of width × 0.85 × FIELD_RATIO: for a 1080-pixel width, 918 ×
			// 0.1588 / 2 gives 72.
			EfunCheckBox agree = new EfunCheckBox(getActivity(), (int) (width * 0.85f * EfunForm.FIELD_RATIO / 2), (int) (width * 0.85f));
			form.addView(agree, agree.init());
			agree.setTextViewByEfun("efun_kr_checkbox_text", null);
			agree.setOnClickedChangedLisner(new EfunCheckBox.ONClickChangedListener() {
				@Override
				public void onChange(boolean isCheck) {
					// Unchecking the box sets the flag back to false, and checkTerms then blocks
					// again.
					termsAccepted = isCheck;
				}
			});
		}
		account = EfunForm.field(getActivity(), form, width, "efun_kr_editicon_account", "notify_account", false);
		password = mode == MODE_FORGET ? null : EfunForm.field(getActivity(), form, width, "", "notify_password", true);
		newPassword = mode == MODE_CHANGE ? EfunForm.field(getActivity(), form, width, "", "efun_hint_new_password", true) : null;
		email = mode == MODE_REGISTER || mode == MODE_FORGET ? EfunForm.field(getActivity(), form, width, "", "notify_email", false) : null;
		View.OnClickListener submit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		};
		// Login mode shows the login button, links to the other three modes and the third-party
		// logins; every other mode shows a submit button and a link back to login.
		if (mode == MODE_LOGIN) {
			EfunForm.button(getActivity(), form, width, "efun_kr_btnlogin_up", "efun_kr_btnlogin_down", submit);
			EfunForm.link(getActivity(), form, "efun_first_register", modeLink(MODE_REGISTER));
			EfunForm.link(getActivity(), form, "efun_first_forget", modeLink(MODE_FORGET));
			EfunForm.link(getActivity(), form, "efun_first_change", modeLink(MODE_CHANGE));
			// Guest login is listed only when UserMessageCheck allows quick login.
			if (UserMessageCheck.getAllowQuickly()) {
				EfunForm.link(getActivity(), form, "efun_first_guest", thirdLink(EFUN_MAC_LOGIN));
			}
			// Kakao login is listed only when the efun_has_kakao_login string resource exists and
			// is not empty.
			if (EfunResourceUtil.findStringByName(getActivity(), "efun_has_kakao_login").length() > 0) {
				EfunForm.link(getActivity(), form, "efun_first_kakao", thirdLink(EFUN_KAKAO_LOGIN));
			}
			// Google is always listed; 10000 marks it here and is also the request code that
			// onActivityResult checks.
			EfunForm.link(getActivity(), form, "efun_first_google", thirdLink(10000));
		} else {
			EfunForm.button(getActivity(), form, width, "efun_kr_dialog_submit_up", "efun_kr_dialog_submit_down", submit);
			EfunForm.link(getActivity(), form, "efun_first_back", modeLink(MODE_LOGIN));
		}
	}

	/**
	 * Each link rebuilds the screen in the target mode.
	 */
	private View.OnClickListener modeLink(final int newMode) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(newMode);
			}
		};
	}

	/**
	 * Shows the agree-first message when the terms are not accepted; callers stop when this
	 * returns false.
	 */
	private boolean checkTerms() {
		if (!termsAccepted) {
			Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_first_agree_needed"), Toast.LENGTH_SHORT).show();
		}
		return termsAccepted;
	}

	private View.OnClickListener thirdLink(final int code) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms are checked before the network, so without agreement no network
				// message is shown.
				if (!checkTerms() || !UserMessageCheck.isNetWorkCheck(getActivity())) {
					return;
				}
				if (code == 10000) {
					// Started from the activity, so the result goes to the host activity's
					// onActivityResult rather than directly to this fragment.
					getActivity().startActivityForResult(new Intent(getActivity(), BaseGooglePluseSignInActivity.class), 10000);
				} else {
					// Guest and Kakao codes go through the permission step; the login itself
					// happens in loginOrRegisterResult.
					requestPermissions(code);
				}
			}
		};
	}

	/**
	 * The network and account-name checks apply in every mode, and the first failing check stops
	 * the submit.
	 */
	private void submit() {
		if (!UserMessageCheck.isNetWorkCheck(getActivity())
				|| !UserMessageCheck.isUserNameByLoginCheck(getActivity(), account.getTextView())) {
			return;
		}
		// Reset needs only the account and email and skips the terms check; email exists in this
		// mode.
		if (mode == MODE_FORGET) {
			if (UserMessageCheck.isEmailCheck(getActivity(), email.getTextView())) {
				common().efunForgetPwd(this, account.getTextView(), email.getTextView());
			}
		} else if (UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())) {
			// Change and login/register both need a valid password first; change then needs the
			// new password to differ and also skips the terms check.
			if (mode == MODE_CHANGE) {
				if (UserMessageCheck.isNewAndOldPwdDifferent(getActivity(), password.getTextView(), newPassword.getTextView())) {
					common().efunChangePwd(this, account.getTextView(), password.getTextView(), newPassword.getTextView());
				}
			} else if (checkTerms() && (mode == MODE_LOGIN || UserMessageCheck.isEmailCheck(getActivity(), email.getTextView()))) {
				// Only login and register reach this point, and register must also pass the email
				// check; both then wait on the permission step.
				requestPermissions(mode == MODE_LOGIN ? EFUN_LOGIN : EFUN_REGISTER);
			}
		}
	}

	/**
	 * Looks up the shared common handler on every call instead of holding a reference to it.
	 */
	private EfunBaseCommon common() {
		return EfunManager.init(getActivity()).getCommon();
	}

	/**
	 * Every third-party login sends the platform id, the stored advertiser and partner names, the
	 * fixed "android" value and the platform name.
	 */
	private void thirdLogin(String thirdPlateId, String thirdPlate) {
		common().efunThirdLogin(this, thirdPlateId, EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME"),
				EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME"), "android", thirdPlate);
	}

	@Override
	protected void loginOrRegisterResult(boolean isRequestResult, int requestCode, String[] permissions, int[] grantResults) {
		String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
		String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
		if (requestCode == EFUN_LOGIN) {
			common().efunLogin(this, account.getTextView(), password.getTextView(), advertisersName, partnerName);
		} else if (requestCode == EFUN_REGISTER) {
			common().efunRegister(this, account.getTextView(), password.getTextView(), email.getTextView(), advertisersName,
					partnerName, "android");
		} else if (requestCode == EFUN_MAC_LOGIN) {
			// Guest login uses the device UUID as its id when the inherited checkMacLogin passes;
			// otherwise the inherited toast runs.
			if (checkMacLogin()) {
				thirdLogin(EfunLocalUtil.getEfunUUid(getActivity()), "mac");
			} else {
				toast();
			}
		} else if (requestCode == EFUN_KAKAO_LOGIN) {
			startKakao2Login();
		}
	}

	@Override
	public void kakaoLoginSuccess(String kakaoId) {
		// The Kakao id is sent like the other third-party logins under the platform name "kakao".
		thirdLogin(kakaoId, "kakao");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a Google result with the success code logs in, using the account id from the "id"
		// extra of the returned intent.
		if (requestCode == 10000 && resultCode == GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED) {
			thirdLogin(data.getStringExtra("id"), "google");
		}
	}
}
