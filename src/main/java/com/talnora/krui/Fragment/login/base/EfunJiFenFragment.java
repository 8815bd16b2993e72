/*
 * Builds the Korean member-points screen: a title bar, a header showing the user's name, points
 * and claim or bind buttons, and three buttons that open web pages. onAttach caches screen size,
 * game code, the points base URL and the stored login type, and onCreateView builds the layout
 * through init. After a short delay it starts a chain: handler posts for member info on a worker
 * thread, handlerLoadUser reads the reply and calls setAreMessage, and for Efun users that starts
 * EfunLoadScore through addScore. onResume fetches an unread-message count for the badge and
 * switch settings that show or hide the three buttons and set their addresses. Async results and
 * view creation meet through shared fields (hasGet, showCanGetScoreValue, getOrBind, jifenTotal),
 * so either may finish first.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunIconImage;
import com.talnora.krui.view.EfunImageViewNotification;
import com.talnora.krui.view.EfunViewTitle;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 韩国会员页面
 */
public class EfunJiFenFragment extends EfunBaseFragment {
	/**
	 * Filled in onAttach from EfunViewConstant.getScreen (index 0 and 1); every size in init and
	 * setAreMessage is derived from these two, so onAttach must run before onCreateView.
	 */
	private int width;      //记录屏幕的宽度
	private int height;     //记录屏幕的高度
	/**
	 * Created empty in init and filled only later, when handlerLoadUser calls setAreMessage on it.
	 */
	private RelativeLayout  are;             //记录屏幕上部的 记录具体操作的 布局
	
	/**
	 * Set only by handlerLoadUser when the server reports loginType "efun" together with a
	 * non-empty accountName; setAreMessage then prefers them over the stored login data.
	 */
	private String userLoginType = null;   //记录用户的用户类型 默认为null
	private String serverAccountName = null;      //记录用户的用户名  默认为null
	
	/**
	 * Static, so the value read in onAttach is shared with the worker thread started by handler
	 * and with other instances of this fragment.
	 */
	private static String jifenURL = "";   //记录会员页面的URL
	private static String gameCode;        //记录当前使用的gamecode
	
	
	/**
	 * Decided in onAttach from the stored LOGIN_TYPE; setAreMessage may switch it to true when the
	 * server reported an efun account, and it selects which header controls are built.
	 */
	boolean isEfunUser = false;  //记录当前是否为efun用户
	int jifenTotalNum = 0;		 //默认的积分为0
	/**
	 * Static and recreated on each setAreMessage call; setIconInfo writes into whichever instance
	 * was created last.
	 */
	static EfunIconImage icon;	 //显示头像的布局
	ImageView getOrBind = null;  //获得或者绑定的按钮
	/**
	 * Copied from isSendGold by EfunLoadScore; 0 means today's points can still be claimed, any
	 * other value shows the claimed image.
	 */
	private int hasGet = 0;		 //当前是否已经领取积分
	TextView idText;			 //显示ID的textView
	TextView jifenTotal;		 //显示积分总数的textview
	private TextView showCanGetScore; //显示可获得积分的textview
	private String showCanGetScoreValue = "";  //控件还未初始化之前，为控件赋值，便可完成赋值
	/**
	 * Makes EfunLoadScore request the remote avatar at most once per fragment, although addScore
	 * runs again after every successful claim.
	 */
	boolean hasAddIcon = false;  
	
	private  FragmentActivity activity;      //记录当前的activity
	
	private EfunImageViewNotification luntan;//社区中心的按钮组件 
	private EfunImageViewNotification pingtai;//平台中心的按钮组件  因为本组件可能有消息提示所以使用了重载类EfunImageViewNotification
	private EfunImageViewNotification kefu;  //客服中心的组件  
	
	private boolean pingtaiShow = true;      //记录平台中心是否显示
	private boolean luntanShow = true;       //记录社区中心是否显示
	private boolean kefuShow = true;         //记录客服中心是否显示
	
	private String addressLuntan;			 //记录经过配置文件配置后的社区中心地址
	private String addressPingtai;			 //记录经过配置文件配置后的平台中心地址
	private String addressKefu;				 //记录经过配置文件配置后的客服中心地址
	
