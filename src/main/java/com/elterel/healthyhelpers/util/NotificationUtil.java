/*
 * Posts and removes one notification through the system NotificationManager. Both calls use the
 * same id, so posting again replaces the notice already shown instead of adding a second one, and
 * cancel removes whichever is shown.
 */
package com.elterel.healthyhelpers.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elterel.healthyhelpers.R;

/**
 * The notice shown while the Bluetooth thermometer is disconnected.
 */
public class NotificationUtil {
    private static final int ID_BLUETOOTH_DISCONNECT = 1001;

    public static void notifyBluetoothDisconnect(Context context) {
        // setAutoCancel removes the notice once the user taps it.
        Notification notification = new Notification.Builder(context).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name)).setContentText("体温计蓝牙连接已断开")
                .setAutoCancel(true).build();
        getManager(context).notify(ID_BLUETOOTH_DISCONNECT, notification);
    }

    public static void cancelNotifyBluetoothDisconnect(Context context) {
        getManager(context).cancel(ID_BLUETOOTH_DISCONNECT);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
