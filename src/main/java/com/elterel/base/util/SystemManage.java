package com.elterel.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elterel.base.FinApplication;

import java.io.File;

/**
 * 系统相关：版本、网络、安装包、资源
 */
public class SystemManage {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 当前应用的 versionCode，取不到为 0 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 当前应用的 versionName，取不到为空串 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 是否有可用网络 */
	public static boolean checkNetWorkStatue(Context context) {
		return NetUtil.getNetworkState(context) != 0;
	}

	/** 打开系统安装界面安装 apk */
	public static void installPackageViaIntent(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 按名称取 drawable 资源 id，没有时返回 defaultResourceId */
	public static int getIdentifierDrawable(String name, int defaultResourceId) {
		Context context = FinApplication.getContext();
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? defaultResourceId : id;
	}
}
