/*
 * Static logging front end that forwards info, debug, warning and error messages to one shared
 * Logger, which writes them to the platform log and to a file. Overloads that take an Object
 * derive the tag from that object's class through getTag. Warnings longer than 1000 characters are
 * split into pieces before they reach the Logger, and printRequestXml logs an XML string line by
 * line as warnings.
 */
package com.elterel.base.util.log;

import com.elterel.base.BaseConfig;
import com.elterel.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * 
 * 日志处理类
 * 
 * 
 */
public class LogUtil {

	/**
	 * Created when the class is first used; its constructor makes the log directory and starts the
	 * writer thread, so every call here shares one log file.
	 */
	private static final Logger logger = new Logger();

	/** 打印信息日志 */
	public static void i(String tag, String text) {
		logger.i(tag, text);
	}

	/** 打印信息日志 */
	public static void i(Object tag, String text) {
		String tagtext = getTag(tag);
		i(tagtext, text);
	}

	/** 打印调试日志 */
	public static void d(String tag, String text) {
		logger.d(tag, text);
	}

	/** 打印调试日志 */
	public static void d(Object tag, String text) {
		String tagtext = getTag(tag);
		d(tagtext, text);
	}

	/** 打印警告日志 */
	public static void w(Object tag, String text) {
		String tagtext = getTag(tag);
		w(tagtext, text);
	}

	/** 打印错误日志 */
	public static void e(String tag, String text) {
		logger.e(tag, text);
	}

	/** 打印错误日志 */
	public static void e(Object tag, String text) {
		String tagtext = getTag(tag);
		LogUtil.e(tagtext, text);
	}

	/**
	 * Uses the simple class name; when StringUtil.isEmpty reports it empty, as for an anonymous
	 * class, it takes the text after the last dot and before the first '$', so
	 * com.app.MainActivity$1 gives MainActivity.
	 */
	private static String getTag(Object tag) {
		String tagtext = tag.getClass().getSimpleName();
		if (StringUtil.isEmpty(tagtext)) {
			String[] texts = tag.getClass().getName().split("\\.");
			tagtext = texts[texts.length - 1];
			tagtext = tagtext.split("\\$")[0];
		}
		return tagtext;
	}

	public static void printRequestXml(String reqXmlStr) {
		// Skips reading entirely when logging is off, although the Logger checks the same flag
		// again.
		if (BaseConfig.IS_LOG_OUT) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new StringReader(reqXmlStr));
				String s1 = "";
				while ((s1 = br.readLine()) != null) {
					LogUtil.w("request xml:", "request xml:" + s1);
				}
			} catch (IOException e) {
				LogUtil.e("LOG_TAG", e.toString());
			} finally {
				if (br != null) {
					try {
						br.close();
						br = null;
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/** 打印警告日志 */
	public static void w(String tag, String text) {
		// A 2500-character text is logged as pieces [0,1000), [1000,2000) and [2000,2500), each as
		// its own warning with the same tag.
		if(text.length()<=1000){
			logger.w(tag, text);
		}else{//超过1000可以分段打印
			int maxLogSize = 1000;
		    for(int i = 0; i <= text.length() / maxLogSize; i++) {
		        int start = i * maxLogSize;
		        int end = (i+1) * maxLogSize;
		        end = end > text.length() ? text.length() : end;
		        logger.w(tag,text.substring(start, end));
		    }
		}
	}

}
