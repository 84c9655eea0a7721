/*
 * Shows live thermometer readings from a Bluetooth LE thermometer as a dial, a status label and a
 * chart, and lets the user set alarm limits, browse records, and ask a doctor. When the view is
 * created it either waits for data from an already connected device or scans for the configured
 * device name for ten seconds. A found device's address is posted on the event bus, and readings
 * come back through the overridden setNewResult, setCurBattery, updateChart and clearChart hooks
 * of RealTimeFragment. The flag handlerEnd is shared by the scan callback and the timeout handler
 * so that only one of them acts per scan. Alarm limits chosen on the drag view are sent to the
 * server, and only the server's reply is stored in AppSession.
 */
package com.elterel.healthyhelpers.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.AdvisoryDoctorActivity;
import com.elterel.healthyhelpers.activity.TemperatureRecordsActivity;
import com.elterel.healthyhelpers.activity.my.BluetoothDevicesActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.event.ToAdvisoryDoctorEvent;
import com.elterel.healthyhelpers.event.ToTemperatureRecordEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.req.QryEvent;
import com.elterel.healthyhelpers.meta.req.QryOrderType;
import com.elterel.healthyhelpers.meta.req.SendDeviceInfo;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.meta.resp.QryOrderTypeResp;
import com.elterel.healthyhelpers.meta.resp.SendDeviceInfoResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.ATDragView;
import com.elterel.healthyhelpers.widget.CircleProgress;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.fragment.RealTimeFragment;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class ThermometerFrag extends RealTimeFragment {
    /**
     * Dial whose integer value is tenths of a degree above 35.0, as computed by
     * temperatureToProgress.
     */
    private CircleProgress mCircleProgress;
    private TextView tvMaxThermometer;
    private TextView tvMinThermometer;
    /**
     * Its tag holds the current temperature bucket: -1 when disconnected, 0 when connected but at
     * or below the lowest band, and 1 to 5 for the bands set in setNewResult.
     */
    private TextView tvStatus;
    private TextView tvBattery;
    private View vLine, rlMore;
    private ATDragView atDragView;
    private WebView wvSettingTip;
    private Dialog mTipDialog;
    private Button btnConnection;
    private Dialog mGetDataDialog;
    /**
     * Last reply of the fever order query, kept in a field so the delayed runnable in initRequest
     * can read the order ids.
     */
    private QryOrderTypeResp.Response_Body feverOrder;
    private QryEventResp.Response_Body eventData;
    private BluetoothAdapter bluetoothAdapter;//蓝牙适配器
    /**
     * Stays null when the device has no Bluetooth adapter, since it is only created in the
     * non-null branch of onCreateView.
     */
    private Handler bluetoothHandler;
    /**
     * Non-null only while waiting for Bluetooth to report STATE_ON; startScanWhenBluetoothOn and
     * onDestroy use this to avoid double registration or unregistration.
     */
    private BroadcastReceiver bluetoothStateReceiver;

    /**
     * Set to false when each scan starts and set to true by whichever acts first, the scan
     * callback on a match or the timeout handler, so the other one does nothing.
     */
    private boolean handlerEnd = false;

    /**
     * Hands the temperature DAO and initial UTC time to RealTimeFragment unchanged.
     */
    public ThermometerFrag(TemperatureDao mTemperatureDao, long mInitUtc) {
        super(mTemperatureDao, mInitUtc);
    }

    @Override
    @SuppressLint("NewApi")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the superclass, so every view looked up below must be part of that
        // inflated tree.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mCircleProgress = (CircleProgress) view.findViewById(R.id.circle_progressbar);
        tvMinThermometer = (TextView) view.findViewById(R.id.tv_min_temperature);
        tvMaxThermometer = (TextView) view.findViewById(R.id.tv_max_temperature);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvBattery = (TextView) view.findViewById(R.id.tv_battery);
        // Shows the battery level saved by setCurBattery during an earlier session until the
        // device reports a new one.
        tvBattery.setText("当前电量：" + AppSession.getLastBatteryValue() + "%");
        vLine = view.findViewById(R.id.tv_line);
        rlMore = view.findViewById(R.id.rl_more);
        wvSettingTip = (WebView) view.findViewById(R.id.wv_setting_tip);

        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The records screen opens only if the login check passes; the event below is
                // posted either way.
                if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_MORE_THERMOMETER_DATA, "")) {
                    IntentUtil.sendIntent(getActivity(), TemperatureRecordsActivity.class);
                }
                EventBus.getDefault().post(new ToTemperatureRecordEvent());
            }
        });

        // Gives the tag an int before any reading arrives, because the click handler below unboxes
        // it with an (int) cast, which would fail on a null tag.
        tvStatus.setTag(-1);

        btnConnection = (Button) view.findViewById(R.id.btn_connection);
        btnConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once connected, the button asks a doctor; otherwise it starts the same
                // ten-second scan that onCreateView starts.
                if (AppSession.isDeviceConnected()) {
                    if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_HIGH_ASK, "")) {
                        initRequest();
                    }
					EventBus.getDefault().post(new ToAdvisoryDoctorEvent());
                } else {
                    showConnectionDialog();
                    if (turnOnBluetooth()) {
                        bluetoothAdapter.startLeScan(mLeScanCallback);
                        // Resets the flag before the timeout is queued, so that either a match or
                        // message 1 after ten seconds can end this scan.
                        handlerEnd = false;
                        bluetoothHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    }
                }
            }
        });

        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags 1 to 5 map to ktype "0" to "4", so for example tag 3 (value 31 to 39)
                // queries ktype "2"; tags 0 and -1 do nothing.
                switch ((int) v.getTag()) {
                    case 1:
                        doQryktype("0");
                        break;
                    case 2:
                        doQryktype("1");
                        break;
                    case 3:
                        doQryktype("2");
                        break;
                    case 4:
                        doQryktype("3");
                        break;
                    case 5:
                        doQryktype("4");
                        break;
                    default:
                        break;
                }
            }
        });

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ready://")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        };

        wvSettingTip.setWebViewClient(client);
        // The tip page address is read from the dictionary item LINK_THERMOMETERSETTING.
        wvSettingTip.loadUrl(DictitemDataUtil.getDictitem().getItemname("LINK_THERMOMETERSETTING", "1"));

        WebSettings setting = wvSettingTip.getSettings();
        setting.setJavaScriptEnabled(true);

        // 初始化 Bluetooth adapter, 通过蓝牙管理器得到一个参考蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null){
            dismissConnectionDialog();
            ToastUtils.showToast(mActivity, R.string.str_device_error_bluetooth);
        }else {
            // Each delayed message stops the running scan first, then acts only if the scan
            // callback has not already matched; message 1 means the ten seconds ran out with no
            // device found.
            bluetoothHandler = new Handler(){
                @Override
                public void dispatchMessage(Message msg) {
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                    if(!handlerEnd){
                        handlerEnd = true;
                        if (msg.what == 1) {
                            showFindBluetoothDialog();
                        }
                        super.dispatchMessage(msg);
                    }
                }
            };
            // An existing connection only needs its first reading, so the data dialog is shown
            // with its own ten-second timeout instead of scanning.
            if(AppSession.isDeviceConnected()){
                showGetDataDialog();
                tvBattery.setVisibility(View.VISIBLE);
            }else {
                tvBattery.setVisibility(View.GONE);
                showConnectionDialog();
                if (turnOnBluetooth()) {
                    bluetoothAdapter.startLeScan(mLeScanCallback);
                    handlerEnd = false;
                    bluetoothHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                }
            }
        }

        return view;
    }

    /**
     * 蓝牙扫描回调接口
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Scan results may arrive off the main thread, so the work is posted to the UI thread,
        // where handlerEnd and the handlers are also used.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    // The target name comes from the BLUETOOTH_NAME dictionary item, with the
                    // string resource as fallback when that item is empty.
                    String bluetoothName = DictitemDataUtil.getDictitem().getItemname("BLUETOOTH_NAME", "1");
                    if(StringUtil.isEmpty(bluetoothName))
                        bluetoothName = getString(R.string.str_thermometer_name);
                    // A device matches when its advertised name is non-empty and occurs within the
                    // configured name, and it also needs a non-empty address.
                    if (device != null && StringUtil.isNotEmpty(device.getName()) && StringUtil.isNotEmpty(device.getAddress()) && bluetoothName.contains(device.getName())) {
                        // Several matching results can arrive before the scan stops; the flag
                        // ensures the address is posted only once per scan.
                        if (!handlerEnd) {
                            handlerEnd = true;
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            EventBus.getDefault().post(new ThermometerEvent(2, device.getAddress()));
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onStart() {
        // The range and positions are rebuilt on every start, so alarm limits changed elsewhere in
        // AppSession show up when the fragment returns.
        super.onStart();
        List<String> data = new ArrayList<String>();
        int leftDefaultValue = 0;
        // Starts at 71, one past the last index, and keeps that value unless a step equals the
        // stored high alarm.
        int rightDefaultValue = 71;
        atDragView = (ATDragView) getView().findViewById(R.id.at_dragView);
        // 35.0℃ ~ 42.0℃, 步长 0.1
        for (int i = 0; i < 71; i++) {
            // Step i is 35.0 + 0.1 * i, so i = 25 gives 37.5 and i = 70 gives 42.0; the same
            // string list later turns drag positions back into values.
            float x = (float) (35.0 + 0.1 * i);
            data.add(String.valueOf(x));
            // A limit label and chart line are set only when a step equals the stored value
            // exactly; otherwise the labels keep their previous text.
            if (x == AppSession.getValueHighTemperatureAlarm()) {
                rightDefaultValue = i;
                tvMaxThermometer.setText(String.valueOf(x) + "℃");
                mLimitLineMax = x;
            }
            if (x == AppSession.getValueLowTemperatureAlarm()) {
                leftDefaultValue = i;
                tvMinThermometer.setText(String.valueOf(x) + "℃");
                mLimitLineMin = x;
            }
        }
        atDragView.setData(data, new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftPostion, int rightPostion) {
                // Sends the chosen pair to the server; the left position is sent as the normal
                // temperature and the right one as the maximum.
                SendDeviceInfo sendDeviceInfo = new SendDeviceInfo();
                sendDeviceInfo.setDevuid(AppSession.getLastDeviceAddr());
                sendDeviceInfo.setDevmac(AppSession.getLastDeviceAddr());
                sendDeviceInfo.setMaxtemperature(data.get(rightPostion));
                sendDeviceInfo.setNormaltemperature(data.get(leftPostion));
                sendDeviceInfo.setConsutlerid(AppSession.getUserid());
                sendDeviceInfo.setDevmac(AppSession.getLastDeviceAddr());
                if (!RequestHelper.getInstance().doRequest(getActivity(), sendDeviceInfo,
                        new ApiCallback<SendDeviceInfoResp>(getActivity()) {
                    @Override
                    public void onResponseSuccess(Response<SendDeviceInfoResp> response) {
                        super.onResponseSuccess(response);
                        SendDeviceInfoResp resp = response.body();
                        // The labels, chart limits and AppSession alarms all take the server's
                        // echoed values rather than the dragged ones, so the three stay in step.
                        tvMinThermometer.setText(resp.getResponsebody().getNormaltemperature() + "℃");
                        mLimitLineMin = Float.parseFloat(resp.getResponsebody().getNormaltemperature());
                        tvMaxThermometer.setText(resp.getResponsebody().getMaxtemperature() + "℃");
                        mLimitLineMax = Float.parseFloat(resp.getResponsebody().getMaxtemperature());
                        updateChartLimit(mLimitLineMax, mLimitLineMin);
                        AppSession.setValueHighTemperatureAlarm(Float.parseFloat(resp.getResponsebody().getMaxtemperature()));
                        AppSession.setValueLowTemperatureAlarm(Float.parseFloat(resp.getResponsebody().getNormaltemperature()));
                    }

                    @Override
                    public void onResponseFailure(String errorCode, String errorMsg) {
                        super.onResponseFailure(errorCode, errorMsg);
                        // After a failed request the drag view goes back to the stored alarms 100
                        // ms later instead of keeping the unsaved positions.
                        updateDragViewHandler.sendEmptyMessageDelayed(0, 100);
                    }
                })) {
                    // The same reset runs when doRequest returns false, meaning the request was
                    // not sent and no callback will follow.
                    updateDragViewHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });

        atDragView.setLeftDefultValue(leftDefaultValue);
        atDragView.setRightDefultValue(rightDefaultValue);
        atDragView.invalidate();
    }

    private Handler updateDragViewHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Maps the stored alarms back to positions as (value - 35) * 10 with the fraction
            // dropped, e.g. a low alarm of 37.5 becomes position 25.
            atDragView.setDefultValue((int) ((Double.valueOf(AppSession.getValueLowTemperatureAlarm()) - 35) * 10), (int) ((Double.valueOf(AppSession.getValueHighTemperatureAlarm()) - 35) * 10));
            atDragView.invalidate();
        }
    };

    /**
     * Sends through the shared RequestHelper, using the hosting activity as context.
     */
    public void doRequest(BaseRequest req, retrofit2.Callback callback) {
        RequestHelper.getInstance().doRequest(getActivity(), req, callback);
    }

    /**
     * Opens the doctor advisory screen with the last temperature record in the "temperature"
     * extra.
     */
    private void advisoryDoctor(){
        Intent intent = new Intent();
        intent.putExtra("temperature", AppSession.getLastTemperatureRecord());
        intent.setClass(getContext(), AdvisoryDoctorActivity.class);
        startActivity(intent);
    }

    private void initRequest(){
        final QryOrderType qry = new QryOrderType();
		qry.setConsulterid(AppSession.getUserid());
        qry.setOrdertype("1"); // 1 表示 发热
        // When open fever orders exist, the chat opens for the first id returned; only when there
        // are none does the advisory screen open.
        doRequest(qry, new ApiCallback<QryOrderTypeResp>(getActivity()) {
            @Override
            public void onResponseSuccess(Response<QryOrderTypeResp> response) {
                super.onResponseSuccess(response);
                QryOrderTypeResp resp = response.body();
                feverOrder = resp.getResponsebody();
                // ordernum arrives as a string and is parsed here, so a non-numeric value throws
                // NumberFormatException inside the callback.
                if (Integer.parseInt(feverOrder.getOrdernum()) > 0) {  // 会诊单数 > 0
                    new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							toChat(String.valueOf(feverOrder.getOrderids()[0]));
						}
					}, 100);

                } else {
                    advisoryDoctor();
                }
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks for the first page of up to 20 events of query type "5" for the given ktype and shows
     * the result as a tip dialog.
     */
    private void doQryktype(String ktype) {
        QryEvent qry = new QryEvent();
        qry.setPagenum("1");
        qry.setPagesize("20");
        qry.setQrytype("5");
        qry.setKtype(ktype);
        doRequest(qry, new ApiCallback<QryEventResp>(getActivity()) {
            @Override
            public void onResponseSuccess(Response<QryEventResp> response) {
                super.onResponseSuccess(response);
                QryEventResp resp = response.body();
                eventData = resp.getResponsebody();
                showTermometerTipDialog(eventData);
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
            }
        });
    }

    private void showTermometerTipDialog(QryEventResp.Response_Body data) {
        // An empty or missing event list shows nothing, and mTipDialog keeps any earlier dialog.
        if (data.getEvent() == null || data.getEvent().isEmpty()) {
            return;
        }
        mTipDialog = new Dialog(getActivity(), R.style.DialogNoTitle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_thermometer_tip, null);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvWarn = (TextView) view.findViewById(R.id.tv_warn);
        TextView tvWarnTip = (TextView) view.findViewById(R.id.tv_warn_tip);
        // Only the first event is shown.
        mTvTitle.setText((data.getEvent().get(0)).getEventtitle());
        tvWarn.setText((data.getEvent().get(0)).getEventabstract());
        tvWarnTip.setText((data.getEvent().get(0)).getEventcont());
        mTipDialog.setContentView(view);
        mTipDialog.show();
        // The window attributes are read after show(); the dialog then becomes 80% of the display
        // width, e.g. 864 px on a 1080 px display, with height wrapping its content.
        Window window = mTipDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Can be called before any tip dialog exists; it then does nothing.
     */
    public void dismissTermometerTipDialog() {
        if (mTipDialog != null) {
            mTipDialog.dismiss();
        }
    }

    @Override
    protected void setNewResult(String result) {
        // A reading proves the device is connected, so both waiting dialogs close and the battery
        // label appears.
        dismissConnectionDialog();
        dismissGetDataDialog();
        tvBattery.setVisibility(View.VISIBLE);
        // Rounds to one decimal with Locale.US, keeping a '.' separator that Double.valueOf
        // accepts; for example "38.24" becomes "38.2" and then progress 32.
        int value = temperatureToProgress(String.format(Locale.US, "%.1f", Float.valueOf(result)));
        // Readings below 35.0 give a negative progress, which is clamped so the dial never goes
        // below zero.
        if (value < 0) {
            value = 0;
        }
        mCircleProgress.setValue(value);
        btnConnection.setText("求助医生");
        // Bands by progress: 1 to 9 connected, 10 to 24 band 1, 25 to 30 band 2, 31 to 39 band 3,
        // 40 to 59 band 4, 60 and above band 5; e.g. 36.5 gives 15 and tag 1, while a value of 0
        // matches no branch, so the label and tag stay unchanged.
        if (value > 0 && value < 10) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("设备已连接");
            tvStatus.setTag(0);
        } else if (value >= 10 && value < 25) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("正常体温");
            tvStatus.setTag(1);
        } else if (value >= 25 && value < 31) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("低热");
            tvStatus.setTag(2);
        } else if (value >= 31 && value < 40) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("中度发热");
            tvStatus.setTag(3);
        } else if (value >= 40 && value < 60) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("高热");
            tvStatus.setTag(4);
        } else if (value >= 60) {
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("超高热");
            tvStatus.setTag(5);
        }
        mCircleProgress.setHint(String.format("%.1f", Float.valueOf(result)));
        // The superclass runs last, after this class's own label and dial updates for the reading.
        super.setNewResult(result);
    }

    /**
     * Returns tenths of a degree above 35.0, truncated toward zero, e.g. "39.0" gives 40 and
     * "34.0" gives -10.
     */
    private int temperatureToProgress(String result){
       return (int) ((Double.valueOf(result) - 35) * 10);
    }

    @Override
    protected void setCurBattery(boolean b, int batteryValue) {
        super.setCurBattery(b, batteryValue);
        // Saved so that the next onCreateView can show the level before the device reports again.
        AppSession.setLastBatteryValue(batteryValue);
        tvBattery.setText("当前电量：" + batteryValue + "%");
    }

    @Override
    protected void updateChart(Temperature temperature) {
        super.updateChart(temperature);
        // The chart, divider and "more" row appear only once the superclass has a chart to show.
        if (mCurChart != null) {
            mCurChart.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
            mCircleProgress.setBackgroundResource(R.drawable.icon_dashboard_color);
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvStatus.setText("设备已连接");
        }
    }

    @Override
    protected void clearChart(int type) {
        super.clearChart(type);
        if (mCurChart != null) {
            mCurChart.setVisibility(View.GONE);
        }
        // vLine is null until onCreateView has run; in that case the views are left alone and the
        // disconnected state is not applied.
        if(vLine != null){
            vLine.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
            disContected();
        }
    }

    /**
     * Checks the default adapter on its own instead of the field, so it works even where
     * onCreateView found no adapter.
     */
    private boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            dismissConnectionDialog();
            ToastUtils.showToast(mActivity, R.string.str_device_error_bluetooth);
            return false;
        }
        // Returns false whenever Bluetooth is off, so callers do not scan; the scan is started
        // after the dialog's confirm button once Bluetooth has turned on.
        if (!adapter.isEnabled()) {
            final BluetoothAdapter finalAdapter = adapter;
            MaterialDialog dialog = DialogUtils.getBuilder(mActivity)
                    .title(R.string.str_permission_request)
                    .titleGravity(GravityEnum.CENTER)
                    .content(R.string.str_device_bluetooth_request, true)
                    .positiveText(R.string.str_confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // enable() only starts turning the radio on, so the scan waits for a
                            // state broadcast in startScanWhenBluetoothOn instead of starting
                            // here.
                            if (finalAdapter.enable()) {
                                dialog.dismiss();
                                dismissConnectionDialog();
                                startScanWhenBluetoothOn();
                            } else {
                                dialog.dismiss();
                                dismissConnectionDialog();
                            }
                        }
                    })
                    .negativeText(R.string.str_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            dismissConnectionDialog();
                        }
                    })
                    .cancelable(false)
                    .build();
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            dialog.show();
            return false;
        }
        return true;
    }

    private void startScanWhenBluetoothOn() {
        // Only one receiver is registered at a time; a second confirm while one is waiting adds
        // nothing.
        if (bluetoothStateReceiver != null) {
            return;
        }
        bluetoothStateReceiver = new BroadcastReceiver() {
            @SuppressLint("NewApi")
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores the intermediate states and acts only on STATE_ON; the receiver then
                // unregisters itself and clears the field so onDestroy does not unregister it
                // again.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                    mActivity.unregisterReceiver(this);
                    bluetoothStateReceiver = null;
                    bluetoothAdapter.startLeScan(mLeScanCallback);
                    handlerEnd = false;
                    bluetoothHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                }
            }
        };
        mActivity.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The radio may be on already, and then no state change follows.
        if (bluetoothAdapter.isEnabled()) {
            // Calls the receiver directly with a made-up STATE_ON intent, which starts the scan
            // and unregisters the receiver in the same way a real broadcast would.
            bluetoothStateReceiver.onReceive(mActivity, new Intent().putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
    }

    /**
     * Closes the connection dialog and, if the fragment is still attached, offers to open the
     * device list; the result is always false.
     */
    private boolean showFindBluetoothDialog(){
        dismissConnectionDialog();
        if (getActivity() != null) {
            MaterialDialog dialog = DialogUtils.getBuilder(getActivity())
                    .title(R.string.str_permission_request)
                    .titleGravity(GravityEnum.CENTER)
                    .content(R.string.str_device_not_found_or_cannot_contect, true)
                    .positiveText(R.string.str_find_more)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            IntentUtil.sendIntent(getActivity(), BluetoothDevicesActivity.class);
                        }
                    })
                    .negativeText(R.string.str_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(false)
                    .build();
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            dialog.show();
        }
        return false;
    };

    @Override
    protected void bluetoothStatusError() {
        super.bluetoothStatusError();
        showFindBluetoothDialog();
    }

    @Override
    protected void bluetoothDisconnected() {
        super.bluetoothDisconnected();
        dismissConnectionDialog();
        dismissGetDataDialog();
        // Clears the session's connected flag so the connection button scans again instead of
        // asking a doctor.
        AppSession.setDeviceConnected(false);
        disContected();
    }

    /**
     * Builds the consultation for the given order id, with the current time in milliseconds as a
     * string, and opens the chat for it.
     */
    public void toChat(String orderId){
        ConsultObject mObject = new ConsultObject();
        mObject.setConsulteventid(orderId);
        mObject.setConsulteTypeForAsk("0");
        mObject.setConsulttime(Calendar.getInstance().getTimeInMillis() + "");
        mObject.setConsultuserid(AppSession.getUserid());
        mObject.setConsultnature("1");
        mObject.setServicecomment("0");
        mObject.setNeedConfirmService(true);
        ChatUtil.toChatSync(getActivity(), "", mObject, false);
    }

    /**
     * Resets the dial, hint, label and button to their unconnected state; the tag of -1 makes
     * status clicks do nothing.
     */
    private void disContected(){
        mCircleProgress.setBackgroundResource(R.drawable.icon_dashboard);
        mCircleProgress.setValue(0);
        mCircleProgress.setHint("--.-");
        tvStatus.setTextColor(getActivity().getResources().getColor(R.color.colorGray));
        tvStatus.setText("设备未连接");
        tvStatus.setTag(-1);
        btnConnection.setText("连接设备");
        tvBattery.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any scan still running and removes a receiver still waiting for STATE_ON, since
        // both belong to this fragment's activity.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (bluetoothStateReceiver != null) {
            mActivity.unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }

    /**
     * Fires ten seconds after showGetDataDialog; if no reading has closed the dialog by then, the
     * device counts as disconnected.
     */
    private Handler getDataTimeOutHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(mGetDataDialog.isShowing()){
                dismissGetDataDialog();
                AppSession.setDeviceConnected(false);
                ToastUtils.showToast(getActivity(), "读取数据超时");
            }
        }
    };

    /**
     * Shows the "preparing data" dialog, which setNewResult closes on the first reading, and
     * queues the ten-second timeout.
     */
    public void showGetDataDialog() {
        mGetDataDialog = DialogUtils.showConnectionDialog(getActivity(), "正在准备数据", false);
        getDataTimeOutHandler.sendEmptyMessageDelayed(0, 1000*10);
    }

    /**
     * Safe to call before the dialog exists; the field keeps the dismissed dialog, so
     * getDataTimeOutHandler sees isShowing() false later.
     */
    public void dismissGetDataDialog() {
        if (mGetDataDialog != null) {
            mGetDataDialog.dismiss();
        }
    }
}
