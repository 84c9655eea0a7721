/*
 * Lists nearby Bluetooth LE devices whose name equals the thermometer name string and lets the
 * user tap one to ask for a connection. onCreateView registers on EventBus, binds the views and,
 * if Bluetooth is on, starts a ten-second scan. Pull-to-refresh first goes through
 * DeviceFragmentPermissionsDispatcher for location permission, then scans. Scan results move to
 * the UI thread, repeats are skipped, and matches go into the adapter. Connection events from
 * EventBus keep mConnectedDeviceBean current and call the deviceConnected and deviceDisConnected
 * hooks, which subclasses override.
 */
package com.brirodex.listener.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirodex.listener.R;
import com.brirodex.listener.adapter.DeviceAdapter;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.entity.Config;
import com.brirodex.listener.entity.DeviceBean;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@SuppressLint("ValidFragment")
@RuntimePermissions
public class DeviceFragment extends BaseFragment implements DeviceAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DeviceFragment.class.getSimpleName();

    private DeviceAdapter mAdapter;
    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Devices already reported in the current scan, used to skip repeats; cleared at the start of
     * every scan.
     */
    private ArrayList<BluetoothDevice> mLeDevices;
    private boolean mAtTop = true;
    /**
     * Set when an action-0 event with result 2 names a device, cleared on result 0; kept as the
     * only row when a scan or a return to view resets the list.
     */
    protected DeviceBean mConnectedDeviceBean;
    /**
     * Running sum of vertical scroll deltas, and mAtTop is true while the sum is zero or less.
     */
    private int mScrollTotal;
    private Config mConfig;
    private TextView mTvNoDevice;

    public DeviceFragment(TemperatureDao temperatureDao, long initUtc) {
        super(temperatureDao,initUtc);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.bind(this, view);
        // Registration here is paired with unregistering in onDestroyView, so each view lifetime
        // registers once.
        EventBus.getDefault().register(this);
        // The device list and config must exist before initView and the first scan use them.
        initialize();
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.swipyRefreshLayout);
        // The spinner runs from the start and is stopped by the delayed scan task or by the
        // Bluetooth dialogs.
        mRefreshLayout.setRefreshing(true);
        mTvNoDevice=view.findViewById(R.id.tv_no_device);
        initView();
        // This first scan goes straight to startLeScan; only onRefresh passes through the location
        // permission check.
        if (turnOnBluetooth()) {
            startLeScan();
        }
        return view;
    }

    private void initialize() {
        mLeDevices = new ArrayList<>();
        mConfig = Config.getConfig(mActivity);
    }

    private void initView() {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(this);

        //设置设备列表Adapter
        mAdapter = new DeviceAdapter(mActivity);
        mAdapter.setClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录是否在顶部
                mScrollTotal = mScrollTotal + dy;
                mAtTop = mScrollTotal <= 0;
            }
        });
    }

    /**
     * 服务、事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThermometerEvent(ThermometerEvent event) {
        // Every event is ignored unless the config is in default mode.
        if(mConfig.isDefaultMode()) {
            int what = event.getAction();
            switch (what) {
                // 信号强度
                case 9:
                    // Action 9 copies the event result into the connected bean as its signal; it
                    // is dropped if no bean exists yet.
                    if (mConnectedDeviceBean != null) {
                        mConnectedDeviceBean.setSignal(event.getResult());
                    }
                    break;
                // 收到数据
                case 6:
                    BluetoothGattCharacteristic characteristic = event.getCharacteristic();
                    // Action 6 calls deviceConnected on every event that has a characteristic, so
                    // the hook can run many times and may get null if no result-2 event came
                    // first.
                    if (characteristic != null) {
                        // 持续接收数据，这表示连接成功
                        deviceConnected(mConnectedDeviceBean);
                    }
                    break;

                // 连接状态变化
                case 0:
                    int result = event.getResult();
                    switch (result) {
                        // 连接失败
                        case 0:
                            dismissConnectionDialog();
                            mConnectedDeviceBean = null;
                            deviceDisConnected();
                            ToastUtils.showToast(getContext(), "设备连接失败，请刷新后重新连接");
                            break;
                        // 已连接
                        case 2:
                            BluetoothDevice device = event.getDevice();
                            // Result 2 replaces the bean with one built from the event's device,
                            // starting at signal -30 until an action-9 event updates it; with no
                            // device the old bean stays.
                            if (device != null) {
                                mConnectedDeviceBean = new DeviceBean("", "", false, -30);
                                mConnectedDeviceBean.setConnected(true);
                                mConnectedDeviceBean.setName(device.getName());
                                mConnectedDeviceBean.setAddress(device.getAddress());
                                mConnectedDeviceBean.setSignal(-30);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Empty hooks for subclasses, called from onThermometerEvent.
     */
    protected void deviceDisConnected(){

    }

    protected void deviceConnected(DeviceBean deviceBean){

    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // The same callback instance given to startLeScan must be passed here to stop that
            // scan.
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and no scan is running, the list drops earlier scan
        // results and keeps only the connected device, or is cleared.
        if (!hidden && !mRefreshLayout.isRefreshing()) {
            if (mConnectedDeviceBean != null) {
                mAdapter.setDevice(mConnectedDeviceBean);
            } else {
                mAdapter.clearDevices();
            }
        }
    }

    @Override
    public void onRefresh() {
        Log.e(TAG, "onRefresh");
        // 需要定位权限的Api
        DeviceFragmentPermissionsDispatcher.showLocationWithCheck(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // A tap only posts a connect request if Bluetooth is on, the device is not already
        // connected, its name is non-empty and equals the thermometer name, and the config is in
        // default mode; every other branch shows a toast.
        final DeviceBean deviceBean = mAdapter.getDevice(position);
        if (deviceBean != null) {
            // 判断蓝牙是否开启
            if (turnOnBluetooth()) {
                if (deviceBean.isConnected()) {
                    ToastUtils.showToast(mActivity, R.string.str_device_connected);
                    dismissConnectionDialog();
                } else {
                    if (TextUtils.isEmpty(deviceBean.getName())) {
                        ToastUtils.showToast(mActivity, R.string.str_device_unable_connect);
                        dismissConnectionDialog();
                    } else {
                        if (deviceNameIsInvalid(deviceBean)) {
                            ToastUtils.showToast(mActivity, R.string.str_device_unable_connect);
                            dismissConnectionDialog();
                        } else {
                            if(mConfig.isDefaultMode()) {
                                // An action-2 event with the address is posted, and the connection
                                // dialog stays up until an action-0 event with result 0 closes it.
                                EventBus.getDefault().post(new ThermometerEvent(2, deviceBean.getAddress()));
                                ToastUtils.showToast(mActivity, R.string.str_device_try_connect);
                                showConnectionDialog();
                            }else{
                                ToastUtils.showToast(mActivity, R.string.str_device_unable_remote);
                                dismissConnectionDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    protected boolean deviceNameIsInvalid(DeviceBean deviceBean) {
        // getName is non-null here because onItemClick checks for an empty name first.
        return !deviceBean.getName().equals(getString(R.string.str_thermometer_name));
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher maps the result to showLocation, onLocationDenied or
        // onLocationNeverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        DeviceFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 处理定位权限申请
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation() {
        // 判断蓝牙是否开启
        if (turnOnBluetooth()) {
            // Reached only after both location permissions are granted.
            startLeScan();
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForLocation(PermissionRequest request) {
        // 权限被拒绝后提示的合理弹窗
        DialogUtils.showRationaleDialog(mActivity, R.string.str_device_location_request, request);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        // 用户没有同意定位权限，给出提示通知无法使用蓝牙
        showDeniedDialog(R.string.str_device_location_denied);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        // 用户同意不再提示后，给出提示通知无法使用蓝牙
        showDeniedDialog(R.string.str_device_location_denied);
    }

    /**
     * 开启蓝牙
     */
    private boolean turnOnBluetooth() {
        // Returns true only when an adapter exists and is enabled. When the enable prompt is shown
        // it returns false, so no scan starts even if the user enables Bluetooth, and a new
        // refresh is needed.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 判断设备是否支持蓝牙
        if (adapter == null) {
            mRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(mActivity, R.string.str_device_error_bluetooth);
            return false;
        }
        // 判断蓝牙是否开启
        if (!adapter.isEnabled()) {
            // 监听权限弹窗点击事件
            final MaterialDialog dialog = DialogUtils.getBuilder(mActivity)
                    .title(R.string.str_permission_request)
                    .titleGravity(GravityEnum.CENTER)
                    .content(R.string.str_device_bluetooth_request, true)
                    .positiveText(R.string.str_confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // enable() returns true once the adapter has begun turning on, so only
                            // the spinner is stopped and no scan starts here.
                            if (adapter.enable()) {
                                dialog.dismiss();
                                mRefreshLayout.setRefreshing(false);
                                ToastUtils.showToast(mActivity, R.string.str_launch_bluetooth_enabled);
                            } else {
                                dialog.dismiss();
                                showDeniedDialog(R.string.str_device_bluetooth_denied);
                            }
                        }
                    })
                    .negativeText(R.string.str_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    })
                    .cancelable(false)
                    .build();
            // The title size can only be changed after build, when the title view exists.
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 蓝牙已经开启，调用扫描Api
     */
    @SuppressLint("NewApi")
    private void startLeScan() {
        // The list is reset before the scan, keeping only the connected device if there is one.
        if (mConnectedDeviceBean == null) {
            mAdapter.clearDevices();
        } else {
            mAdapter.setDevice(mConnectedDeviceBean);
        }
        mLeDevices.clear();
        final BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // 判断设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            dismissConnectionDialog();
            ToastUtils.showToast(mActivity, R.string.str_device_error_bluetooth);
        } else {
            // The delayed task below stops the scan and ends the refresh spinner; leaving the
            // screen stops it in onDestroyView.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // 10秒后结束刷新并提示扫描结果
            mRefreshLayout.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mRefreshLayout.setRefreshing(false);
                    // The fragment may have been detached in those ten seconds; then only the scan
                    // and spinner are stopped.
                    if (getActivity() != null) {
                        if (mAdapter.getItemCount() > 0) {
                            // The toast is the found string, then the count, then the devices
                            // string; for 3 rows that is found string + "3" + devices string.
                            ToastUtils.showToast(mActivity, getString(R.string.str_device_found) + mAdapter.getItemCount() + getString(R.string.str_device_devices));
                            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            mTvNoDevice.setVisibility(View.GONE);
                        } else {
                            mTvNoDevice.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(mActivity, R.string.str_device_not_found);
                        }
                    }
                }
            }, 10000);
        }
    }

    /**
     * 寻找蓝牙设备
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Scan callbacks arrive off the UI thread, so the device list and adapter are only
            // touched on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only devices not seen in this scan, while the fragment is attached, with a
                    // non-null name equal to the thermometer name, are added as unconnected rows
                    // with the reported RSSI.
                    if (!mLeDevices.contains(device) && isAdded()) {
                        if (device.getName() != null) {
                            if (device.getName().equals(DeviceFragment.this.getString(R.string.str_thermometer_name))) {
                                mAdapter.addDevice(new DeviceBean(device.getName(), device.getAddress(), false, rssi));
                                mTvNoDevice.setVisibility(View.GONE);
                                if (mAdapter.getItemCount() > 0) {
                                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                                }
                            }
                        }
                    }
                    // Each reported device is recorded, matching or not, so later reports of it
                    // are skipped.
                    mLeDevices.add(device);
                }
            });
        }
    };

    /**
     * 蓝牙权限被拒绝弹窗
     */
    private void showDeniedDialog(@StringRes int messageResId) {
        // Any connection dialog is closed first, so the denial message is the only dialog left;
        // confirming stops the spinner.
        dismissConnectionDialog();
        final MaterialDialog dialog = DialogUtils.getBuilder(mActivity)
                .title(R.string.str_permission_denied)
                .titleGravity(GravityEnum.CENTER)
                .content(messageResId, true)
                .positiveText(R.string.str_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mRefreshLayout.setRefreshing(false);
                    }
                })
                .cancelable(false)
                .build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialog.show();
    }

}
