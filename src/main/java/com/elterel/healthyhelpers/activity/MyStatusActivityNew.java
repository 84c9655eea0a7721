/*
 * Collects the user's current status (pregnant, caring for a baby, or preparing for pregnancy) and
 * submits it before the user can move on. The radio group shows one matching input panel at a
 * time. The panel's fields are filled only through date pickers or single-choice dialogs, and its
 * confirm button validates them and calls doAddBabysReq with status code "1", "2" or "0". A
 * successful add triggers a query request, whose callback stores the returned child data locally
 * and then calls finishActivity. finishActivity opens the main screen, posts a LoginEvent and
 * opens any follow-up screens requested by events received while this activity was registered. The
 * back key and toolbar navigation clicks only show a prompt, so the screen can only be left by a
 * successful submission.
 */
package com.elterel.healthyhelpers.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.consult.SelectConsultActivity;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.event.ToAdvisoryDoctorEvent;
import com.elterel.healthyhelpers.event.ToAdvisoryEvent;
import com.elterel.healthyhelpers.event.ToTemperatureRecordEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 选择用户状态
 */
public class MyStatusActivityNew extends BaseActivity implements View.OnClickListener{
    private RadioGroup mRgMyStatus;

    private RadioButton mRbPregnant;
    private RadioButton mRbHaveBaby;
    private RadioButton mRbPrePregnant;

    private LinearLayout mLlMyStatusHaveBaby;
    private LinearLayout mLlMyStatusPregnant;
    private LinearLayout mLlMyStatusPerPregnant;

    private EditText mEtBabyNickName;
    private TextView mEtBabySex;
    private TextView mEtBabyBirthday;

    private TextView mEtMyExpectChildbirth; //预产期
    private TextView mEtLastMenstruation;   //上次月经
    private TextView mEtMenstruationDuration; //月经期限
    private TextView mEtMenstruationPeriod; //月经周期

