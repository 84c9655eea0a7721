/*
 * Single-image version used for an avatar. Tapping the dv_photo HeadView opens the picker with
 * cropping, allowing one image at most. The picked image is then shown in the HeadView.
 */
package com.elterel.healthyhelpers.base.activity;

import android.view.View;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class BaseUploadImageOneActivity extends BaseImageUploadActivity {

    private HeadView mHeadView;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        initUploadView();
    }

    /**
     * 初始化图片区域
     */
    private void initUploadView() {
        mHeadView = (HeadView) findViewById(R.id.dv_photo);

        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doImageSelect(true);
            }
        });

    }

    @Override
    protected int getSelectCount() {
        return 1;
    }

    @Override
    public void onResults(List<String> results) {
        // Needs at least one result, because the first entry becomes the head image shown.
        super.onResults(results);
        //设置头像

        mHeadView.setHeadImage(this, imageSelectList.get(0).getImagePath(), 2);
    }


}
