/*
 * Shows one progress notification per fileid, keyed by fileid.hashCode(), with a custom
 * RemoteViews layout whose icon and text come from FileDownLoad's info. progresstifs keeps the
 * last progress shown for each file so update drops stale or repeated values. The entry is removed
 * when the download completes, fails or is cancelled. Tapping the notification sends
 * DownloadReceiver a broadcast whose action matches the state: loading, complete with the file
 * path, or error.
 */
package com.elterel.base.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elterel.base.R;

import java.util.HashMap;

/**
 * 下载进度条通知。
 */
public final class DownloadNotifier {

	private NotificationManager mNotificationManager;

	private Context context;
	/**
	 * Timestamp reset whenever a download reports 0 percent.
	 */
	private long when;

	public DownloadNotifier(Context context) {
		this.context = context;
		when = System.currentTimeMillis();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * One Notification reused across updates while loading; a new one is built on the first update
	 * and for each final state.
	 */
	private Notification notification;

	public void cancel(String fileid) {
		mNotificationManager.cancel(fileid.hashCode());
		progresstifs.remove(fileid);
	}

	private final HashMap<String, Integer> progresstifs = new HashMap<String, Integer>();

	public void update(final String fileid, int progress) {
		// Example: with 40 last shown, a new 40 or 30 is dropped, 55 is shown and stored, and -1
		// is shown as an error. Files with no entry, including new ones, always pass.
		if (progresstifs.containsKey(fileid)) {
			int preProgress = progresstifs.get(fileid);
			if (progress > preProgress || progress == -1) {
				if (preProgress == -1)
					return;
			} else {
				return;
			}
		}

		progresstifs.put(fileid, progress);
		FileDownLoad.FileDownInfo info = FileDownLoad.getInstance().getFileDownInfo(fileid);
		if (progress == 0) {
			when = System.currentTimeMillis();
		}

		String tips = "";
		int notifyIcon = R.drawable.upgrade_logo;
		if (info != null) {
			if (info.notifyIcon != 0) {
				notifyIcon = info.notifyIcon;
			}
			tips = info.notifyText;
		}

		if (progress >= 100) {
			progresstifs.remove(fileid);
			tips += "下载完成";
		} else if (progress == -1) {
			progresstifs.remove(fileid);
			tips += "下载异常";
		} else {
			tips += "下载中...";
		}

		Intent intent = new Intent(context, DownloadReceiver.class);
		intent.setAction(DownloadReceiver.ACTION_NOTIFY_LOADING);
		if (progress >= 100) {
			intent.setAction(DownloadReceiver.ACTION_NOTIFY_COMPLETE);
			intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH,
					FileDownLoad.getInstance().getFilepath(fileid));
		} else if (progress == -1) {
			intent.setAction(DownloadReceiver.ACTION_ERROR);
		}
		// Request code fileid.hashCode() with FLAG_UPDATE_CURRENT gives each file its own
		// PendingIntent whose action and extras are replaced on every update.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, fileid.hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (notification == null || progress >= 100 || progress == -1) {
			notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentIntent(contentIntent)
					.setContentText(tips)
					.build();
		}

		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.upgrade_notification);
		contentView.setImageViewResource(R.id.iv_logo, notifyIcon);
		contentView.setTextViewText(R.id.tv_titleNotification, tips);
		contentView.setTextViewText(R.id.tv_progressBarText, progress + "%");
		// The bar's maximum is 100, matching the percent scale used by the service.
		contentView.setProgressBar(R.id.pb_loadNotification, 100, progress,false);
		notification.contentView = contentView;
		
		mNotificationManager.notify(fileid.hashCode(), notification);
	}

	public static final int STATUS_NO_FINISH = 0;
	public static final int STATUS_FINISH = 1;

}
