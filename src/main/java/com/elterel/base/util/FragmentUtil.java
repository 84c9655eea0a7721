/*
 * Replaces a container's fragment in one commit. The commit is queued rather than run at once, and
 * it throws if the activity has already saved its state.
 */
package com.elterel.base.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 切换
 */
public class FragmentUtil {

	/** 用 fragment 替换容器 containerId 中的内容 */
	public static void setFragment(FragmentActivity activity, int containerId, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}
}
