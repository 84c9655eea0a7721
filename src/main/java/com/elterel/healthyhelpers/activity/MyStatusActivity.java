/*
 * Lets the user choose a status from a radio group, enabling the OK button once any option is
 * checked. doAddChild sends a ManageChild request with action "3" for the current user, and
 * AddChildCallback reads the response body on success.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;

import retrofit2.Response;

public class MyStatusActivity extends BaseActivity {
    private RadioGroup rgStatus;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status);
        initView();

    }

    /**
     * Looks up the group and the button, then wires the group so that a selection unlocks the
     * button.
     */
    private void initView() {
        rgStatus = (RadioGroup) findViewById(R.id.rg_status);
        btnOk = (Button) findViewById(R.id.btn_ok);
        /*选择栏单栏目选择的时候，状态选择变为可点击的*/
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is enabled on the first check, and nothing here disables it again.
                btnOk.setEnabled(true);
            }
        });

    }

    /**
     * 添加孩子
     */
    private void doAddChild() {
        ManageChild req = new ManageChild();
        req.setAction("3");
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new AddChildCallback(this));
    }



    /**
     * On success it runs the base ApiCallback handling first, then casts the body to
     * ManageChildResp.
     */
    private class AddChildCallback extends ApiCallback<ManageChildResp> {

        public AddChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            ManageChildResp resp = (ManageChildResp) response.body();

        }
    }

}