    private TextView mBtConfirmHaveBaby;
    private TextView mBtConfirmPregnant;
    private TextView mBtConfirmPrePregnant;
    /**
     * These three flags start false and are set only by the EventBus subscribers below, and are
     * read only in finishActivity. More than one can be true, in which case each matching screen
     * is started in turn.
     */
    private boolean toAdvisoryDoctor = false; // 是否完成之后跳转至体温计页面
    private boolean toAdvisory = false; // 是否完成之后跳转至在线咨询
    private boolean toRecord = false; // 是否完成之后跳转至体温记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status_new);
        initView();
        // The navigation icon is removed, and the listener set just below turns any navigation
        // click into a prompt instead of leaving.
        getToolbar().setNavigationIcon(null);
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        TextView tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        tvCenterTitle.setTextColor(Color.WHITE);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.longShow("请选择状态");
            }
        });
        // Registration lasts until onDestroy, so only events posted after this point can set the
        // follow-up flags.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        //选择状态
        mRgMyStatus = (RadioGroup) findViewById(R.id.rg_my_status);
        mRbPregnant = (RadioButton) findViewById(R.id.rb_pregnant);
        mRbHaveBaby = (RadioButton) findViewById(R.id.rb_have_baby);
        mRbPrePregnant = (RadioButton) findViewById(R.id.rb_pre_pregnant);

        //状态下属框
        mLlMyStatusHaveBaby = (LinearLayout) findViewById(R.id.ll_my_status_have_baby);
        mLlMyStatusPregnant = (LinearLayout) findViewById(R.id.ll_my_status_pregnant);
        mLlMyStatusPerPregnant = (LinearLayout) findViewById(R.id.ll_my_status_per_pregnant);

        //确定按钮
        mBtConfirmHaveBaby = (TextView) findViewById(R.id.bt_confirm_have_baby);
        mBtConfirmPregnant = (TextView) findViewById(R.id.bt_confirm_pregnant);
        mBtConfirmPrePregnant = (TextView) findViewById(R.id.bt_confirm_pre_pregnant);
        mBtConfirmPregnant.setOnClickListener(this);
        mBtConfirmHaveBaby.setOnClickListener(this);
        mBtConfirmPrePregnant.setOnClickListener(this);

        mEtMyExpectChildbirth = (TextView) findViewById(R.id.et_my_expect_childbirth);
        mEtBabySex = (TextView) findViewById(R.id.et_baby_sex);
        mEtBabyNickName = (EditText) findViewById(R.id.et_baby_nickname);
        mEtBabyBirthday = (TextView) findViewById(R.id.et_baby_birthday);

        mEtLastMenstruation = (TextView) findViewById(R.id.et_last_menstruation);
        mEtMenstruationDuration = (TextView) findViewById(R.id.et_menstruation_duration);
        mEtMenstruationPeriod = (TextView) findViewById(R.id.et_menstruation_period);

        // Input type 0 makes these views non-editable, so their text comes only from the click
        // handlers that open pickers and dialogs.
        mEtMyExpectChildbirth.setInputType(0);
        mEtBabySex.setInputType(0);
        mEtBabyBirthday.setInputType(0);
        mEtLastMenstruation.setInputType(0);
        mEtMenstruationDuration.setInputType(0);
        mEtMenstruationPeriod.setInputType(0);

        mEtMyExpectChildbirth.setOnClickListener(this);
        mEtBabySex.setOnClickListener(this);
        mEtBabyBirthday.setOnClickListener(this);
        mEtLastMenstruation.setOnClickListener(this);
        mEtMenstruationDuration.setOnClickListener(this);
        mEtMenstruationPeriod.setOnClickListener(this);

        mRgMyStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each known button id shows its own panel and hides the other two. Any other
                // value, such as -1 when the group is cleared, changes nothing.
                int value = radioGroup.getCheckedRadioButtonId();
                switch (value) {
                    case R.id.rb_pregnant:
                        Log.d("pregnant", "pregnant");
                        mLlMyStatusHaveBaby.setVisibility(View.GONE);
                        mLlMyStatusPregnant.setVisibility(View.VISIBLE);
                        mLlMyStatusPerPregnant.setVisibility(View.GONE);
                        break;
                    case R.id.rb_have_baby:
                        Log.d("have_baby", "have_baby");
                        mLlMyStatusHaveBaby.setVisibility(View.VISIBLE);
                        mLlMyStatusPregnant.setVisibility(View.GONE);
                        mLlMyStatusPerPregnant.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pre_pregnant:
                        Log.d("per_pregnant", "per_pregnant");
                        mLlMyStatusHaveBaby.setVisibility(View.GONE);
                        mLlMyStatusPregnant.setVisibility(View.GONE);
                        mLlMyStatusPerPregnant.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 添加宝宝请求
     */
    private void doAddBabysReq(String breedingstatus, String babyNickName, String childsex, String babyBirthday, String expectChildbirth) {
        // The progress dialog shown here is dismissed in finishActivity, which runs only after
        // both the add and the follow-up query succeed. Action "3" is used for adding. Code "1"
        // sends only the expected date, and "2" sends name, sex and birthday. For any other code,
        // such as "0", only the action, consulter id and status are set.
        showProgressDialog();
        ManageChild userChildsReq = new ManageChild();
        userChildsReq.setAction("3");
        userChildsReq.setConsulterid(AppSession.getUserid());
        userChildsReq.setBreedingstatus(breedingstatus);

        if(breedingstatus.equals("1")){
            userChildsReq.setExpecteddate(expectChildbirth);
        } else if(breedingstatus.equals("2")){
            userChildsReq.setChildname(babyNickName);
            userChildsReq.setChildsex(childsex);
            userChildsReq.setChildbirth(babyBirthday);
        }
        doRequest(userChildsReq, new AddChildCallback(this));
    }


    /**
     * 查询宝宝信息
     */
    private void doQueryBabysReq() {
        // Action "1" queries the current user's children. This request sends no progress dialog of
        // its own because the one from the add request is still showing.
        ManageChild userChildsReq = new ManageChild();
        userChildsReq.setAction("1");
        userChildsReq.setConsulterid(AppSession.getUserid());
        doRequest(userChildsReq, new QueryChildCallback(this));
    }

    /**
     * Handles the query that follows a successful add and ends the whole flow for this screen.
     */
    private class QueryChildCallback extends ApiCallback<ManageChildResp> {

        public QueryChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            ManageChildResp resp = (ManageChildResp) response.body();
            // The same response body is written to the user database, to the session and, as JSON
            // under the key "my_child", to the cache.
            UserDataUtil.getUserDB().saveBabys(resp.getResponsebody());
            // Takes the child info from the first element of the child list, so the response must
            // contain at least one child.
            AppSession.setChildinfo(resp.getResponsebody().getChild().get(0).getChildinfo());
            ACache.get().put("my_child", GsonUtil.toJson(resp).toString());
            // Leaving happens only here, after the local copies are updated, so later screens read
            // the new data.
            finishActivity();
        }
    }

    /**
     * Chains the query after a successful add instead of finishing directly, so local storage
     * reflects what the server now holds.
     */
    private class AddChildCallback extends ApiCallback<ManageChildResp> {

        public AddChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            response.body();
            doQueryBabysReq();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event can reach this activity after it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAdvisoryDoctorEvent(ToAdvisoryDoctorEvent event) {
        toAdvisoryDoctor = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAdvisoryEvent(ToAdvisoryEvent event) {
        toAdvisory = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRecordEvent(ToTemperatureRecordEvent event) {
        toRecord = true;
    }

    /**
     * 完成
     */
    private void finishActivity() {
        // MainActivity is started first, so the follow-up screens started below open above it.
        IntentUtil.sendIntent(this, MainActivity.class);
        // 发送通知
        EventBus.getDefault()
                .post(new LoginEvent(true, getIntent().getIntExtra("eventCode", -1),getIntent().getStringExtra("eventName")));
        dismissProgressDialog();
        // Several of these blocks can run in one call, and each one starts its own screen in this
        // order.
        if (toAdvisoryDoctor) {
            Intent intent = new Intent();
            intent.putExtra("toadvisory", true);
            intent.setClass(this, ThermometerActivity.class);
            startActivity(intent);
        }
        if (toAdvisory) {
            Intent intent = new Intent();
            intent.setClass(this, SelectConsultActivity.class);
            startActivity(intent);
        }
        if (toRecord) {
            Intent intent = new Intent();
            intent.setClass(this, TemperatureRecordsActivity.class);
            startActivity(intent);
        }
        // Finishing last removes this screen from the stack, so back from any follow-up screen
        // does not return here.
        finish();
    }

    /**
     * These labels must match the string comparisons in the baby confirm branch: "男孩" maps to "1"
     * and "女孩" maps to "2".
     */
    private String[] sexArry = new String[]{"男孩","女孩"};
    /**
     * The list holds 31 day-count labels, from "1天" to "31天". The chosen label is stored as text
     * exactly as shown.
     */
    private String[] daysArry = new String[]{"1天","2天","3天","4天","5天","6天","7天","8天","9天","10天","11天",
            "12天","13天","14天","15天","16天","17天","18天","19天","20天","21天",
            "22天","23天","24天","25天","26天","27天","28天","29天","30天","31天",
    };

    @Override
    public void onClick(View view) {
        // Field views open a picker or dialog, and the three confirm buttons validate their own
        // panel before submitting.
        switch (view.getId()) {

            //宝宝生日
            case R.id.et_baby_birthday:
                showCalendarPop(mEtBabyBirthday);
                break;
            //预产期
            case R.id.et_my_expect_childbirth:
                showCalendarPop(mEtMyExpectChildbirth);
                break;
            //孕期确定
            case R.id.bt_confirm_pregnant:
                // The expected date is the only required field for status "1".
                String expectChildbirth = mEtMyExpectChildbirth.getText().toString();
                Log.e("预产期", "" + expectChildbirth);
                if(StringUtil.isEmpty(expectChildbirth)){
                    Toast.makeText(MyStatusActivityNew.this, "请填写预产期", Toast.LENGTH_SHORT).show();
                }else{
                    doAddBabysReq("1", "", "", "", expectChildbirth);
                }
                break;
            //宝宝性别
            case R.id.et_baby_sex:
                showSexChooseDialog(sexArry, mEtBabySex);
                break;
            //照顾宝宝确定
            case R.id.bt_confirm_have_baby:
                String babySex = mEtBabySex.getText().toString();
                // If the label matches neither entry in sexArry, the code is "0". An empty label
                // is still rejected by the completeness check below.
                String childsex;
                if(babySex.equals("男孩")){
                    childsex = "1";
                }else if(babySex.equals("女孩")){
                    childsex = "2";
                } else {
                    childsex = "0";
                }
                String babyNickName = mEtBabyNickName.getText().toString();
                String babyBirthday = mEtBabyBirthday.getText().toString();
                // The sex code is computed before this check, but a request is only sent when all
                // three baby fields are non-empty.
                if(StringUtil.isEmpty(babyBirthday) || StringUtil.isEmpty(babyNickName) || StringUtil.isEmpty(babySex)){
                    Toast.makeText(MyStatusActivityNew.this, "宝宝信息不完整", Toast.LENGTH_SHORT).show();
                }else{
                    doAddBabysReq("2", babyNickName, childsex, babyBirthday, "");
                }
                break;
            //上次月经
            case R.id.et_last_menstruation:
                showCalendarPop(mEtLastMenstruation);
                break;
            //月经期限
            case R.id.et_menstruation_duration:
                showSexChooseDialog(daysArry, mEtMenstruationDuration);
                break;
            //月经周期
            case R.id.et_menstruation_period:
                showSexChooseDialog(daysArry, mEtMenstruationPeriod);
                break;
            //备孕确定
            case R.id.bt_confirm_pre_pregnant:
                String lastMenstruation = mEtLastMenstruation.getText().toString();
                String menstruationDuration = mEtMenstruationDuration.getText().toString();
                String menstruationPeriod = mEtMenstruationPeriod.getText().toString();
                // All three pre-pregnancy fields must be filled before status "0" is submitted,
                // though doAddBabysReq sends only the status for this code.
                if(StringUtil.isEmpty(lastMenstruation) || StringUtil.isEmpty(menstruationDuration) || StringUtil.isEmpty(menstruationPeriod)){
                    Toast.makeText(MyStatusActivityNew.this, "备孕信息不完整", Toast.LENGTH_SHORT).show();
                }else{
                    doAddBabysReq("0","","","","");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击弹出日历控件
     */
    private void showCalendarPop(final TextView editText) {
        // The picker opens on today's date. The chosen date is written as yyyy-MM-dd.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and both parts are
                        // zero-padded. For example, month index 0 and day 5 give "-01-05".
                        String datetime = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
                                + String.format("%02d", dayOfMonth);
                        // The text is parsed back to a Date so it can be compared with the current
                        // moment. The birthday and last-period fields reject any later date with a
                        // toast and leave the field unchanged.
                        Date date = DateUtil.parseString(datetime, DateUtil.FORMAT_DATE);
                        Calendar cutDate = Calendar.getInstance();
                        if (editText == mEtBabyBirthday || editText == mEtLastMenstruation) {
                            if(cutDate.getTime().before(date)){
                                CustomToast.shortShow("不能晚于今天");
                            } else {
                                editText.setText(datetime);
                            }
                        } else{
                            editText.setText(datetime);
                        }

                    }
                },
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );
        // Past-only fields are capped at today. The other field, the expected date, is limited to
        // today through 280 days ahead.
        if (editText == mEtBabyBirthday || editText == mEtLastMenstruation) {
            dpd.setMaxDate(Calendar.getInstance());
        } else {
            dpd.setMinDate(Calendar.getInstance());
            Calendar cutDate = Calendar.getInstance();
            cutDate.add(Calendar.DATE, 280);
            dpd.setMaxDate(cutDate);
        }
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**根据stringAry生成一个单选的对话框
     * @param stringArry
     * @param editText
     */
    private void showSexChooseDialog(final String[] stringArry, final TextView editText) {
        // This builds a single-choice dialog for any label array, not only sex. No item is
        // preselected (-1), and the chosen label is written into the target view.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(MyStatusActivityNew.this);
        builder.setSingleChoiceItems(stringArry, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        editText.setText(stringArry[which]);
                        // The dismiss is delayed 300 ms so the selection is visible before the
                        // dialog closes.
                        editText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 300);

                    }
                });
        builder.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key with a prompt, so back never closes this screen. Other keys keep
        // their default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode){
           CustomToast.longShow("请选择状态");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
