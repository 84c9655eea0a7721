/*
 * Plain Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.elterel.healthyhelpers.activity.my;

import android.app.Activity;
import android.os.Bundle;

/**
 * 我的服务Activity
 */

public class MyServeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