	/**
	 * Set from the switch beans in showViewHandler and passed as the "audited" extra by the
	 * matching button's click.
	 */
	private boolean audited_pingtai = false;
	private boolean audited_cafe = false;
	private boolean audited_service = false;
	
	
	private String errorMessage;             //统一的错误消息
	
	
	/**
	 * First step of the profile load, triggered once from onCreateView. It builds the signed
	 * request from the current user; with no user nothing is sent and setAreMessage is never
	 * called.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			Map<String, String> map = new HashMap<String, String>();
			LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
			if (lp != null) {
				map.put("uid", lp.getUserId()+"");
				map.put("platform", "kr");
				map.put("sign", lp.getSign());
				map.put("timestamp", lp.getTimestamp()+"");
				map.put("gameCode",gameCode);
				map.put("fromType", "app");
				// The post blocks, so it runs on its own thread, and the result goes back through
				// handlerLoadUser so the views are touched only on the thread that created that
				// handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A base without a trailing slash gets one, so the page name is never
						// glued onto the last path segment.
						String baseUrl = jifenURL;
						if (!baseUrl.endsWith("/")) {
							baseUrl = baseUrl + "/";
						}
						String url = baseUrl +"member_getMemberInfo.shtml";
						String jsonStr = null;
						try {
							jsonStr = HttpRequest.post(url, map);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("efun", "个人中心界面请求:"+url+"出错1");
						}
						// A message is sent even when the request failed, with obj left null, so
						// the header is still built from the stored login data.
						Message msg = new Message();
						if (jsonStr != null
								&& !jsonStr.equals("")) {
							msg.obj = jsonStr;
						}
						EfunJiFenFragment.this.handlerLoadUser
								.sendMessage(msg);

					}
				}).start();
			}
		};
	};
	
	/**
	 * Parses the reply only to spot an efun account; the type is compared case-insensitively, and
	 * a parse error or missing key is swallowed so the header is built anyway.
	 */
	private Handler handlerLoadUser = new Handler() {
		public void handleMessage(Message msg) {
			Object jsonStr = msg.obj;
			if (jsonStr != null && !jsonStr.toString().equals("")) {
				String loginType = null;
				String json = jsonStr.toString();
				try {
					JSONObject js = new JSONObject(json);
					loginType = js.getString("loginType");
					if (loginType != null && !loginType.equals("")) {
						if (loginType.toLowerCase().equals("efun")) {
							userLoginType = "efun";
							serverAccountName = js.getString("accountName");
							// An efun type without an account name is dropped, so setAreMessage
							// falls back to the stored type and name.
							if(serverAccountName == null || serverAccountName.equals("")){
								userLoginType = null;
								serverAccountName = null;
							}
						}
					}
				} catch (Exception e) {
				}
			}

			EfunJiFenFragment.this
					.setAreMessage(EfunJiFenFragment.this.are);
		}
	};
	//应该跳转到登陆界面
	private OnClickListener bindClick = new OnClickListener() {
		// Used only for non-efun users; opens EfunProxyFragment with type "bind" in the container
		// whose id is looked up by the name "fragmentid".
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "bind");
			EfunProxyFragment frag = new EfunProxyFragment();
			int bid = EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid");
			EfunFragmentManager.startFragment(activity, bid, frag, bundle);
		}
	};
	
	
	private OnClickListener getScoreClick = new OnClickListener() {
		// Claims the daily_login award; the game code is read from resources at click time rather
		// than from the static gameCode.
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
			if (lp != null) {
				map.put("uid", lp.getUserId() + "");
				map.put("platform", "kr");
				map.put("awardType", "daily_login");
				map.put("gameCode", EfunResourceUtil.findStringByName(getActivity(), "efunGameCode"));
				// The EfunGetScore constructor disables getOrBind, and onPostExecute enables it
				// again, so a second tap cannot start a parallel claim.
				new EfunGetScore(map).execute("");
			}
		}
	};
	
	
	private Handler showViewHandler = new Handler(){
		// Receives the SwitchParameters posted from onResume's switch callback. For each of the
		// three beans a code of "1000" shows the button, while any other code or a missing bean
		// hides it; the bean's url becomes the click address even when the button is hidden.
		public void handleMessage(Message msg) {
			// Once the fragment is detached getActivity() returns null, and the views are left
			// alone.
			if(null == EfunJiFenFragment.this.getActivity()){
				return;
			}
			// The cast relies on onResume being the only sender, which always passes the switch
			// result as obj.
			SwitchParameters sp = (SwitchParameters) msg.obj;
			SwitchKRplatformBean cafeKRbean = sp.getSwitchCafeBean();
			if (null != cafeKRbean) {
				Log.i("efun", "cafe [ url:" + cafeKRbean.getUrl() + "  code:"
						+ cafeKRbean.getCode() + "  artificial:"
						+ cafeKRbean.getArtificial() + "  audited:"
						+ cafeKRbean.getAudited() + "  rawdata"
						+ cafeKRbean.getRawdata() + "]");
				addressLuntan = cafeKRbean.getUrl();//记录社区中心的地址
				String code = cafeKRbean.getCode();//获取配置参数
				audited_cafe = Boolean.valueOf(cafeKRbean.getArtificial());//计入是否需要审计
				if (code != null && code.equals("1000")) {
					luntan.setVisibility(View.VISIBLE);//设置社区中心按钮可见
				} else {
					luntan.setVisibility(View.GONE);//隐藏按钮
				}
			} else {
				Log.e("efun",
						"cafe [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭]");
				luntan.setVisibility(View.GONE);//隐藏按钮
			}

			SwitchKRplatformBean socialKRbean = sp.getSwitchSocialBean();
			if (null != socialKRbean) {
				Log.i("efun", "social [ url:" + socialKRbean.getUrl() + "  code:"
						+ socialKRbean.getCode() + "  artificial:"
						+ socialKRbean.getArtificial() + "  audited:"
						+ socialKRbean.getAudited() + "  rawdata"
						+ socialKRbean.getRawdata() + "]");
				addressPingtai = socialKRbean.getUrl();//记录平台中心的地址
				String code = socialKRbean.getCode();//获取配置参数
				audited_pingtai = Boolean.valueOf(socialKRbean.getArtificial());//计入是否需要审计
				if (code != null && code.equals("1000")) {
					pingtai.setVisibility(View.VISIBLE);//设置平台中心按钮可视
				} else {
					pingtai.setVisibility(View.GONE);//隐藏平台中心
				}
			} else {
				Log.e("efun",
						"social [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭 ]");
				pingtai.setVisibility(View.GONE);//隐藏平台中心按钮
			}

			SwitchKRplatformBean serviceKRbean = sp.getSwitchServiceBean();
			if (null != serviceKRbean) {
				Log.i("efun", "service [ url:" + serviceKRbean.getUrl()
						+ "  code:" + serviceKRbean.getCode() + "  artificial:"
						+ serviceKRbean.getArtificial() + "  audited:"
						+ serviceKRbean.getAudited() + "  rawdata"
						+ serviceKRbean.getRawdata() + "]");
				addressKefu = serviceKRbean.getUrl();// 记录客服中心的地址
				String code = serviceKRbean.getCode();// 获取配置参数
				audited_service = Boolean.valueOf(serviceKRbean.getArtificial());//计入是否需要审计
				if (code != null && code.equals("1000")) {
					kefu.setVisibility(View.VISIBLE);// 设置客服中心按钮可视
				} else {
					kefu.setVisibility(View.GONE); // 隐藏客服中心
				}

			} else {
				Log.e("efun",
						"service [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化  或者该选型关闭]");
				kefu.setVisibility(View.GONE);// 隐藏客服中心按钮
			}
		}
	};
	
	
	private Handler notificationHandler = new Handler(){
		// Fed by onResume's unread-count thread: what 0 hides the badge on pingtai and any other
		// count shows it; the count itself is not displayed.
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				pingtai.setNotificationVisiable(View.GONE);
			}else{
				pingtai.setNotificationVisiable(View.VISIBLE);
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		//获取屏幕大小
		int[] values = EfunViewConstant.getScreen(getActivity());
		width = values[0];
		height = values[1];
		//获取GAMECODE
		gameCode = EfunResourceUtil.findStringByName(getActivity(), "efunGameCode");
		//获取积分URL
		jifenURL = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL");
		//根据登陆时候记录的文件 判断是否为efun用户
		String userType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		if(userType != null && userType.equals("EFUN")){
			isEfunUser = true;
		}else{
			isEfunUser = false;
		}
	}
	/**
	 * 初始化布局
	 */
	@SuppressWarnings("deprecation")
	public View init() {
		//第一层布局
		LinearLayout ml = new LinearLayout(getActivity());
		// The root fills the whole cached screen size; the title, the header and the scroll body
		// are stacked inside it vertically.
		ml.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		ml.setOrientation(LinearLayout.VERTICAL);
		ml.setGravity(Gravity.CENTER_HORIZONTAL);
		ml.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil
				.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));
		EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		//第一层布局的 第一行  标题部分
		EfunViewTitle title = new EfunViewTitle(getActivity(), width);
		title.init(false, true);//初始化标题布局
		//设置退出按钮的点击事件
		title.setClickListener(null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunFragmentManager.finish(getActivity());
			}
		});
		//设置标题的文字
		title.setTitleMessageByEfun("efun_kr_jifentitle");
		//将标题加入第一层的布局
		ml.addView(title);
		//第二层布局
		int areHeight = (int) (0.85f * width / 2.819672f);
		are = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams areLP = new LinearLayout.LayoutParams(
				(int) (0.85f * width), areHeight);
		are.setLayoutParams(areLP);
		ml.addView(are);
		//第三层布局的 第一行
		ScrollView bodyMainLayout = new ScrollView(getActivity());
		// The scroll body takes whatever height is left after the title and the header.
		bodyMainLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				height - title.getHeightByEfun() - areHeight));
		bodyMainLayout.setBackgroundDrawable(EfunViewConstant
				.getBitmapDrawable(getActivity(), EfunResourceUtil
						.findDrawableIdByName(getActivity(), "efun_kr_bg")));
		// 去掉滚动边缘的渐隐效果
		bodyMainLayout.setFadingEdgeLength(0);
		ml.addView(bodyMainLayout);
		
		
		LinearLayout bml = new LinearLayout(getActivity());
		bml.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bml.setOrientation(LinearLayout.VERTICAL);
		bml.setGravity(Gravity.CENTER_HORIZONTAL);
		bodyMainLayout.addView(bml);
		
		// Each of the three buttons is 85% of the screen width; init returns its LayoutParams,
		// which are then given a top margin of half the button height.
		luntan = new EfunImageViewNotification(getActivity(), (int) (0.85f * width));
		LinearLayout.LayoutParams pays = luntan.init(0.15881708f);
		pays.topMargin = luntan.getHeightByEfun() / 2;
		luntan.setBackgroundByEfun("efun_kr_jifen_luntan_down", "efun_kr_jifen_luntan_up");
		bml.addView(luntan);
		luntan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no address only a toast appears, and only if errorMessage is non-empty.
				if (EfunStringUtil.isEmpty(addressLuntan)) {
					if (errorMessage != null && !errorMessage.equals("")) {
						Toast.makeText(getActivity(), errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Extras are written into the fragment's own argument bundle, so they stay
					// there for later clicks; if getArguments() is null the exception is swallowed
					// and nothing opens.
					try {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								EfunWebViewActivity.class);
						Bundle bd = getArguments();
						bd.putString("otherURL", addressLuntan);
						bd.putBoolean("audited", audited_cafe);
						intent.putExtras(bd);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});
		
		pingtai = new EfunImageViewNotification(getActivity(), (int) (0.85f * width));
		LinearLayout.LayoutParams paypt = pingtai.init(0.15881708f);
		paypt.topMargin = pingtai.getHeightByEfun() / 2;
		pingtai.setBackgroundByEfun("efun_kr_jifen_pingtai_down", "efun_kr_jifen_pingtai_up");
		// The badge starts hidden and is shown only when notificationHandler receives a nonzero
		// count.
		pingtai.setNotification(0.37704918f);
		pingtai.setNotificationVisiable(View.GONE);
		bml.addView(pingtai);
		pingtai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断下地址填写问题
				if(null == addressPingtai || addressPingtai.equals("")){
					if (errorMessage != null && !errorMessage.equals("")) {
						Toast.makeText(getActivity(), errorMessage,
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// The user is read at click time, so the sign and timestamp appended to the
				// address are the current ones.
				LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
				String pingtaiUrl = addressPingtai;
				if(lp != null){
					// Login parameters are appended to this click's copy of the address, after
					// "&" when it already has a query, else after "?".
					pingtaiUrl = addressPingtai+(addressPingtai.contains("?") ? "&" : "?")+"uid="+lp.getUserId()+"&sign="+lp.getSign()+"&timestamp="+lp.getTimestamp()+"&gameCode="+ EfunResourceUtil.findStringByName(getActivity(), "efunGameCode");
				}else{
					Log.e("efunLog","在进入个人中心界面之前，亲先登录");
				}
				try {
					Intent intent = new Intent();
					intent.setClass(getActivity(),EfunWebViewActivity.class);
					Bundle bd = getArguments();
					bd.putString("otherURL", pingtaiUrl);
					bd.putBoolean("audited", audited_pingtai);
					intent.putExtras(bd);
					startActivity(intent);
				} catch (Exception e) {
				}
				
			}
		});

		kefu = new EfunImageViewNotification(getActivity(),
				(int) (0.85f * width));
		LinearLayout.LayoutParams paypc = kefu.init(0.15881708f);
		paypc.topMargin = kefu.getHeightByEfun() / 2;
		// Only the last button also gets a bottom margin, leaving space below it at the end of the
		// scroll body.
		paypc.bottomMargin = kefu.getHeightByEfun() / 2;
		kefu.setBackgroundByEfun("efun_kr_jifen_kefu_down",
				"efun_kr_jifen_kefu_up");
		bml.addView(kefu);
		
		kefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == addressKefu || addressKefu.equals("")) {
					if (errorMessage != null && !errorMessage.equals("")) {
						Toast.makeText(getActivity(), errorMessage,
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), EfunWebViewActivity.class);
				Bundle bd = getArguments();
				// otherURL is emptied here, overwriting any address an earlier click left in the
				// shared bundle, and the address goes under "url" instead.
				bd.putString("otherURL", "");
				bd.putString("url", addressKefu);
				bd.putBoolean("audited", audited_service);
				intent.putExtras(getArguments());
				startActivity(intent);
			}
		});
		return ml;
	}
	//设置控件
	
	public void setAreMessage(RelativeLayout are){
		// Builds every header child into are, positioning them by the ids 1988 (icon), 1999
		// (logout), 2000 (get or bind) and 2010 (points logo), which the RelativeLayout rules
		// below refer to. Any exception is swallowed, leaving the header partly built.
		try {
			String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
			String accountName = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
			// A server-reported efun account upgrades a non-efun stored login: the shown name
			// becomes the server's account name and the efun controls are built.
			if(userLoginType != null && !isEfunUser){
				isEfunUser = true;
				loginType = "EFUN";
				accountName = serverAccountName;
			}
			// The header keeps a fixed aspect ratio that must match the one in init(). For
			// example, width 1080 gives areWidth 918 and areHeight 325, which leaves an icon of 253
			// and a margin of 36.
			int areWidth = (int) (0.85f * width);
			int areHeight = (int) (areWidth / 2.819672f);		
			int iconWidth = (int) (areHeight * 0.77868855f);
			int margin = (areHeight - iconWidth) / 2;
			// Recreated on every call, replacing the static reference that setIconInfo uses.
			icon = new EfunIconImage(getActivity(), 0, Color.YELLOW);
			icon.setId(1988);
			RelativeLayout.LayoutParams iconRl = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
			iconRl.topMargin = margin;
			icon.setLayoutParams(iconRl);
			icon.setImageDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_icon")));
			are.addView(icon);
			// With areHeight 325 the logout button is 69 high and (int)(69 * 2.8153846) = 194
			// wide; getOrBind reuses the same size.
			int loginOutHeight = (int) (areHeight * 0.21311475f);
			int loginOutWidth = (int) (loginOutHeight * 2.8153846f);
			ImageView loginOut = new ImageView(getActivity());
			loginOut.setId(1999);
			RelativeLayout.LayoutParams loginOutRl = new RelativeLayout.LayoutParams(loginOutWidth, loginOutHeight);
			loginOutRl.topMargin = loginOutHeight / 2;
			loginOutRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			loginOut.setLayoutParams(loginOutRl);
			loginOut.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_loginout_down", "efun_kr_jifen_loginout_up"));
			are.addView(loginOut);
			loginOut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes the host activity first, then asks the registered restart callback
					// to restart the game.
					getActivity().finish();
					EfunRestarGameCallback.getInstance().getRestarGame().onRestar();
				}
			});
			getOrBind = new ImageView(getActivity());
			getOrBind.setId(2000);
			RelativeLayout.LayoutParams getOrBindRl = new RelativeLayout.LayoutParams(loginOutWidth, loginOutHeight);
			// Anchored to the bottom-right corner; with a height of 69 the bottom margin is 69 * 3
			// / 2 = 103 in integer math.
			getOrBindRl.bottomMargin = loginOutHeight * 3 / 2;
			getOrBindRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			getOrBindRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			getOrBind.setLayoutParams(getOrBindRl);
			if (isEfunUser) {
				// hasGet is only set by EfunLoadScore. On the first build it is still 0, so the
				// "get" button shows until the load result replaces it.
				if (hasGet == 0) {
					getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_get_down",
							"efun_kr_jifen_get_up"));
					getOrBind.setOnClickListener(getScoreClick);
				} else {
					getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_hasget",
							"efun_kr_hasget"));
					getOrBind.setOnClickListener(null);
				}
				are.addView(getOrBind);
				showCanGetScore = new TextView(getActivity());
				RelativeLayout.LayoutParams tv = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, loginOutHeight);
				tv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// Aligned to the right edge of id 2000 at the parent's bottom, so the hint sits
				// below the get button.
				tv.addRule(RelativeLayout.ALIGN_RIGHT, 2000);
				showCanGetScore.setLayoutParams(tv);
				showCanGetScore.setTextColor(Color.BLACK);
				// The text may already be stored in showCanGetScoreValue if EfunLoadScore finished
				// before this view existed; it is applied here.
				showCanGetScore.setText(showCanGetScoreValue);
				are.addView(showCanGetScore);
				//加载积分数据
				addScore();
			} else {
				getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_jifen_bind_down", "efun_kr_jifen_bind_up"));
				getOrBind.setOnClickListener(bindClick);
				are.addView(getOrBind);
	
			}
			
			//显示用户名称控件
			idText = new TextView(getActivity());
			idText.setSingleLine();
			idText.setTextColor(Color.BLACK);
			idText.setSingleLine();
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.leftMargin = margin / 2;
			param.addRule(RelativeLayout.RIGHT_OF, 1988);
			param.addRule(RelativeLayout.LEFT_OF, 1999);
			param.addRule(RelativeLayout.ALIGN_BOTTOM, 1999);
			idText.setLayoutParams(param);
			// Shown name: an empty or missing type gives blank text, "EFUN" gives the account
			// name, "MAC" the fixed label GUEST, and any other type shows the type string itself.
			if (loginType == null || loginType.equals("")) {
				idText.setText("");
			} else if (loginType.equals("EFUN")) {
				idText.setText(accountName);
			} else if (loginType.equals("MAC")) {
				idText.setText("GUEST");
			} else {
				idText.setText(loginType);
			}
			are.addView(idText);
			ImageView jifenLogo = new ImageView(getActivity());
			jifenLogo.setId(2010);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(loginOutHeight,
					loginOutHeight);
			rl.addRule(RelativeLayout.RIGHT_OF, 1988);
			rl.addRule(RelativeLayout.ALIGN_BOTTOM, 2000);
			rl.leftMargin = margin / 2;
			jifenLogo.setLayoutParams(rl);
			jifenLogo.setBackgroundDrawable(EfunViewConstant.setClickState(
					getActivity(), "efun_kr_jifen_logo", "efun_kr_jifen_logo"));
			are.addView(jifenLogo);
			if (isEfunUser) {
				// Shows "Loading..." until EfunLoadScore writes goldValue into it.
				jifenTotal = new TextView(getActivity());
				jifenTotal.setTextColor(Color.GREEN);
				jifenTotal.setSingleLine(true);
				RelativeLayout.LayoutParams rim = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rim.addRule(RelativeLayout.LEFT_OF, 2000);
				rim.addRule(RelativeLayout.RIGHT_OF, 2010);
				rim.addRule(RelativeLayout.ALIGN_BOTTOM, 2010);
				jifenTotal.setLayoutParams(rim);
				jifenTotal.setText("Loading...");
				are.addView(jifenTotal);

			} else {
				LinearLayout iv = new LinearLayout(getActivity());
				// With areWidth 918, icon 253, button 194 by 69: (918 - 253 - 194 - 69) * 7 / 8 =
				// 351 wide, and 351 / 3.3333333 gives 105 high.
				int imageViewWidth = (areWidth - iconWidth - loginOutWidth - loginOutHeight) * 7 / 8;
				int imageViewHeight = (int) (imageViewWidth / 3.3333333f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
				iv.setLayoutParams(params);
				params.addRule(RelativeLayout.RIGHT_OF, 2010);
				params.addRule(RelativeLayout.BELOW, 1999);
				params.topMargin = loginOutHeight / 2;
				iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), 
								EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_popmsg")));
				are.addView(iv);
				jifenLogo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Sends the same signed fields as the profile request; with no current user nothing is loaded.
	 * It is called from setAreMessage and again after each successful claim.
	 */
	public void addScore(){
		Map<String, String> map = new HashMap<String, String>();
		LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
		if(lp != null){
			map.put("uid", lp.getUserId()+"");
			map.put("platform", "kr");
			map.put("sign", lp.getSign());
			map.put("timestamp", lp.getTimestamp()+"");
			map.put("gameCode",EfunResourceUtil.findStringByName(getActivity(), "efunGameCode"));
			map.put("fromType", "app");
			new EfunLoadScore(map).execute("");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is returned synchronously by init. The delayed message is handled on the main
		// thread, so handler can run only after init has created are, which the chain ends up
		// filling.
		super.onCreateView(inflater, container, savedInstanceState);
		//调用后台，读取登录相关数据
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					EfunJiFenFragment.this.handler.sendMessage(EfunJiFenFragment.this.handler.obtainMessage());
				} catch (Exception e) {
				}
				
			}
			
		}).start();
		return init();
	}
	
	/**
	 * icon starts null and is set only by setAreMessage, so this must not be called before the
	 * header has been built. The SoftReference is read back at once while the argument still holds
	 * the drawable, so get returns that same drawable.
	 */
	public static void setIconInfo(BitmapDrawable bitmapDrawable) {
		BitmapDrawable drawable = new SoftReference<BitmapDrawable>(
				bitmapDrawable).get();
		icon.setImageDrawable(drawable);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("efun", "onResume");
		/************************请求有未读消息数据**************************************/
		Map<String,String> map = new HashMap<String,String>();
		LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
		if (lp != null) {
			map.put("uid", lp.getUserId()+"");
			map.put("platform", "kr");
			map.put("sign", lp.getSign());
			map.put("timestamp", lp.getTimestamp()+"");
			map.put("gameCode",gameCode);
			map.put("fromType", "app");
			map.put("language", "ko_KR");
			map.put("version", "android");
			// versionCode stays 0 when the package lookup fails.
			int versionCode = 0;
			try{
				PackageInfo pi=getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);  
			    versionCode =  pi.versionCode;  
			}catch(Exception e){
				
			}
			
			map.put("packageVersion", versionCode+"");
		}
		// Without a current user the map stays empty and the request is still sent, only without
		// parameters.
		final String uri = EfunResourceUtil.findStringByName(getContext(), "efunJifenURL");
		new Thread(new Runnable(){
			@Override
			public void run() {
				String url = uri;
				if(!url.endsWith("/")){
					url = url + "/";
				}
				url = url+"msg_countUnreadMessage.shtml";
				// This count is fetched with GET, unlike the member requests, which use POST.
				String result = HttpRequest.get(url, map);
				if(result != null && !result.equals("")){
					try {
						JSONObject job = new JSONObject(result);
						// Only code "1000" with a result key updates the badge; for example result
						// 3 sends what 3 and shows it, and result 0 hides it.
						if(job.has("code") && job.getString("code").equals("1000")){
							if(job.has("result")){
								int num = job.getInt("result");	
								Message msg = notificationHandler.obtainMessage();
								if(num == 0){
									msg.what = 0;
								}else{
									msg.what = num;
								}
								notificationHandler.sendMessage(msg);
							}else{
								Log.e("efun", "获取通知消息数据失败，未找到为result的key键");
							}
						}else{
							if(job.has("code")){
								Log.e("efun", "获取通知消息数据失败，code值为"+job.getString("code"));
							}else{
								Log.e("efun", "获取通知消息数据失败,未找到为code的key键");
							}
						}
					} catch (Exception e) {
					}
				}else{
					Log.e("efun","获取通知消息数据失败,不会显示通知数据");
				}
			}
		}).start();
		/******************************请求有未读消息数据结束*****************************************/

		//添加配置
		EfunSwitchHelper.switchInitByTypeNames(getActivity(), "service,cafe,social",
				new OnEfunSwitchCallBack() {
					@Override
					public void switchCallBack(SwitchParameters arg0) {
						showViewHandler.sendMessage(showViewHandler.obtainMessage(1,arg0));
					}
		});
	}
	@Override
	public void onBackPress() {
		super.onBackPress();
		EfunFragmentManager.finish(getActivity());
	}
	//积分领取线程类
	class EfunGetScore extends AsyncTask<String, String, String>{
		Map<String, String> map ;
		/**
		 * Must be built on the main thread, after setAreMessage has created getOrBind, because the
		 * constructor disables that button.
		 */
		public EfunGetScore(Map<String, String> m){
			this.map = m;
			getOrBind.setClickable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			// A missing slash is added, as for the profile request.
			String url = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL").replaceAll("/?$", "/")+"member_memberReward.shtml";
			String jsonStr = null;
			try {
				jsonStr = HttpRequest.post(url, map);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("efun", "个人中心界面请求"+url+"出错2");
			}
			return jsonStr;
		}
		@Override
		public void onPostExecute(String result){
			super.onPostExecute(result);
			if(result == null){
				result = "";
			}
			Log.i("efun", result);
			// An exact "1000" or any reply containing "000" counts as success and reloads the
			// points; otherwise "1001" or anything containing "001" shows the already-claimed
			// toast. For example "1001" holds no "000" and reaches the second branch, and an empty
			// reply falls through to the error toast.
			if(result.equals("1000") || result.contains("000")){
				//重新加载积分领取状态和积分值
				addScore();
				Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(),"efun_jifen_success_toast"), Toast.LENGTH_LONG).show();
			}else if(result.equals("1001") || result.contains("001")){
				Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(),"efun_jifen_hasget_toast"), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(),"efun_jifen_error_toast"), Toast.LENGTH_LONG).show();
			}
			// Reached in every branch, so the button always becomes clickable again after a claim
			// attempt.
			getOrBind.setClickable(true);
		}
	}
	
	/**
	 * Loads the member's points, claim state and avatar URL; onPostExecute writes them into
	 * whichever header views exist and stores the hint text when its view does not exist yet.
	 */
	class EfunLoadScore extends AsyncTask<String, String, String>{
		Map<String, String> map ;
		public EfunLoadScore(Map<String, String> m){
			this.map = m;
		}
		/**
		 * Only builds a log line and does not affect the request; the leading "1=1" lets every
		 * parameter be appended after "&", e.g. uid 7 gives base?1=1&uid=7.
		 */
		private void pingUrl(String url , Map<String,String> params){
			try{
				String allUrl = "";
				Iterator<String> its = params.keySet().iterator();
				if(url.endsWith("?")){
					allUrl = allUrl+url+"1=1";
				}else{
					allUrl = allUrl+url+"?1=1";
				}
				while(its.hasNext()){
					String key = its.next();
					allUrl = allUrl+"&"+key+"="+params.get(key);
				}
				Log.i("efun", "获取积分现有值"+allUrl);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String... params) {
			String url = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL").replaceAll("/?$", "/")+"member_getMemberInfo.shtml";
			String jsonStr = null ;
			pingUrl(url,map);
			try {
				jsonStr = HttpRequest.post(url, map);
			} catch (Exception e) {
				Log.i("efun", "个人中心界面,请求"+url+"出错4");
			}			
			return jsonStr;
		}
		@Override
		public void onPostExecute(String result){
			super.onPostExecute(result);
			try {
				// A failed or unparsable reply is swallowed, leaving "Loading..." and any stored
				// hint as they were.
				JSONObject jb = new JSONObject(result);
				Log.i("efun", result);
				String score = jb.getString("goldValue");
				// isSendGold 0 keeps the get button and hints gotGold; any other value switches to
				// the claimed image with no listener and hints nextGotGold when present, otherwise
				// gotGold.
				hasGet = jb.getInt("isSendGold");
				if(hasGet == 0){
					int canGetScore = jb.getInt("gotGold");
					// If the text view does not exist yet, the text is kept in showCanGetScoreValue
					// for setAreMessage to apply.
					if(showCanGetScore != null){
						// The count is placed between fixed words, e.g. gotGold 50 gives
						// 금일50점수령가능.
						showCanGetScore.setText("금일" + canGetScore +"점수령가능");
					}else{
						showCanGetScoreValue = ("금일" + canGetScore +"점수령가능");
					}
				}else{
					if(getOrBind != null){
						getOrBind.setBackgroundDrawable(EfunViewConstant.setClickState(getActivity(), "efun_kr_hasget",
									"efun_kr_hasget"));
						getOrBind.setOnClickListener(null);
					}
					if(jb.has("nextGotGold")){
						int canGetScore = jb.getInt("nextGotGold");
						if(showCanGetScore != null){
							showCanGetScore.setText("내일" + canGetScore +"점수령가능");
						}else{
							showCanGetScoreValue = ("내일" + canGetScore +"점수령가능");
						}
					}else{
						int canGetScore = jb.getInt("gotGold");
						if(showCanGetScore != null){
							showCanGetScore.setText("금일" + canGetScore +"점수령가능");
						}else{
							showCanGetScoreValue = ("금일" + canGetScore +"점수령가능");
						}
					}
				}
				// Read before the total is written, so a reply without an icon key throws here and
				// jifenTotal keeps its previous text.
				String url = jb.getString("icon");
				if(jifenTotal != null){
					jifenTotal.setText(score);
				}
				if(icon != null && !hasAddIcon){
					EfunViewConstant.getBitmapDrawableByURL(getActivity(), url, 
							EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_jifen_icon"));
					hasAddIcon = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception e){
				
			}
		};
		
	}
	
}
