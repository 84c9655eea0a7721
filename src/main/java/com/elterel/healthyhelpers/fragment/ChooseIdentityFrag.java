/*
 * Lets the user pick a breeding status with a radio group and confirm with OK; three routes
 * follow. Become-pregnant adds a child record, then queries. Pregnant opens
 * SetExpectedDateActivity. Mom opens MyBabyInfoActivity with a stub child. The two activity routes
 * query children when they return RESULT_OK with the matching request code. Each successful query
 * saves the children to the database, AppSession and ACache, then finishActivity clears the
 * activity stack, posts a LoginEvent built from the launching intent and finishes.
 */
package com.elterel.healthyhelpers.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MyBabyInfoActivity;
import com.elterel.healthyhelpers.activity.my.SetExpectedDateActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.util.ActivityManage;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class ChooseIdentityFrag extends BaseFragment {
    /**
     * Subclasses change the code by overriding getRequestCode, not this constant; ChooseBabyInFrag
     * uses 998.
     */
    private static final int REQUEST_CODE = 999;

    private RadioGroup rgStatus;
    private Button btnOk;

    /**
     * Defaults to the become-pregnant id, so pressing OK before any radio change takes the
     * add-child path.
     */
    private int checkedId = R.id.btn_become_pregnant;

    @Override
    protected int getRequestCode(){
        return REQUEST_CODE;
    }

    /*
     *添加孩子
     *
     */
    private void doAddBabysReq() {
        showProgressDialog();
        ManageChild userChildsReq = new ManageChild();
        // Action "3" with breeding status "0" for the current user. On success AddChildCallback
        // chains straight into a query.
        userChildsReq.setAction("3");
        userChildsReq.setBreedingstatus("0");
        userChildsReq.setConsulterid(AppSession.getUserid());
        doRequest(userChildsReq, new AddChildCallback(getActivity()));
    }

    /**
     * 查询宝宝信息
     */
    private void doQueryBabysReq() {
        showProgressDialog();

        ManageChild userChildsReq = new ManageChild();
        // Action "1" with only the consulter id set. QueryChildCallback handles the reply and ends
        // the whole flow.
        userChildsReq.setAction("1");
        userChildsReq.setConsulterid(AppSession.getUserid());
        doRequest(userChildsReq, new QueryChildCallback(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or mismatched result does nothing, leaving the chooser open.
        if (Activity.RESULT_OK == resultCode && requestCode == getRequestCode()) {
            doQueryBabysReq();
        }
    }

    private void finishActivity() {
        // Clears tracked activities first, then posts with isLogin true. eventCode falls back to
        // -1 and eventName may be null if the launching intent lacks them.
        ActivityManage.clearActivity();
        EventBus.getDefault().post(new LoginEvent(true, getActivity().getIntent().getIntExtra("eventCode", -1),
                getActivity().getIntent().getStringExtra("eventName")));
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_status;
    }

    @Override
    protected void initView() {
        rgStatus = (RadioGroup) getView().findViewById(R.id.rg_status);
        btnOk = (Button) getView().findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts on the last id stored by the radio listener. An id not listed here does
                // nothing.
                switch (checkedId) {
                    case R.id.btn_become_pregnant:
                        doAddBabysReq();
                        break;
                    case R.id.btn_pregnant:
                        startActivityForResult(new Intent(getActivity(), SetExpectedDateActivity.class), getRequestCode());
                        break;
                    case R.id.btn_mom:
                        // A stub child with only breeding status "2" goes as the "ChildInfo"
                        // extra, alongside the "baby" string forwarded from this activity's
                        // intent.
                        ManageChildResp.Response_Body.Child child = new ManageChildResp.Response_Body.Child();
                        child.setBreedingstatus("2");
                        Intent intent = new Intent(getActivity(), MyBabyInfoActivity.class);
                        intent.putExtra("baby", getActivity().getIntent().getStringExtra("baby"));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ChildInfo", child);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, getRequestCode());
                        break;
                }
            }
        });

        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first selection enables OK. The qualified this is needed because the
                // parameter shadows the field.
                btnOk.setEnabled(true);
                ChooseIdentityFrag.this.checkedId = checkedId;
            }
        });
    }

    private class QueryChildCallback extends ApiCallback<ManageChildResp> {
        public QueryChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            ManageChildResp resp = (ManageChildResp) response.body();
            // Stores the body, then reads childinfo from child index 0, so the reply must contain
            // at least one child.
            UserDataUtil.getUserDB().saveBabys(resp.getResponsebody());
            AppSession.setChildinfo(resp.getResponsebody().getChild().get(0).getChildinfo());

            // Caches the whole response as JSON under "my_child" before leaving.
            ACache.get().put("my_child", GsonUtil.toJson(resp).toString());

            finishActivity();
        }
    }


    private class AddChildCallback extends ApiCallback<ManageChildResp> {
        public AddChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // The body is not used; success alone triggers the refresh query.
            response.body();
            doQueryBabysReq();
        }
    }
}
