/*
 * Shows one merchant's details from a serialized record passed in the Intent under "object".
 * initView binds the views and click handlers; initData then reveals each text view only when its
 * field is non-empty and wires the address to MerchantDetailMapActivity. The action button opens a
 * chat with the merchant, but only once PermissionManager lets it through. Otherwise the chat
 * starts later from onLoginEvent when the matching action code comes back, so both paths end in
 * onlineService.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.HeadView;

public class MerchantDetailActivity extends BaseActivity {

    private TextView mTvAddress;
    private TextView mTvFrom;
    private TextView mTvPhone;
    private Button mBtnAction;
    private TextView mTvNickname;
    private HeadView mHvAvatar;
    private TextView mTvProfile;
    private LinearLayout mLlProfile;

    /**
     * Read by onlineService as well as initData, so the chat uses the same record that is shown on
     * screen.
     */
    private QryMerchantResp.Response_Body.Merchant merchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detial);
        merchant = (QryMerchantResp.Response_Body.Merchant)getIntent().getSerializableExtra("object");
        initView();
    }

    private void initView(){
        mHvAvatar = (HeadView) findViewById(R.id.hv_avatar);
        mBtnAction = (Button) findViewById(R.id.btn_action);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvProfile = (TextView) findViewById(R.id.tv_profile);
        mLlProfile = (LinearLayout) findViewById(R.id.ll_profile);
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this returns false, no chat is opened here. onLoginEvent opens it later if
                // a login event with the same action code arrives while the session is logged in.
                if(PermissionManager.isNotNeedLogin(MerchantDetailActivity.this, LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT, "")){
                    onlineService();
                }
            }
        });
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the text shown in the phone view, which initData set from the record's
                // phone field.
                IntentUtil.sendDialIntent(MerchantDetailActivity.this, mTvPhone.getText().toString());
            }
        });
        if(merchant != null){
            initData(merchant);
        }
    }

    private void onlineService() {
        // Builds the consult request from the current session user and the merchant id, with the
        // merchant cover as the service-side head picture. It is then handed to ChatUtil with an
        // empty string as the second argument.
        ConsultObject mObject = new ConsultObject();
        mObject.setConsultuserid(AppSession.getUserid());
        mObject.setMerchantid(merchant.getMerchantid());
        mObject.setServuserheadpic(merchant.getCover());
        ChatUtil.toChatDirection(this, "", mObject);
    }

    private void initData(final QryMerchantResp.Response_Body.Merchant merchant){
        mHvAvatar.setHeadImage(this, merchant.getCover(), 2);
        // Each optional field follows the same pattern: the view is filled and made visible only
        // when the value is non-empty, so blank fields keep the layout's visibility.
        if(StringUtil.isNotEmpty(merchant.getMername())) {
            mTvNickname.setText(merchant.getMername());
            mTvNickname.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isNotEmpty(merchant.getDistance())) {
            mTvFrom.setText(merchant.getDistance());
            mTvFrom.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isNotEmpty(merchant.getPhone())) {
            mTvPhone.setText(merchant.getPhone());
            mTvPhone.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isNotEmpty(merchant.getAddress())) {
            mTvAddress.setText(merchant.getAddress());
            mTvAddress.setVisibility(View.VISIBLE);
        }
        // The profile text sits inside mLlProfile, so the whole container is shown rather than the
        // text view alone.
        if(StringUtil.isNotEmpty(merchant.getProfile())) {
            mTvProfile.setText(merchant.getProfile());
            mLlProfile.setVisibility(View.VISIBLE);
        }

        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.sendIntent(MerchantDetailActivity.this, MerchantDetailMapActivity.class, "object", merchant);
            }
        });
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // Both the logged-in check and the action code must match, so login events raised for
        // other actions do not open a chat here.
        if (AppSession.isLogining() && LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT == event.getEventCode()) {
            onlineService();
        }
    }
}
