/*
 * Plain activity that only shows the widget demo layout and has no behavior of its own.
 */
package com.elterel.base.demo;

import android.app.Activity;
import android.os.Bundle;

import com.elterel.base.R;

public class DemoWidgetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_demo);
    }
}
