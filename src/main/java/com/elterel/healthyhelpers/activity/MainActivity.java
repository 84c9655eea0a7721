/*
 * Hosts the app's four-tab main screen and also runs the Bluetooth thermometer workflow for as
 * long as the activity lives. A ViewPager with home, find, circles and my fragments is kept in
 * sync with a CommonTabLayout; toolbar, search box, margins and unread-message dots change with
 * the selected tab. The activity binds ThermometerService and receives ThermometerEvent callbacks
 * through EventBus. Those callbacks and the message chain in mBleHandler enable notifications,
 * read the battery, sync UTC and fetch offline data, in that order. Live readings are checked
 * against alarm thresholds kept in AppSession, and each minute's highest reading is uploaded or
 * stored by a Timer. Actions that need a login are replayed through loginEventHandler when a
 * LoginEvent arrives.
 */
package com.elterel.healthyhelpers.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.data.LineData;
import com.elterel.base.adapter.BaseFragmentPagerAdapter;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.download.DownloadReceiver;
import com.elterel.base.encrypt.EncryptInterface;
import com.elterel.base.entity.TabEntity;
import com.elterel.base.upgrade.IUpgradeCallback;
import com.elterel.base.upgrade.OpenUpgradeDialog;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CommonUtils;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.DensityUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SystemManage;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.consult.OrderExpertActivity;
import com.elterel.healthyhelpers.activity.mum.MedicalManageActivity;
import com.elterel.healthyhelpers.activity.mum.PhysicalReportActivity;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.activity.my.MerchantMessageActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.activity.my.MyBabyActivity;
import com.elterel.healthyhelpers.activity.my.MyCollectActivity;
import com.elterel.healthyhelpers.activity.my.MyFansActivity;
import com.elterel.healthyhelpers.activity.my.MyFollowActivity;
import com.elterel.healthyhelpers.activity.my.MyIntegralActivity;
import com.elterel.healthyhelpers.activity.my.MyLevelActivity;
import com.elterel.healthyhelpers.activity.my.MyNotifyActivity;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.event.RefreshEvent;
import com.elterel.healthyhelpers.event.ToAdvisoryDoctorEvent;
import com.elterel.healthyhelpers.event.ToAdvisoryEvent;
import com.elterel.healthyhelpers.event.ToTemperatureRecordEvent;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;
import com.elterel.healthyhelpers.fragment.main.FindFragment;
import com.elterel.healthyhelpers.fragment.main.HomeFragment;
import com.elterel.healthyhelpers.fragment.main.MyFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.callbak.CheckOrderOvertimeCallBack;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;
import com.elterel.healthyhelpers.meta.req.CheckOrderOvertime;
import com.elterel.healthyhelpers.meta.req.SendDeviceInfo;
import com.elterel.healthyhelpers.meta.req.UploadDatas;
import com.elterel.healthyhelpers.meta.req.UploadDatasBatch;
import com.elterel.healthyhelpers.meta.req.UserAction;
import com.elterel.healthyhelpers.meta.resp.SendDeviceInfoResp;
import com.elterel.healthyhelpers.meta.resp.UserActionResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.util.NotificationUtil;
import com.elterel.healthyhelpers.widget.HeadView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.brirodex.listener.ThermometerWarnActivity;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.event.ThermometerEvent;
import com.brirodex.listener.service.ThermometerService;
import com.brirodex.listener.util.BluetoothUtils;
import com.brirodex.listener.util.DatabaseUtils;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.MediaPlayerUtils;
import com.brirodex.listener.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity implements IUpgradeCallback {

	private static final String TAG = "MainActivity";
	/**
	 * Passed to startActivityForResult in publish() and matched again in onActivityResult, which
	 * reloads the circles tab after a successful publish.
	 */
	public static final int PUBLISH_ARTICLE_REQUEST_CODE = 1000;
	private ViewPager           mVpMain;
	private CommonTabLayout     mCtlMain;
	private BaseFragmentPagerAdapter fragmentAdapter;
	private TextView 			mEtSearch;
	/**
	 * Indexed in parallel with mTitles in initView, so both icon arrays need at least as many
	 * entries as tab_titles_main.
	 */
	private int[]      			mIconUnSelectIds = {R.drawable.ic_home, R.drawable.ic_find, R.drawable.ic_mum, R.drawable.ic_my};
	private int[] 				mIconSelectIds   = {R.drawable.ic_home_selected, R.drawable.ic_find_selected, R.drawable.ic_mum_selected, R.drawable.ic_my_selected};
    /**
     * Filled in initView before initItemMsg runs, because its size sets how many unread dots are
     * created.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private RelativeLayout      mRlMain;
	/**
	 * The order is fixed: 0 home, 1 find, 2 circles, 3 my. loginEventHandler and onActivityResult
	 * cast fragmentAdapter.getItem(2) and getItem(3) based on this order.
	 */
	private List<Fragment>      listFragment;
	private String[] 			mTitles;
	/**
	 * Indexed by tab position whenever a tab or page is selected, so it needs one entry per tab.
	 */
	private String[]            mToolbarTitles;
	private TextView            mTvLocation;
	private TextView            mTvSigned;
    /**
     * One badge view per tab, created by initItemMsg and toggled through showItemMessage.
     */
    private TextView[]          tvMsg;
    /**
     * Held as a field so the confirm button of the failure dialog can dismiss the dialog that
     * showSignedInfo last created.
     */
    private MaterialDialog      dialog;
    private View                mNewMsgLL;
    private HeadView            mHvNewMsg;
    private OpenUpgradeDialog  upgradeDialog;
    private IntentFilter       mIntentFilter;
    private DownloadReceiver   mDownloadReceiver;

    //蓝牙
    private ThermometerService       mService;
    /**
     * Highest live reading since the last timer tick. The main thread sets it in
     * onThermometerEvent and the Timer thread takes it and resets it to null; both lock on the
     * activity so no reading is lost between them.
     */
    private Temperature              oneMinMaxTemperature;
    private Timer uploadDataTimer;
    private TimerTask uploadDataTimerTask;

    /**
     * mService stays null until binding completes and goes back to null on disconnection.
     * mBleHandler checks for null before running any setup step.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
	    @Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			mService = ((ThermometerService.LocalBinder) iBinder).getService();
			if (mService.initialize(XXApp.mDaoSession.getTemperatureDao())) {
			}
		}

	    @Override
		public void onServiceDisconnected(ComponentName componentName) {
			mService = null;
		}
	};
	/**
	 * Set to false on every new connection and to true only after a battery read request succeeds.
	 * Until then, an online-data notification starts the battery step instead of being handled as
	 * a reading.
	 */
	private boolean isLeInit = false;

    /**
     * Each message code is one step of device setup, and each step is triggered by the event that
     * ends the previous one. Action 3 sends 1 (enable online notify), the first online
     * notification sends 2 (read battery), the battery characteristic in action 4 sends 3 (sync
     * UTC), the UTC characteristic in action 5 sends 4 (enable battery notify), and 4 itself sends
     * 5 (sync offline data) after 5 s. Any step that fails disconnects, so the chain starts over
     * on the next connection.
     */
    private Handler mBleHandler = new Handler() {
	    @Override
		public void handleMessage(Message message) {
			// Delayed messages can arrive after the service has been unbound; they are dropped
			// then.
			if (mService == null) {
				return;
			}
			switch (message.what) {
				case 1:
					if (!mService.enableNotifyTemperature()) {
						mService.disconnect();
						Log.e(TAG, "Enable online data notify failed,Connection discard!");
					} else {
						Log.i(TAG, "Enable online data notify success.");
					}
					break;
				case 2:
					if (mService.readBattery()) {
						// From now on, online notifications in onThermometerEvent are treated as
						// temperature readings.
						isLeInit = true;
						Log.i(TAG, "Read battery success.");
					} else {
						isLeInit = false;
						mService.disconnect();
						Log.e(TAG, "Read battery failed,Connection discard!");
					}
					break;
				case 3:
					if (!mService.syncUtc()) {
						mService.disconnect();
						Log.e(TAG, "Sync utc failed,Connection discard!");
					} else {
						Log.i(TAG, "Sync utc success.");
					}
					break;
				case 4:
					if (mService.enableNotifyBattery()) {
                        //获取离线数据
                        mBleHandler.sendEmptyMessageDelayed(5, 5000);
                        Log.i(TAG, "Enable battery notify success,Start to get offline data....");
					} else {
						mService.disconnect();
						Log.e(TAG, "Enable battery notify failed,Connection discard!");
					}
					break;
				case 5:
					if (!mService.syncOfflineData()) {
						mService.disconnect();
						Log.e(TAG, "Sync offline data failed,Connection discard!");
					} else {
						Log.i(TAG, "Sync offline data success.");
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Replays an action the user asked for before logging in. The message code is the LoginEvent
	 * code sent with a 1 s delay from onLoginEvent, and it matches the REQUEST_CODE constants also
	 * passed to PermissionManager.isNotNeedLogin.
	 */
	private Handler loginEventHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Overrides dispatchMessage rather than handleMessage, so the default handling runs
			// first and the switch runs only if the user is still logged in when the delayed
			// message arrives.
			super.dispatchMessage(msg);
			if (AppSession.isLogining()) {
				// Whatever the code, after the switch the circles fragment (index 2) and the my
				// fragment (index 3) reload their data, so every replayed login also refreshes
				// both tabs.
				switch (msg.what) {
                    case REQUEST_CODE_SIGNED:
                        doUserActionReq();
                        break;
                    case REQUEST_CODE_VACCINE:
                        IntentUtil.sendIntent(MainActivity.this, VaccineManageActivity.class);
                        break;
                    case REQUEST_CODE_PHYSICAL:
                        IntentUtil.sendIntent(MainActivity.this, PhysicalReportActivity.class);
                        break;
                    case REQUEST_CODE_MEDICAL:
                        IntentUtil.sendIntent(MainActivity.this, MedicalManageActivity.class);
                        break;
                    case REQUEST_CODE_ADVISORY:
                        // Without stored child info the user is sent onward through
                        // ToAdvisoryEvent; with it, the server is asked about order overtime and
                        // CheckOrderOvertimeCallBack handles the answer.
                        if (StringUtil.isEmpty(AppSession.getChildinfo())) {
                            EventBus.getDefault().post(new ToAdvisoryEvent());
                        } else {
                            CheckOrderOvertime req = new CheckOrderOvertime();
                            String userid = AppSession.getUserid();
                            Log.e("用户id", "" + userid);
                            req.setConsulterid(userid);
                            doRequest(req, new CheckOrderOvertimeCallBack(MainActivity.this));
                        }
                        break;
                    case REQUEST_CODE_MY_ACTION:
                        IntentUtil.sendIntent(MainActivity.this, MyActionsActivity.class);
                        break;
					case REQUEST_CODE_PUBLISH:
						publish();
						break;
					case REQUEST_CODE_MY_REFRESH:
						((MyFragment) fragmentAdapter.getItem(3)).initData();
						break;
					case REQUEST_CODE_MY_BABY:
						IntentUtil.sendIntent(MainActivity.this, MyBabyActivity.class);
						break;
					case REQUEST_CODE_MY_MERCHANT:
						IntentUtil.sendIntent(MainActivity.this, MerchantMessageActivity.class);
						break;
					case REQUEST_CODE_MY_MESSAGE:
						IntentUtil.sendIntent(MainActivity.this, MyNotifyActivity.class);
						break;
					case REQUEST_CODE_MY_FOLLOW:
						IntentUtil.sendIntent(MainActivity.this, MyFollowActivity.class);
						break;
					case REQUEST_CODE_MY_FANS:
						IntentUtil.sendIntent(MainActivity.this, MyFansActivity.class);
						break;
					case REQUEST_CODE_MY_COLLECT:
						IntentUtil.sendIntent(MainActivity.this, MyCollectActivity.class);
						break;
					case REQUEST_CODE_MY_LEVEL:
						IntentUtil.sendIntent(MainActivity.this, MyLevelActivity.class);
						break;
					case REQUEST_CODE_MY_INTEGRAL:
						IntentUtil.sendIntent(MainActivity.this, MyIntegralActivity.class);
						break;
					// Same refresh as after a publish: the circles fragment at index 2 reloads its
					// list.
					case REQUEST_CODE_REFRESH_HOTEST:
						((CirclesOfMomFragment) fragmentAdapter.getItem(2)).launchRequest();
						break;
                    case REQUEST_CODE_THERMOMETER:
                        //通过蓝牙实时记录
                        if (StringUtil.isEmpty(AppSession.getChildinfo())) {
                            EventBus.getDefault().post(new ToAdvisoryDoctorEvent());
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("toChat", true);
                            intent.setClass(MainActivity.this, ThermometerActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case REQUEST_CODE_RECORED:
                        //记录历史
                        if (StringUtil.isEmpty(AppSession.getChildinfo())) {
                            EventBus.getDefault().post(new ToTemperatureRecordEvent());
                        } else {
                            IntentUtil.sendIntent(MainActivity.this, TemperatureRecordsActivity.class);
                        }
                        break;
                    case REQUEST_CODE_ORDER_EXPERT:
                        IntentUtil.sendIntent(MainActivity.this, OrderExpertActivity.class);
                        break;
                    default:break;
				}
                ((CirclesOfMomFragment) fragmentAdapter.getItem(2)).initData();
                ((MyFragment) fragmentAdapter.getItem(3)).initData();
			}
		}
	};
    /**
     * Created during class initialization, so it uses the Looper of the thread that loaded the
     * class. IM callbacks post UI work to it, and the per-minute upload passes it to
     * RequestHelper.
     */
    public static Handler mHandler = new Handler();
	/**
	 * These codes are shared with PermissionManager and come back as LoginEvent codes. They must
	 * stay distinct, since all of them are case labels in one switch; 33 to 35 are declared out of
	 * numeric order.
	 */
	private static final int REQUEST_CODE_SIGNED = 7;
	private static final int REQUEST_CODE_VACCINE = 8;
	private static final int REQUEST_CODE_PHYSICAL = 9;
	private static final int REQUEST_CODE_MEDICAL = 10;
	private static final int REQUEST_CODE_ADVISORY = 11;
	private static final int REQUEST_CODE_MY_ACTION = 12;
	private static final int REQUEST_CODE_PUBLISH = 13;
	private static final int REQUEST_CODE_MY_REFRESH = 14;
	private static final int REQUEST_CODE_MY_BABY = 15;
	private static final int REQUEST_CODE_MY_MERCHANT = 16;
	private static final int REQUEST_CODE_MY_MESSAGE = 17;
	private static final int REQUEST_CODE_MY_FOLLOW = 18;
	private static final int REQUEST_CODE_MY_FANS = 19;
	private static final int REQUEST_CODE_MY_COLLECT = 20;
	private static final int REQUEST_CODE_MY_LEVEL = 21;
	private static final int REQUEST_CODE_MY_INTEGRAL = 22;
	private static final int REQUEST_CODE_REFRESH_HOTEST = 23;
    private static final int REQUEST_CODE_ORDER_EXPERT = 35;
	private static final int REQUEST_CODE_THERMOMETER = 33;
	private static final int REQUEST_CODE_RECORED = 34;
	/**
	 * Static, so it is shared across activity instances. exitBy2Click sets it and a Timer clears
	 * it 2 s later.
	 */
	private static Boolean isExit = false;//退出程序
	/**
	 * Only onMessageReceived acts. UI changes are posted to mHandler instead of being applied in
	 * the callback.
	 */
	EMMessageListener messageListener = new EMMessageListener(){
        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }
        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message:messages) {
                Log.e("XXXXXXXXXXXXXXXXXXXX","MainActvity onEvent");
                LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXXXX --- MainActvity",message.toString());
                // A message without a type attribute maps to -1, matches no case and only triggers
                // the dot refresh below.
                String msgtype = message.getStringAttribute("type","-1");
                switch (Integer.parseInt(msgtype)) {
                    case 201:
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The new-message banner is visible only while the circles tab
                                // (index 2) is current. Its avatar comes from the executor_headurl
                                // attribute, or the default icon when the attribute is empty.
                                mNewMsgLL.setVisibility(mVpMain.getCurrentItem() ==2 ? View.VISIBLE:View.GONE);
                                mHvNewMsg.setHeadImage(MainActivity.this,message.getStringAttribute("executor_headurl",""),2,R.drawable.icon_default_my);
                            }
                        });
                        break;
                }
                // Runs for every received message of any type, so the tab dots always reflect the
                // latest unread counts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMsgDotIfNeed();
                    }
                });
            }
        }
    };

    /**
     * Delivered on the main thread. The action code selects the kind of callback: 0 is a
     * connection-state change with the state in getResult, 2 asks to connect to an address, 3
     * carries a status to check for GATT_SUCCESS, 4 and 5 carry the battery and UTC
     * characteristics, 6 a changed characteristic, and 7 and 8 descriptors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("NewApi")
	public void onThermometerEvent(ThermometerEvent event) {
		switch (event.getAction()) {
			case 0:
                // These statuses raise the delay that action 3 waits before enabling notifications
                // to 30 s. The delay is kept in AppSession, so it also applies to the next
                // connection.
                if (133 == event.getStatus() || 20 == event.getStatus() || 8 == event.getStatus()) {
                    AppSession.setConnectDelayMills(30 * 1000);
                }
                if (133 == event.getStatus()) {
                    ToastUtils.showToast(this, "请尝试重启手机，重新连接蓝牙设备");
                }
                switch (event.getResult()) {
                    case BluetoothGatt.STATE_DISCONNECTED:
                        Log.e(TAG, "Disconnect");
                        AppSession.setDeviceConnected(false);
                        // The last battery value is reset to 99 when the device disconnects.
                        AppSession.setLastBatteryValue(99);
                        NotificationUtil.notifyBluetoothDisconnect(MainActivity.this);
                        if (AppSession.isDisconnectAlarm()) {
                            MediaPlayerUtils.playSound(this,1);
                        }
                        // With the last record reset to 0 and the alarm state cleared, the first
                        // reading after a reconnect counts as rising, and a high value raises the
                        // alarm again at once.
                        AppSession.setLastTemperatureRecord(0);
                        AppSession.setTimeHighTemperatureAlarm(0);
                        AppSession.setCanShowLowTemperatureAlarm(0);
                        break;
                    case BluetoothGatt.STATE_CONNECTED:
                        Log.e(TAG, "Connected");
                        AppSession.setDeviceConnected(true);
                        NotificationUtil.cancelNotifyBluetoothDisconnect(MainActivity.this);
                        isLeInit = false;
                        SendDeviceInfo sendDeviceInfo = new SendDeviceInfo();
                        sendDeviceInfo.setDevuid(event.getDevice().getAddress());
                        sendDeviceInfo.setDevmac(event.getDevice().getAddress());
                        sendDeviceInfo.setConsutlerid(AppSession.getUserid());
                        // A device with a different address than the last one resets the delay to
                        // 5 s. The same device keeps the stored delay, for example 30 s after a
                        // status-133 failure.
                        if (!AppSession.getLastDeviceAddr().equals(event.getDevice().getAddress())) {
                            AppSession.setConnectDelayMills(5 * 1000);
                        }
                        AppSession.setLastDeviceName(event.getDevice().getName());
                        AppSession.setLastDeviceAddr(event.getDevice().getAddress());
                        AppSession.setLastTemperatureRecord(0);
                        AppSession.setTimeHighTemperatureAlarm(0);
                        AppSession.setCanShowLowTemperatureAlarm(0);

                        // The server's answer sets the alarm thresholds: maxtemperature becomes
                        // the high-alarm value and normaltemperature the value at or below which
                        // the recovery notice is shown.
                        RequestHelper.getInstance().doRequest(MainActivity.this, sendDeviceInfo, new ApiCallback(MainActivity.this) {
                            @Override
                            public void onResponseSuccess(Response response) {
                                super.onResponseSuccess(response);
                                SendDeviceInfoResp resp = (SendDeviceInfoResp) response.body();
                                AppSession.setValueHighTemperatureAlarm(Float.parseFloat(resp.getResponsebody().getMaxtemperature()));
                                AppSession.setValueLowTemperatureAlarm(Float.parseFloat(resp.getResponsebody().getNormaltemperature()));
                            }
                        });
                        break;
                    default:
                        break;
                }
                // 继续执行下面的连接
			case 2:
                // Reached by a direct connect request and, through the fall-through, after every
                // connection-state change. An empty address skips the connect.
                if (StringUtil.isNotEmpty(event.getAddress())) {
                    mService.connect(event.getAddress());
                }

                break;
			case 3:
				if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
                    // Either 5 s, 30 s or whatever value AppSession already held, depending on the
                    // last connection's status and device.
                    int delayMillis = AppSession.getConnectDelayMills();
					mBleHandler.sendEmptyMessageDelayed(1, delayMillis);
					Log.i(TAG, "Get Service success,Start to enable online data notify...");
				}
				break;
			case 7:
				if (event.getDescriptor() != null) {
					Log.e(TAG, "DescriptorRead:" + event.getDescriptor().getUuid().toString());
				}
				break;
			case 8:
				if (event.getDescriptor() != null) {
					Log.e(TAG, "DescriptorWrite:" + event.getDescriptor().getUuid().toString());
				}
				break;
			case 4:
				if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
					BluetoothGattCharacteristic characteristic = event.getCharacteristic();
					// Only the battery characteristic moves the chain on to UTC sync, 5 s later.
					if (characteristic != null && characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) {
						mBleHandler.sendEmptyMessageDelayed(3, 5000);
						Log.e(TAG, "Read battery success,Start to sync utc...");
					}
				}
				break;
			case 5:
				if (event.getStatus() == BluetoothGatt.GATT_SUCCESS) {
					BluetoothGattCharacteristic characteristic = event.getCharacteristic();
					// Only the UTC characteristic moves the chain on to enabling battery
					// notifications, 2 s later.
					if (characteristic != null && characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_UTC)) {
						mBleHandler.sendEmptyMessageDelayed(4, 2000);
						Log.d(TAG, "Sync utc success,Start to enable battery notify...");
					}
				}
				break;
			case 6:
				BluetoothGattCharacteristic characteristic = event.getCharacteristic();
				if (characteristic != null) {
					if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_ONLINE)) {
						// The notification that starts the battery step is not recorded as a
						// reading.
						if (!isLeInit) {
							mBleHandler.sendEmptyMessageDelayed(2, 500);
						} else {
							Temperature temperature = BluetoothUtils.getOnlineTemperature(characteristic);
							if (temperature != null) {
								String result = String.valueOf(temperature.getTemperature());
								Log.e(TAG, "temperature:" + result);

                                // Alarm rules, traced with high 38.0 and low 37.2. Last 37.5 and
                                // now 38.2 is rising, above high, and the last was below high, so
                                // the high alarm fires and recovery is armed. Now 38.4 after 38.2
                                // does nothing while the stored alarm time is nonzero. Now 37.0 is
                                // not rising, is at or below low, and recovery is armed, so
                                // showLowAlarm runs. An equal reading counts as not rising.
                                float nowRecord = temperature.getTemperature();
                                if (nowRecord > AppSession.getLastTemperatureRecord()) {
                                    //上升  先判断高温
                                    if (nowRecord <= AppSession.getValueHighTemperatureAlarm()) {
                                        //不用处理
                                    } else {
                                        //1.上次记录<设定值        2.高温报警时间为0
                                        if (AppSession.getLastTemperatureRecord() < AppSession.getValueHighTemperatureAlarm()
                                                || 0 == AppSession.getTimeHighTemperatureAlarm()) {
                                            // Arms the recovery notice, so it is shown at most
                                            // once for each high episode.
                                            AppSession.setCanShowLowTemperatureAlarm(1);
                                            showHighAlarm(result);
                                        } else {
                                            //不用处理
                                        }
                                    }
                                } else {
                                    //下降或为无变化
                                    //先判断低温
                                    if (nowRecord <= AppSession.getValueLowTemperatureAlarm()) {
                                        //需要显示恢复正常提醒时
                                        if (AppSession.getCanShowLowTemperatureAlarm() > 0) {
                                            showLowAlarm(result);
                                        }
                                    }
                                }
                                // Stored after the comparison so the next reading is compared with
                                // this one.
                                AppSession.setLastTemperatureRecord(nowRecord);

                                // Keeps the highest Temperature object seen since the timer last
                                // took the slot. The lock is shared with the upload TimerTask.
                                synchronized (MainActivity.this) {
                                    if (null == oneMinMaxTemperature) {
                                        oneMinMaxTemperature = temperature;
                                    } else {
                                        if (oneMinMaxTemperature.getTemperature() < temperature.getTemperature()) {
                                            oneMinMaxTemperature = temperature;
                                        }
                                    }
                                }
                            }
						}
					} else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_OFFLINE)) {
						Log.e(TAG, "CharacteristicChanged:Offline");
						// Offline readings are only written to the database; they take no part in
						// alarms and are not uploaded by the timer.
						Temperature temperature = BluetoothUtils.getOfflineTemperature(characteristic);
						if (temperature != null) {
							saveTemperatureToDB(temperature);
							Log.e(TAG, "Receiver OfflineData:" + temperature.getTemperature() + " " + temperature.getUtc());
						}
					} else if (characteristic.getUuid().equals(ThermometerService.CHARACTERISTIC_BATTERY)) {
						Log.e(TAG, "CharacteristicChanged:Battery");
                    }
                }
                break;
		}
	}

    /**
     * Inserts a new row. It is called from the main thread, from the Timer thread and from the
     * upload success callback.
     */
    private void saveTemperatureToDB(Temperature temperature) {
        XXApp.mDaoSession.getTemperatureDao().insert(temperature);
    }

    /**
     * The recovery screen opens only if that alarm is enabled, but the state is reset either way.
     * Clearing the high-alarm time lets the next crossing alarm without the 5-minute wait, and
     * clearing the flag disarms the notice until another high alarm.
     */
    private void showLowAlarm(String string) {
        long nowTime = new Date().getTime();
        if (AppSession.isRecoverANormalAlarm())   {
            Intent intent1 = new Intent();
            intent1.putExtra("title","恢复正常提醒");
            intent1.putExtra("content","当前温度：" + string + "℃");
            intent1.putExtra("btnStr","我知道了");
            intent1.setClass(MainActivity.this, ThermometerWarnActivity.class);
            startActivity(intent1);
        }
        AppSession.setTimeHighTemperatureAlarm(0);
        AppSession.setTimeLowTemperatureAlarm(nowTime);
        AppSession.setCanShowLowTemperatureAlarm(0);
    }

    /**
     * Rate-limits the high alarm to once per 5 minutes (300000 ms). With the last alarm at T, a
     * reading at T+4 min shows nothing and one at T+6 min shows the alarm. The timestamp is
     * updated even when the high alarm is turned off, so the throttle still applies.
     */
    private void showHighAlarm(String string) {
        long nowTime = new Date().getTime();
        if (nowTime > AppSession.getTimeHighTemperatureAlarm() + 5 * 60 * 1000) {
            if (AppSession.isHighTemperatureAlarm()) {
                Intent intent1 = new Intent();
                intent1.putExtra("title","高温警报");
                intent1.putExtra("content","当前温度：" + string + "℃");
                intent1.putExtra("btnStr","我知道了");
                intent1.putExtra("isHighAlarm",true);
                intent1.setClass(MainActivity.this,ThermometerWarnActivity.class);
                startActivity(intent1);
            }
            AppSession.setTimeHighTemperatureAlarm(new Date().getTime());
        }
    }

    /**
     * Builds the tabs, registers the EventBus and IM listeners, binds the thermometer service and
     * starts the per-minute upload timer. onDestroy undoes the registrations and cancels the
     * timer.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		LogUtil.e("XXXXXXXXXXXXX","*********** MainActivity onCreate start **************");
		mToolbarTitles = getResources().getStringArray(R.array.title_activity_main);
		setCenterTitle(mToolbarTitles[0]);
		getToolbar().setNavigationIcon(null);
		getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {// 点击 编辑 按钮
				//发表文章
                if (PermissionManager.isNotNeedLogin(MainActivity.this,REQUEST_CODE_PUBLISH,"")) {
                    publish();
                }
				return false;
			}
		});
		initView();
		EventBus.getDefault().register(this);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		EaseDefaultEmojiconDatas.setEmojiconType(1);
		//蓝牙初始化
		Intent intent = new Intent(this, ThermometerService.class);
		// Binding is asynchronous, so mService is still null when onCreate returns and is set in
		// onServiceConnected.
		bindService(intent, mServiceConnection, BIND_AUTO_CREATE);

		LogUtil.e("","*********** MainActivity onCreate end **************");
        //每分钟上传一次体温到服务器
        uploadDataTimerTask = new TimerTask() {
            @Override
            public void run() {
                final Temperature maxTemperature;
                synchronized (MainActivity.this) {
                    maxTemperature = oneMinMaxTemperature;
                    oneMinMaxTemperature = null;
                }
                if (null != maxTemperature) {
                    // Readings are uploaded only when the user is logged in and a device is
                    // connected; otherwise they are saved locally without changing their sync
                    // state.
                    if (AppSession.isLogining() && AppSession.isDeviceConnected()) {
                        UploadDatas uploadDatas = new UploadDatas();
                        uploadDatas.setTemperature(String.valueOf(maxTemperature.getTemperature()));
                        uploadDatas.setTime(String.valueOf((new Date()).getTime()));
                        uploadDatas.setConsutlerid(AppSession.getUserid());
                        uploadDatas.setDevuid(AppSession.getLastDeviceAddr());
                        uploadDatas.setDevmac(AppSession.getLastDeviceAddr());
                        uploadDatas.setAppuid(AppSession.getSessionImei());
                        // If RequestHelper accepts the request, the reading is stored only from
                        // the success callback; if it returns false, the reading is saved right
                        // away as it is.
                        if (RequestHelper.getInstance().doRequest(MainActivity.this, uploadDatas, new ApiCallback(MainActivity.this) {
                            @Override
                            public void onResponseSuccess(Response response) {
                                // On success, the same reading is saved marked as synced. The
                                // slot was already cleared for the next minute.
                                maxTemperature.setSyncState(true);
                                saveTemperatureToDB(maxTemperature);
                                super.onResponseSuccess(response);
                            }
                        }, mHandler)) {

                        } else {
                            saveTemperatureToDB(maxTemperature);
                        }
                    } else {
                        saveTemperatureToDB(maxTemperature);
                    }
                }
            }
        };
        uploadDataTimer = new Timer();
        // The first run happens immediately, usually with an empty slot, and then every 60 s until
        // onDestroy cancels it.
        uploadDataTimer.schedule(uploadDataTimerTask,0,60 * 1000);
    }

	/**
	 * 发表文章
	 */
	private void publish() {
		Intent intent = new Intent(this, PublishArticleActivity.class);
		startActivityForResult(intent, PUBLISH_ARTICLE_REQUEST_CODE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start: it checks the IM login, refreshes the tab dots and asks
		// UpgradeHelper to check for updates, with the result coming back through onCheckResult.
		checkImLoginStatus();
		showMsgDotIfNeed();
		UpgradeHelper.getInstance().setUpgradeCallback(this);
		UpgradeHelper.getInstance().checkUpdate(this);

		if(getIntent().getBooleanExtra("conflict", false)) {
		} else if(getIntent().getBooleanExtra("account_removed", false)){

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		// Both the task and the Timer are cancelled, so no upload runs after destruction.
		uploadDataTimerTask.cancel();
        uploadDataTimer.cancel();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		mRlMain  = (RelativeLayout) findViewById(R.id.rl_main);
		mVpMain  = (ViewPager) findViewById(R.id.vp_main);
		mCtlMain = (CommonTabLayout) findViewById(R.id.ctl_main);
		mTvLocation = (TextView) findViewById(R.id.tv_location);
		mTvSigned = (TextView) findViewById(R.id.tv_signed);
		mTvSigned.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PermissionManager.isNotNeedLogin(MainActivity.this,REQUEST_CODE_SIGNED,"")) {
                    doUserActionReq();
                }
			}
		});
		mTitles = getResources().getStringArray(R.array.tab_titles_main);
		//首页的搜索页面跳转
		mEtSearch = (TextView) findViewById(R.id.et_search);
		mEtSearch.setVisibility(View.VISIBLE);
		mEtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.sendIntent(MainActivity.this, SearchOnPlatformWebActivity.class);
			}
		});
		// The home tab starts with the toolbar hidden and only a 56 dp bottom margin for the tab
		// bar. The other tabs also add a 56 dp top margin for the visible toolbar.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVpMain.getLayoutParams();
		getToolbar().setVisibility(View.GONE);
		layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 56));
		mVpMain.setLayoutParams(layoutParams);
		int size = mTitles.length;
		// Builds one tab entry per title, taking the icons from the same index.
		for (int i = 0; i < size; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
		}
		listFragment = new ArrayList<>();
		listFragment.add(new HomeFragment());
		listFragment.add(new FindFragment());
		listFragment.add(new CirclesOfMomFragment());
		listFragment.add(new MyFragment());

		fragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), listFragment, mTitles);
		mVpMain.setAdapter(fragmentAdapter);
		mCtlMain.setTabData(mTabEntities);
		mCtlMain.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Selecting a tab also changes the pager item, which fires onPageSelected, so the
				// title, menu and margins are applied again there. Only onPageSelected toggles the
				// search box.
				setCenterTitle(mToolbarTitles[position]);
				mVpMain.setCurrentItem(position);
				swipeMenu(position);
				//主页标题布局的显示隐藏
				Log.e("TAB", "" + position);
				FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mVpMain.getLayoutParams();
				if (position == 0) {

					getToolbar().setVisibility(View.GONE);
					layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(MainActivity.this, 56));
					mVpMain.setLayoutParams(layoutParams1);
				} else {
					getToolbar().setVisibility(View.VISIBLE);
					layoutParams1.setMargins(0, DensityUtil.dip2px(MainActivity.this, 56), 0, DensityUtil.dip2px(MainActivity.this, 56));
					mVpMain.setLayoutParams(layoutParams1);
				}
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab bar in step when the user swipes between pages.
				mCtlMain.setCurrentTab(position);
				setCenterTitle(mToolbarTitles[position]);
				swipeMenu(position);
				Log.e("ViewPager--position", "" + position);
				FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mVpMain.getLayoutParams();
				if (position == 0) {
					mEtSearch.setVisibility(View.VISIBLE);
					getToolbar().setVisibility(View.GONE);
					layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(MainActivity.this, 56));
					mVpMain.setLayoutParams(layoutParams1);

				} else {
					mEtSearch.setVisibility(View.GONE);
					getToolbar().setVisibility(View.VISIBLE);
					layoutParams1.setMargins(0, DensityUtil.dip2px(MainActivity.this, 56), 0, DensityUtil.dip2px(MainActivity.this, 56));
					mVpMain.setLayoutParams(layoutParams1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mNewMsgLL = findViewById(R.id.ll_new_msg);

		mNewMsgLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks circle messages as read in the provider, posts RefreshEvent for the
				// subscribers and then recomputes the dots.
				mNewMsgLL.setVisibility(View.GONE);
                ChatProvider.markNewCircleMsgAsRead(getContentResolver());
                EventBus.getDefault().post(new RefreshEvent());
				showMsgDotIfNeed();
			}
		});
		mHvNewMsg = (HeadView) findViewById(R.id.hv_new_msg);
		// Must run after the tab entries are built and mRlMain is found, because it sizes and
		// places the dots from them.
		initItemMsg();
		initData();
	}

	private void initData() {
	}

	/**
	 * Sends a UserAction with action "0" for the current user; UserActionCallBack shows the result
	 * and updates the label.
	 */
	private void doUserActionReq() {
		UserAction req = new UserAction();
		req.setConsulterid(AppSession.getUserid());
		req.setAction("0");
		doRequest(req, new UserActionCallBack(this));
	}

    /**
     * Gives other code access to the location label, which swipeMenu shows only on the home tab.
     */
    public TextView getLocationTextView() {
        return mTvLocation;
    }

	/**
	 * On the circles tab it shows the edit menu and shows the banner when there are unread
	 * messages of type 6 (always 0 when logged out). Every other tab hides both; only the home tab
	 * shows the location label.
	 */
	private void swipeMenu(int position) {
		if (position == 2) {
			showEditMenu();//圈子编辑
            showMsgDotIfNeed();
            int notReadMsgNum;
            if (AppSession.isLogining()) {
                notReadMsgNum = ChatUtil.getNotReadMsgNum(getContentResolver(),6);
            } else {
                notReadMsgNum =0;
            }
            mNewMsgLL.setVisibility(notReadMsgNum > 0 ? View.VISIBLE:View.GONE);
		} else {
			mNewMsgLL.setVisibility(View.GONE);
			hiddenEditMenu();//点击编辑 隐藏按钮
		}
		if (position == 0) {
			mTvLocation.setVisibility(View.VISIBLE);//首页显示定位
		} else {
			mTvLocation.setVisibility(View.GONE);
		}
	}

	/**
	 * item is a tab index, so it must be below the tab count, and initItemMsg must already have
	 * run.
	 */
	public void showItemMessage(int item, boolean isShow) {
		tvMsg[item].setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 初始化 消息展示的控件，动态添加到了界面上
	 */
	private void initItemMsg() {
		int width = CommonUtils.getDisplayMetrics().widthPixels;
		int size = mTabEntities.size();
		tvMsg = new TextView[size];
		for (int i = 0; i < size; i++) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layoutParams.bottomMargin = DensityUtil.dip2px(this, 40);
			layoutParams.leftMargin = (i + 1) * (width / size) - DensityUtil.dip2px(this, 32);
			layoutParams.width = DensityUtil.dip2px(this, 11);
			layoutParams.height = layoutParams.width;
			tvMsg[i] = new TextView(this);
			tvMsg[i].setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_msg));
			mRlMain.addView(tvMsg[i], layoutParams);
			tvMsg[i].setVisibility(View.GONE);
		}
	}

    //menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Applies the home-tab state once the menu exists, which hides the edit menu at startup.
		swipeMenu(0);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key counts; repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitBy2Click();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// A first press arms the flag and shows a toast; a second press within 2 s finishes the
		// activity. The timer resets the flag on its own thread.
		if (!isExit) {
			isExit = true; // 准备退出
			CustomToast.shortShow("再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
		}
	}

    /**显示签到信息
     * @param isSuccess
     * @param string
     */
    public void showSignedInfo(boolean isSuccess, String string, String daystr) {
        if (isSuccess) {
			dialog = new MaterialDialog(this);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_signed_success, null);
			TextView scoreTV = (TextView) view.findViewById(R.id.tv_sore);
			scoreTV.setText(Html.fromHtml("获得 <font size=\"3\" color=\"#2196f3\">" + string + "</font> 积分"));
			TextView dayTV = (TextView) view.findViewById(R.id.tv_day);
			dayTV.setText(Html.fromHtml("已连续签到 <font color=\"#2196f3\">" + daystr + "</font> 天"));

			dialog.setView(view);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_signed_success));
			dialog.show();
			// The content height is set to 114 dp after the dialog is shown.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 114));
			view.setLayoutParams(params);

		} else {
			dialog = new MaterialDialog(this).setMessage(string)//
					.setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * 显示 已在其他设备上登录
	 */
	public void showInfoOtherLogin() {
		// Uses a local dialog so the sign-in dialog held in the field is not replaced.
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage("该账号已经在其他设备登录").setCanceledOnTouchOutside(false).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).show();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from PublishArticleActivity reloads the circles tab.
        if (resultCode == RESULT_OK && requestCode == PUBLISH_ARTICLE_REQUEST_CODE) {
            ((CirclesOfMomFragment) fragmentAdapter.getItem(2)).launchRequest();
        }
    }

    @Override
    public void onCheckResult(boolean update, UpgradeHelper.UpgradeResp upgradeInfo) {
        if (upgradeInfo != null) {
            int serverDataCode = upgradeInfo.getUpgradeInfo().getVersiondatacode();
            int serverChatVersion = upgradeInfo.getUpgradeInfo().getVersioncode();

            if (SystemManage.getVersionCode(this) < serverChatVersion) {
                AppSession.setGuideVersion(0);//设置版本号为0 每个版本更新后，都会看到引导页面。
            }
            //数据字典
            if (AppSession.getDictitemVersion() != serverDataCode) {
                doQueryDictionaryDataReq();
                // The new version is stored right after the reload request is issued, without
                // waiting for it to finish.
                AppSession.setDictitemVersion(serverDataCode);
            }
            //有更新版本时
            if (SystemManage.getVersionCode(this) < serverChatVersion) {
                if (null == upgradeDialog || !upgradeDialog.isShowing()) {
                    upgradeDialog = new OpenUpgradeDialog(this, upgradeInfo);
                    upgradeDialog.execute();
                }
            }
		}
	}

    /**
     * Builds a ConsultObject for the given order id with the current time in ms, nature "1" and
     * servicecomment "0", and opens the chat through ChatUtil.
     */
    public void toChat(String orderid) {
        ConsultObject mObject = new ConsultObject();
        mObject.setConsulteventid(orderid);
        mObject.setConsultcontent("");
        mObject.setConsulttime("" + Calendar.getInstance().getTimeInMillis());
        mObject.setConsultuserid(AppSession.getUserid());
        mObject.setConsultnature("1");
        mObject.setServicecomment("0");
        mObject.setNeedConfirmService(true);
        ChatUtil.toChatSync(this, "", mObject, false);
    }

    @Override
    public void onUpgradeComplete(boolean success, String filepath) {
        // On success the downloaded package at filepath is handed to the system installer.
        if (success) {
            //调用系统安装
            SystemManage.installPackageViaIntent(this, filepath);
        } else {
            CustomToast.shortShow("更新失败，请稍后重试");
        }
    }

	@Override
	public void onUpgradeBack(boolean force) {
    }

	private void doQueryDictionaryDataReq() {
		DictitemDataUtil.getDictitem().reloadDictiems(this, new QueryDictionaryDataCallback(this));
	}

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        initData();
        if (null != fragmentAdapter) {
            if (event.getEventCode() == LoginEvent.ACTION_CODE_LOGOUT) {
                mVpMain.setCurrentItem(0);
            } else if (event.getEventCode() == LoginEvent.ACTION_CODE_OTHER_LOGIN) {
                mVpMain.setCurrentItem(0);
                showInfoOtherLogin();
            } else {
                if (AppSession.isDeviceConnected()) {
                    // Runs on the thread pool with the current time in ms as its only argument.
                    new SyncTemperatureQueryDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Calendar.getInstance().getTimeInMillis());
                }
                loginEventHandler.sendEmptyMessageDelayed(event.getEventCode(), 1000);
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, queries stored readings and sends them as one batch
     * upload, then lets the dialog close. The Boolean result is always false.
     */
    private class SyncTemperatureQueryDatabaseTask extends AsyncTask<Long, Integer, Boolean> {
        private List<Temperature> mTemperatures;
        private LineData mData;
        private com.afollestad.materialdialogs.MaterialDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = DialogUtils.getBuilder(MainActivity.this).progress(true,0)
                    .content(R.string.str_home_querying).cancelable(false)
                    .autoDismiss(false).build();
            mDialog.show();
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            // The database query runs off the main thread; the request is issued from here too.
            mTemperatures = DatabaseUtils.sQueryTemperaturesHalfAnHour(XXApp.mDaoSession.getTemperatureDao(), params[0]);
            UploadDatasBatch uploadDatasBatch = new UploadDatasBatch();
            uploadDatasBatch.setConsutlerid(AppSession.getUserid());
            uploadDatasBatch.setDevuid(AppSession.getLastDeviceAddr());
            uploadDatasBatch.setDevmac(AppSession.getLastDeviceAddr());
            uploadDatasBatch.setAppuid(AppSession.getSessionImei());
            List<UploadDatasBatch.Data> datas = new ArrayList<>();
            // Each row's utc value becomes the sample time. An empty result still sends a batch
            // with an empty data list.
            for (Temperature temperature : mTemperatures) {
                UploadDatasBatch.Data data = new UploadDatasBatch.Data();
                data.setTemperature(String.valueOf(temperature.getTemperature()));
                data.setTime(String.valueOf(temperature.getUtc()));
                data.setConsutlerid(AppSession.getUserid());
                datas.add(data);
            }
            uploadDatasBatch.setDatas(datas);
            RequestHelper.getInstance().doRequest(MainActivity.this, uploadDatasBatch, new ApiCallback(MainActivity.this) {
                @Override
                public void onResponseSuccess(Response response) {
                    // Rows are marked synced once the server has accepted the batch.
                    for (Temperature temperature : mTemperatures) {
                        temperature.setSyncState(true);
                        XXApp.mDaoSession.getTemperatureDao().update(temperature);
                    }
                    ToastUtils.showToast(MainActivity.this,"同步体温数据完成");
                    super.onResponseSuccess(response);
                }
            });
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog becomes cancelable and closes 1.5 s later from a separate thread, whether
            // or not the upload has finished.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            mDialog.dismiss();
                        } catch (InterruptedException e) {
                            mDialog.dismiss();
                        }
                    }
                }).start();
            }
        }
    }

	/**
	 * 根据未读消息数显示底部标签上的圆点
	 */
    public void showMsgDotIfNeed() {
        // Tab 3 gets a dot when unread counts of types 2 and 1 add up to more than 0; tab 2 uses
        // type 4. When logged out, both counts are 0 and both dots are hidden.
        int msgNum       = 0;

        if (AppSession.isLogining()) {
			msgNum  	 = ChatUtil.getNotReadMsgNum(getContentResolver(), 2) + ChatUtil.getNotReadMsgNum(getContentResolver(), 1);
		}
		showItemMessage(3, msgNum > 0);
        int notReadMsgNum;
        if (AppSession.isLogining()) {
            notReadMsgNum = ChatUtil.getNotReadMsgNum(getContentResolver(), 4);
        } else {
            notReadMsgNum =0;
        }
        showItemMessage(2, notReadMsgNum > 0);
        LogUtil.w("qIIIIIIIIII","MianActivity  this thread ---->" + Thread.currentThread() + "   id ---->" + Thread.currentThread().getId());
	}

	private void checkImLoginStatus() {
		// Logs into IM again when the helper reports no login or the client is disconnected, using
		// the stored account and the decrypted random code as password.
		if (!DemoHelper.getInstance().isLoggedIn() || ! EMClient.getInstance().isConnected()) {
			String usr = AppSession.getImaccount();
			String password = EncryptInterface.desUnEncryptData(AppSession.getImrandomcode());
			if (StringUtil.isNotEmpty(usr) && StringUtil.isNotEmpty(password)) {
				EMClient.getInstance().login(usr, password, new EMCallBack() {
					@Override
					public void onSuccess() {
						// Groups and conversations are loaded on the UI thread after a successful
						// login.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "登录聊天服务器成功！");
								EMClient.getInstance().groupManager().loadAllGroups();
								EMClient.getInstance().chatManager().loadAllConversations();
							}
						});
					}
					@Override
					public void onProgress(int progress, String status) {
					}
					@Override
					public void onError(final int code, final String message) {
						Log.e("xxxxxxxxxxxxxxxxxx", "main checkImLoginStatus onError :" + message + code);
						// On a failed IM login, and only if a user id is stored, all messages are
						// marked read and the session's user info is cleared.
						if (StringUtil.isNotEmpty(AppSession.getUserid())) {
							ChatProvider.markAllMsgAsRead(getContentResolver());
							AppSession.clearUserInfo();
						}
					}
				});
			} else {
				// Without stored credentials the local session is cleared the same way right away.
				ChatProvider.markAllMsgAsRead(getContentResolver());
				AppSession.clearUserInfo();
			}
		}

	}

    /**
     * Handles the sign-in result. Success sets the label, stores a per-day cache entry under
     * "sign_info_" plus the current date, and shows points and days; failure shows the server's
     * error message.
     */
    private class UserActionCallBack extends ApiCallback<UserActionResp> {

        public UserActionCallBack(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);

            UserActionResp resp = (UserActionResp) response.body();
            mTvSigned.setText("已签到");
            ACache.get().put("sign_info_" + DateUtil.getCurrentDate(), "0");
            showSignedInfo(true, resp.getResponsebody().getScore(), resp.getResponsebody().getDays());
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            showSignedInfo(false,errorMsg,null);
        }
    }
}
