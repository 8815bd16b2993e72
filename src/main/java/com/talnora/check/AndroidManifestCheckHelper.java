/*
 * Builds a logcat report of AndroidManifest problems for the running app. The public
 * checkAndroidManifest first checks that the package com.talnora.it is installed. It then reads
 * seven string-array resources naming the expected activities, receivers, services, permissions,
 * features, meta-data and providers, and passes them to AndroidManifestCheckUtil.checkAllConfig.
 * The returned map holds each problem entry's name with a negative status code. These entries are
 * sorted into four text groups and logged under the tag efuncheckutils.
 */
package com.talnora.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs problems in the AndroidManifest against expected entries read from string-array resources,
 * but only on devices where the package com.talnora.it is installed.
 */
public class AndroidManifestCheckHelper {

	/***
	 * 具有研发身份时检测AndroidManifest配置
	 * @param context 上下文
	 */
	public void checkAndroidManifest(Context context) {
		// When the role check fails, nothing is read or logged, so on devices without that package
		// this method does no work.
		if (checkRole(context)) {
			checkAndroidManifest(context, false);
		}
	}

	/****
	 * 检测AndroidManifest配置
	 *
	 * @param context 上下文
	 */
	private void checkAndroidManifest(Context context, boolean isSubmit) {
		//读取各项需检测的配置
		String[] activity = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "activity"));
		String[] receiver = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "receiver"));
		String[] service = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "service"));
		String[] permission = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "uses_permission"));
		String[] feature = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "uses_feature"));
		String[] metaData = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "metadata"));
		String[] provider = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "provider"));
		// checkAllConfig also runs a theme check that needs none of these arrays, so the report
		// can list theme entries even when every array resource is empty.
		LinkedHashMap<String,Integer> result = AndroidManifestCheckUtil.getInstance().checkAllConfig(context, activity, receiver, service, permission, feature, metaData, provider);
		StringBuilder removeBuilder = new StringBuilder();//未找到的配置
		StringBuilder screenOrientationIncorrectBuilder = new StringBuilder();//屏幕方向不正确的内容
		StringBuilder requiredIncorrectBuilder = new StringBuilder();//required不正确的内容
		StringBuilder themeIncorrectBuilder = new StringBuilder();//theme不正确的内容
		// An empty map means every listed entry was found and configured as expected, and in that
		// case nothing at all is logged.
		if (result != null && result.size() > 0){
			Iterator<Map.Entry<String, Integer>> iterator = result.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				EfunLogUtil.logD("component name --> "+entry.getKey());
				EfunLogUtil.logD("component value --> "+entry.getValue());
				//未找到
				if (entry.getValue() == AndroidManifestCheckUtil.FLAG_COMPONENT_NOT_FOUND){
					// Each name lands in one group chosen by its code, and codes other than these
					// four are skipped. For example, a missing activity com.x.MainActivity with
					// code -1 appends "com.x.MainActivity;\n" here.
					removeBuilder.append(entry.getKey()).append(";\n");
					//screen orientation
				}else if (entry.getValue() == AndroidManifestCheckUtil.FLAG_ORIENTATION_INCORRECT){
					screenOrientationIncorrectBuilder.append(entry.getKey()).append(";\n ");
					//uses-feature
				}else if (entry.getValue() == AndroidManifestCheckUtil.FLAG_REQUIRED_INCORRECT){
					requiredIncorrectBuilder.append(entry.getKey()).append(";\n ");
					//Theme
				}else if (entry.getValue() == AndroidManifestCheckUtil.FLAG_THEME_INCORRECT){
					themeIncorrectBuilder.append(entry.getKey()).append(";\n ");
				}
			}

			StringBuilder stringBuilder = new StringBuilder();
			// A group's heading is added only when that group has entries. The log lists missing
			// entries, wrong orientations, features marked required, then components carrying a
			// theme, in that order.
			if (!TextUtils.isEmpty(removeBuilder.toString())){
				stringBuilder.append("未添加配置:\n" + removeBuilder.toString());
			}

			if (!TextUtils.isEmpty(screenOrientationIncorrectBuilder.toString())){
				stringBuilder.append("\n屏幕方向不对:\n" + screenOrientationIncorrectBuilder.toString());
			}

			if (!TextUtils.isEmpty(requiredIncorrectBuilder.toString())){
				stringBuilder.append("\n uses_feature值为true:\n" + requiredIncorrectBuilder.toString());
			}

			if (!TextUtils.isEmpty(themeIncorrectBuilder.toString())){
				stringBuilder.append("\n 请去除以下组件中的theme属性:\n" + themeIncorrectBuilder.toString());
			}

			Log.d("efuncheckutils", stringBuilder.toString());
		}
	}


	/***
	 * 验证身份，如果是研发身份，可以进行配置的检查
	 * @param context 上下文
	 */
	private boolean checkRole(Context context) {
		// The package name is fixed, so the check is switched on only by having that package
		// installed on the device.
		return ApkUtil.isInstallApp(context, "com.talnora.it");
	}
}
