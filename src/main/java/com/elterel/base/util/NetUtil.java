/*
 * Classifies the active network as none, Wi-Fi or other, using ConnectivityManager.
 */
package com.elterel.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
	/** 无网络 */
	private static final int NETWORK_NONE = 0;
	/** WIFI */
	private static final int NETWORK_WIFI = 1;
	/** 移动网络 */
	private static final int NETWORK_MOBILE = 2;

	/** @return 0 无网络，1 WIFI，2 移动网络（及其他） */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service is treated the same as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}
}
