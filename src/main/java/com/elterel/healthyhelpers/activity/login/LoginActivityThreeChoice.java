/*
 * Shows the three-option registration layout, but wires up only the view with id ll_login_with_qq.
 * It stores that view in mLlLoginWithPhone, and tapping it opens RegisterActivity.
 */
package com.elterel.healthyhelpers.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elterel.base.util.BaseIntentUtils;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;

public class LoginActivityThreeChoice extends BaseActivity {
    private LinearLayout mLlLoginWithQq;
    private LinearLayout mLlLoginWithPhone;
    private LinearLayout mLlLoginWithWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);

        mLlLoginWithPhone = (LinearLayout) findViewById(R.id.ll_login_with_qq);
        initView();
    }

    private void initView() {
        mLlLoginWithPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseIntentUtils.sendIntent(LoginActivityThreeChoice.this, com.elterel
                        .healthyhelpers.activity.login.RegisterActivity.class);
            }
        });
    }
}
