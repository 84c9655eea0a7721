/*
 * Handles download broadcasts from the notifier and the service. Complete actions start installing
 * the file at EXTRA_COMPLETE_PATH, an error shows EXTRA_ERROR_MSG as a toast, and a tap during
 * loading shows a toast that the download is still running. ACTION_CANCEL has no branch here, so
 * such intents are ignored.
 */
package com.elterel.base.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.SystemManage;

public class DownloadReceiver extends BroadcastReceiver {

	public static final String EXTRA_COMPLETE_PATH = "download_filepath";
	public static final String EXTRA_ERROR_MSG = "extra_error_msg";

	public static final String ACTION_NOTIFY_LOADING = "elterel.download.action.notify_loading";
	public static final String ACTION_NOTIFY_COMPLETE = "elterel.download.action.notify_complete";
	public static final String ACTION_CANCEL = "elterel.download.action.cancel";
	public static final String ACTION_ERROR = "elterel.download.action.error";
	public static final String ACTION_COMPLETE = "elterel.download.action.complete";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both a tap on the finished notification (ACTION_NOTIFY_COMPLETE) and the service's
		// success broadcast (ACTION_COMPLETE) lead to the same install call.
		if (ACTION_NOTIFY_COMPLETE.equals(intent.getAction())) {
			// 安装
			SystemManage.installPackageViaIntent(context, intent.getStringExtra(EXTRA_COMPLETE_PATH));
		} else if (ACTION_NOTIFY_LOADING.equals(intent.getAction())) {
			CustomToast.longShow("正在下载中");
		} else if (ACTION_ERROR.equals(intent.getAction())) {
			CustomToast.longShow(intent.getStringExtra(EXTRA_ERROR_MSG));
		} else if (ACTION_COMPLETE.equals(intent.getAction())) {
			SystemManage.installPackageViaIntent(context, intent.getStringExtra(EXTRA_COMPLETE_PATH));
		}
	}

}
