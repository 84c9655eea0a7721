/*
 * Base for screens that pick images and upload them. Picked paths land in imageList and are
 * mirrored as ImageSelect entries in imageSelectList for adapters. doUpload then sends the files
 * one at a time; each UploadPicCallback starts the next upload until every path has an attachment
 * id, then hands the ids to the caller's OnUploadCallback. Subclasses choose the layout and the
 * picker limit through getSelectCount, and may override setUserHeadUrl to receive each uploaded
 * file's URL.
 */
package com.elterel.healthyhelpers.base.activity;

import android.content.Intent;

import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.entity.ImageSelect;
import com.elterel.base.upload.UploadCallback;
import com.elterel.base.upload.UploadHelper;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BaseImageUploadActivity extends BaseActivity implements OnImageSelectListener {

    /**
     * Request code for the image preview screen; its result replaces the picked list.
     */
    public static final int IMAGE_SHOW_REQUEST_CODE = 1001;
    /**
     * imageSelectList and imageList are cleared and refilled in place, never reassigned, so
     * adapters holding these lists only need a refresh.
     */
    protected ArrayList<ImageSelect> imageSelectList = new ArrayList<>();
    protected List<String> imageList = new ArrayList<>();

    /**
     * Attachment ids returned by the server, in the same order as imageList.
     */
    protected List<String> uploadImage = new ArrayList<>();

    /**
     * Collects each uploaded file's attchurl header; doUpload does not clear it.
     */
    protected List<String> mAttchurlList = new ArrayList<>();


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // This calls this class's own private hook. Subclasses declare their own private
        // initUploadView and call it after this returns, so theirs runs once the layout is in
        // place.
        initUploadView();
    }

    /**
     * 初始化图片区域
     */
    private void initUploadView() {
    }

    /**
     * 外部调动照片选择
     */
    public void doImageSelect() {
        imageSelect(getSelectCount(), imageList, BaseImageUploadActivity.this);
    }

    public void doImageSelect(boolean crop) {
        imageSelect(getSelectCount(), imageList, this, crop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == IMAGE_SHOW_REQUEST_CODE) {
                //预览页面删除图片逻辑

                imageList.clear();
                // The preview screen returns the paths still kept under "imagePath". Both lists
                // are rebuilt from them, with upload status 0.
                imageList.addAll(data.getStringArrayListExtra("imagePath"));

                imageSelectList.clear();
                for (String path : imageList) {
                    ImageSelect tempImage = new ImageSelect();
                    tempImage.setImagePath(path);
                    tempImage.setUploadStatus(0);
                    imageSelectList.add(tempImage);
                }
            }

        }
    }


    /**
     * 最多可选图片数
     */
    protected int getSelectCount() {
        return 9;
    }


    private List<ImageSelect> getImageSelects(List<String> results) {
        List<ImageSelect> temp = new ArrayList<>();
        for (String imagePath : results) {
            ImageSelect imageSelect = new ImageSelect();
            imageSelect.setImagePath(imagePath);
            imageSelect.setUploadStatus(0);
            temp.add(imageSelect);
        }

        return temp;
    }

    private OnUploadCallback uploadCallback;

    /**
     * Example: with three paths, path 0 uploads first. Each success appends an id and starts the
     * next upload, and after the third id uploadImageSuccess receives all three. With no picked
     * images, no request is made and the callback gets a list holding one empty string. Any
     * failure stops the chain and calls uploadImageFailure.
     */
    protected void doUpload(OnUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        uploadImage.clear();
        if (imageList.size() != 0) {
            uploadFile(imageList.get(0), 0);
        } else {
            uploadImage.add("");
            uploadCallback.uploadImageSuccess(uploadImage);
        }

    }


    protected void uploadFile(String uploadPath, int position) {
        // The progress dialog stays up across the whole chain; it is dismissed only after the last
        // file or on failure.
        showProgressDialog("图片上传中，请稍后...");
        UploadCallback callback = new UploadPicCallback(uploadPath, position);
        UploadHelper.doUploadImage(this, uploadPath, "9001", callback, 0.5f);
    }


    @Override
    public void onResults(List<String> results) {
        // Earlier ids are dropped because a new selection replaces the files they belonged to.
        uploadImage.clear();
        imageList.clear();

        imageList.addAll(results);
        imageSelectList.clear();
        imageSelectList.addAll(getImageSelects(imageList));
    }



    public interface OnUploadCallback {
        void uploadImageSuccess(List<String> uploadImageFiles);

        void uploadImageFailure();
    }

    /**
     * Static, so every instance shares it. While it is false, back shows a toast instead of
     * leaving; both failure paths set it to true.
     */
    private static boolean canBack = true;// 安卓物理返回键是否可以点击

    public class UploadPicCallback extends UploadCallback {
        String uploadPath = "";
        int position = 0;

        public UploadPicCallback(String uploadPath, int position) {
            this.uploadPath = uploadPath;
            this.position = position;
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A non-2xx reply is handled the same way as a transport failure.
            if (!response.isSuccessful()) {
                dismissProgressDialog();
                CustomToast.shortShow("图片上传失败，请重试");
                uploadCallback.uploadImageFailure();
                canBack = true;
                return;
            }
            // The server reports the attachment id and the file URL as response headers.
            String attachmentid = response.headers().get("attachmentid");
            String mAttchurl = response.headers().get("attchurl");
            mAttchurlList.add(mAttchurl);
            for (String n : response.headers().names()
                    ) {
                LogUtil.w("IIIIIIIIIII", "header===>" + n + "=====" + response.headers().get(n));
            }
            setUserHeadUrl(response.headers().get("attchurl"));
            uploadImage.add(attachmentid);
            // Equal sizes mean every picked file now has an id; otherwise the file after this one
            // is uploaded.
            if (uploadImage.size() == imageList.size()) {
                dismissProgressDialog();
                uploadCallback.uploadImageSuccess(uploadImage);
            } else {
                uploadFile(imageList.get(position + 1), position + 1);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            super.onFailure(call, t);
            dismissProgressDialog();
            CustomToast.shortShow("图片上传失败，请重试");
            uploadCallback.uploadImageFailure();
            canBack = true;
        }
    }

    /**
     * Hook called with each uploaded file's URL; it does nothing here, and subclasses override it
     * to use the URL.
     */
    public void setUserHeadUrl(String userHeadUrl) {

    }




    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        } else {
            CustomToast.shortShow("请勿打断上传");
        }
    }


}
