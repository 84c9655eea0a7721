/*
 * Checks the server for a newer APK and decides, on each call, whether to offer a restart of a
 * running download, install an already downloaded APK, or fetch the upgrade config. One lazily
 * created instance holds the Retrofit client, the callback, the current download id and the
 * in-flight request, so every check shares this state. checkUpdate needs a callback set
 * beforehand. Results reach it through onCheckResult from UpgradeCallback, or through
 * onUpgradeBack and onUpgradeComplete. The download id and saved APK path come from
 * OpenUpgradeDialog through setFileid and the shared preference key.
 */
package com.elterel.base.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elterel.base.BaseConfig;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.download.FileDownLoad;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.FileUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.SystemManage;
import com.elterel.base.util.log.LogUtil;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * APK升级帮助类
 */
public class UpgradeHelper {
	private static final String TAG = "GetVersionConfig";
	private static final int HTTPTIMEOUT = 6 * 1000;
	/**
	 * Passed as checkLocal by both public shortcuts, so they always look for a downloaded APK
	 * first.
	 */
	private static final boolean AUTO_UPDATE = true;
	/**
	 * Preference key for the downloaded APK path, written by OpenUpgradeDialog.startDownload and
	 * read here and by its install button.
	 */
	public static final String UPGRADE_FILE_LOCAL_PATH_KEY="UPGRADE_FILE_LOCAL_PATH_KEY";
	private IUpgradeCallback iUpgradeCallback;
	private Retrofit retrofit;
	private Context context;
	private String fileid;
	/**
	 * Non-null only while a config request is in flight; isNotChecking uses it to block a second
	 * request.
	 */
	private Call upgradecall;

	/**
	 * Holder idiom: the JVM creates INSTANCE on the first getInstance call, with class
	 * initialization making it thread-safe.
	 */
	private static class UpgradeHelperHolder {
		static final UpgradeHelper INSTANCE = new UpgradeHelper();
	}

	public static UpgradeHelper getInstance() {
		return UpgradeHelperHolder.INSTANCE;
	}

