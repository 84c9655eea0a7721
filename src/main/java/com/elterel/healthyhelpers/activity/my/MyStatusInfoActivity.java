/*
 * Status form where a radio group picks one of three states (pregnant, has a baby, preparing for
 * pregnancy), and each state reveals its own input panel. Date fields open a DatePickerDialog and
 * list fields open a single-choice AlertDialog; both write the chosen text back into the tapped
 * TextView. A single onClick routes taps from the fields and the confirm buttons by view id. The
 * has-baby confirm button checks that all three baby fields are filled.
 */
package com.elterel.healthyhelpers.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * 我的状态信息页面
 */

public class MyStatusInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The checked button decides which one of the three LinearLayout panels below is visible.
     */
    private RadioGroup mRgMyStatus;
    private RadioButton mRbPregnant;
    private RadioButton mRbHaveBaby;
    private RadioButton mRbPrePregnant;

    private Button mBtConfirmPregnant;
    private Button mBtConfirmHaveBaby;
    private Button mBtConfirmPrePregnant;

    private LinearLayout mLlMyStatusHaveBaby;
    private LinearLayout mLlMyStatusPregnant;
    private LinearLayout mLlMyStatusPerPregnant;

    /**
     * Except for the nickname EditText, these fields are filled by dialogs rather than typed.
     */
    private TextView mEtMyExpectChildbirth;
    private TextView mEtBabySex;
    private EditText mEtBabyNickName;
    private TextView mEtBabyBirthday;

    /**
     * The first is set by the date picker, the other two by the day-count list dialog.
     */
    private TextView mEtLastMenstruation;
    private TextView mEtMenstruationDuration;
    private TextView mEtMenstruationPeriod;

    /**
     * The chosen entry's text is copied verbatim into the sex field.
     */
    private String[] sexArry = new String[]{"男孩", "女孩"};
    /**
     * Thirty-one labels for 1 to 31 days, shared by the two menstruation day-count fields; dialog
     * index which maps to which + 1 days, so index 27 gives "28天".
     */
    private String[] daysArry = new String[]{"1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天",
            "9天", "10天", "11天", "12天", "13天", "14天", "15天", "16天", "17天", "18天",
            "19天", "20天", "21天", "22天", "23天", "24天", "25天", "26天", "27天", "28天",
            "29天", "30天", "31天"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status);
        initView();
        getToolbar().setNavigationIcon(R.drawable.ic_back_new);
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        // The title view comes from the layout inflated above and is set to white over the pink
        // toolbar background.
        TextView tvTitle = (TextView) findViewById(R.id.tv_center_title);
        tvTitle.setTextColor(Color.WHITE);
    }

    private void initView() {
        mRgMyStatus = (RadioGroup) findViewById(R.id.rg_my_status);
        mRbPregnant = (RadioButton) findViewById(R.id.rb_pregnant);
        mRbHaveBaby = (RadioButton) findViewById(R.id.rb_have_baby);
        mRbPrePregnant = (RadioButton) findViewById(R.id.rb_pre_pregnant);

        mLlMyStatusHaveBaby = (LinearLayout) findViewById(R.id.ll_my_status_have_baby);
        mLlMyStatusPregnant = (LinearLayout) findViewById(R.id.ll_my_status_pregnant);
        mLlMyStatusPerPregnant = (LinearLayout) findViewById(R.id.ll_my_status_per_pregnant);

        mBtConfirmHaveBaby = (Button) findViewById(R.id.bt_confirm_have_baby);
        mBtConfirmPregnant = (Button) findViewById(R.id.bt_confirm_pregnant);
        mBtConfirmPrePregnant = (Button) findViewById(R.id.bt_confirm_pre_pregnant);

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

        // TYPE_NULL keeps the soft keyboard from opening for these six fields, so their text
        // changes only through the dialogs; the nickname field stays typeable.
        mEtMyExpectChildbirth.setInputType(InputType.TYPE_NULL);
        mEtBabySex.setInputType(InputType.TYPE_NULL);
        mEtBabyBirthday.setInputType(InputType.TYPE_NULL);

        mEtLastMenstruation.setInputType(InputType.TYPE_NULL);
        mEtMenstruationDuration.setInputType(InputType.TYPE_NULL);
        mEtMenstruationPeriod.setInputType(InputType.TYPE_NULL);

        mEtMyExpectChildbirth.setOnClickListener(this);
        mEtBabySex.setOnClickListener(this);
        mEtBabyBirthday.setOnClickListener(this);

        mEtLastMenstruation.setOnClickListener(this);
        mEtMenstruationDuration.setOnClickListener(this);
        mEtMenstruationPeriod.setOnClickListener(this);

        // Each change shows exactly one of the three panels and hides the other two; an id outside
        // the three cases, such as -1, leaves visibility as it was.
        mRgMyStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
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
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Date fields go to showCalendarPop, list fields go to showSexChooseDialog with the
        // matching array, and ids with no case fall through without effect.
        switch (v.getId()) {
            case R.id.et_baby_birthday:
                showCalendarPop(mEtBabyBirthday);
                break;
            case R.id.et_my_expect_childbirth:
                showCalendarPop(mEtMyExpectChildbirth);
                break;
            case R.id.et_baby_sex:
                showSexChooseDialog(sexArry, mEtBabySex);
                break;
            case R.id.et_last_menstruation:
                showCalendarPop(mEtLastMenstruation);
                break;
            case R.id.et_menstruation_duration:
                showSexChooseDialog(daysArry, mEtMenstruationDuration);
                break;
            case R.id.et_menstruation_period:
                showSexChooseDialog(daysArry, mEtMenstruationPeriod);
                break;
            case R.id.bt_confirm_have_baby:
                String babySex = mEtBabySex.getText().toString();
                String babyNickName = mEtBabyNickName.getText().toString();
                String babyBirthday = mEtBabyBirthday.getText().toString();
                // If any of the three values is empty, a short toast reports that the baby info is
                // incomplete.
                if (StringUtil.isEmpty(babyBirthday) || StringUtil.isEmpty(babyNickName) || StringUtil.isEmpty(babySex)) {
                    Toast.makeText(this, "宝宝信息不完整", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens a picker preset to today and writes the picked date into editText as year-month-day;
     * the allowed range depends on which field is passed, compared by reference.
     */
    private void showCalendarPop(final TextView editText) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear arrives zero-based, hence the + 1, and month and day are
                        // zero-padded, so month index 2 and day 5 give "-03-05".
                        String datetime = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        Date date = DateUtil.parseString(datetime, DateUtil.FORMAT_DATE);
                        Calendar cutDate = Calendar.getInstance();
                        // This is a second guard for the past-only fields on top of setMaxDate: a
                        // day later than now is rejected with a toast, and the field keeps its
                        // previous text.
                        if (editText == mEtBabyBirthday || editText == mEtLastMenstruation) {
                            if (cutDate.getTime().before(date)) {
                                CustomToast.shortShow("不能晚于今天");
                            } else {
                                editText.setText(datetime);
                            }
                        } else {
                            // The picked date is accepted as is; limits for this field come only
                            // from the dialog's min and max.
                            editText.setText(datetime);
                        }
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // Birthday and last-menstruation fields cannot go past today; every other field takes the
        // branch below.
        if (editText == mEtBabyBirthday || editText == mEtLastMenstruation) {
            dpd.setMaxDate(Calendar.getInstance());
        } else {
            // 预产期：从今天起 280 天内
            dpd.setMinDate(Calendar.getInstance());
            Calendar cutDate = Calendar.getInstance();
            // Adding to DAY_OF_YEAR rolls over into the next year when needed, so the limit holds
            // across year ends.
            cutDate.add(Calendar.DAY_OF_YEAR, 280);
            dpd.setMaxDate(cutDate);
        }
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Single-choice dialog used for both the two-entry sex list and the 31-entry day list; a tap
     * copies the tapped label into editText, and the dialog closes shortly afterwards.
     */
    private void showSexChooseDialog(final String[] stringArry, final TextView editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // checkedItem -1 starts with no entry selected, whatever the field currently shows.
        builder.setSingleChoiceItems(stringArry, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                editText.setText(stringArry[which]);
                // Dismissal is posted 300 ms after the tap, so the selection mark stays visible
                // briefly while the text is already set.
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
}
