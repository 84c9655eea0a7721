/*
 * Completes a login once the server accepts it. It points the chat provider at a database file for
 * this user and saves the user record and IM credentials. After a delay it signs in to the
 * Hyphenate chat client, then routes the user onward based on which screen started the login. The
 * chat sign-in uses the IM account and decrypted password read from shared preferences. Both
 * success and failure branch on the concrete activity type of the context.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.elterel.base.activity.BaseActivity;
import com.elterel.base.encrypt.EncryptInterface;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.MyStatusActivityNew;
import com.elterel.healthyhelpers.activity.SplashActivity;
import com.elterel.healthyhelpers.activity.login.BindPhoneActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.db.ChatDatabaseHelper;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 处理用户登录返回信息
 *
 */
public class UserLoginCallback extends ApiCallback<UserLoginResp> {

	Runnable gotoLoginAct = new Runnable() {
		@Override
		public void run() {
			context.startActivity(new Intent(context, LoginActivity.class));
			((Activity)context).finish();
		}
	};

	/**
	 * Reads the stored IM account and the password decrypted with EncryptInterface, then gets the
	 * chat client signed in with them.
	 */
	Runnable gotoMainAct = new Runnable() {
		@Override
		public void run() {
			final String usr = SysSharePres.getInstance().getString("sp_code_imacct", "");
			final String password = EncryptInterface.desUnEncryptData(SysSharePres.getInstance().getString("sp_code_impwd", ""));

			// From the login, register and bind screens, any existing chat session is logged out
			// first so the new account signs in fresh. From any other screen, an existing session
			// is reused and routing happens at once.
			if (context instanceof LoginActivity || context instanceof RegisterWithPhoneActivity || context instanceof BindPhoneActivity){
				if (DemoHelper.getInstance().isLoggedIn()) {
					DemoHelper.getInstance().logout(true, new EMCallBack() {
						@Override
						public void onSuccess() {
							Log.e("LoginActivity", "登出聊天服务器成功！");
							Log.e("断点", "0");
							doLoginIm(usr, password);
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							Log.e("xxxxxxxxxxxxxxxx logout", "userlogout onError :" + message+code);
							onImError();
						}
					});
				} else {
					Log.e("断点", "1");
					doLoginIm(usr, password);
				}
			}else {
				if (DemoHelper.getInstance().isLoggedIn()) {
					onLoginSuccess();
				} else {
					doLoginIm(usr,password);
				}
			}
		}
	};

	/**
	 * new Handler() binds to the looper of the thread that builds this callback, so that thread
	 * must have a looper; gotoMainAct then runs on it.
	 */
	private Handler mHandler = new Handler();

	public UserLoginCallback(Context activity) {
		super(activity);
	}

	@Override
	public void onResponseSuccess(final Response response) {
		super.onResponseSuccess(response);
		Log.e("请求成功？","是");
		final UserLoginResp resp = (UserLoginResp)response.body();

		// Each user gets a chat database named from the user id; for example, user id 42 opens
		// chat_42.db. The helper is assigned to ChatProvider's static field, replacing whichever
		// helper was set before.
		ChatDatabaseHelper userChatData=new ChatDatabaseHelper(context, "chat_"+resp.getResponsebody().getUserid()+".db");
		ChatProvider.mOpenHelper=userChatData;

		// 保存用户信息
		UserDataUtil.getUserDB().saveUser(resp.getResponsebody());
		save2Preferences(resp.getResponsebody());

		// 打开界面
		if (context instanceof RegisterWithPhoneActivity) {
			// From the register screen the chat sign-in is posted with no delay, and from any
			// other screen it waits 1500 ms. Either way it runs only after this method returns, so
			// the sign-in flag below is cached first.
			LogUtil.w("IIIIIIIIIIIIII", "post now!!!");
			mHandler.postDelayed(gotoMainAct, 0);
		} else {
			LogUtil.w("IIIIIIIIIIIIII", "postDelayed!!!");
			mHandler.postDelayed(gotoMainAct, 1500);
		}

		// 保存签到信息
		ACache.get().put("sign_info_" + DateUtil.getCurrentDate(), resp.getResponsebody().getIssign());
	}


	private void doLoginIm(final String usr, final String password) {
		// Success work is moved to the UI thread before any screen is touched.
		EMClient.getInstance().login(usr, password, new EMCallBack() {

			@Override
			public void onSuccess() {

				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						try {
							// Pauses 500 ms on the UI thread before loading groups and
							// conversations. An interrupt is only logged, and the method carries
							// on.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							Log.e("LoginActivity", e.getMessage());
						}
						Log.e("LoginActivity", "登录聊天服务器成功！");
						Log.e("断点", "2");
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
						onLoginSuccess();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				Log.e("xxxxxxxxxxxxxxx login", "userlogin onError :" + message+code);
				onImError();
			}
		});
	}

