/*
 * Reacts to an incoming-call broadcast by reading the caller and call-type extras and writing a
 * debug log line, but only while DemoHelper reports a logged-in user.
 */
package com.elterel.healthyhelpers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elterel.healthyhelpers.app.DemoHelper;
import com.hyphenate.util.EMLog;

/**
 * 来电广播
 * 
 */
public class CallReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!DemoHelper.getInstance().isLoggedIn())
			return;
		
		// 拨打方username
		String from = intent.getStringExtra("from");
		
		// call type
		String type = intent.getStringExtra("type");
		
		EMLog.d("CallReceiver", "app received a incoming call");
	}
}
