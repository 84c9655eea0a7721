/*
 * Lists a child's vaccine doses with an age header per age group, and lets the user record or edit
 * the actual shot date, source and place in a dialog whose result is sent to the server. Tapping a
 * row opens showAccDialog. Its date field opens a date picker whose result reopens the dialog, and
 * its place field closes the dialog and starts an area picker whose result comes back through
 * getArea, which also reopens it. The dialog's row, date, source choice, location and area code
 * live in static fields shared by every instance, so these steps carry state across reopenings.
 * Confirming calls addVaccineRecord, whose success asks the fragment to refresh its data.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ChooseAreaActivity;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.base.activity.BaseSlidingTabActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.fragment.mom.VaccineRecordFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.EditVaccines;
import com.elterel.healthyhelpers.meta.resp.QryMyVaccResp;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class VaccineRecordAdapter extends BaseAdapter<QryMyVaccResp.Response_Body.Vaccine> implements
        VaccineManageActivity.AreaListener {

    /**
     * Request code passed to startActivityForResult when the area picker is started.
     */
    public static int AREACODE = 0x58;
    private static String curDialogDate = "";
    private static String curDialoglocation = "";
    /**
     * Id of the checked source radio button, or -1 after a cancel; kept so that reopenings restore
     * the choice.
     */
    private static int curDialogChosen = -1;
    /**
     * Position of the row whose dialog is open; the positive button and getArea both read it.
     */
    private static int curPositon;
    private static String curCode = ""; // 地址code码

    private MaterialDialog mMaterialDialog;


    private String lastAge = "";
    private boolean scrolleUp = false;
    private int lastPositon = 0;
    /**
     * Positions whose age header was hidden during binding; an entry is added on every such bind.
     */
    ArrayList<Integer> hiddingPos = new ArrayList<Integer>();
    private String curChildId = "";
    String tempLocation = "";
    private VaccineManageActivity mActivity;
    private VaccineRecordFragment fragment;

    public VaccineRecordAdapter(Context context, List<QryMyVaccResp.Response_Body.Vaccine> list, VaccineRecordFragment fragment, String curChildId) {
        super(context, list);
        this.fragment = fragment;
        this.curChildId = curChildId;
        // The context must be a VaccineManageActivity or the cast throws. The adapter then
        // registers itself to receive area picks through getArea.
        if (mActivity == null) {
            mActivity = (VaccineManageActivity) VaccineRecordAdapter.this.getContext();
        }
        mActivity.setAreaListener(this);
    }

    @Override
    public int getItemViewId() {
        return R.layout.vaccine_list_item;
    }

    @Override
    public void onBindViewHolder(com.elterel.base.adapter.BaseAdapter.ViewHolder holder, int position) {
        View v = holder.itemView;
        final int p = position;
        TextView mTextHint = (TextView) holder.get(v, R.id.text_hint);
        RelativeLayout mRelat = (RelativeLayout) holder.get(v, R.id.linear_contain_baby_age);
        TextView mTextVaccineTime = (TextView) holder.get(v, R.id.item_text_vaccine_time);
        TextView mTextVaccineName = (TextView) holder.get(v, R.id.item_text_vaccine_name);
        TextView mTextVaccineNum = (TextView) holder.get(v, R.id.text_vaccine_num);
        final ImageView mImgRecord = (ImageView) holder.get(v, R.id.img_vaccine_record);
        TextView mTextPlanDate = (TextView) holder.get(v, R.id.item_text_plan_date);
        TextView mTextFactDate = (TextView) holder.get(v, R.id.item_text_fact_date);
        TextView mTextVaccineLocation = (TextView) holder.get(v, R.id.item_text_vaccine_location);
        TextView mTextVaccineFrom = (TextView) holder.get(v, R.id.item_text_vaccine_from);

        final QryMyVaccResp.Response_Body.Vaccine mVaccine = getList().get(position);
        LogUtil.w("IIIIIIII", "acttiome---->" + mVaccine.getActtime());
        // The age header is compared with the row above this position in the list, whatever order
        // rows are bound in; hideViewOrNot relies on this.
        scrolleUp = false;
        lastAge = position > 0 ? getList().get(position - 1).getVaccage() : "";
        // The header is reset to visible first because a recycled view may still carry a header
        // hidden for another row.
        mRelat.setVisibility(View.VISIBLE);
        // Rows without an actual date open the dialog with today's date and a selection of -1,
        // which the dialog turns into rb_chaina.
        String tempDate = DateUtil.getCurrentDate();
        int tempSelected = -1;

        mVaccine.getVaccage();
        // A vaccage of "0" gets a fixed label; any other value is shown followed by the month-age
        // suffix.
        if ("0".equals(mVaccine.getVaccage())) {
            mTextVaccineTime.setText("出生24小时内");
        } else {
            mTextVaccineTime.setText(mVaccine.getVaccage() + "月龄");
        }

        if (StringUtil.isNotEmpty(mVaccine.getActtime())) {
            mTextFactDate.setVisibility(View.VISIBLE);
            mTextVaccineFrom.setVisibility(View.VISIBLE);
            mTextVaccineLocation.setVisibility(View.VISIBLE);
            tempDate = mVaccine.getActtime();
            mTextFactDate.setText(tempDate);
            mTextVaccineFrom.setText("国产");
            tempSelected = R.id.rb_chaina;
            // Only a vaccsource of "1" maps to rb_forign; any other value, including null, stays
            // rb_chaina.
            if ("1".equals(mVaccine.getVaccsource())) {
                mTextVaccineFrom.setText("进口");
                tempSelected = R.id.rb_forign;
            }
            tempLocation = mVaccine.getLocatname();
            // Binding a recorded row overwrites the shared curCode, so the image click below
            // sets it to the clicked row's own code before opening the dialog.
            curCode = mVaccine.getLocation();
            mTextVaccineLocation.setText(tempLocation);
            mImgRecord.setBackgroundResource(R.drawable.ic_selected);
        } else {
            mTextFactDate.setVisibility(View.INVISIBLE);
            mTextVaccineFrom.setVisibility(View.INVISIBLE);
            mTextVaccineLocation.setVisibility(View.INVISIBLE);
            mImgRecord.setBackgroundResource(R.drawable.ic_not_select);
        }
        hideViewOrNot(mRelat, mTextHint, position, mVaccine.getVaccage());
        mTextVaccineNum.setText("第" + mVaccine.getVaccnum() + "针");
        mTextVaccineName.setText(mVaccine.getVaccname());
        mTextPlanDate.setText(mVaccine.getPlantime());
        // lastAge and lastPositon record the row bound last.
        lastAge = mVaccine.getVaccage();
        lastPositon = position;

        // These final copies freeze this row's values for the click listener. The location name
        // and code are empty for a row with no actual date.
        final String planDate = tempDate;
        final String tempLocation = StringUtil.isNotEmpty(mVaccine.getActtime()) ? mVaccine.getLocatname() : "";
        final String rowCode = StringUtil.isNotEmpty(mVaccine.getActtime()) ? mVaccine.getLocation() : "";
        final int selectedId = tempSelected;
        mImgRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curCode = rowCode;
                showAccDialog(p, planDate, selectedId, tempLocation);
            }
        });

        // A tap anywhere on the row behaves as a tap on the record icon.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgRecord.callOnClick();
            }
        });

    }


    /**
     * Builds a fresh content view on each call but reuses mMaterialDialog while it is still set,
     * so reopening after the date picker fills the existing dialog. A selectId of -1 checks
     * rb_chaina. The static date, choice and location are then taken from what the view shows, so
     * later reopenings restore them.
     */
    public void showAccDialog(final int position, String dateText, int selectId, String locationText) {
        curPositon = position;
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(getContext());
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_list_layout, null);
        FormEditView mFormDate = (FormEditView) view.findViewById(R.id.form_vaccine_date);
        FormEditView mFormLocation = (FormEditView) view.findViewById(R.id.form_vaccine_location);
        final RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_group);

        mFormDate.setText(dateText);
        mFormLocation.setText(locationText);
        if (selectId == -1) {
            mRadioGroup.check(R.id.rb_chaina);
        } else {
            mRadioGroup.check(selectId);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.check(checkedId);
                LogUtil.w("IIIIIIIIIII", "id----->" + checkedId);
                curDialogChosen = checkedId;
            }
        });

        curDialogChosen = mRadioGroup.getCheckedRadioButtonId();

        curDialogDate = mFormDate.getText();
        curDialoglocation = mFormLocation.getText();
        mFormDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();
                LogUtil.w("IIIIIIIII", "showDate------>>>");
            }
        });

        mFormLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and cleared before the area picker starts, so getArea
                // builds a new one. If the context is not a VaccineManageActivity, only a warning
                // is logged.
                if (getContext() instanceof VaccineManageActivity) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                        mMaterialDialog = null;
                    }
                    if (mActivity == null) {
                        mActivity = (VaccineManageActivity) getContext();
                    }
                    mActivity.startActivityForResult(new Intent(mActivity, ChooseAreaActivity.class), AREACODE);
                } else {
                    LogUtil.w("IIIIIIIIII", "can not cast to ----vaccManagerActivity");
                }
            }
        });
        mMaterialDialog.setView(view);
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is sent as 1 when rb_forign is checked and as 0 for any other choice.
                int checkId = mRadioGroup.getCheckedRadioButtonId();
                int checked = 0;
                if (R.id.rb_forign == checkId) {
                    checked = 1;
                }
                // With an empty child id nothing is sent, but the dialog still closes.
                if (StringUtil.isNotEmpty(curChildId)) {
                    QryMyVaccResp.Response_Body.Vaccine info = getList().get(curPositon);
                    // The location sent is curCode, the area code; it is set to the row's own code
                    // when its dialog opens, and replaced when an area is picked.
                    addVaccineRecord(curChildId, info.getVaccinstid(), info.getVaccineid(), info.getPlantime(), curDialogDate, checked,
                            curCode);
                } else {
                    LogUtil.w("IIIIIIIIIIII", "curChildInfo-----null");
                }

                mMaterialDialog.dismiss();
                mMaterialDialog = null;

            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the area code, source choice and location. curDialogDate keeps
                // its last value until the next dialog overwrites it.
                mMaterialDialog.dismiss();
                mMaterialDialog = null;
                curCode = "";
                curDialogChosen = -1;
                curDialoglocation = "";

            }
        });
        mMaterialDialog.show();

    }

    /**
     * Hides the age header when scrolleUp is false and this row's age t equals lastAge, the
     * previous row's age. For ages "0", "0", "1" at positions 0 to 2, the header shows at 0, hides
     * at 1 and shows at 2. When scrolleUp is true, positions already in hiddingPos stay hidden.
     * The hint text is shown only at position 0.
     */
    public void hideViewOrNot(RelativeLayout ll, TextView text, int position, String t) {
        if (!scrolleUp && lastAge.equals(t)) {
            ll.setVisibility(View.GONE);
            hiddingPos.add(position);
        } else if (scrolleUp && hiddingPos.contains(position)) {
            ll.setVisibility(View.GONE);
        }
        text.setVisibility(View.GONE);
        if (position == 0) {
            text.setVisibility(View.VISIBLE);
        }
    }

    private void showDate() {
        Calendar now = Calendar.getInstance();
        // The picker starts on today's date. The chosen date is formatted with a 1-based,
        // zero-padded month and a zero-padded day, so monthOfYear 0 and dayOfMonth 5 give
        // year-01-05. The dialog is then reopened with that date and the saved choice and
        // location.
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String dateDesc = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                showAccDialog(curPositon, dateDesc, curDialogChosen, curDialoglocation);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The picker is shown only when the context is a BaseSlidingTabActivity, using mActivity's
        // fragment manager; otherwise nothing is shown.
        if (getContext() instanceof BaseSlidingTabActivity) {
            if (mActivity == null) {
                mActivity = (VaccineManageActivity) getContext();
            }
            dpd.show(mActivity.getFragmentManager(), "Datepickerdialog");
            LogUtil.w("IIIIIIIIII", "getcontext is son of BaseAlidingTabActivity");
        }

    }

    @Override
    public void getArea(String code, String areaName) {
        String[] names = areaName.split("-");
        curCode = code;
        String city = names[2];
        showAccDialog(curPositon, curDialogDate, curDialogChosen, city);
    }

    /**
     * The request is built from curChildId, vaccineid, acttime, the source as "0" or "1", and the
     * location code. The progress dialog is dismissed on both success and failure, and only
     * success asks the fragment to reload.
     */
    public void addVaccineRecord(String babyId, String vaccinstid, String vaccineid, String plantime, String acttime, int vaccsource,
                                 String location) {
        if (mActivity != null) {
            mActivity.showProgressDialog();
        }
        EditVaccines parms = new EditVaccines();
        parms.setChildid(curChildId);
        parms.setVaccineid(vaccineid);
        parms.setActtime(acttime);
        parms.setVaccsource("" + vaccsource);
        parms.setLocation(location);
        doRequest(parms, new ApiCallback(getContext()) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                fragment.updateDate();
                if (mActivity != null) {
                    mActivity.dismissProgressDialog();
                }
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                if (mActivity != null) {
                    mActivity.dismissProgressDialog();
                }
            }
        });
    }

}
