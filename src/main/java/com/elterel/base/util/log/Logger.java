/*
 * Sends each log line to the Android log and also appends it to a text file named after the time
 * the Logger was built, with a timestamp and level prefix. File writes run on a dedicated
 * HandlerThread: writeLog packs the line into a Message and LogHandler appends it, so callers do
 * not wait on disk and lines are written in the order they were sent. Nothing is logged while
 * BaseConfig.IS_LOG_OUT is false.
 */
package com.elterel.base.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elterel.base.BaseConfig;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {
	private static final String LOG_TAG = "Logger";
	private Handler handler;

	public Logger() {
		File loD = new File(FileUtil.LOG_ROOT);
		if (!loD.exists()) {
			loD.mkdirs();
		}
		
		HandlerThread ht = new HandlerThread("Logger");
		ht.start();
		// getLooper blocks until the thread has started its loop, so the handler can be built
		// right after start.
		Looper looper = ht.getLooper(); 
		File log = new File(loD,DateUtil.getCurrent("yyyy-MM-dd-HH-mm-ss")+".txt");
		handler = new LogHandler(looper, log);
	}
	
	private void writeLog(String tag, String type, String text) {
		Message message = new Message();
		// Produces lines of the form "<time>:  W/Tag:  text".
		message.obj = DateUtil.getCurrentTime() + ":  " + type  + "/"+tag+":"+"  " + text;
		handler.sendMessage(message);
	}
	
	/** 打印信息日志 */
	public void i(String tag,String text){
		if(BaseConfig.IS_LOG_OUT){
			Log.i(tag, text);
			writeLog(tag, "I", text);
		}
	}
	
	/** 打印调试日志 */
	public void d(String tag,String text){
		if (BaseConfig.IS_LOG_OUT) {
			Log.d(tag, text);
			writeLog(tag, "D", text);
		}
	}
	
	/** 打印警告日志 */
	public void w(String tag,String text){
		if (BaseConfig.IS_LOG_OUT) {
			Log.w(tag, text);
			writeLog(tag, "W", text);
		}
	}
	
	/** 打印错误日志 */
	public void e(String tag,String text){
		if (BaseConfig.IS_LOG_OUT) {
			Log.e(tag, text);
			writeLog(tag, "E", text);;
		}
	}
	
	static class LogHandler extends Handler {
		private File file;

		public LogHandler(Looper looper, File file) {
			super(looper);
			this.file = file;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (file != null) {
				String text = msg.obj.toString();
				BufferedWriter writer = null;
				try {
					// Opens the file in append mode for each message and closes it in finally, so
					// each line is flushed before the next message is handled.
					writer = new BufferedWriter(new FileWriter(file, true), 1024);
					writer.write(text);
					writer.newLine();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.toString());
				} finally {
					FileUtil.closeQuietly(writer);
				}
			}
		}
	}

}
