/*
 * Tracks a static set of integer permission codes and gates actions on login state through
 * AppSession. initPermissions empties the shared set and returns that same set, and
 * isHadPermission tests membership.
 */
package com.elterel.healthyhelpers.app;

import android.app.Activity;
import android.content.Intent;

import com.elterel.healthyhelpers.activity.login.LoginActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * 作用：管理服务号权限
 */

public class PermissionManager {
	public final static int PERMISSION_CHANGE_ROLE = 0;// 角色切换
	public final static int PERMISSION_ROLE_SERVICE = 1;// 服务事件
	public final static int PERMISSION_ROLE_CERTIFIED_FAIL = 2;// 角色认证未成功

	public static Set<Integer> permissions = new HashSet<Integer>();//角色权限集合

	/**
	 * 初始化权限信息
	 *
	 * @return
	 */
	public static Set<Integer> initPermissions() {
		permissions.clear();
		return permissions;
	}

	/**
	 * 返回所有权限集合
	 *
	 * @return
	 */
	public static Set<Integer> getPermissions() {
		return permissions;
	}

	/**
	 * 是否拥有该权限
	 *
	 * @param permissionCode
	 * @return
	 */
	public static boolean isHadPermission(int permissionCode) {
		return permissions.contains(permissionCode);
	}

	/**
	 * 已登录返回true；未登录返回false，且事件码不为角色切换时跳转登录
	 *
	 * @param activity
	 * @param permissionCode
	 * @param action
	 */
	public static boolean isNotNeedLogin(Activity activity, int permissionCode, String action) {
		// Returns true when logged in. Otherwise returns false and, for every code except
		// PERMISSION_CHANGE_ROLE, opens LoginActivity carrying the action as eventName and the
		// code as eventCode; the method itself does not stop the caller's action.
		boolean pass = true;
		if (!AppSession.isLogining()) {
			pass = false;
			if (permissionCode != PERMISSION_CHANGE_ROLE) {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("eventName", action);
				intent.putExtra("eventCode", permissionCode);
				activity.startActivity(intent);
			}
		}
		return pass;
	}
}
