/*
 * Shows a full-width sheet at the bottom of the screen with four share buttons, and sends a titled
 * web link with a summary to QQ, Qzone, a WeChat chat or the WeChat timeline through the Tencent
 * SDKs. The constructors register the WeChat API, create the Tencent instance and fill in the
 * title, summary, link and optional image id; init() must then be called to build and show the
 * sheet. A tap first checks the network and, when offline, offers the Wi-Fi settings; otherwise it
 * starts the chosen share and closes the sheet. The WeChat and Qzone paths run on background
 * threads because they fetch the image with blocking Glide calls. QQ and Qzone results reach the
 * shared listener only through onActivityResult, which the host passes on.
 */
package com.elterel.healthyhelpers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.elterel.base.BaseConfig;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.util.FileUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SystemManage;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.Config;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ShareDialog implements View.OnClickListener {
	public static final int SHARE_TYPE_OTHER = 0;

	private Context mContext;
	private Dialog dialog;
	private IWXAPI wxApi;
	private Tencent mTencent;
	private MaterialDialog mNetDialog;
	private int type;
	private String url = "";
	private String content = "";
	private String title = "";
	private String imgId;
	/**
	 * One listener is shared by the QQ and Qzone shares and by onActivityResult, so every outcome
	 * ends in the same logging.
	 */
	private BaseUiListener qZoneShareListener = new BaseUiListener();

	/**
	 * Base constructor: it registers with the WeChat app id and sets the title and summary to the
	 * same fixed text, leaving url empty and imgId null.
	 */
	public ShareDialog(Context context, int type, String shareUserId) {
		mContext = context;
		wxApi = WXAPIFactory.createWXAPI(mContext, Config.getWechatAppid());
		wxApi.registerApp(Config.getWechatAppid());
		
		mTencent = Tencent.createInstance(Config.getQQAppid(), mContext.getApplicationContext());

		content = "育儿问一问";
		title = "育儿问一问";
	}
	/**
	 * Delegates with the current session user and keeps the base defaults for title, summary and
	 * link.
	 */
	public ShareDialog(Context context, int type, String name, boolean isShareMyCard) {
		this(context, type, AppSession.getUserid());
		
	}
	/**
	 * With no image id, both the WeChat and the QQ paths fall back to the launcher icon as the
	 * picture.
	 */
	public ShareDialog(Context context, int type, String title, String summary,
					   String url) {
		this(context, type, AppSession.getUserid());
		this.type = type;
		this.title = title;
		this.content = summary;
		this.url = url;
	}
	public ShareDialog(Context context, int type, String title, String summary,
			String url, String imgId) {
		this(context, type, AppSession.getUserid());

		this.title = title;
		this.type = type;
		this.content = summary;
		// The suffix is joined with "&", so the given url is expected to carry a query already,
		// e.g. "p?id=5" becomes "p?id=5&shareFlag=1".
		this.url = url+"&shareFlag=1";
		this.imgId = imgId;
	}
	public void init() {
		dialog = new Dialog(mContext, R.style.BigPictureDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share,
				null);
		view.findViewById(R.id.btn_share_qq).setOnClickListener(this);
		view.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
		view.findViewById(R.id.btn_share_circle).setOnClickListener(this);
		view.findViewById(R.id.btn_share_qzone).setOnClickListener(this);
		dialog.setContentView(view);
		dialog.show();

		Window window = dialog.getWindow();
		// Clearing the decor padding together with MATCH_PARENT width and BOTTOM gravity makes the
		// dialog span the full screen width at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	/**
	 * A flag of 0 sends to a WeChat chat and any other value to the timeline; the work runs off
	 * the UI thread because the Glide get() blocks.
	 */
	private void wechatShare(final int flag) {
		Thread t = new Thread() {
			public void run() {
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = title;
				msg.description = content;
				// The launcher icon is set first so the message still has a thumbnail if loading
				// the custom image fails.
				Bitmap thumb = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.ic_launcher);
				msg.setThumbImage(thumb);
				try{
                  if(StringUtil.isNotEmpty(imgId)){
                    // Blocks until the attachment for imgId is loaded, center-cropped to 80x80 and
                    // decoded.
                    thumb = Glide.with(mContext)
                            .load(BaseConfig.ATTACH_URL + "?fileId=" + imgId)
                            .asBitmap()
                            .centerCrop()
                            .into(80, 80)
                            .get();
                    msg.setThumbImage(thumb);
                  }
                }catch(Exception e) {
					LogUtil.e("XXXXXXXXXX", "error："+e.getMessage());
                }finally {
                    // Sent whether or not the custom thumbnail could be loaded
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                            : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
			};
		};
		t.start();
	}

	/**
	 * Runs on the calling thread; a remote image URL is used when imgId is set, otherwise the
	 * launcher icon is first written to FILE_ROOT as icon.png and passed as a local path.
	 */
	private void shareToQQ() {
		Bundle bundle = new Bundle();
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		if(StringUtil.isNotEmpty(imgId)){
			bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,BaseConfig.ATTACH_URL+"?fileId="+imgId);
		}else {
			FileUtil.saveRawToSD(mContext, "icon.png", R.mipmap.ic_launcher);
			bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, FileUtil.FILE_ROOT + "icon.png");
		}
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "金融帮");
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		// The context must be an Activity, or this cast throws.
		mTencent.shareToQQ((Activity) mContext, bundle, qZoneShareListener);
	}

	/**
	 * Runs on its own thread because downloadOnly(...).get() blocks until the file is fetched.
	 */
	private void shareToQzone() {
		Thread t = new Thread() {
			public void run() {
				try {
					Bundle params = new Bundle();
					params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
							QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
					params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
					params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
					params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
					ArrayList<String> imageUrls = new ArrayList<String>();
					if(StringUtil.isNotEmpty(imgId)){
						File downloaded = Glide.with(mContext)
								.load(BaseConfig.ATTACH_URL+"?fileId="+imgId)
								.downloadOnly(20,20)
								.get();
						File file = new File(FileUtil.FILE_ROOT);
						if (!file.exists()) {
							// mkdir creates only the last folder of FILE_ROOT, not missing
							// parents.
							file.mkdir();
						}
						// The downloaded cache file is copied into FILE_ROOT as "<imgId>.png"; the
						// path is added only if that copy exists, so the image list can be empty.
						FileUtil.copyFileAndRename(downloaded, file, imgId+".png");
						File f = new File(FileUtil.FILE_ROOT+imgId+".png");
						if(f.exists()){
							imageUrls.add(FileUtil.FILE_ROOT+imgId+".png");
						}
					}else {
						FileUtil.saveRawToSD(mContext, "icon.png", R.mipmap.ic_launcher);
						imageUrls.add(FileUtil.FILE_ROOT + "icon.png");
					}
                    params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
							imageUrls);
					// The SDK call is posted back to the main thread, since the Bundle was built
					// on the worker thread.
					ThreadManager.getMainHandler().post(new Runnable() {
						public void run() {
							if (mTencent != null) {
								mTencent.shareToQzone((Activity) mContext,params,qZoneShareListener);
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Every result is handed to the Tencent SDK; a request code of 10104 that returns RESULT_OK is
	 * also passed to handleResultData with the same listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);

		if (requestCode == 10104) {
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, qZoneShareListener);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(!SystemManage.checkNetWorkStatue(mContext)) {
			// The offline dialog is reused while it is still showing, so repeated taps do not
			// stack several copies.
			if(mNetDialog == null || !mNetDialog.isShowing()) {
				mNetDialog = new MaterialDialog(mContext);
				mNetDialog.setMessage("当前网络不可用，请检查网络设置");
				mNetDialog.setPositiveButton("设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						mContext.startActivity(mIntent);
						mNetDialog.dismiss();
					}
				});
				mNetDialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mNetDialog.dismiss();
					}
				});
				mNetDialog.show();
			}
		} else {
			// The sheet is dismissed only after a share starts; when offline it stays open behind
			// the network dialog.
			switch (v.getId()) {
				case R.id.btn_share_qq:
					shareToQQ();
					break;
				case R.id.btn_share_wechat:
					wechatShare(0);
					break;
				case R.id.btn_share_qzone:
					shareToQzone();
					break;
				case R.id.btn_share_circle:
					wechatShare(1);
				default:
					break;
			}
			dialog.dismiss();
		}
	}

	/**
	 * Reports the QQ and Qzone outcomes only to the log; no caller is notified of success, cancel
	 * or error.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError arg0) {
			LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXXX", "onError"
					+ arg0.errorMessage);
		}

		@Override
		public void onCancel() {
			LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXXX", "onCancel");
		}

		@Override
		public void onComplete(Object arg0) {
			LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXXX", "onComplete"
					+ arg0.toString());
		}

	}
}
