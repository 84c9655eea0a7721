/*
 * Edits the user's profile: avatar, nickname, phone, area and address. On creation it queries the
 * profile with action "1" and fills the form from the response, keeping the body in tagset. The
 * toolbar submit first uploads the avatar through the base class, and only on success sends an
 * edit with action "2" built from tagset and the form fields. The area is chosen in
 * ChooseAreaActivity and its code written into tagset. A successful edit saves the nickname to
 * AppSession and closes the screen.
 */
package com.elterel.healthyhelpers.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elterel.base.Dictitem;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ChooseAreaActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseImageUploadActivity;
import com.elterel.healthyhelpers.base.activity.BaseUploadImageOneInformationActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageUser;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 用户信息设置
 *
 * @类名：UserInfoActivity
 */
public class UserInfoActivity extends BaseUploadImageOneInformationActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches for the area picker's result.
     */
    private final int CITY_REQ_CODE = 1007;
    public static final int REQUEST_CODE = 1000;
    public static final int READ_EXTERNAL_STORAGE_CODE = 1100;
    private String avatarHeadId;
    private String imagePath;
    /**
     * Profile loaded by the query request. It stays null until that succeeds, and submitting or
     * picking an area before then is ignored.
     */
    private ManageUserResp.Response_Body tagset;

    private HeadView photoDv;
    private FormEditView nicknameFev;
    private FormEditView phoneFev;
    private FormEditView localFev;
    private FormEditView addressFev;
    private String photoPath;  //本地头像地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_userinfo_layout);
        initView();
        initData();
        //主动调用，查询用户个人数据
        doQryUserInfoReq();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (tagset == null) {
                    return false;
                }
                // The avatar upload always runs first; the profile edit is sent only from its
                // success callback, using the first returned file id as the head id.
                doUpload(new BaseImageUploadActivity.OnUploadCallback() {
                    @Override
                    public void uploadImageSuccess(List<String> uploadFileId) { // 上传头像成功后，去修改个人信息
                        hideSoftInput();
                        avatarHeadId = uploadFileId.get(0);
                        tagset.setHeadid(avatarHeadId);
                        // uploadImage is a base-class field and receives the whole returned id
                        // list.
                        uploadImage = uploadFileId;
                        // The new head id goes into AppSession as soon as the upload succeeds,
                        // before the edit request's outcome is known.
                        AppSession.setHeadid(avatarHeadId);
                        doModifyUserInfoReq();
                    }

                    @Override
                    public void uploadImageFailure() {
                        dismissProgressDialog();
                        CustomToast.shortShow("头像修改失败，请重试");
                    }
                });
                // Returns false whether or not an upload was started.
                return false;
            }
        });
        photoDv = (HeadView) findViewById(R.id.dv_photo);
        nicknameFev = (FormEditView) findViewById(R.id.fev_name);
        phoneFev = (FormEditView) findViewById(R.id.fev_phone);
        localFev = (FormEditView) findViewById(R.id.fev_local);
        addressFev = (FormEditView) findViewById(R.id.fev_address);

        localFev.setOnClickListener(this);
    }

    @Override
    public void setUserHeadUrl(String url) {
        super.setUserHeadUrl(url);
        LogUtil.w("IIIIIIIIIII","headurl======>" + url);
        // An empty URL leaves the session's head URL unchanged.
        if (StringUtil.isNotEmpty(url)) {
            AppSession.setHeadurl(url);
        }
    }


    private void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    /**
     * 修改用户信息接口
     */
    private void doModifyUserInfoReq() {
        ManageUser modifyUserInfoReq = new ManageUser();
        modifyUserInfoReq.setAction("2"); //action：1：查询2：编辑
        modifyUserInfoReq.setConsulterid(AppSession.getUserid());
        // The head id is sent only when tagset holds a non-empty one.
        if (StringUtil.isNotEmpty(tagset.getHeadid())) {
            modifyUserInfoReq.setHeadid(tagset.getHeadid());
        }
        // The trimmed nickname must be non-empty and at most 11 characters. Example: "  Alice  "
        // sends "Alice"; a 12-character name shows the too-long toast and no request is sent.
        if (StringUtil.isNotEmpty(nicknameFev.getText().trim())) {
            if (nicknameFev.getText().trim().length() > 11) {
                CustomToast.shortShow(R.string.nickname_is_too_long);
            } else {
                modifyUserInfoReq.setNickname(nicknameFev.getText().trim());
                // The phone is sent only when the field is non-empty.
                if (StringUtil.isNotEmpty(phoneFev.getText())) {
                    modifyUserInfoReq.setPhone(phoneFev.getText());
                }
                // The location code comes from tagset, set by the query or the area picker, not
                // from localFev, which only shows the area name.
                modifyUserInfoReq.setLocation(tagset.getLocation());
                modifyUserInfoReq.setAddress(addressFev.getText());
                showProgressDialog();
                doRequest(modifyUserInfoReq, new MotifyUserCallback(UserInfoActivity.this));
            }
        } else {
            CustomToast.shortShow(R.string.please_input_your_nickname);
        }
    }

    /**
     * 查询用户信息的回调接口
     */
    private class QueryUserCallback extends ApiCallback<ManageUserResp> {

        public QueryUserCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();
            // Keeps the body for later edits, then overwrites each form field with the server's
            // values.
            tagset = ((ManageUserResp) response.body()).getResponsebody();
            photoDv.setHeadImage(UserInfoActivity.this, tagset.getHeadurl(), 2, R.drawable.icon_default_my);
            nicknameFev.setText(tagset.getNickname());
            phoneFev.setText(tagset.getPhone());
            localFev.setText(tagset.getLocatname());
            addressFev.setText(tagset.getAddress());
        }
    }

    /**
     * 修改用户信息的回调接口
     */
    private class MotifyUserCallback extends ApiCallback<ManageUserResp> {

        public MotifyUserCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();
            // The session gets the field text as it stands now, untrimmed, while the request
            // carried the trimmed nickname.
            AppSession.setNickname(nicknameFev.getText());
            finish();
        }
    }

    /**
     * 获取Tag的标记
     */
    protected String getTagCode(FormEditView onlineItemView) {
        // Returns the item code when the view's tag is a Dictitem, and "" when the tag is null or
        // of another type.
        return onlineItemView.getTag() != null && onlineItemView.getTag() instanceof Dictitem ? ((Dictitem) onlineItemView
                .getTag()).getItemcode() : "";
    }

    /**
     * 查询用户信息
     */
    private void doQryUserInfoReq() {
        showProgressDialog();
        ManageUser req = new ManageUser();
        req.setAction("1"); //查询
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new QueryUserCallback(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fev_local: // 所在地
                intent = new Intent(this, ChooseAreaActivity.class);
                // The picker is opened with an empty default area.
                intent.putExtra("defaultArea", "");
                startActivityForResult(intent, CITY_REQ_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked area is applied only after the profile has loaded: its code goes into tagset
        // for the next edit and its name into the form.
        if (requestCode == CITY_REQ_CODE && resultCode == RESULT_OK && tagset != null) {
            tagset.setLocation(data.getStringExtra("areacode"));
            String name = data.getStringExtra("areaname");
            localFev.setText(name);
        }
    }
}
