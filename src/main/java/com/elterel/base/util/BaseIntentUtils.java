/*
 * Starts the given activity with an explicit Intent built from the passed context.
 */
package com.elterel.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class BaseIntentUtils {

	/** 打开指定的Activity */
	public static void sendIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
