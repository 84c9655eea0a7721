package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elterel.healthyhelpers.base.activity.BaseActivity;

/**
 * Hosts one chat fragment: ChatUtil names its class in EXTRA_FRAGMENT and the other extras become
 * the fragment's arguments.
 */
public class HelpersChatActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras())).commit();
        }
    }
}
