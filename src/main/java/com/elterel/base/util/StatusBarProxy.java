/*
 * Switches a window into or out of drawing under the status bar, using a different mechanism per
 * API level. API 21 and up uses system UI layout flags, 19 and 20 use the translucent-status
 * window flag, and lower levels do nothing.
 */
package com.elterel.base.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏沉浸：内容延伸到状态栏下面
 */
public class StatusBarProxy {

	/**
	 * @param immersed true 时布局占满状态栏区域、状态栏透明；false 时恢复
	 */
	public static void setImmersedWindow(Window window, boolean immersed) {
		if (Build.VERSION.SDK_INT >= 21) {
			View decor = window.getDecorView();
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			int visibility = decor.getSystemUiVisibility();
			// OR adds both flags, while AND with the complement removes only them and keeps the
			// other visibility bits.
			decor.setSystemUiVisibility(immersed ? visibility | flags : visibility & ~flags);
			// Leaving immersion on 21 and up does not restore the window flags or the status bar
			// colour.
			if (immersed) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} else if (Build.VERSION.SDK_INT >= 19) {
			if (immersed) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}
}
