package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.fragment.BluetoothDeviceFragment;

/**
 * 蓝牙设备列表: scans for thermometers and connects the chosen one.
 */
public class BluetoothDevicesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main, new BluetoothDeviceFragment(XXApp.mDaoSession.getTemperatureDao(), System.currentTimeMillis()))
                .commit();
    }
}
