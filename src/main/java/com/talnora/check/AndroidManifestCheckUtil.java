/*
 * Checks the running app's own manifest, as PackageManager reports it, against lists of expected
 * entries and reports each problem as a name mapped to a negative status code. checkAllConfig
 * calls checkConfig once for each non-empty category and once more for themes. Each checkConfig
 * call stores the PackageManager, replaces the shared checkResult map with an empty one, and
 * dispatches on the category flag to a checkXxx method that fills that map. The category maps are
 * merged in insertion order into one LinkedHashMap for the caller. Because every check writes into
 * the shared field, one checkConfig call must finish before another begins.
 */
package com.talnora.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunScreenUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidManifestCheckUtil {
	private static final String tag = "EfunCheckUtil";
	/**
	 * Lazily created single instance whose packageManager and checkResult fields are reused by
	 * every call.
	 */
	private static AndroidManifestCheckUtil instance;
	/**
	 * Result map for the category being checked. checkConfig swaps in a new map before each
	 * category, so maps already returned to callers are not cleared.
	 */
	private LinkedHashMap<String, Integer> checkResult;

	public static AndroidManifestCheckUtil getInstance(){
		if (instance == null){
			instance = new AndroidManifestCheckUtil();
		}
		return instance;
	}


	private PackageManager packageManager;//包管理器
	/**
	 * Flags 1 to 7 choose the category of entries to check and 8 selects the theme check.
	 * checkConfig ignores any other value and returns an empty map.
	 */
	public static final int FLAG_ACTIVITY = 1;
	public static final int FLAG_SERVICE = 2;
	public static final int FLAG_RECEIVER = 3;
	public static final int FLAG_METADATA = 4;
	public static final int FLAG_USES_PERMISSION = 5;
	public static final int FLAG_USES_FEATURE = 6;
	public static final int FLAG_PROVIDER = 7;
	public static final int FLAG_THEME = 8;

	/**
	 * Status codes stored as map values. Names that pass a check get no entry, so every value in a
	 * result is one of these four.
	 */
	public static final int FLAG_COMPONENT_NOT_FOUND =-1;
	public static final int FLAG_ORIENTATION_INCORRECT =-2;
	public static final int FLAG_REQUIRED_INCORRECT = -3;
	public static final int FLAG_THEME_INCORRECT = -4;




	/**
	 * 检测所有配置类型
	 * @param activity Activity
	 * @param receiver Receiver
	 * @param service Service
	 * @param permission Permission
	 * @param feature Feature
	 * @param metaData MetaData
	 */
	public LinkedHashMap<String, Integer> checkAllConfig(Context context, String[] activity,
														 String[] receiver, String[] service,
														 String[] permission, String[] feature,
														 String[] metaData, String[] provider) {

		// Categories are merged in a fixed order: activities, receivers, services, permissions,
		// features, meta-data, providers, then themes. putAll keeps a key's first position but
		// takes the later value, so a name found in two categories shows the later category's
		// code.
		LinkedHashMap<String, Integer> allDismissList = new LinkedHashMap<>();
		if (activity != null && activity.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_ACTIVITY, activity);
			allDismissList.putAll(dismissList);
		}

		if (receiver != null && receiver.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_RECEIVER, receiver);
			allDismissList.putAll(dismissList);
		}

		if (service != null && service.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_SERVICE,service);
			allDismissList.putAll(dismissList);
		}

		if (permission != null && permission.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_USES_PERMISSION,permission);
			allDismissList.putAll(dismissList);
		}

		if (feature != null && feature.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_USES_FEATURE,feature);
			allDismissList.putAll(dismissList);
		}

		if (metaData != null && metaData.length > 0) {
			Map<String,Integer> dismissList = checkConfig(context, FLAG_METADATA,metaData);
			allDismissList.putAll(dismissList);
		}

		if (provider != null && provider.length > 0){
			Map<String,Integer> dismissList = checkConfig(context, FLAG_PROVIDER,provider);
			allDismissList.putAll(dismissList);
		}


		// The theme check needs no input list and runs on every call, even when every array is
		// null or empty.
		Map<String,Integer> dismissList = checkConfig(context, FLAG_THEME,(String[])null);
		allDismissList.putAll(dismissList);

		return allDismissList;
	}

	/**
	 * 检测配置
	 */
	private Map<String, Integer> checkConfig(Context context, int flag, String[] checkArray) {
		// Passes a null listener, so on this path no onCheckComplete callback fires and the result
		// is only returned.
		return checkConfig(context, flag, checkArray, null);
	}

	/**
	 * 检测配置
	 * @param context 上下文
	 * @param flag 标识
	 * @param checkArray 需检测的对象
	 * @param listener 检测结果回调
	 * @return 检测结果
	 */
	private LinkedHashMap<String, Integer> checkConfig(Context context, int flag, String[] checkArray,
													   CheckConfigListener listener) {
		// The package manager is refreshed from the current context and a fresh map is created
		// before dispatch, so results from a previous category never carry into this one.
		packageManager = context.getPackageManager();
		checkResult = new LinkedHashMap<>();
		switch (flag) {
			case FLAG_ACTIVITY:
				checkActivity(context, checkArray, listener);
				break;
			case FLAG_SERVICE:
				checkService(context, checkArray, listener);
				break;
			case FLAG_RECEIVER:
				checkReceiver(context, checkArray, listener);
				break;
			case FLAG_METADATA:
				checkMetaData(context, checkArray, listener);
				break;
			case FLAG_USES_PERMISSION:
				checkUsesPermission(context, checkArray, listener);
				break;
			case FLAG_USES_FEATURE:
				checkUsesFeature(context, checkArray, listener);
				break;
			case FLAG_PROVIDER:
				checkProvider(context,checkArray, listener);
				break;
			case FLAG_THEME:
				checkTheme(context);
				break;
		}
		// The checkXxx methods also return this map, but only the field is used here.
		return checkResult;
	}

	private void checkTheme(Context context) {
		try{
			// A nonzero theme is a resource id set on the application element; it is reported
			// under the key "application".
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			int theme = applicationInfo.theme;
			if (theme != 0) {
				checkResult.put("application", FLAG_THEME_INCORRECT);
			}
			// GET_ACTIVITIES fills packageInfo.activities, and each activity with its own theme
			// attribute is reported under its class name.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activities = packageInfo.activities;
			for (ActivityInfo activityInfo : activities) {
				int activityTheme = activityInfo.theme;
				if (activityTheme != 0) {
					checkResult.put(activityInfo.name, FLAG_THEME_INCORRECT);
				}
			}
		}catch (PackageManager.NameNotFoundException e){
			// On lookup failure only a log line is written, and entries put before the failure
			// remain in the result.
			Log.e(tag,"当前包名application信息获取失败");
		}
	}

	/**
	 * 检测service
	 * @param context 上下文
	 * @param serviceArray 需检测的服务
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkService(Context context, String[] serviceArray,
												   CheckConfigListener listener) {
		for (String service : serviceArray) {
			// The ComponentName takes its package from the context, so entries must be class names
			// declared by this app's own package. An undeclared one makes getServiceInfo throw and
			// is recorded as not found.
			ComponentName componentName = new ComponentName(context, service);
			try {
				packageManager.getServiceInfo(componentName,
						PackageManager.GET_SERVICES);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(tag, "Service not found --> " + service);
				checkResult.put(service, FLAG_COMPONENT_NOT_FOUND);
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);
		}
		return checkResult;
	}

	/***
	 * 检测uses-permission
	 * @param context 上下文
	 * @param permissionArray 需检测的权限列表
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkUsesPermission(Context context,
														  String[] permissionArray, CheckConfigListener listener) {
		for (String permission : permissionArray) {
			try {
				// requestedPermissions holds the uses-permission names, and each expected
				// permission must match one exactly. For example, android.permission.INTERNET is
				// reported as not found if it is absent from that list.
				PackageInfo pack = packageManager.getPackageInfo(context.getPackageName(),
						PackageManager.GET_PERMISSIONS);
				String[]  permissions = pack.requestedPermissions;
				if (null != permissions && permissions.length > 0) {
					boolean isExist = false;//权限列表是否存在该权限
					for (String requestPermission : permissions) {
						if (permission.equals(requestPermission)) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						checkResult.put(permission, FLAG_COMPONENT_NOT_FOUND);
					}
				}else{
					// With no requested permissions at all, every expected permission is reported
					// as not found.
					checkResult.put(permission, FLAG_COMPONENT_NOT_FOUND);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, the permission is only logged and gets no entry in
				// the result.
				Log.e(tag, "Permission not found --> " + permission);
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);
		}
		return checkResult;
	}

	/***
	 * 检测uses-feature
	 * @param context 上下文
	 * @param featureArray 需检测的feature列表
	 * @param listener 检测结果回调监听
	 */
	@SuppressLint("InlinedApi")
	private LinkedHashMap<String, Integer> checkUsesFeature(Context context,
												   String[] featureArray, CheckConfigListener listener) {
		FeatureInfo[] features = null;
		HashMap<String, Boolean> featuresMap = new HashMap<String, Boolean>();
		try {
			// GET_CONFIGURATIONS makes reqFeatures available, listing the app's uses-feature
			// entries with their flags.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			features = packageInfo.reqFeatures;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(tag, "UsesFeature not found");
		}
		if (features != null && features.length > 0) {
			for (FeatureInfo featureInfo : features) {
				String name = featureInfo.name;
				// A feature counts as required only when its flags equal FLAG_REQUIRED, and for a
				// repeated name the last value seen is kept.
				boolean required = (featureInfo.flags == FeatureInfo.FLAG_REQUIRED);
				featuresMap.put(name, required);
			}
		}else {
			Log.e("efun checkUsesFeature", "没有获取到UsesFeature");
		}
		// Expected features must be declared but not required. An absent feature gives -1, a
		// feature declared as required gives -3, and one declared as not required gives no entry.
		// For example, android.hardware.camera declared as required is reported with -3.
		for (String feature : featureArray) {
			if (!featuresMap.containsKey(feature)) {
				checkResult.put(feature, FLAG_COMPONENT_NOT_FOUND);
			}else {
				Boolean requiredFlag = featuresMap.get(feature);
				if (requiredFlag) {
					checkResult.put(feature, FLAG_REQUIRED_INCORRECT);
				}
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);
		}

		return checkResult;
	}

	/**
	 * 检测 metadata
	 * @param context 上下文
	 * @param metaDataArray 需检测的meta_data
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkMetaData(Context context,
												  String[] metaDataArray, CheckConfigListener listener) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// metaData is null when the application declares no meta-data, and then every expected key
		// is reported as not found.
		Bundle bundle = applicationInfo.metaData;
		for (String metaData : metaDataArray) {
			if (bundle == null) {
				checkResult.put(metaData, FLAG_COMPONENT_NOT_FOUND);
			}else {
				// Only the key's presence is tested: any non-null value from Bundle.get passes.
				Object object = bundle.get(metaData);
				if (object == null) {
					checkResult.put(metaData, FLAG_COMPONENT_NOT_FOUND);
				}
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);
		}
		return checkResult;
	}


	/**
	 * 检测接收器
	 * @param context 上下文
	 * @param receiverArray 需检测的接收器
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkReceiver(Context context, String[] receiverArray,
													CheckConfigListener listener) {
		for (String receiver : receiverArray) {
			// Receivers are resolved the same way as services: the class must be declared in this
			// app's package or it is recorded as not found.
			ComponentName componentName = new ComponentName(context, receiver);
			try {
				packageManager.getReceiverInfo(componentName,
						PackageManager.GET_RECEIVERS);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(tag, "Receiver not found--> " + receiver);
				checkResult.put(receiver, FLAG_COMPONENT_NOT_FOUND);
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);
		}
		return checkResult;
	}

	/***
	 * 检测activity及其屏幕方向
	 * @param context 上下文
	 * @param activityArray 需检测的activity
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkActivity(Context context, String[] activityArray,
													CheckConfigListener listener) {
		// The context must be an Activity, since it is cast for EfunScreenUtil. The portrait state
		// that EfunScreenUtil.isPortrait reports is the reference every listed activity is
		// compared against.
		EfunScreenUtil screenUtil = EfunScreenUtil.getInstance((Activity) context);
		boolean isPortrait = screenUtil.isPortrait((Activity) context);
		for (String activity : activityArray) {
			ComponentName componentName = new ComponentName(context, activity);
			try {
				ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
				int orientation = activityInfo.screenOrientation;
				// When portrait, activities fixed to landscape or sensorLandscape are flagged;
				// otherwise portrait or sensorPortrait are flagged. Unspecified, sensor and other
				// values pass. For example, in portrait an activity declaring landscape gets -2.
				if (isPortrait) {
					if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
							orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						checkResult.put(activity, FLAG_ORIENTATION_INCORRECT);
					}
				}else {
					if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
							orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						checkResult.put(activity, FLAG_ORIENTATION_INCORRECT);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(tag, "Activity not  " + activity);
				// An undeclared activity gets -1, and its orientation is not examined.
				checkResult.put(activity, FLAG_COMPONENT_NOT_FOUND);
			}
		}
		if (listener != null) {
			listener.onCheckComplete(checkResult);

		}
		return checkResult;
	}

	/***
	 * 检测provider
	 * @param context 上下文
	 * @param providerArray 需检测的provider
	 * @param listener 检测结果回调监听
	 */
	private LinkedHashMap<String, Integer> checkProvider(Context context, String[] providerArray, CheckConfigListener listener) {
		for (String str: providerArray){
			ComponentName componentName = new ComponentName(context,str);
			try{
				// getProviderInfo throws when the provider class is not declared in this package,
				// and that name is recorded as not found.
				packageManager.getProviderInfo(componentName,PackageManager.GET_PROVIDERS);
			}catch (PackageManager.NameNotFoundException e){
				Log.e(tag,"Provider not found --> "+str);
				checkResult.put(str,FLAG_COMPONENT_NOT_FOUND);
			}
		}
		if (listener != null){
			listener.onCheckComplete(checkResult);
		}

		return checkResult;
	}


	/**
	 * Receives the category's result map when a checkXxx method ends, if a listener was given.
	 */
	public interface CheckConfigListener {
		/**
		 * 检测完成
		 * @param checkResult 检测结果
		 */
		void onCheckComplete(Map<String, Integer> checkResult);
	}

}
