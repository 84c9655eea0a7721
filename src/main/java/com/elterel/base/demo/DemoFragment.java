/*
 * Demo menu screen whose six buttons each open another demo: four start activities, one shows a
 * two-button MaterialDialog and one opens a date picker that toasts the chosen date. The view is
 * inflated once in onCreateView, and initView then finds each button and points all of them at
 * this fragment's single onClick, which dispatches on the clicked view's id.
 */
package com.elterel.base.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elterel.base.R;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.CustomToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class DemoFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnColor;
    private Button mBtnList;
    private Button mBtnDialog;
    private Button mBtnChooseTime;
    private Button mBtnWidget;
    private Button mBtnImageSelect;

    private MaterialDialog mMaterialDialog;


    /**
     * Root view from onCreateView; initView searches for the buttons inside it, so it must be
     * assigned before initView runs.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_demo, container, false);
        initView();
        return v;
    }

    private void initView() {
        mBtnColor = (Button) v.findViewById(R.id.btn_color);
        mBtnList = (Button) v.findViewById(R.id.btn_list);
        mBtnDialog = (Button) v.findViewById(R.id.btn_dialog);
        mBtnChooseTime = (Button) v.findViewById(R.id.btn_choose_time);
        mBtnWidget = (Button) v.findViewById(R.id.btn_widget);
        mBtnImageSelect = (Button) v.findViewById(R.id.btn_image_select);
        mBtnColor.setOnClickListener(this);
        mBtnList.setOnClickListener(this);
        mBtnDialog.setOnClickListener(this);
        mBtnChooseTime.setOnClickListener(this);
        mBtnWidget.setOnClickListener(this);
        mBtnImageSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all six buttons; an id that matches none of them is ignored.
        int i = v.getId();
        if (i == R.id.btn_color) {
            startActivity(new Intent(getContext(), DemoStyleActivity.class));
        } else if (i == R.id.btn_list) {
            startActivity(new Intent(getContext(), DemoListActivity.class));
        } else if (i == R.id.btn_dialog) {
            showDialog();
        } else if (i == R.id.btn_choose_time) {
            chooseTime();
        } else if (i == R.id.btn_widget) {
            startActivity(new Intent(getContext(), DemoWidgetActivity.class));
        } else if (i == R.id.btn_image_select) {
            startActivity(new Intent(getContext(), DemoImageSelectActivity.class));
        }
    }

    private void showDialog() {
        // The built dialog is stored before show, and both button callbacks read the field when
        // clicked, so dismiss reaches the most recently built dialog.
        mMaterialDialog = new MaterialDialog(getContext())
                .setTitle("我是一个dialog")
                .setMessage("确认 咋滴 咋滴 ？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * 选择时间
     */
    private void chooseTime() {

        // Seeds the picker with today's year, month and day.
        java.util.Calendar now = java.util.Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so 1 is added: for March
                        // the picker passes 2 and the toast shows 03. %02d pads single digits, so
                        // day 5 shows as 05.
                        CustomToast.shortShow("你选择的时间是 " +
                                year +
                                "  " +
                                String.format("%02d", (monthOfYear + 1)) +
                                "  " +
                                String.format("%02d", dayOfMonth)
                        );
                    }
                },
                now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH),
                now.get(java.util.Calendar.DAY_OF_MONTH)
        );
        // Needs the fragment to be attached, since getActivity() supplies the FragmentManager; the
        // string is the tag the dialog is added under.
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }


}
