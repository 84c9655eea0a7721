/*
 * Edits one child record, passed in as the "ChildInfo" extra or created blank with breeding status
 * "0", and saves it to the server. initData shapes the form by breeding status, and the toolbar
 * submit item validates the fields for that status. Saving then runs a fixed chain: an optional
 * head-image upload, a ManageChild save, a ManageChild query whose result is stored through
 * UserDataUtil, and a ManageUser query that refreshes AppSession before the screen closes. The
 * child field is shared by all these steps and is changed by the area picker, the upload callback
 * and the birth button. Sex, dates and area are picked through ChooseActivity, a date picker and
 * ChooseAreaActivity.
 */
package com.elterel.healthyhelpers.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.base.Dictitem;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ChooseActivity;
import com.elterel.healthyhelpers.activity.ChooseAreaActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseImageUploadActivity;
import com.elterel.healthyhelpers.base.activity.BaseUploadImageOneActivity;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.req.ManageUser;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;
import com.elterel.healthyhelpers.util.ActivityManage;
import com.elterel.healthyhelpers.widget.HeadView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * 我的宝宝信息界面
 */
public class MyBabyInfoActivity extends BaseUploadImageOneActivity implements View.OnClickListener {

    private LinearLayout headLl;
    private HeadView photoDv;
    private FormEditView localFev;
    private FormEditView addressFev;
    private FormEditView sexFev;
    private FormEditView ageFev;
    private FormEditView expecteddateFev;
    private FormEditView nameFev;

    /**
     * The record being edited. Its breeding status picks the form layout and the validation, and
     * it carries the id, head picture and location code that are sent on save.
     */
    private ManageChildResp.Response_Body.Child child;

