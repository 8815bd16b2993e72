/*
 * Shows a quick re-login screen for the last saved account and sends the user on to the right
 * login flow. onAttach reads and decrypts the saved login type and opens the first-login proxy
 * fragment when none is stored, and onCreateView builds the whole view tree in code, sized from
 * the screen. The login button picks a path by type: the "EFUN", "MAC" and "KAKAO" types ask for
 * permissions with request codes 10, 20 and 40, which loginOrRegisterResult later turns into the
 * real login calls, while "GOOGLE" starts a sign-in activity whose result comes back in
 * onActivityResult. A callback set on the EfunThirdBindMac singleton can show the bind link after
 * the view is built.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.SignatureUtil;
import com.talnora.kakao.entrance.EfunKakaoMg;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.thirdbindmac.EfunThirdBindMac;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunAlertDialog;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunLogoTitle;
import com.alsalia.BaseGooglePluseSignInActivity;
import com.alsalia.GooglePlusUtils;

/**
 * 功能：改变登录界面
 */

public class EfunChangeLoginFragment extends EfunBaseKakao2Fragment {

    /**
     * Null until init runs, which is why the bind callback checks it before use; it is shown only
     * while thirdBindMacAllowed holds.
     */
    TextView thirdbindmac;
    /**
     * Divider image under the login button; it is made visible together with the bind link.
     */
    EfunImageView line;

    /**
     * Decrypted saved type, compared against "EFUN", "MAC", "KAKAO" and "GOOGLE"; null or empty
     * means nothing was saved.
     */
    String loginType;
    /**
     * Screen size read in onAttach and used by init, so onAttach must run before onCreateView, as
     * the fragment lifecycle ensures.
     */
    private int width;
    private int height;

    /**
     * True only when the efun_has_kakao_login string resource exists and is non-empty; a missing
     * resource leaves it false.
     */
    boolean kakaoAllowShow = false;

    private OnClickListener googleClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            googleLogin();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        int[] data = EfunViewConstant.getScreen(getActivity());
        width = data[0];
        height = data[1];

