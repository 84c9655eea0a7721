/*
 * Lets the user set a pregnancy due date, either directly or by picking the last menstrual date,
 * and saves it for a child through the ManageChild API. Each picker fills both fields, keeping the
 * two dates 280 days apart. Saving sends action 2 for an existing child from the ChildInfo
 * argument, or action 3 otherwise. On success a second request with action 1 reloads all children
 * into the local user DB and finishes the activity with RESULT_OK. initView must run before any
 * click, because it binds the fields and reads the child.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

/**
 * 功能：设置预产期业务
 */
@SuppressLint("ValidFragment")
public class SetExpectedDateFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the due date as yyyy-MM-dd; this is the only date value sent to the server.
     */
    private FormEditView fevExpecteddate;
    private FormEditView fevLastmenstrual;

    /**
     * Null when no ChildInfo was passed, in which case saving creates a new child.
     */
    private ManageChildResp.Response_Body.Child child;


    private void doManageBabysReq() {

        // Only the due-date field is checked, because the last-menstrual picker also fills it. An
        // empty value shows a toast and sends nothing.
        if (StringUtil.isEmpty(fevExpecteddate.getText())) {
            CustomToast.shortShow("请输入末次月经日期或预产期");
        } else {
            showProgressDialog();
            ManageChild userChildsReq = new ManageChild();
            // A child with a non-empty id is updated with action 2 and keeps its name. Otherwise,
            // including a null child, action 3 is sent without an id.
            if (child != null && !StringUtil.isEmpty(child.getId())) {
                userChildsReq.setId(child.getId());
                userChildsReq.setAction("2");
                userChildsReq.setChildname(child.getChildname());
            } else {
                userChildsReq.setAction("3");
            }
            // Breeding status 1 is sent on both the update and the create path.
            userChildsReq.setBreedingstatus("1");
            userChildsReq.setExpecteddate(fevExpecteddate.getText());
            userChildsReq.setConsulterid(AppSession.getUserid());
            // On success AddBabyCallBack chains into doQueryBabysReq, so the progress dialog shown
            // above stays up through both requests.
            doRequest(userChildsReq, new AddBabyCallBack(getActivity()));
        }
    }

    /**
     * 请求并重新获取所有宝宝信息
     */
    private void doQueryBabysReq() {
        showProgressDialog();
        ManageChild userChildsReq = new ManageChild();
        userChildsReq.setAction("1");
        userChildsReq.setConsulterid(AppSession.getUserid());
        doRequest(userChildsReq, new QueryBabyCallBack(getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fev_expecteddate:
                //弹出预产期选择器
                showCalendarPop(fevExpecteddate);
                break;
            case R.id.fev_last_menstrual:
                //弹出末次月经选择器
                showExpectedDatePop(fevLastmenstrual);
                break;
            case R.id.btn_save:
                doManageBabysReq();
                break;
        }
    }

    /**
     * 显示末次月经的选择pop
     */
    public void showExpectedDatePop(final FormEditView feview) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        //经过改造的日期(yyyy-MM-dd)
                        String datetime = year + "-" + String.format("%02d",(monthOfYear+1)) + "-" + String.format("%02d",dayOfMonth);
                        // The string built above adds one to the zero-based picker month and
                        // zero-pads month and day; monthOfYear 0 and dayOfMonth 5 give -01-05.
                        Date date = DateUtil.parseString(datetime, DateUtil.FORMAT_DATE);

                        Calendar cutDate = Calendar.getInstance();
                        // A picked day later than the current moment shows a toast and leaves both
                        // fields unchanged.
                        if (date.after(cutDate.getTime())) {
                            //选择的日期不能晚于今天
                            CustomToast.shortShow("不能晚于今天");
                        } else {
                            cutDate.setTime(date);
                            // The due date is the last menstrual date plus 280 days (40 weeks).
                            // The picked value goes to the field passed in, and the computed one
                            // always goes to fevExpecteddate.
                            cutDate.add(Calendar.DAY_OF_YEAR, 280);
                            feview.setText(datetime);
                            fevExpecteddate.setText(DateUtil.formatDate(cutDate.getTime(),"yyyy-MM-dd"));
                        }
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        Calendar cutDate = Calendar.getInstance();
        // Selectable days run from 280 days before today up to today, so the derived due date
        // falls between today and 280 days ahead.
        cutDate.add(Calendar.DAY_OF_YEAR, -280);
        //限制选择末次月经的日期为今天之前40周内
        dpd.setMinDate(cutDate);
        dpd.setMaxDate(Calendar.getInstance());
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * 功能：预产期和末次月经的选择pop
     */
    private void showCalendarPop(final FormEditView feview) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        //经过改造的日期(yyyy-MM-dd)
                        String datetime = year + "-" + String.format("%02d",(monthOfYear+1)) + "-" + String.format("%02d",dayOfMonth);
                        Date date = DateUtil.parseString(datetime, DateUtil.FORMAT_DATE);

                        Calendar cutDate = Calendar.getInstance();
                        // Formats the derived last menstrual date in the same yyyy-MM-dd form as
                        // the due-date field.
                        SimpleDateFormat   sdf=   new SimpleDateFormat("yyyy-MM-dd");
                        // Steps back 280 days in milliseconds: 280*24*60*60*1000 = 24,192,000,000,
                        // which exceeds the int range, so the 280L literal keeps the product in
                        // long arithmetic.
                        long   longtime   =  (date.getTime()) - (280L   *   24   *   60   *   60   *1000);
                        date.setTime(longtime);
                        cutDate.add(Calendar.DAY_OF_YEAR,280);
                        // Compares the derived last menstrual date with now plus 280 days. A later
                        // date shows a toast; otherwise the last-menstrual field gets the derived
                        // date and the clicked field gets the picked one.
                        if (date.after(cutDate.getTime())) {
                            //推算出的末次月经日期不能超过40周
                            CustomToast.shortShow("不能超过40周");
                        } else {
                            fevLastmenstrual.setText(sdf.format(date));
                            feview.setText(datetime);
                        }

                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        //限制选择预产期为从今天开始40周内
        dpd.setMinDate(now);
        Calendar cutDate = Calendar.getInstance();
        cutDate.add(Calendar.DAY_OF_YEAR, 280);
        dpd.setMaxDate(cutDate);
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_expecteddate_frag;
    }

    @Override
    protected void initView() {
        fevExpecteddate = (FormEditView) getView().findViewById(R.id.fev_expecteddate);
        fevLastmenstrual = (FormEditView) getView().findViewById(R.id.fev_last_menstrual);

        fevExpecteddate.setOnClickListener(this);
        fevLastmenstrual.setOnClickListener(this);
        getView().findViewById(R.id.btn_save).setOnClickListener(this);

        // getArguments must be non-null here. A missing ChildInfo key leaves child null, which
        // routes saving to the create path.
        child = (ManageChildResp.Response_Body.Child) getArguments().getSerializable("ChildInfo");
    }


    /**
     * Handles the reload. It stores the response body through saveBabys, then sets RESULT_OK and
     * finishes the activity. A failure only closes this fragment's progress dialog after the base
     * handling.
     */
    class QueryBabyCallBack extends ApiCallback {

        public QueryBabyCallBack(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // The cast relies on the action 1 request answering with a ManageChildResp body.
            ManageChildResp resp = (ManageChildResp) response.body();
            UserDataUtil.getUserDB().saveBabys(resp.getResponsebody());
                getActivity().setResult(Activity.RESULT_OK);

                getActivity().finish();
        }
    }

    /**
     * Handles the create or update request. On success it starts the reload instead of finishing;
     * on failure it closes the progress dialog after the base handling.
     */
    class AddBabyCallBack extends ApiCallback {


        public AddBabyCallBack(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);

            doQueryBabysReq();

        }
    }
}
