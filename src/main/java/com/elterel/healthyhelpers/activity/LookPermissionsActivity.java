/*
 * Lets the user pick between the two PRIVACY_RIGHTS dictionary items, open at index 0 and private
 * at index 1, and returns the chosen item code as the "isPublic" result extra. If the local
 * dictionary has no such items, it reloads the dictionary behind a progress dialog and builds the
 * view once the reply arrives. The current choice comes in through the "isPublic" intent extra,
 * and tapping the toolbar menu item sends back whatever isPublic holds at that moment.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterel.base.Dictitem;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;

import java.util.List;

import retrofit2.Response;

public class LookPermissionsActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton mRbOpen;
    private RadioButton mRbPrivate;
    /**
     * Item code of the selected option; it starts as the incoming extra and is what the menu item
     * returns.
     */
    private String isPublic;//点击得到的参数
    private TextView mTvTipsOpen;
    private TextView mTvTipsPrivate;
    private List<Dictitem> rights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_permissions);
        rights = DictitemDataUtil.getDictitem().getDictiemsByDictcode("PRIVACY_RIGHTS");

        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //把选择的结果返回给上一个activity
                Intent data = new Intent();
                // When no option was tapped, the incoming value is returned unchanged.
                data.putExtra("isPublic", isPublic);
                setResult(RESULT_OK,data);
                finish();
                return false;
            }
        });
        // Both initView paths need rights to hold at least two items, since indexes 0 and 1 are
        // read directly.
        if (rights.isEmpty()) {
            showProgressDialog();
            DictitemDataUtil.getDictitem().reloadDictiems(this, new QueryDictionaryDataCallback(LookPermissionsActivity.this) {
                @Override
                public void onResponseSuccess(Response response) {
                    super.onResponseSuccess(response);
                    rights = DictitemDataUtil.getDictitem().getDictiemsByDictcode("PRIVACY_RIGHTS");
                    initView();
                }
            });
        } else {
            initView();
        }
    }

    private void initView() {
        mRbOpen = (RadioButton) findViewById(R.id.rb_open);
        mRbPrivate = (RadioButton) findViewById(R.id.rb_private);
        mTvTipsOpen = (TextView) findViewById(R.id.tv_tips_open);
        mTvTipsPrivate = (TextView) findViewById(R.id.tv_tips_private);
        mRbOpen.setOnClickListener(this);
        mRbPrivate.setOnClickListener(this);

        isPublic = getIntent().getStringExtra("isPublic");
        mTvTipsOpen.setText(rights.get(0).getItemname());
        mTvTipsPrivate.setText(rights.get(1).getItemname());
        (rights.get(1).getItemcode().equals(isPublic) ? mRbPrivate : mRbOpen).setChecked(true);
    }


    @Override
    public void onClick(View v) {
        // Both buttons are cleared first, so only the tapped one ends up checked and isPublic
        // follows it.
        mRbOpen.setChecked(false);
        mRbPrivate.setChecked(false);
        switch (v.getId()) {
            case R.id.rb_open:
                mRbOpen.setChecked(true);
                isPublic = rights.get(0).getItemcode();
                break;
            case R.id.rb_private:
                mRbPrivate.setChecked(true);
                isPublic = rights.get(1).getItemcode();
                break;
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_look_permissions, menu);
        return true;
    }

}