	/**
	 * Builds the single Retrofit instance against BaseConfig.UPGRADE_URL, logs full request and
	 * response bodies, and decodes responses with UpgradeConverterFactory.
	 */
	private UpgradeHelper() {
		OkHttpClient client = new OkHttpClient();
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				Log.d("MyTAG", "OkHttp: " + message);
			}
		});
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.addInterceptor(logging)
				.build();
		retrofit = new Retrofit.Builder()
				.client(httpClient)
				.baseUrl(BaseConfig.UPGRADE_URL)
				.addConverterFactory(UpgradeConverterFactory.create())
				.build();
	}

	/**
	 * Clears the download id and callback; checkUpdate then throws until setUpgradeCallback is
	 * called again.
	 */
	public void init(){
		this.fileid=null;
		this.iUpgradeCallback =null;
	}


	public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback) {
		this.iUpgradeCallback = iUpgradeCallback;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void checkUpdate(Context context) {
		checkUpdate(context, AUTO_UPDATE,false);
	}
	public void checkUpdateManual(Context context) {
		checkUpdate(context, AUTO_UPDATE,true);
	}

	/**
	 * A running download is checked first, then a valid local APK when checkLocal is set, then the
	 * server. Throws IllegalArgumentException when no callback is set.
	 */
	public void checkUpdate(Context context,boolean checkLocal,boolean isManual) {
		this.context = context;
		if(iUpgradeCallback ==null){
			throw new IllegalArgumentException("not IUpgradeCallback ,what u want?");
		}

		// While a download runs, only a manual check asks about a restart, and the callback always
		// gets onUpgradeBack(false). No config request is made unless the user confirms.
		if(isBackground()){
			if(isManual){
				final MaterialDialog dialog =new MaterialDialog(context);
				dialog.setMessage("正在更新，是否重新下载？");
				dialog.setPositiveButton("重新下载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Restart deletes the running download and requests the config again
						// without the isNotChecking guard.
						FileDownLoad.getInstance().delete(fileid);
						upgradecall=retrofit.create(UpgradeRequest.class).upgrade(BaseConfig.UPGRADE_FILE);
						upgradecall.enqueue(new UpgradeCallback<UpgradeResp>());
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			iUpgradeCallback.onUpgradeBack(false);
		}else{
			if(checkLocal && isLocalExist()){
				final MaterialDialog dialog =new MaterialDialog(context);
				dialog.setMessage("检查到有新版本，是否安装");
				dialog.setPositiveButton("安装", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hands the saved path to the callback with install true; the dialog is
						// left open.
						iUpgradeCallback.onUpgradeComplete(true,getFilepath());
					}
				});
				dialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Cancelling deletes the downloaded APK, so the next check fetches the
						// config again.
						FileUtil.deleteFile(new File(getFilepath()));
					}
				});
				dialog.show();

			}else{
				// A second check while a request is pending only shows a toast.
				if(isNotChecking()){
					upgradecall=retrofit.create(UpgradeRequest.class).upgrade(BaseConfig.UPGRADE_FILE);
					upgradecall.enqueue(new UpgradeCallback<UpgradeResp>());
				}else{
					CustomToast.shortShow("正在更新中...");
				}
			}
		}
	}

	public  boolean isBackground() {
		return FileDownLoad.getInstance().query(fileid);
	}

	/**
	 * True when no request is stored or the stored one was cancelled; UpgradeCallback sets the
	 * field back to null after each result.
	 */
	public  boolean isNotChecking() {
		return  upgradecall==null ? true : upgradecall.isCanceled();
	}

	/**
	 * Handles the config response; the body is cast to UpgradeResp whatever T is.
	 */
	public class UpgradeCallback<T> implements Callback<T> {

		@Override
		public void onResponse(Call<T> call, Response<T> response) {
			// Cancelling the finished call makes isNotChecking true even before upgradecall is
			// cleared.
			call.cancel();
			UpgradeResp upgradeInfo = (UpgradeResp) response.body();
			if(upgradeInfo!=null){
				// Only a strictly higher server versionCode counts as new. Installed 10 with
				// server 11 reports true, while 11 with 11 reports false along with the response.
				// An empty body reports false with null.
				int currentVersion = SystemManage.getVersionCode(context);
				if (currentVersion < upgradeInfo.getUpgradeInfo().getVersioncode()) {
					iUpgradeCallback.onCheckResult(true,upgradeInfo);
					upgradecall=null;
					return;
				}
				iUpgradeCallback.onCheckResult(false,upgradeInfo);
			}else{
				iUpgradeCallback.onCheckResult(false,null);
			}
			upgradecall=null;
		}

		/**
		 * A failure reports no new version with a null response and frees the request slot.
		 */
		@Override
		public void onFailure(Call<T> call, Throwable t) {
			LogUtil.e("XXXXXXXXXXX onFailure XXXXXXXXXXX",""+t.getMessage());
			iUpgradeCallback.onCheckResult(false,null);
			upgradecall=null;
		}
	}

	/**
	 * Gson maps the hyphenated JSON keys to these fields; the whole config sits under
	 * "upgrade-info".
	 */
	public class UpgradeResp {
		@SerializedName("upgrade-info")
		@Expose
		private UpgradeInfo upgradeinfo;

		public UpgradeInfo getUpgradeInfo() {
			return upgradeinfo;
		}

		public class UpgradeInfo {
			public String getPlatform() {
				return platform;
			}

			public void setPlatform(String platform) {
				this.platform = platform;
			}

			public int getVersioncode() {
				return versioncode;
			}

			public void setVersioncode(int versioncode) {
				this.versioncode = versioncode;
			}

			public int getVersiondatacode() {
				return versiondatacode;
			}

			public void setVersiondatacode(int versiondatacode) {
				this.versiondatacode = versiondatacode;
			}

			public int getVersionguidecode() {
				return versionguidecode;
			}

			public void setVersionguidecode(int versionguidecode) {
				this.versionguidecode = versionguidecode;
			}

			public String getVersionname() {
				return versionname;
			}

			public void setVersionname(String versionname) {
				this.versionname = versionname;
			}

			public String getVersionnote() {
				return versionnote;
			}

			public void setVersionnote(String versionnote) {
				this.versionnote = versionnote;
			}

			public String getVersiondate() {
				return versiondate;
			}

			public void setVersiondate(String versiondate) {
				this.versiondate = versiondate;
			}

			public boolean isUpgradeforce() {
				return upgradeforce;
			}

			public void setUpgradeforce(boolean upgradeforce) {
				this.upgradeforce = upgradeforce;
			}

			public String getDownloadurl() {
				return downloadurl;
			}

			public void setDownloadurl(String downloadurl) {
				this.downloadurl = downloadurl;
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

			@SerializedName("title")
			@Expose
			public String title ;
			@SerializedName("description")
			@Expose
			public String description ;
			@SerializedName("platform")
			@Expose
			public String platform;
			@SerializedName("version-code")
			@Expose
			public int versioncode;
			@SerializedName("version-datacode")
			@Expose
			public int versiondatacode;
			@SerializedName("version-guidecode")
			@Expose
			public int versionguidecode;
			@SerializedName("version-name")
			@Expose
			public String versionname;
			@SerializedName("version-note")
			@Expose
			public String versionnote;
			@SerializedName("version-date")
			@Expose
			public String versiondate;
			@SerializedName("upgrade-force")
			@Expose
			public boolean upgradeforce;
			@SerializedName("downloadurl")
			@Expose
			public String downloadurl;
		}
	}

	private String getFilepath() {
		return SysSharePres.getInstance().getString(UPGRADE_FILE_LOCAL_PATH_KEY);
	}

	/**
	 * A saved APK counts only when it parses, has this app's package name and has a versionCode
	 * above the installed one. Example: installed 10 and archive 10 gives false, while archive 11
	 * with the same package gives true. An empty saved path gives false without using the package
	 * manager.
	 */
	private boolean isLocalExist() {
		boolean isCanUpgrade = false;
		if(!StringUtil.isEmpty(getFilepath())){
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(getFilepath(),
					PackageManager.GET_ACTIVITIES);
			// 做检验工作 ，防止包名重复冒充之类意外
			if (info == null
					|| !context.getPackageName().equals(info.packageName)
					|| info.versionCode <= SystemManage.getVersionCode(context)) {
				isCanUpgrade = false;
			}else{
				isCanUpgrade = true;
			}
		}

		return isCanUpgrade;
	}

}
