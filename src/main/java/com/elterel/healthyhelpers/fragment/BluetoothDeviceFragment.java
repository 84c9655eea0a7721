/*
 * Adds a device-name label and a name filter to the scanning screen it inherits from
 * DeviceFragment. On creation it shows the last device name stored in AppSession, or "无" when no
 * device is connected. A successful connection writes the device's address, name and connected
 * flag back to AppSession, then closes the host activity. Scanned devices are accepted only when
 * their name appears inside a configured dictionary string, which falls back to a string resource.
 */
package com.elterel.healthyhelpers.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.entity.DeviceBean;
import com.brirodex.listener.fragment.DeviceFragment;

import permissions.dispatcher.RuntimePermissions;

@SuppressLint("ValidFragment")
@RuntimePermissions
public class BluetoothDeviceFragment extends DeviceFragment {


    private TextView tvDeviceName;

    /**
     * This is the fragment's only constructor, the case the ValidFragment suppression covers. Both
     * values go straight to the superclass.
     */
    public BluetoothDeviceFragment(TemperatureDao mTemperatureDao, long mInitUtc) {
        super(mTemperatureDao, mInitUtc);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // deviceConnected and deviceDisConnected both write to this view, so they depend on
        // onCreateView having already run.
        tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        if (AppSession.isDeviceConnected()) {
            tvDeviceName.setText(AppSession.getLastDeviceName());
        } else {
            tvDeviceName.setText("无");
        }
        return view;
    }

    @Override
    protected void deviceConnected(DeviceBean mConnectedDeviceBean) {
        tvDeviceName.setText(mConnectedDeviceBean.getName());
        // Saves the address and name before setting the connected flag, so a later onCreateView
        // shows this device's name.
        AppSession.setLastDeviceAddr(mConnectedDeviceBean.getAddress());
        AppSession.setLastDeviceName(mConnectedDeviceBean.getName());
        AppSession.setDeviceConnected(true);
        getActivity().finish();
    }

    /**
     * 设备断开，设备名显示为“无”
     */
    @Override
    protected void deviceDisConnected() {
        super.deviceDisConnected();
        tvDeviceName.setText("无");
    }

    @Override
    protected boolean deviceNameIsInvalid(DeviceBean device) {
        // Reads the BLUETOOTH_NAME dictionary item. If it is empty, the string resource is used
        // instead.
        String bluetoothName = DictitemDataUtil.getDictitem().getItemname("BLUETOOTH_NAME", "1");
        if (StringUtil.isEmpty(bluetoothName)) {
            bluetoothName = getString(R.string.str_thermometer_name);
        }
        // Returns true (reject) when the device is null, its name or address is empty, or its name
        // is not a substring of bluetoothName. For example, if the configured value were "A,B", a
        // device named "B" would pass.
        return  device == null || !StringUtil.isNotEmpty(device.getName()) || !StringUtil.isNotEmpty(device.getAddress())
                || !bluetoothName.contains(device.getName());
    }
}
