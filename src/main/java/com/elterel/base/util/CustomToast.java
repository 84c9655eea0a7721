/*
 * Shows short, long or top-placed error toasts using the application context. Resource-id
 * overloads resolve the string first, and all of them go through toastShow.
 */
package com.elterel.base.util;

import android.view.Gravity;
import android.widget.Toast;

import com.elterel.base.FinApplication;

/**
 * 自定义toast封装
 * 
 */
public class CustomToast {
	/**
	 * 时间为0，显示短暂提示
	 */
	public static void shortShow(int resourcesId) {
		shortShow(FinApplication.getContext().getResources().getString(resourcesId));
	}

	public static void shortShow(CharSequence cs) {
		toastShow(cs, Toast.LENGTH_SHORT,false);
	}

	/**
	 * 时间为1，显示长时间提示
	 */
	public static void longShow(int resourcesId) {
		longShow(FinApplication.getContext().getResources().getString(resourcesId));
	}

	public static void longShow(CharSequence cs) {
		toastShow(cs, Toast.LENGTH_LONG,false);
	}

	
	/**
	 * 简单粗暴顶部显示错误提示
	 * 
	 */
	public static void showErrorToast(int resourcesId) {
		showErrorToast(FinApplication.getContext().getResources().getString(resourcesId));
	}
	public static void showErrorToast(CharSequence cs) {
		

		toastShow(cs, Toast.LENGTH_LONG, true);
	}


	private static void toastShow(CharSequence cs,int duration,boolean isTop){
		Toast mToast = Toast.makeText(FinApplication.getContext(), cs,duration);
		if(isTop){
			// Error toasts sit at the top with a 200 pixel vertical offset; the others keep the
			// default position.
			mToast.setGravity(Gravity.TOP, 0,200);
		}
		mToast.show();
	}
	
}
