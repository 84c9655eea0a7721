/*
 * Holds the logged-in user's imei, user id, token and servnum in static fields backed by shared
 * preferences, plus an in-memory dictionary item list and latest-version values. Each of these
 * four setters writes both the field and its preference key. Each getter returns the field unless
 * it is empty and otherwise reads the stored preference, so the values outlive a process restart
 * until cleared.
 */
package com.elterel.base;

import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:(存储已登录用户的基本信息)
 * 
 */
public class Session {
	/**
	 * Never reassigned, so a list obtained from getDictitem stays the same object across
	 * setDictitem and clearSystemInfo.
	 */
	private static List<Dictitem> dictitem = new ArrayList<Dictitem>();

	private static String sessionImei;// imei码
	private static String sessionUserid;// 当前客户的用户id
	private static String sessionToken;// token
	private static String sessionServnum;// servnum

	/** 当前客户端的版本是否为最新版本，默认true. */
	private static boolean isLastestVersion = true;
	/** 最新版本名称 */
	private static String lastestVersionName;

	public static String getSessionImei() {
		// After a restart the static field is null, so the first read comes from the preference
		// written by setSessionImei.
		if (StringUtil.isEmpty(sessionImei)) {
			return SysSharePres.getInstance().getString("sp_code_imei");
		} else {
			return sessionImei;
		}
	}

	public static void setSessionImei(String sessionImei) {
		Session.sessionImei = sessionImei;
		SysSharePres.getInstance().putString("sp_code_imei", sessionImei);
	}

	public static String getSessionUserid() {
		if (StringUtil.isEmpty(sessionUserid)) {
			return SysSharePres.getInstance().getString("sp_code_userid");
		} else {
			return sessionUserid;
		}
	}

	public static void setSessionUserid(String sessionUserid) {
		Session.sessionUserid = sessionUserid;
		SysSharePres.getInstance().putString("sp_code_userid", sessionUserid);
	}

	public static String getSessionToken() {
		if (StringUtil.isEmpty(sessionToken)) {
			return SysSharePres.getInstance().getString("sp_code_token");
		} else {
			return sessionToken;
		}
	}

	public static void setSessionToken(String sessionToken) {
		Session.sessionToken = sessionToken;
		SysSharePres.getInstance().putString("sp_code_token", sessionToken);
	}

	public static String getSessionServnum() {
		if (StringUtil.isEmpty(sessionServnum)) {
			return SysSharePres.getInstance().getString("sp_code_servnum");
		} else {
			return sessionServnum;
		}
	}

	public static void setSessionServnum(String sessionServnum) {
		Session.sessionServnum = sessionServnum;
		SysSharePres.getInstance().putString("sp_code_servnum", sessionServnum);
	}

	public static List<Dictitem> getDictitem() {
		return dictitem;
	}

	public static void setDictitem(List<Dictitem> dictitem) {
		// Appends to the existing list instead of replacing it; calling twice with the same three
		// items leaves six.
		Session.dictitem.addAll(dictitem);
	}

	// 清除登录信息
	public static void clearSystemInfo() {
		// The empty strings make the getters fall through to the preferences, which now hold empty
		// strings too; the imei is left as it was.
		setSessionUserid("");
		setSessionToken("");
		setSessionServnum("");
		getDictitem().clear();
	}

	public static boolean isLastestVersion() {
		return isLastestVersion;
	}

	public static void setLastestVersion(boolean isLastestVersion) {
		Session.isLastestVersion = isLastestVersion;
	}

	public static String getLastestVersionName() {
		return lastestVersionName;
	}

	public static void setLastestVersionName(String lastestVersionName) {
		Session.lastestVersionName = lastestVersionName;
	}
}