	/**
	 * The checks are independent ifs. Every matching branch dismisses the progress dialog and
	 * finishes the screen, so the context must be a BaseActivity. A context of any other type gets
	 * no routing.
	 */
	private void onLoginSuccess() {

		if (context instanceof RegisterWithPhoneActivity){
			// The event carries the eventCode extra, defaulting to -1 when absent, and the
			// eventName extra from the intent that started this screen.
			EventBus.getDefault().post(new LoginEvent(true, ((Activity)context).getIntent().getIntExtra("eventCode", -1), ((Activity)context).getIntent().getStringExtra("eventName")));

			CustomToast.shortShow("登录成功");
			Log.e("断点","从RegisterWithPhoneActivity登录成功");
			// 判断是否需要完善个人资料
			if (StringUtil.isEmpty(AppSession.getChildinfo())) {
				context.startActivity(new Intent(context, MyStatusActivityNew.class));
				Log.e("断点","从RegisterWithPhoneActivity登录成功，且childInfo是空");
			} else {
				Log.e("断点","从RegisterWithPhoneActivity登录成功，且childInfo不是空");
				context.startActivity(new Intent(context, MainActivity.class));
			}
			((BaseActivity)context).dismissProgressDialog();
			((Activity)context).finish();
		}

		// Unlike the register branch, the login screen always goes to the main screen without
		// checking child info.
		if (context instanceof LoginActivity){
			EventBus.getDefault().post(new LoginEvent(true, ((Activity)context).getIntent().getIntExtra("eventCode", -1), ((Activity)context).getIntent().getStringExtra("eventName")));


			CustomToast.shortShow("登录成功");
			Log.e("断点","从LoginActivity登录成功");
			Log.e("断点","从LoginActivity登录成功，且childInfo不是空");
			context.startActivity(new Intent(context, MainActivity.class));
			((BaseActivity)context).dismissProgressDialog();
			((Activity)context).finish();
		}


		// The bind branch posts no LoginEvent. Instead it forwards eventCode and eventName as
		// extras to the status screen.
		if (context instanceof BindPhoneActivity) {
			CustomToast.shortShow("绑定成功");
			Intent intent = new Intent(context, MyStatusActivityNew.class);
			intent.putExtra("eventCode", ((Activity)context).getIntent().getIntExtra("eventCode", -1));
			intent.putExtra("eventName", ((Activity)context).getIntent().getStringExtra("eventName"));
			context.startActivity(intent);
			((BaseActivity)context).dismissProgressDialog();
			((Activity)context).finish();

		}
		if (context instanceof SplashActivity) {
			EventBus.getDefault().post(new LoginEvent(true, ((Activity)context).getIntent().getIntExtra("eventCode", -1), ((Activity)context).getIntent().getStringExtra("eventName")));
			if (StringUtil.isEmpty(AppSession.getChildinfo())) {
				context.startActivity(new Intent(context, MyStatusActivityNew.class));
			} else {
				context.startActivity(new Intent(context, MainActivity.class));
			}
			((BaseActivity)context).dismissProgressDialog();
			((Activity)context).finish();
		}
	}


	/**
	 * Runs on the UI thread. The login screen stays open with a toast. The register and bind
	 * screens return to the login screen and close. The splash screen shows a busy toast and
	 * closes.
	 */
	private void onImError(){
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				if (context instanceof LoginActivity){
					CustomToast.shortShow("登录异常，请稍后重试");
					((BaseActivity) context).dismissProgressDialog();
				}

				if (context instanceof RegisterWithPhoneActivity || context instanceof BindPhoneActivity ){
					CustomToast.shortShow("登录异常，请稍后重试");

					((BaseActivity) context).startActivity(new Intent(context, LoginActivity.class));

					((BaseActivity) context).dismissProgressDialog();
					((BaseActivity) context).finish();

				}
				Log.e("LoginActivity", "登录聊天服务器失败！");
				if (context instanceof SplashActivity){
					CustomToast.shortShow("系统繁忙，请稍后再试");
					((BaseActivity) context).finish();

				}
			}
		});
	}

	/**
	 * Copies only the IM account and IM password from the login body into AppSession. It is called
	 * before the chat sign-in is posted.
	 */
	public void save2Preferences(UserLoginResp.Response_Body tagset) {

		// 保存用户账号信息
		AppSession.setImaccount(tagset.getImacct());
		AppSession.setImrandomcode(tagset.getImpwd());


	}
}
