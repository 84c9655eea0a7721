/*
 * Shows the upgrade dialog for one server response, runs the APK download and turns the dialog
 * into an install or retry prompt as download events arrive. The constructor converts the response
 * into a DownDialogInfo, and execute builds and shows the dialog. The download button goes through
 * showNetDialog and downUpgrade into startDownload, and FileDownLoad then reports back through
 * onChange. The dialog, progress views and fileid are shared across these steps, so execute must
 * run before any download starts. The download id and the saved file path are also handed to
 * UpgradeHelper so a later check can find the running download or the finished APK.
 */
package com.elterel.base.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elterel.base.R;
import com.elterel.base.Session;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.download.DownLoadObserver;
import com.elterel.base.download.FileDownLoad;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.FileUtil;
import com.elterel.base.util.NetUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.SystemManage;
import com.elterel.base.util.log.LogUtil;

public class OpenUpgradeDialog implements DownLoadObserver {
    /**
     * Preference key for the checkbox state that setUpdatePlay reads and writes back.
     */
    public static final String DISPLAY_UPDATE = "display_update";
    private static final String TAG = OpenUpgradeDialog.class.getSimpleName();
    /**
     * Preference key holding the one versionCode the user chose to ignore; only a single value is
     * kept, so ignoring a newer version replaces the older one.
     */
    private static final String IGNORE_UPDATE_VERSION = "ignore_update_version";
    protected IUpgradeCallback iUpgradeCallback;
    protected Context context;
    protected DownDialogInfo downDialogInfo;
    private MaterialDialog dialog;
    private TextView mProgressText;
    private ProgressBar mProgressBar;
    /**
     * Set when startDownload enqueues a download; cleared by every onChange event and by a second
     * startDownload call.
     */
    private boolean isStartDownload=false;
    /**
     * Download id returned by FileDownLoad.enqueue; null until the first download starts, then
     * used to unregister and delete that download.
     */
    private String fileid;
    /**
     * Optional title from setUpgradeDialogTitle; it is applied only if it is non-empty and was set
     * before execute.
     */
    private String dialogTitle;
    private String versionName;
    /**
     * Compared with the ignored-version preference in execute, and stored there by the ignore
     * button.
     */
    private int versionCode;

    public OpenUpgradeDialog(Context context, UpgradeHelper.UpgradeResp info) {
        this.context = context;
        processInfo(info);
    }

