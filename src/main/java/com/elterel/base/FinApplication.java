/*
 * On start the application keeps its context in a static field, loads a raw resource named config
 * into BaseConfig, and, if either log flag is set, installs a process-wide crash handler.
 * initConfig runs before the flag check, so the flags tested are those the config file set. The
 * handler shows a toast and records the throwable on a worker thread, waits four seconds, then
 * kills the process.
 */
package com.elterel.base;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elterel.base.exception.ExceptionUtil;
import com.elterel.base.exception.FinException;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;

import java.io.InputStream;

public class FinApplication extends Application {
	/*******************
	 * 上下文
	 **************************/
	private static Context context;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

	/***************** 常量 ******************************/
	private static final String TAG = FinApplication.class.getSimpleName();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initConfig();
		if (BaseConfig.IS_LOG_OUT || BaseConfig.IS_EXCEPTION_LOG_OUT) {
			ExceptionHandler handler = ExceptionHandler.getInstance();
			handler.init(this);
		}
	}

	/**
	 * 初始化配置文件，将配置文件存入 {@link BaseConfig}
	 */
	private void initConfig() {
		// 获得raw资源
		int configId = getResources().getIdentifier("config", "raw", getPackageName());
		// getIdentifier returns 0 when no raw resource named config exists, and then
		// BaseConfig.init is not called.
		if (configId != 0) {
			InputStream iStream = getResources().openRawResource(configId);
			BaseConfig.init(iStream);
		}
	}

	static final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

		public static final boolean DEBUG = true;

		private static final ExceptionHandler INSTANCE = new ExceptionHandler();

		private Thread.UncaughtExceptionHandler mDefaultHandler;

		private FinApplication mContext;

		private ExceptionHandler() {
		}

		public static ExceptionHandler getInstance() {
			return INSTANCE;
		}

		/**
		 * The previous default handler is captured before this one replaces it, so it can still be
		 * reached.
		 */
		public void init(FinApplication context) {
			mContext = context;
			// 获取原先的 defaultHandler
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// handleException returns false only for a null throwable, so only then is the
			// previous handler used; every non-null throwable takes the sleep-and-kill branch.
			if (!handleException(ex) && mDefaultHandler != null) {
				// 未处理且存在原先的 handler 时，交给它处理
				mDefaultHandler.uncaughtException(thread, ex);
			} else {
				// 否则，等待提示显示后干掉当前的程序
				try {
					// Gives the worker thread time to show its toast and record the throwable
					// before the process dies.
					Thread.sleep(4000);
				} catch (InterruptedException e) {
				}

				Log.e("XXXXXXXXXXXXXXXXXXXXX", "KILL PROCESS");
				android.os.Process.killProcess(android.os.Process.myPid());

				System.exit(10);
			}
		}

		private boolean handleException(final Throwable ex) {
			if (ex == null) {
				return false;
			}
			new Thread() {
				@Override
				public void run() {
					// Toast needs a Looper on the calling thread, so this worker prepares one and
					// loops while the crashing thread sleeps.
					Looper.prepare();
					Toast.makeText(mContext, "系统出错,即将退出...", Toast.LENGTH_LONG).show();
					recordException(ex);
					LogUtil.e(TAG, FinException.getExceptionMsg(ex));
					Looper.loop();
				}
			}.start();
			return true;
		}

		private void recordException(Throwable ex) {
			// With no class name configured the base ExceptionUtil records the throwable.
			// Otherwise the named class is built through its no-argument constructor and cast to
			// ExceptionUtil, and reflection failures are only logged.
			if (StringUtil.isEmpty(BaseConfig.EXCEPTION_CLASS)) {
				ExceptionUtil ex_u = new ExceptionUtil();
				ex_u.e(ex);
			} else {
				try {

					ExceptionUtil ex_u = (ExceptionUtil) Class.forName(BaseConfig.EXCEPTION_CLASS).newInstance();
					ex_u.e(ex);

				} catch (InstantiationException e) {
					LogUtil.e(TAG, e.getMessage());
				} catch (IllegalAccessException e) {
					LogUtil.e(TAG, e.getMessage());
				} catch (ClassNotFoundException e) {
					LogUtil.e(TAG, e.getMessage());
				}
			}
		}
	}
}
