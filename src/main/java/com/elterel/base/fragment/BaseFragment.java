/*
 * Forwards progress and big-picture dialogs to the hosting BaseActivity and runs an image-picker
 * flow. Every dialog call casts getActivity() to BaseActivity, so the host must be one.
 * imageSelect builds an ImageConfig through ImageSelectUtil, opens ImageSelector from this
 * fragment, keeps the listener and empties the path list. onActivityResult later matches RESULT_OK
 * and getRequestCode(), appends the returned paths and hands the list to that listener.
 */
package com.elterel.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.elterel.base.activity.BaseActivity;
import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.util.ImageSelectUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Holds the listener from the last imageSelect call that passed a non-null one; a null
     * listener leaves the earlier listener in place.
     */
    private OnImageSelectListener imageSelectListener;//图片选择监听
    /**
     * Collects the paths the picker returns. The listener receives this same list instance, not a
     * copy.
     */
    private List<String> imagePath = new ArrayList<>();

    /**
     * Unlike the overload below, this version does not check getActivity() for null first.
     */
    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    public void showProgressDialog(String content) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgressDialog(content);
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public void showBigPictureDialog(ImageView imageView) {
        ((BaseActivity) getActivity()).showBigPictureDialog(imageView);
    }

    public void showBigPictureDialog(Bitmap bitmap) {
        ((BaseActivity) getActivity()).showBigPictureDialog(bitmap);
    }


    public void showBigPictureDialog(String url) {
        ((BaseActivity) getActivity()).showBigPictureDialog(url);
    }

    /**
     * 图片选择
     *
     * @param maxSelect     最大选择图片的数量
     * @param path          已选择的列表
     * @param ImageListener 回调函数
     */
    protected void imageSelect(int maxSelect, List<String> path, OnImageSelectListener ImageListener) {
        // Same as the cropping overload with cropping turned off.
        imageSelect(maxSelect, path, ImageListener, false);
    }

    /**
     * 图片选择
     *
     * @param maxSelect     最大选择图片的数量
     * @param path          已选择的列表
     * @param ImageListener 回调函数
     * @param iscrop        是否裁剪
     */
    protected void imageSelect(int maxSelect, List<String> path, OnImageSelectListener ImageListener, boolean iscrop) {
        // A null config means nothing opens and both the listener and the path list stay as they
        // were. The request code given here must match the one checked in onActivityResult.
        ImageConfig imageConfig = ImageSelectUtil.imageSelect(getActivity(), maxSelect, path, ImageListener, iscrop, getRequestCode());
        if (imageConfig != null) {
            ImageSelector.open(this, imageConfig);
            if (ImageListener != null) {
                this.imageSelectListener = ImageListener;
            }
            // The list is cleared so each result holds only the new selection. Example: a first
            // pick returns 2 paths, then a new imageSelect clears the list and a second pick
            // returns 3, so the listener sees 3 paths, not 5.
            imagePath.clear();
        }
    }

    /**
     * 图片选择
     *
     * @param maxSelect     最大选择图片的数量
     * @param path          已选择的列表
     * @param ImageListener 回调函数
     * @param iscrop        是否裁剪
     * @param cropW         裁剪宽
     * @param cropH         裁剪高
     */
    protected void imageSelect(int maxSelect, List<String> path, OnImageSelectListener ImageListener, boolean iscrop, int cropW, int cropH) {
        // Same flow as the overload above, with the crop width and height also passed to
        // ImageSelectUtil.
        ImageConfig imageConfig = ImageSelectUtil.imageSelect(getActivity(), maxSelect, path, ImageListener, iscrop, getRequestCode(), cropW, cropH);
        if (imageConfig != null) {
            ImageSelector.open(this, imageConfig);
            if (ImageListener != null) {
                this.imageSelectListener = ImageListener;
            }
            imagePath.clear();
        }
    }


    /**
     * Both the picker launch and the result check read this code, so an override changes both
     * together.
     */
    protected int getRequestCode() {
        return 1002;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a different request code or a missing intent is handled by super
        // only, and the listener is not called.
        if (resultCode == Activity.RESULT_OK && requestCode == getRequestCode() && data != null) {
            //获取选择器返回的数据
            imagePath.addAll(data.getStringArrayListExtra("select_result"));
            if (imageSelectListener != null) {
                imageSelectListener.onResults(imagePath);
            }
        }
    }
}
