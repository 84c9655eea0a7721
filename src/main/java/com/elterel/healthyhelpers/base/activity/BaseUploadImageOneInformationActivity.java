/*
 * Single-image avatar picker that asks for storage permissions first. Tapping dv_photo checks read
 * access, then write access, and requests whichever is missing. The permission result either opens
 * the cropping picker or shows a refusal toast. The picked image is shown in the HeadView.
 */
package com.elterel.healthyhelpers.base.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elterel.base.util.CustomToast;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class BaseUploadImageOneInformationActivity extends BaseImageUploadActivity {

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
                // Only one permission is requested per tap; while read access is missing, write
                // access is not checked.
                if (ContextCompat.checkSelfPermission(BaseUploadImageOneInformationActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(BaseUploadImageOneInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_CODE);
                } else if (ContextCompat.checkSelfPermission(BaseUploadImageOneInformationActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(BaseUploadImageOneInformationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_CODE);
                } else {
                    // Both permissions are granted, so the picker opens with cropping and a limit
                    // of one image.
                    doImageSelect(true);
                }
            }
        });


    }

    /**
     * Request codes that tell onRequestPermissionsResult which permission a reply belongs to.
     */
    public static final int READ_EXTERNAL_STORAGE_CODE = 10001;//读写权限
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 10002;//读写权限

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE: {
                // An empty grantResults array counts as refused.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granting read access opens the picker straight away.
                    doImageSelect(true);
                } else {
                    CustomToast.shortShow("您已拒绝读写权限，无法选取头像");
                }
                break;
            }
            case WRITE_EXTERNAL_STORAGE_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    CustomToast.shortShow("您已拒绝读写权限，无法选取头像");
                }
                break;
            }

        }
    }

    @Override
    protected int getSelectCount() {
        // One image at most, since it becomes the avatar.
        return 1;
    }

    @Override
    public void onResults(List<String> results) {
        // Relies on at least one picked result, because the first entry becomes the avatar.
        super.onResults(results);
        //设置头像
        mHeadView.setHeadImage(this, imageSelectList.get(0).getImagePath(), 2);
    }


}
