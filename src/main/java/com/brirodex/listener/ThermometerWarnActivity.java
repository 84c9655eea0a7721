/*
 * Full-screen temperature alarm. onCreate fills the title, message and button text from the
 * launching intent's extras and starts the ripple behind the alarm. For a high alarm it also
 * starts limit sound 0. The button finishes the activity, and onDestroy stops sound 0 however the
 * activity ends.
 */
package com.brirodex.listener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirodex.listener.util.MediaPlayerUtils;
import com.brirodex.listener.widget.RippleBackground;

/**
 * Temperature alarm shown over any screen. Extras: title, content, btnStr (button text) and
 * isHighAlarm, which loops the limit sound until the alarm is closed.
 */
public class ThermometerWarnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);
        // A touch outside the dialog-styled window leaves it open, so the alarm cannot be
        // dismissed by tapping past it.
        setFinishOnTouchOutside(false);
        ((RippleBackground) findViewById(R.id.rb_voice_bg)).startRippleAnimation();
        ((TextView) findViewById(R.id.tv_warn_tile)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_warn_content)).setText(getIntent().getStringExtra("content"));
        TextView tvKnow = (TextView) findViewById(R.id.tv_know);
        tvKnow.setText(getIntent().getStringExtra("btnStr"));
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getBooleanExtra("isHighAlarm", false)) {
            MediaPlayerUtils.playSound(this, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sound 0 is stopped even when isHighAlarm was false, so the looping sound started in
        // onCreate ends together with this screen.
        MediaPlayerUtils.stopSound(0);
    }
}