        // The callback may run before init has built the views, hence the null check; it only ever
        // makes the link and divider visible, and it checks the rule again at call time.
        EfunThirdBindMac.getInstance().setCallback(new EfunThirdBindMac.callback() {
            @Override
            public void call() {
                if (thirdbindmac != null && thirdbindmac.getVisibility() != View.VISIBLE && thirdBindMacAllowed()) {
                    thirdbindmac.setVisibility(View.VISIBLE);
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        /**
         * 如果没存上次登录类型，跳到第一次登录界面
         */
        loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
        // With no saved type the user goes to the first-login proxy fragment, with PROXY_READ
        // reset to false; onAttach still goes on to the resource check below.
        if (loginType == null || loginType.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "changeLogin");
            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "PROXY_READ", false);
            EfunFirstProxyFragment efunFirstProxyFragment = new EfunFirstProxyFragment();
            EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), efunFirstProxyFragment, bundle);
        }
        try {
            // getIdentifier returns 0 for a missing resource, and getString(0) then throws, which
            // the catch swallows and leaves kakaoAllowShow false.
            String kakao = getResources().getString(getResources().getIdentifier("efun_has_kakao_login", "string", getActivity().getPackageName()));
            if (kakao != null && !kakao.equals("")) {
                kakaoAllowShow = true;
            }
        } catch (Exception e) {

        }
    }

    /** The urgent-bind link is for Google and Kakao users, each while the server's switch for them is on. */
    private boolean thirdBindMacAllowed() {
        // A null type or any other type gives false; for example "KAKAO" while allowKakaoBindMac
        // is false gives false.
        return loginType != null && ((loginType.equals("GOOGLE") && EfunThirdBindMac.getInstance().allowGoogleBindMac())
                || (loginType.equals("KAKAO") && EfunThirdBindMac.getInstance().allowKakaoBindMac()));
    }

    /**
     * Builds root, then logo title, then background container, then ScrollView, then an inner
     * column holding the account field, login button, divider and the bind link row.
     */
    public View init() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        EfunLogoTitle efunLogoTitle = new EfunLogoTitle(getActivity(), width);
        efunLogoTitle.init();
        root.addView(efunLogoTitle);

        /**
         * 创建父容器
         */
        LinearLayout efun_sv_layout = new LinearLayout(getActivity());
        // The container takes the screen height minus the logo title height, so title and content
        // together fill the screen.
        efun_sv_layout.setLayoutParams(new LinearLayout.LayoutParams(width, height - efunLogoTitle.getHeightByEfun()));
        efun_sv_layout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
                EfunResourceUtil.findDrawableIdByName(getActivity(),
                        "efun_kr_bg")));
        root.addView(efun_sv_layout);

        /**
         * 创建容器，间距为EditText的一半
         */
        int joint = (int) (width * 0.85f * 0.17634173f / 2);

        ScrollView sv = new ScrollView(getActivity());
        // The ScrollView subtracts joint from its height and uses it as a top margin, so it still
        // fits the container; for width 1000, joint = (int)(1000*0.85*0.17634173/2) = 74.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height - efunLogoTitle.getHeightByEfun() - joint);
        layoutParams.topMargin = joint;
        sv.setFadingEdgeLength(0);
        sv.setLayoutParams(layoutParams);
        efun_sv_layout.addView(sv);

        //非父容器
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same value as joint, so the inner column starts another half field height below the
        // ScrollView top.
        layoutParam.topMargin = (int) (width * 0.85f * 0.17634173f / 2);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(layout);

        //用户名容器
        final EfunEditText editUser = new EfunEditText(
                getActivity(), (int) (width * 0.85f));
        editUser.setAllowRightShowAllay(true);
        LinearLayout.LayoutParams editPara = editUser
                .init(0.15881708f,
                        "efun_kr_editicon_account",
                        "efun_kr_editicon_close_up",
                        "efun_kr_editicon_close_down");
        // init returns the field's layout params at 85% of screen width; the top margin is half
        // the field's own height.
        editPara.topMargin = editUser.getHeightByEfun() / 2;
        editUser.setBackgroundByEfun("efun_kr_edittext_top");
        // "EFUN" shows the decrypted saved username, "MAC" shows GUEST, and any other type shows
        // the type string itself, e.g. "GOOGLE".
        if ("EFUN".equals(loginType)) {
            String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
            editUser.setTextView(mUserNameStr);
        } else if ("MAC".equals(loginType)) {
            editUser.setTextView("GUEST");
        } else {
            editUser.setTextView(loginType);
        }

        // The right-side control switches account: with text present it first asks for
        // confirmation, and with an empty field it goes straight to first login.
        editUser.setRightClick(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (editUser.getTextView() != null && !editUser.getTextView().equals("")) {
                    EfunAlertDialog dialog = new EfunAlertDialog(getActivity());
                    dialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_chagelogin_dialogmessage"));
                    dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // The finally block runs toFirstLogin even if the Kakao logout
                                // throws an Exception or an Error, so switching never gets stuck
                                // on logout.
                                EfunKakaoMg.init(getContext()).loginOut(getContext(), new EfunKakaoMg.LogoutListener() {
                                    @Override
                                    public void onCompleteLogout() {
                                        Log.i("efun", "kakao logout success");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error er) {
                                er.printStackTrace();
                            } finally {
                                toFirstLogin();
                            }

                        }
                    });
                } else {
                    toFirstLogin();
                }

            }

            // Saves encrypted empty strings over the type, username and password, so the next
            // onAttach reads an empty type and redirects again; then it opens the first-login
            // proxy with type changeLogin.
            private void toFirstLogin() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "changeLogin");
                EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData(""));
                EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(""));
                EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(""));
                EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "PROXY_READ", false);
                EfunFirstProxyFragment efunFirstProxyFragment = new EfunFirstProxyFragment();
                EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), efunFirstProxyFragment, bundle);
            }
        });
        // The field only shows the account and cannot be edited.
        editUser.setDisFource();
        editUser.setFocusable(false);
        layout.addView(editUser);


        EfunImageView ewi = new EfunImageView(getActivity(), (int) (width * 0.85f));
        // Same width and height ratio as the account field, so the button lines up with it.
        LinearLayout.LayoutParams ewp = ewi.init(0.15881708f);
        ewp.topMargin = ewi.getHeightByEfun() / 2;
        ewi.setBackgroundByEfun("efun_kr_btnlogin_up", "efun_kr_btnlogin_down");
        ewi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                userLogin();
            }
        });
        layout.addView(ewi);

        line = new EfunImageView(getActivity(), (int) (width * 0.85f));
        LinearLayout.LayoutParams linep = line.init(0.04052574f);
        // Two-thirds of the button height; for a 135 px button this gives 90.
        linep.topMargin = ewi.getHeightByEfun() * 2 / 3;
        line.setBackgroundByEfun("efun_kr_morelogin_text", "efun_kr_morelogin_text");
        layout.addView(line);

        LinearLayout bottom = new LinearLayout(getActivity());
        bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(bottom);
        thirdbindmac = new TextView(getActivity());
        thirdbindmac.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        thirdbindmac.setText(getActivity().getString(EfunResourceUtil.findStringIdByName(getActivity(), "efun_kr_thirdbindmac_textview")));
        // Underlined and later colored red so it reads as a link.
        thirdbindmac.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        thirdbindmac.getPaint().setAntiAlias(true);
        thirdbindmac.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                EfunAlertDialog dialog = new EfunAlertDialog(getActivity());
                dialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_kr_thirdbindmac_message"));
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Binding follows the current type and passes the fragment arguments and
                        // 2; other types do nothing on confirm.
                        if (loginType.equals("GOOGLE")) {
                            EfunThirdBindMac.getInstance().toBindGoogle(getArguments(), getActivity(), 2);
                        } else if (loginType.equals("KAKAO")) {
                            EfunThirdBindMac.getInstance().toBindKakao(getArguments(), getActivity(), 2);
                        }
                    }
                });
            }
        });
        thirdbindmac.setTextColor(Color.RED);
        // Hidden by default and shown here only if allowed when the view is built; the onAttach
        // callback can show it later.
        thirdbindmac.setVisibility(View.GONE);
        if (thirdBindMacAllowed()) {
            thirdbindmac.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }


        bottom.addView(thirdbindmac);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 matches the request code used in googleLogin. On success the "id" extra drives the
        // login, failure and missing services only log, and an unauthorized app finishes the host
        // activity.
        if (requestCode == 10000) {
            if (resultCode == GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED) {
                String id = data.getStringExtra("id");
                Log.d("efun", "google+ id: " + id);
                googleplusLogin(id);
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED) {
                Log.d("efun", "login failed");
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLESERVICE_UNAVAILABLE) {
                Log.d("efun", "google service unsupport");
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_UNAUTHORIZED) {
                Log.i("efun", "google app unauthorized");
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view from super is discarded; this screen always uses the tree from init.
        return init();
    }

    /**
     * 用户直接登录
     */
    public void userLogin() {
        // Reloads the type if it is still null. Its request codes come back through
        // loginOrRegisterResult.
        if (loginType == null) {
            loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
        }
        if (loginType.equals("EFUN")) {
            String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
            String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD"));
            // The saved account login needs both a username and a password; otherwise only a toast
            // is shown and no request is made.
            if (mUserNameStr != null && !mUserNameStr.equals("")
                    && mPasswordStr != null && !mPasswordStr.equals("")) {
                requestPermissions(10);
            } else {
                Toast.makeText(getActivity(), "User not found!", Toast.LENGTH_SHORT).show();
            }
        } else if (loginType.equals("MAC")) {
            //GUEST用户登录
            requestPermissions(20);

        } else if (loginType.equals("KAKAO")) {
            requestPermissions(40);

        } else if (loginType.equals("GOOGLE")) {
            googleLogin();
        }
    }

    /**
     * kakao登录
     */
    private void kakaoLogin(String kakaoId) {
        // The ad names are read without decryption, unlike the login values, and are passed with
        // platform "android" and type "kakao".
        String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
        String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
        EfunManager.init(getActivity()).getCommon().efunThirdLogin(this, kakaoId, advertisersName, partnerName, "android", "kakao");
    }

    /**
     * google+登录
     */
    private void googleplusLogin(String googleId) {
        // Same third-party login as kakaoLogin, but with type "google" and the id from the sign-in
        // activity.
        String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
        String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
        EfunManager.init(getActivity()).getCommon().efunThirdLogin(this, googleId, advertisersName, partnerName, "android", "google");
    }

    @Override
    protected void loginOrRegisterResult(boolean isRequestResult,
                                         int requestCode, String[] permissions, int[] grantResults) {
        /**获取广告商和推广商
         * */
        final String advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
        final String partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
        // The request code is the one userLogin passed to requestPermissions: 10 is account login
        // with decrypted saved credentials, 20 is guest, and 40 is Kakao.
        if (requestCode == 10) {
            String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
            String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD"));
            /**
             * 参数中添加广告商和推广商
             */
            EfunManager.init(getActivity()).getCommon().efunLogin(this, mUserNameStr, mPasswordStr, advertisersName, partnerName);
        } else if (requestCode == 20) {
            // When checkMacLogin fails, the user only gets a toast.
            if (!checkMacLogin()) {
                toast();
            } else {
                // This dialog has two buttons: one logs in as guest with the device UUID, the
                // other opens the proxy fragment with type macBind to bind the guest account.
                EfunAlertDialog dialog = new EfunAlertDialog(getActivity(), 1);
                dialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_maclogin_dialog"));
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EfunManager.init(getActivity()).getCommon().efunThirdLogin(EfunChangeLoginFragment.this, EfunLocalUtil.getEfunUUid(getActivity()), advertisersName, partnerName, "android", "mac");
                    }
                });
                dialog.setOnClickListenerByOther(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "macBind");
                        EfunProxyFragment efunProxyFragment = new EfunProxyFragment();
                        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), efunProxyFragment, bundle);
                    }
                });
            }
        } else if (requestCode == 40) {
            // The Kakao flow reports its result through kakaoLoginSuccess.
            startKakao2Login();
        }

    }

    @Override
    public void onBackPress() {
        // Only delegates to the base class.
        super.onBackPress();
    }

    @Override
    public void kakaoLoginSuccess(String object) {
        // Forwards the received id string to the server-side third-party login.
        kakaoLogin(object);
    }

    /**
     * 谷歌登陆
     */
    private void googleLogin() {
        // Logs the app's signing certificate SHA1 in two formats; any failure is ignored so
        // sign-in still starts.
        try {
            Log.i("efun", SignatureUtil.getSignatureSHA1(getActivity(), getActivity().getPackageName()));
            Log.i("efun", SignatureUtil.getSignatureSHA1WithColon(getActivity(), getActivity().getPackageName()));
        } catch (Exception e) {
        }
        Intent signinIntent = new Intent(getActivity(), BaseGooglePluseSignInActivity.class);
        // Started through the host activity with code 10000, the value onActivityResult checks.
        getActivity().startActivityForResult(signinIntent, 10000);
    }

}