    /**
     * Hidden for statuses "0" and "1", and shown when the birth button is pressed.
     */
    private View llMoreInfo;
    /**
     * Its label and click action depend on breeding status; it is hidden for status "2" and for
     * any unmatched status.
     */
    private Button btnNext;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three pickers' results
     * apart by these distinct values.
     */
    private final int SET_EXPECTEDDATE_REQ_CODE = 997;
    private final int CHOOSE_REQ_CODE = 998;
    private final int CITY_REQ_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baby_info_frag);
        // initView must run first so the views exist before initData fills them and setListener
        // attaches click handling.
        initView();
        initData();
        setListener();
        ActivityManage.addActivity(this);
    }

    private void initView() {
        headLl = (LinearLayout) findViewById(R.id.ll_head);
        photoDv = (HeadView) findViewById(R.id.dv_photo);
        localFev = (FormEditView) findViewById(R.id.fev_local);
        addressFev = (FormEditView) findViewById(R.id.fev_address);
        sexFev = (FormEditView) findViewById(R.id.fev_sex);
        ageFev = (FormEditView) findViewById(R.id.fev_age);
        nameFev = (FormEditView) findViewById(R.id.fev_name);
        expecteddateFev = (FormEditView) findViewById(R.id.fev_expecteddate);
        llMoreInfo = findViewById(R.id.ll_moreinfo);
        btnNext = (Button) findViewById(R.id.btn_next);
        // The submit item is the save entry point. It reads child's status at click time, so a
        // status switched to "2" by the birth button is validated with the status "2" checks.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Status "0" rejects a nickname longer than 11 characters, counted on the
                // untrimmed text; an empty name is accepted.
                if ("0".equals(child.getBreedingstatus())) {
                    if (nameFev.getText().length() > 11) {
                        CustomToast.shortShow(R.string.nickname_is_too_long);
                        return false;
                    }
                    // With a picked image the upload runs first, and MyUploadCallBack sends the
                    // save after it; otherwise the save is sent at once.
                    if (imageSelectList.size() > 0) {
                        doUpload(new MyUploadCallBack());
                    } else {
                        doModifyBabyInfoReq();
                    }
                } else if ("1".equals(child.getBreedingstatus())) {
                    // Status "1" measures the trimmed nickname, so "  abc  " counts as 3
                    // characters.
                    if (nameFev.getText().trim().length() > 11) {
                        CustomToast.shortShow(R.string.nickname_is_too_long);
                        return false;
                    }
                    if (imageSelectList.size() > 0) {
                        doUpload(new MyUploadCallBack());
                    } else {
                        doModifyBabyInfoReq();
                    }
                } else if ("2".equals(child.getBreedingstatus())) {
                    // Status "2" needs a non-blank nickname of at most 11 characters, a sex that
                    // is neither empty nor "未知", and a birth date; each failure shows a toast and
                    // stops before any request.
                    if (StringUtil.isEmpty(nameFev.getText().trim())) {
                        CustomToast.shortShow("请输入宝宝昵称");
                        return false;
                    }
                    if (StringUtil.isEmpty(nameFev.getText().trim())) {
                        CustomToast.shortShow("请输入宝宝昵称");
                        return false;
                    } else if (nameFev.getText().length() > 11) {
                        CustomToast.shortShow(R.string.nickname_is_too_long);
                        return false;
                    }
                    if (StringUtil.isEmpty(sexFev.getText())) {
                        CustomToast.shortShow("请选择宝宝性别");
                        return false;
                    }
                    if (sexFev.getText().equals("未知") || StringUtil.isEmpty(sexFev.getText().trim())) {
                        CustomToast.shortShow("请选择宝宝性别");
                        return false;
                    }
                    if (StringUtil.isEmpty(ageFev.getText())) {
                        CustomToast.shortShow("请选择宝宝生日");
                        return false;
                    }
                    if (imageSelectList.size() > 0) {
                        doUpload(new MyUploadCallBack());
                    } else {
                        doModifyBabyInfoReq();
                    }
                }
                // The handler returns false on every path, whether or not a request was started.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the submit item that the toolbar listener set up in initView handles.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    private void initData() {
        // Without a "ChildInfo" extra a blank child with status "0" is used; it has no id, so a
        // later save sends action "3".
        child = (ManageChildResp.Response_Body.Child) getIntent().getSerializableExtra("ChildInfo");
        if (child == null) {
            child = new ManageChildResp.Response_Body.Child();
            child.setBreedingstatus("0");
        }
        // Status "0" hides the expected-date, birth and sex fields and the extra section. The
        // button opens SetExpectedDateActivity with the child, and a RESULT_OK from it finishes
        // this screen.
        if ("0".equals(child.getBreedingstatus())) {
            expecteddateFev.setVisibility(View.GONE);
            ageFev.setVisibility(View.GONE);
            sexFev.setVisibility(View.GONE);
            llMoreInfo.setVisibility(View.GONE);
            btnNext.setText("我怀孕了");
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyBabyInfoActivity.this, SetExpectedDateActivity.class);
                    intent.putExtra("ChildInfo", child);
                    startActivityForResult(intent, SET_EXPECTEDDATE_REQ_CODE);
                }
            });
        } else if ("1".equals(child.getBreedingstatus())) {
            // Status "1" shows the expected date; pressing the button switches the form to the
            // birth layout without sending any request.
            llMoreInfo.setVisibility(View.GONE);
            ageFev.setVisibility(View.GONE);
            sexFev.setVisibility(View.GONE);
            expecteddateFev.setVisibility(View.VISIBLE);
            btnNext.setText("宝宝出生了");
            expecteddateFev.setText(child.getExpecteddate());
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llMoreInfo.setVisibility(View.VISIBLE);
                    expecteddateFev.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    sexFev.setVisibility(View.VISIBLE);
                    ageFev.setVisibility(View.VISIBLE);

                    // Today is prefilled as the birth date when DateUtil.isBefore reports it
                    // earlier than the expected date; otherwise the expected date itself is used.
                    String currentDate = DateUtil.getCurrentDate();
                    if (DateUtil.isBefore(currentDate, child.getExpecteddate(), "yyyy-MM-dd")) {
                        ageFev.setText(currentDate);
                    } else {
                        ageFev.setText(child.getExpecteddate());
                    }
                    // Only the in-memory status changes here. It reaches the server on the next
                    // save, and from now on the submit handler applies the status "2" checks.
                    child.setBreedingstatus("2");
                }
            });

        } else if ("2".equals(child.getBreedingstatus())) {
            // Status "2" fills name, birth date and sex from the record and hides the button.
            nameFev.setText(child.getChildname());
            ageFev.setText(child.getChildbirth());
            sexFev.setText(child.getChildsex());
            btnNext.setVisibility(View.GONE);
        } else {
            // For any other status only the button is hidden; the submit handler then matches no
            // branch and sends nothing.
            btnNext.setVisibility(View.GONE);
        }

        photoDv.setHeadImage(this, child.getHeadurl(), 2, R.drawable.icon_default_baby);
        localFev.setText(child.getLocatname());
        addressFev.setText(child.getAddress());

        // These lines run for every status. Sex is shown through the GENDER dictionary, which may
        // first be reloaded from the server.
        setFevDataWithCheckDic(sexFev, "GENDER", child.getChildsex());
        ageFev.setText(child.getChildbirth());
        nameFev.setText(child.getChildname());
    }

    /**
     * Every registered view routes to onClick, which switches on the view id.
     */
    private void setListener() {
        localFev.setOnClickListener(this);
        sexFev.setOnClickListener(this);
        ageFev.setOnClickListener(this);
        nameFev.setOnClickListener(this);
        expecteddateFev.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog that QueryUserCallback dismisses at the end of the save chain. A
     * child without an id is sent as action "3" with no id; otherwise action "2" carries the
     * existing id.
     */
    private void doModifyBabyInfoReq() {
        showProgressDialog();
        ManageChild modifyUserInfoReq = new ManageChild();
        modifyUserInfoReq.setConsulterid(AppSession.getUserid());
        if (StringUtil.isEmpty(child.getId())) {
            modifyUserInfoReq.setAction("3");
        } else {
            modifyUserInfoReq.setId(child.getId());// Id 保存
            modifyUserInfoReq.setAction("2");
        }
        modifyUserInfoReq.setBreedingstatus(child.getBreedingstatus());
        // Optional values are only copied from non-empty inputs, so blank fields are not set on
        // the request.
        if (StringUtil.isNotEmpty(child.getHeadpic())) {
            modifyUserInfoReq.setHeadpic(child.getHeadpic());
        }
        modifyUserInfoReq.setChildname(nameFev.getText().trim());
        // The sex code comes from a Dictitem stored in sexFev's tag; without one getTagCode
        // returns "" and no sex is set.
        if (StringUtil.isNotEmpty(getTagCode(sexFev)))
            modifyUserInfoReq.setChildsex(getTagCode(sexFev));
        if (StringUtil.isNotEmpty(expecteddateFev.getText()))
            modifyUserInfoReq.setExpecteddate(expecteddateFev.getText());
        if (StringUtil.isNotEmpty(ageFev.getText()))
            modifyUserInfoReq.setChildbirth(ageFev.getText());
        if (StringUtil.isNotEmpty(addressFev.getText()))
            modifyUserInfoReq.setAddress(addressFev.getText());
        // Location is taken from child, where the area picker stores the chosen area code, not
        // from the displayed area name.
        modifyUserInfoReq.setLocation(child.getLocation());
        doRequest(modifyUserInfoReq, new ModifyBabyCallback(this));
    }

    /**
     * Action "1" with the user id; QueryBabyCallback stores the returned list.
     */
    private void doQueryBabysReq() {
        ManageChild userChildsReq = new ManageChild();
        userChildsReq.setAction("1");
        userChildsReq.setConsulterid(AppSession.getUserid());
        doRequest(userChildsReq, new QueryBabyCallback(this));
    }


    /**
     * Last request of the save chain; QueryUserCallback copies its child info into AppSession.
     */
    private void doQryUserInfoReq() {
        ManageUser req = new ManageUser();
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new QueryUserCallback(this));
    }

    /**
     * Returns the item code of a Dictitem tag, as set by reSetItemData, or "" when the tag is
     * missing or of another type.
     */
    protected String getTagCode(FormEditView view) {
        if (view.getTag() != null && view.getTag() instanceof Dictitem) {
            return ((Dictitem) view.getTag()).getItemcode();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        LogUtil.e("", "");
        // Expected-date and birth fields open the date picker with different ranges; sex opens
        // ChooseActivity for GENDER with the current text as the checked value; the area field
        // opens ChooseAreaActivity with an empty default area.
        switch (view.getId()) {
            case R.id.fev_expecteddate:
                showCalendarPop(expecteddateFev);
                break;
            case R.id.fev_sex:
                toChooseItem("GENDER", sexFev.getText());
                break;
            case R.id.fev_age:
                showCalendarPop(ageFev);
                break;
            case R.id.fev_local:
                Intent cityIntent = new Intent(MyBabyInfoActivity.this, ChooseAreaActivity.class);
                cityIntent.putExtra("defaultArea", "");
                startActivityForResult(cityIntent, CITY_REQ_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Its RESULT_OK arrives in onActivityResult under CHOOSE_REQ_CODE with the picked Dictitem in
     * the "data" extra.
     */
    private void toChooseItem(String dictcode, String checkedcode) {
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("dictcode", dictcode);
        intent.putExtra("checkedcode", checkedcode);
        startActivityForResult(intent, CHOOSE_REQ_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only used on RESULT_OK, so a cancelled picker leaves the form unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == CHOOSE_REQ_CODE) {
            Dictitem dic = (Dictitem) data.getSerializableExtra("data");
            reSetItemData(sexFev, "GENDER", dic);
        } else if (requestCode == CITY_REQ_CODE && resultCode == Activity.RESULT_OK) {
            // The area code goes into child for the next save, while only the area name is shown.
            child.setLocation(data.getStringExtra("areacode"));
            localFev.setText(data.getStringExtra("areaname"));
        } else if (requestCode == SET_EXPECTEDDATE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            // A confirmed expected date from SetExpectedDateActivity closes this screen without a
            // save here.
            finish();
        }
    }

    /**
     * Applies a picked item only if it belongs to the named dictionary, such as a GENDER item for
     * sexFev; the Dictitem then becomes the tag that getTagCode reads.
     */
    private void reSetItemData(FormEditView view, String dicname, Dictitem dic) {
        if (dicname.equals(dic.getDictcode())) {
            view.setText(dic.getItemname());
            view.setTag(dic);
        }
    }

    /**
     * If the dictionary has no cached items, a reload is requested under a progress dialog and the
     * field is filled in its success callback; otherwise it is filled at once.
     */
    private void setFevDataWithCheckDic(final FormEditView view, final String dicname, final String itemcode) {
        if (DictitemDataUtil.getDictitem().getDictiemsByDictcode(dicname).isEmpty()) {
            showProgressDialog();
            DictitemDataUtil.getDictitem().reloadDictiems(this, new QueryDictionaryDataCallback(this) {

                @Override
                public void onResponseSuccess(Response response) {
                    super.onResponseSuccess(response);
                    setFevData(itemcode, view, dicname);
                }
            });
        } else
            setFevData(itemcode, view, dicname);
    }

    private void setFevData(String itemcode, FormEditView view, String dicname) {
        // An empty item code leaves the field untouched. The tag set here is the item name string,
        // not a Dictitem, so getTagCode returns "" until a new choice comes from ChooseActivity.
        if (StringUtil.isNotEmpty(itemcode)) {
            view.setText(DictitemDataUtil.getDictitem().getItemname(dicname, itemcode));
            view.setTag(DictitemDataUtil.getDictitem().getItemname(dicname, itemcode));
        }
    }

    /**
     * Opens a date picker starting at today. For the birth field the latest selectable date is
     * today; for the expected-date field the range runs from today to 280 days ahead.
     */
    private void showCalendarPop(final FormEditView feview) {

        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Picker months are zero-based, hence the +1: monthOfYear 8 and dayOfMonth
                        // 3 become "09" and "03", giving a yyyy-09-03 string.
                        String datetime = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        Date date = DateUtil.parseString(datetime, DateUtil.FORMAT_DATE);
                        Calendar cutDate = Calendar.getInstance();
                        // The birth date is checked against the current time again after picking;
                        // a later date shows a toast and the field is not set.
                        if (feview == ageFev) { // 选择宝宝生日时，宝宝生日是否晚于当前
                            if (cutDate.getTime().before(date)) {
                                CustomToast.shortShow("不能晚于今天");
                            } else {
                                feview.setText(datetime);
                            }
                        } else {
                            feview.setText(datetime);
                        }
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        if (feview == ageFev) {
            dpd.setMaxDate(Calendar.getInstance());
        } else {
            dpd.setMinDate(Calendar.getInstance());
            Calendar cutDate = Calendar.getInstance();
            // A separate Calendar is used for the upper bound so the minimum stays at today while
            // the maximum moves 280 days ahead.
            cutDate.add(Calendar.DAY_OF_YEAR, 280);
            dpd.setMaxDate(cutDate);
        }
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * After a successful save it starts the child list query; the progress dialog stays up through
     * the rest of the chain.
     */
    private class ModifyBabyCallback extends ApiCallback<ManageChildResp> {

        public ModifyBabyCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            doQueryBabysReq();// 保存成功后，刷新baby列表
        }
    }

    /**
     * Stores the refreshed child list through UserDataUtil, then asks for the user record.
     */
    private class QueryBabyCallback extends ApiCallback<ManageChildResp> {

        public QueryBabyCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            ManageChildResp.Response_Body resp = ((ManageChildResp) response
                    .body()).getResponsebody();
            UserDataUtil.getUserDB().saveBabys(resp);
            doQryUserInfoReq();// 获取最新的用户信息
        }
    }

    /**
     * Ends the chain by dismissing the progress dialog and putting the returned child info into
     * AppSession.
     */
    private class QueryUserCallback extends ApiCallback<ManageUserResp> {

        public QueryUserCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();
            ManageUserResp.Response_Body responseBody = ((ManageUserResp) response
                    .body()).getResponsebody();
            AppSession.setChildinfo(responseBody.getChildinfo());
            // When opened with "baby" set to MyBabyActivity.TYPE_SELECT_BABY,
            // ActivityManage.clearActivity is called instead of returning RESULT_OK to the caller.
            if (MyBabyActivity.TYPE_SELECT_BABY.equals(getIntent().getStringExtra("baby"))) {
                ActivityManage.clearActivity();
            } else {
                setResult(RESULT_OK);
                finish();// 保存成功后，关闭该界面
            }
        }
    }

    /**
     * 上传头像回调
     */
    public class MyUploadCallBack implements BaseImageUploadActivity.OnUploadCallback {

        /**
         * Only the first uploaded id becomes the head picture before the save is sent; an empty id
         * list sends nothing.
         */
        @Override
        public void uploadImageSuccess(List<String> uploadFileId) {
            if (uploadFileId.size() > 0) {
                child.setHeadpic(uploadFileId.get(0));
                doModifyBabyInfoReq();
            }
        }

        @Override
        public void uploadImageFailure() {
            CustomToast.shortShow("上传失败，请稍后再试");
        }

    }

}
