/*
 * Hosts the thermometer fragment in a single container and adds toolbar shortcuts to the Bluetooth
 * device list and the temperature settings. When launched with the toChat extra it asks the server
 * for the user's orders of type "1"; if any exist it opens a chat for the first order id after a
 * short delay, and otherwise it opens the doctor advisory screen with the last temperature record.
 * The toadvisory extra opens that advisory screen directly. Both extras are acted on only when
 * there is no saved state, so a recreated activity does not repeat the navigation.
 */
package com.elterel.healthyhelpers.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.AdvisoryDoctorActivity;
import com.elterel.healthyhelpers.activity.TemperatureSettingActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.fragment.ThermometerFrag;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryOrderType;
import com.elterel.healthyhelpers.meta.resp.QryOrderTypeResp;
import com.elterel.healthyhelpers.util.ChatUtil;

import java.util.Calendar;

import retrofit2.Response;

/**
 * 首页体温计
 *
 * @类名：ThermometerActivity
 */
public class ThermometerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_bluetooth) {
                    startActivity(new Intent(ThermometerActivity.this, BluetoothDevicesActivity.class));
                } else if (item.getItemId() == R.id.action_settings) {
                    startActivity(new Intent(ThermometerActivity.this, TemperatureSettingActivity.class));
                }
                // Returns false after starting the chosen screen, leaving the item click
                // unconsumed.
                return false;
            }
        });
        initView();
        if (savedInstanceState == null && getIntent().getBooleanExtra("toChat", false)) {
            QryOrderType qry = new QryOrderType();
            qry.setConsulterid(AppSession.getUserid());
            // The chat built below for a found order also sets its consult nature to "1", marked
            // as fever reduction.
            qry.setOrdertype("1");
            doRequest(qry, new ApiCallback<QryOrderTypeResp>(this) {
                @Override
                public void onResponseSuccess(Response response) {
                    super.onResponseSuccess(response);
                    QryOrderTypeResp resp = (QryOrderTypeResp) response.body();
                    final QryOrderTypeResp.Response_Body feverOrder = resp.getResponsebody();
                    // ordernum arrives as text, and parseInt throws NumberFormatException on
                    // non-numeric text. Example: "2" opens a chat for getOrderids()[0]; "0" opens
                    // the advisory screen instead.
                    if (Integer.parseInt(feverOrder.getOrdernum()) > 0) {
                        // The chat opens 100 ms later, posted to a Handler created on the thread
                        // running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConsultObject mObject = new ConsultObject();
                                mObject.setConsulteventid("");
                                mObject.setConsulteventid(String.valueOf(feverOrder.getOrderids()[0]));
                                mObject.setConsulteTypeForAsk("0");
                                // The consult time is the current epoch milliseconds turned into a
                                // string.
                                mObject.setConsulttime("" + Calendar.getInstance().getTimeInMillis());
                                mObject.setConsultuserid(AppSession.getUserid());
                                mObject.setConsultnature("1");// 设置该会话为退热
                                mObject.setServicecomment("0");// 服务满意度
                                mObject.setNeedConfirmService(true); // 需要确认服务
                                ChatUtil.toChatSync(ThermometerActivity.this, "", mObject, false);
                            }
                        }, 100);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("temperature", AppSession.getLastTemperatureRecord());
                        intent.setClass(ThermometerActivity.this, AdvisoryDoctorActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onResponseFailure(String errorCode, String errorMsg) {
                    // Only the default failure handling runs, and the user stays on the
                    // thermometer screen.
                    super.onResponseFailure(errorCode, errorMsg);
                }
            });
        }
        // Checked separately from toChat, so if both extras are set the advisory screen opens at
        // once while the order query is still pending.
        if(savedInstanceState == null && getIntent().getBooleanExtra("toadvisory",false)){
            Intent intent = new Intent();
            intent.putExtra("temperature", AppSession.getLastTemperatureRecord());
            intent.setClass(ThermometerActivity.this, AdvisoryDoctorActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Subclasses may return another layout, but it must contain fl_main for initFragment.
     */
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    protected void initView() {
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    protected void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fl_main holds; the fragment gets the temperature DAO from the
        // app-wide DAO session and the current time in milliseconds.
        fragmentTransaction.replace(R.id.fl_main,
                new ThermometerFrag(XXApp.mDaoSession.getTemperatureDao(), System.currentTimeMillis()));
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_bluetooth_setting, menu);
        // Returning true shows the inflated Bluetooth and settings menu.
        return true;
    }
}
