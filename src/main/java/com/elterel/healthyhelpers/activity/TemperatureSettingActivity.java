/*
 * Settings screen for the thermometer monitor. It offers three alarm switches stored in
 * AppSession, a FAQ link, a way to clear all stored temperature records and a reset of the alarms
 * to defaults. Each switch's listener writes its new state to AppSession, so a change made by
 * tapping the box, tapping its row or using the reset dialog is saved through that listener. The
 * alarm threshold values are only displayed, read once when the screen is built.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;

/**
 * 类：体温监护仪设置Activity
 */
public class TemperatureSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 高温报警
     */
    private TextView mTvHighTemperatureAlarm;
    /**
     * 体温降到正常值报警
     */
    private TextView mTvRecoverNormalAlarm;
    /**
     * 高温报警
     */
    private CheckBox mCbAlarm;
    /**
     * 体温恢复
     */
    private CheckBox mCbRoverAlarm;
    /**
     * 断开连接报警
     */
    private CheckBox mCbBreakAlarm;

    /**
     * 高温报警的布局
     */
    private LinearLayout mLlAlarm;
    /**
     * 体温恢复正常的布局
     */
    private LinearLayout mLlRoverAlarm;
    /**
     * 断开连接的布局
     */
    private LinearLayout mLlBreakAlarm;
    private LinearLayout mLlClearRecord;
    private LinearLayout mLlQuestion;
    private LinearLayout mLlReset;
    private LinearLayout mLlShowTemperature;
    private LinearLayout mLlWork;

    /**
     * 应用设备常见问题
     */
    private FormEditView mFvQuestion;
    /**
     * 清空体温数据
     */
    private FormEditView mFvClearTemperature;
    /**
     * 恢复默认设置
     */
    private FormEditView mFvClearResetDefault;
    private FormEditView mFvTemperature;
    private FormEditView mFvWorkModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_setting);
        initView();
    }

    private void initView() {
        mCbAlarm = (CheckBox) findViewById(R.id.cb_alarm);
        mCbRoverAlarm = (CheckBox) findViewById(R.id.cb_rover_alarm);
        mCbBreakAlarm = (CheckBox) findViewById(R.id.cb_break_alarm);
        mLlAlarm = (LinearLayout) findViewById(R.id.ll_alarm);
        mLlRoverAlarm = (LinearLayout) findViewById(R.id.ll_rover_alarm);
        mLlBreakAlarm = (LinearLayout) findViewById(R.id.ll_disconnect_alarm);
        mFvQuestion = (FormEditView) findViewById(R.id.fv_question);
        mFvClearTemperature = (FormEditView) findViewById(R.id.fv_clear_temperature);
        mFvClearResetDefault = (FormEditView) findViewById(R.id.fv_clear_reset_default);
        mTvHighTemperatureAlarm = (TextView) findViewById(R.id.tv_high_temperature_alarm);
        mTvRecoverNormalAlarm = (TextView) findViewById(R.id.tv_recover_normal_alarm);
        // Thresholds are shown with a "/℃" suffix and are not refreshed while the screen stays
        // open.
        mTvHighTemperatureAlarm.setText(AppSession.getValueHighTemperatureAlarm() + "/℃");
        mTvRecoverNormalAlarm.setText(AppSession.getValueLowTemperatureAlarm() + "/℃");
        mLlAlarm.setOnClickListener(this);
        mLlRoverAlarm.setOnClickListener(this);
        mLlBreakAlarm.setOnClickListener(this);
        mFvQuestion.setOnClickListener(this);
        mFvClearTemperature.setOnClickListener(this);
        mFvClearResetDefault.setOnClickListener(this);
        // States are loaded before the listeners are attached, so this initial setChecked does not
        // write back to AppSession.
        mCbAlarm.setChecked(AppSession.isHighTemperatureAlarm());
        mCbRoverAlarm.setChecked(AppSession.isRecoverANormalAlarm());
        mCbBreakAlarm.setChecked(AppSession.isDisconnectAlarm());
        mCbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSession.setHighTemperatureAlarm(isChecked);
            }
        });
        mCbRoverAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSession.setRecoverANormalAlarm(isChecked);
            }
        });
        mCbBreakAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSession.setDisconnectAlarm(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
    // A row tap toggles its check box, which fires the matching OnCheckedChangeListener and so
    // saves the new state.
    switch (v.getId()){
        case R.id.ll_alarm:
            if (mCbAlarm.isChecked()){
                mCbAlarm.setChecked(false);
            }else{
                mCbAlarm.setChecked(true);
            }
            break;
        case R.id.ll_rover_alarm:
            if (mCbRoverAlarm.isChecked()){
                mCbRoverAlarm.setChecked(false);
            }else{
                mCbRoverAlarm.setChecked(true);
            }
            break;
        case R.id.ll_disconnect_alarm:
            if (mCbBreakAlarm.isChecked()){
                mCbBreakAlarm.setChecked(false);
            }else{
                mCbBreakAlarm.setChecked(true);
            }
            break;
        case R.id.fv_question:
            // The FAQ address comes from the local dictionary item LINK_THERMOMETERFAQ and is
            // passed to WebActivity with a title through the "url" and "title" extras.
            String url = DictitemDataUtil.getDictitem().getItemname("LINK_THERMOMETERFAQ", "1");
            String title = "常见问题";
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
            break;
        case R.id.fv_clear_temperature:
            final MaterialDialog dialog = new MaterialDialog(TemperatureSettingActivity.this);
            dialog.setMessage("是否清空体温数据？");
            dialog.setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every stored temperature row through the DAO once the user confirms.
                    XXApp.mDaoSession.getTemperatureDao().deleteAll();
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            break;
        case R.id.fv_clear_reset_default:
            final MaterialDialog dialogResetDefault = new MaterialDialog(TemperatureSettingActivity.this);
            dialogResetDefault.setMessage("是否恢复默认设置？");
            dialogResetDefault.setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogResetDefault.dismiss();
                }
            });
            dialogResetDefault.setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogResetDefault.dismiss();
                    // Defaults are high-temperature alarm on, recovery alarm off and disconnect
                    // alarm on. setChecked fires a listener's save only when a box actually
                    // changes, and the explicit AppSession calls below store the same values in
                    // every case.
                    mCbAlarm.setChecked(true);
                    mCbRoverAlarm.setChecked(false);
                    mCbBreakAlarm.setChecked(true);
                    AppSession.setHighTemperatureAlarm(true);
                    AppSession.setRecoverANormalAlarm(false);
                    AppSession.setDisconnectAlarm(true);
                }
            });
            dialogResetDefault.setCanceledOnTouchOutside(true);
            dialogResetDefault.show();
            break;
    }
    }

}