    public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback) {
        this.iUpgradeCallback = iUpgradeCallback;

    }

    /**
     * The title is the app name, the update label and the version name, so "2.1" ends the title
     * with 2.1. The message is the forced-upgrade text or the optional-download text, with the
     * server description added on a new line when present. Any argument that is not an
     * UpgradeResp, including null, leaves downDialogInfo unset.
     */
    private void processInfo(Object info) {
        if (info instanceof UpgradeHelper.UpgradeResp) {
            UpgradeHelper.UpgradeResp.UpgradeInfo mUpgradeInfo = ((UpgradeHelper.UpgradeResp) info).getUpgradeInfo();
            this.versionName=mUpgradeInfo.getVersionname();
            this.versionCode=mUpgradeInfo.getVersioncode();
            String title = context.getString(R.string.app_name) + "版本更新" + versionName;
            String msg = context.getResources().getString(R.string.dialog_upgrade_message);
            if (!mUpgradeInfo.isUpgradeforce()) {
                msg = context.getString(R.string.upgrade_isdownload);
            }

            if (!StringUtil.isEmpty(mUpgradeInfo.getDescription())) {
            	msg += "\n" + mUpgradeInfo.getDescription();
            }
            downDialogInfo = new DownDialogInfo();
            downDialogInfo.setTitle(title);
            downDialogInfo.setDescription(msg);
            downDialogInfo.url=mUpgradeInfo.getDownloadurl();
            downDialogInfo.setUpgradeforce(mUpgradeInfo.isUpgradeforce());
            // Only the notification flag is set here; notifyIcon and notifyText keep whatever
            // value FileDownInfo starts with.
            downDialogInfo.setNotificationVisibility(true);
        }
    }

    /**
     * False until execute has built a dialog, which includes the case where execute skipped an
     * ignored version.
     */
    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public final void execute() {
        execute(false);
    }

    /**
     * Resets the download flag, then builds and shows the dialog unless this versionCode equals
     * the ignored one; a personal check always shows it. Example: after the user ignores 42, an
     * automatic check for 42 shows nothing, a manual check for 42 still shows it, and a check for
     * 43 shows it because the stored value no longer matches. Each call replaces the dialog and
     * progress views that onChange later updates.
     */
    public final void execute(boolean isPersonallyCheck) {
        isStartDownload=false;
        if (isPersonallyCheck||versionCode!=SysSharePres.getInstance().getInt(IGNORE_UPDATE_VERSION)) {
            this.dialog = new MaterialDialog(context);
            View view = View.inflate(context, R.layout.layout_progressbar, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_update_title);
            TextView tvMsg = (TextView) view.findViewById(R.id.tv_update_msg);
            final LinearLayout tvMsgll = (LinearLayout) view.findViewById(R.id.tv_update_ll);
            final LinearLayout parent = (LinearLayout) view.findViewById(R.id.ll_progress_parent);
            CheckBox display = (CheckBox) view.findViewById(R.id.dispaly_update);
            TextView forcetv = (TextView) view.findViewById(R.id.force_hint);

            mProgressText = (TextView) view.findViewById(R.id.tv_update_progress);
            mProgressBar = (ProgressBar) view.findViewById(R.id.pb_downloadBar);
            setUpdatePlay(display, forcetv);
            tvTitle.setText(downDialogInfo.getTitle());
            tvMsg.setText(downDialogInfo.getDescription());
            dialog.setView(view);
            if (StringUtil.isNotEmpty(dialogTitle)) {
                dialog.setTitle(dialogTitle);
            }
            // Marks the session as not on the latest version and records the offered version name
            // before the dialog appears.
            Session.setLastestVersion(false);
            Session.setLastestVersionName(versionName);
            // Forced upgrades offer only exit or download; exit finishes the host, so context must
            // be an Activity or the cast throws ClassCastException.
            if (downDialogInfo.getUpgradeforce()) {
                dialog.setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                });
                dialog.setPositiveButton("下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the message area for the progress area; the forced dialog stays
                        // open so onChange can show progress and the install button.
                        parent.setVisibility(View.VISIBLE);
                        tvMsgll.setVisibility(View.GONE);
                        showNetDialog();
                    }
                });
            } else {
                dialog.setNegativeButton("忽略此版本", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores this versionCode so later non-personal execute calls skip it.
                        SysSharePres.getInstance().putInt(IGNORE_UPDATE_VERSION,versionCode);
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.setVisibility(View.VISIBLE);
                        tvMsgll.setVisibility(View.GONE);
                        showNetDialog();
                        // The optional dialog closes as soon as the download is requested;
                        // notificationVisibility was set true in processInfo.
                        dialog.dismiss();
                    }
                });
            }
            // Outside taps cannot close the dialog, so the user must pick a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Network state 1 downloads at once; any other state asks for confirmation first, and
     * cancelling there starts nothing.
     */
    private void showNetDialog() {
        if (1 != NetUtil.getNetworkState(context)) {
            final MaterialDialog netDialog = new MaterialDialog(context);
            netDialog.setMessage("您当前正在非WIFI网络状态下，是否继续下载？");
            netDialog.setPositiveButton("下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downUpgrade();
                    netDialog.dismiss();
                }
            });
            netDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netDialog.dismiss();
                }
            });
            netDialog.show();
        } else {
            downUpgrade();
        }
    }

    public void setUpgradeDialogTitle(String title) {
        this.dialogTitle = title;
    }

    /**
     * For forced upgrades the download button is made unclickable and exit is hidden while the
     * download runs. onChange restores both on success, but on failure only re-enables the
     * positive button. The callback is told after startDownload, with the forced flag.
     */
    protected void downUpgrade() {
        if (downDialogInfo.getUpgradeforce()) {
            dialog.getPositiveButton().setClickable(false);
            dialog.getNegativeButton().setVisibility(View.GONE);
        }

        startDownload();

        if (iUpgradeCallback != null)
            iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
    }

    /**
     * Acts only when updatePlay is set: forced upgrades show a hint, and optional ones show a
     * checkbox that starts from the DISPLAY_UPDATE preference and writes back to it. Otherwise
     * neither view is touched, so both keep their layout visibility.
     */
    private void setUpdatePlay(CheckBox display, TextView forcetv) {
        if (downDialogInfo.getUpdatePlay()) {
            if (downDialogInfo.upgradeforce) {
                forcetv.setVisibility(View.VISIBLE);
            } else {
                display.setVisibility(View.VISIBLE);
                Boolean displayUp = SysSharePres.getInstance().getBoolean(DISPLAY_UPDATE, false);
                display.setChecked(displayUp);
                display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SysSharePres.getInstance().putBoolean(DISPLAY_UPDATE, isChecked);
                    }
                });
            }

        }
    }

    /**
     * A call while isStartDownload is set only shows a toast and clears the flag, so the next call
     * enqueues again. Otherwise it copies the URL and notification settings into a new
     * FileDownInfo and starts a download.
     */
    protected void startDownload() {
		if (isStartDownload) {
			isStartDownload = false;
			CustomToast.shortShow("正在下载");
		} else {
			CustomToast.shortShow("开始下载");
			isStartDownload = true;
			FileDownLoad fileDownLoad = FileDownLoad.getInstance();
			FileDownLoad.FileDownInfo info = new FileDownLoad.FileDownInfo();
			info.url = downDialogInfo.url;
			LogUtil.e("XXXXXXXXXXXXXXXXXXX", "startDownload()"+info.url);
			info.notifyIcon = downDialogInfo.notifyIcon;
			info.notifyText = downDialogInfo.notifyText;
			info.notificationVisibility = downDialogInfo.notificationVisibility;
			// The returned id is needed for every later step: observer registration, execution,
			// UpgradeHelper's running-download query and the cleanup in onChange.
			fileid = fileDownLoad.enqueue(context, info);
			// This dialog is registered as observer before executeDownload is called, so it is
			// attached before the download runs.
			fileDownLoad.registerObserver(fileid, this);
			fileDownLoad.executeDownload(fileid);
			// Lets UpgradeHelper.isBackground query this same download on the next check.
			UpgradeHelper.getInstance().setFileid(fileid);
			//把下载的文件路径存起来
			SysSharePres
					.getInstance()
					.putString(
							UpgradeHelper.UPGRADE_FILE_LOCAL_PATH_KEY,
							FileUtil.CLIENT_ROOT+"/"+info.filename);
		}
	}

    private String getFilepath() {
        return FileDownLoad.getInstance().getFilepath(fileid);
    }

    /**
     * Progress is a percentage; for example, 37 puts the bar at 37 and the text at "37%".
     */
    protected void setProgress(int currentProgress) {
        mProgressBar.setProgress(currentProgress);
        mProgressText.setText(currentProgress + "%");
    }

    /**
     * Every event clears isStartDownload. A progress of 100 counts as success even without
     * STATUS_SUCCESS, loading events only update progress, and any other status is handled as a
     * failure.
     */
    @Override
    public void onChange(int status, String errorMsg, int progress) {
        isStartDownload = false;
        if (progress == 100 || status == STATUS_SUCCESS) {
            mProgressText.setText("下载成功");
            // Undoes what downUpgrade did to the buttons and turns the positive button into
            // install, which reads the path saved in startDownload.
            dialog.getPositiveButton().setClickable(true);
            dialog.getNegativeButton().setVisibility(View.VISIBLE);
            dialog.getPositiveButton().setText("安装");
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemManage.installPackageViaIntent(context,SysSharePres.getInstance().getString(UpgradeHelper.UPGRADE_FILE_LOCAL_PATH_KEY));
                }
            });
            // After success the observer and the download entry are dropped, so fileid no longer
            // names a live download.
            FileDownLoad.getInstance().unregisterObserver(fileid);
            FileDownLoad.getInstance().delete(fileid);

        } else if (status == STATUS_LOADING) {
            setProgress(progress);
        } else {
            // Retry unregisters and deletes again before downUpgrade starts a new download with a
            // new id.
            dialog.getPositiveButton().setClickable(true);
            dialog.getPositiveButton().setText("重新下载");
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
					FileDownLoad.getInstance().unregisterObserver(fileid);
					FileDownLoad.getInstance().delete(fileid);
					downUpgrade();
				}
            });
            mProgressText.setText("下载异常");
            FileDownLoad.getInstance().unregisterObserver(fileid);
            FileDownLoad.getInstance().delete(fileid);
            
        }
    }
    /**
     * Download settings plus the dialog texts; url and the notification fields are inherited from
     * FileDownInfo and are read directly in startDownload.
     */
    public static class DownDialogInfo extends FileDownLoad.FileDownInfo {
        private String title;
        private String description;
        /**
         * Gates the checkbox or hint in setUpdatePlay; processInfo never sets it, so it stays
         * false unless setUpdatePlay is called.
         */
        private boolean updatePlay;
        private boolean upgradeforce;

        public boolean getUpgradeforce() {
            return upgradeforce;
        }

        public void setUpgradeforce(boolean upgradeforce) {
            this.upgradeforce = upgradeforce;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNotificationVisibility(boolean notificationVisibility) {
            this.notificationVisibility = notificationVisibility;
        }

        public void setNotifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
        }

        public void setNotifyText(String notifyText) {
            this.notifyText = notifyText;
        }

        public boolean getUpdatePlay() {
            return updatePlay;
        }

        public void setUpdatePlay(boolean updatePlay) {
            this.updatePlay = updatePlay;
        }

    }
}
