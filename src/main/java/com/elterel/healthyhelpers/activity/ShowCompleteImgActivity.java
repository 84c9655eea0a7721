/*
 * Full-screen image viewer: loads the URL from the imgurl extra into a PhotoView with Glide, turns
 * on the view's gestures, and closes when the image is tapped. onStop also requests garbage
 * collection.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;

/**
 * 功能描述：展示大图<br/>
 */
public class ShowCompleteImgActivity extends BaseActivity {

    private LinearLayout show_complete_img_ll;
    private PhotoView complete_img_iv;
    private String mImgurl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // getStringExtra gives null when the extra is missing; concatenating with "" lets the log
        // print "null" instead of failing.
        mImgurl = getIntent().getStringExtra("imgurl");
        Log.e("接收到地址", mImgurl + "");
        initView();
        setListener();

    }

    private void initView() {
        show_complete_img_ll = (LinearLayout) findViewById(R.id.show_complete_img_ll);
        complete_img_iv = (PhotoView) findViewById(R.id.complete_img_iv);
        // Turns on PhotoView's touch gestures before the image is loaded into it.
        complete_img_iv.enable();
        Log.e("接收到地址", mImgurl + "");
        Glide.with(ShowCompleteImgActivity.this).load(mImgurl).into(complete_img_iv);
    }


    public void setListener() {
        complete_img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image closes the viewer.
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks the runtime for a garbage collection each time the viewer stops.
        System.gc();
    }


}
