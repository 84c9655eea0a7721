/*
 * Full-screen activity showing the style demo layout; it also stores an empty string under the key
 * sp_code_demo through SysSharePres and reads it back without using the result.
 */
package com.elterel.base.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.elterel.base.R;
import com.elterel.base.util.SysSharePres;

public class DemoStyleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_demo);
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SysSharePres.getInstance().putString("sp_code_demo", "");
        SysSharePres.getInstance().getString("sp_code_demo");

    }
}
