/*
 * Base activity that sets up the status bar and toolbar right after a layout is set, and offers
 * shared progress, full-size picture and image-selection helpers. setContentView inflates the
 * layout and then runs initStatusBar and initToolbar, which looks up the views by id.
 * onCreateOptionsMenu keeps the menu so the edit-menu methods can toggle it later. Each dialog is
 * created once and reused, and its content view is replaced on every show. Image selection opens
 * the selector with getRequestCode(), keeps the listener and clears imagePath; onActivityResult
 * then fills imagePath and passes it to that listener.
 */
package com.elterel.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.R;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.util.CommonUtils;
import com.elterel.base.util.ImageSelectUtil;
import com.elterel.base.util.StatusBarProxy;
import com.jaeger.library.StatusBarUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 基础Activity
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read with GET_META_DATA for this activity's component; only its labelRes is used, as the
     * toolbar or center title text.
     */
    private ActivityInfo mActivityInfo;
    private Toolbar mToolbar;
    private TextView mTvCenterTitle;
    /**
     * Created on first use and reused afterwards; each call replaces its content view, so only the
     * text of the latest call shows.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Shared by both showBigPictureDialog overloads; created once, with its content swapped on
     * every call.
     */
    private Dialog mBigPictureDialog;
    /**
     * Null until onCreateOptionsMenu runs, so hiddenEditMenu and showEditMenu do nothing before
     * that.
     */
    private Menu mMenu;
    /**
     * Kept across selections; an imageSelect call with a null listener leaves the previous one in
     * place.
     */
    private OnImageSelectListener imageSelectListener;
    /**
     * The same list instance is handed to the listener; it is cleared when the next selector
     * opens.
     */
    private List<String> imagePath = new ArrayList<String>();

    @Override
    public void setContentView(int layoutResID) {
        // The super call must come first so that findViewById in initToolbar can find the views of
        // the inflated layout.
        super.setContentView(layoutResID);
        initStatusBar();
        initToolbar();
    }

    /**
     * 设置状态栏
     */
    protected void initStatusBar() {
        // Subclasses choose the mode by overriding isStatusBarTransparent and setStatusBarColor.
        if (isStatusBarTransparent()) {
            StatusBarUtil.setTransparent(this);
            StatusBarProxy.setImmersedWindow(getWindow(), true);
        } else {
            // setStatusBarColor returns a color resource id, which is resolved to a color value
            // here.
            StatusBarUtil.setColor(this, getResources().getColor(setStatusBarColor()), 0);
        }
    }

    /**
     * 状态栏是否透明
     */
    protected boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    protected int setStatusBarColor() {
        return R.color.status_bar;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    private void initToolbar() {
        // Only layouts that contain R.id.toolbar get a toolbar; otherwise mToolbar stays null and
        // getToolbar returns null.
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (null != mToolbar) {
            try {
                mActivityInfo = this.getPackageManager().getActivityInfo(this.getComponentName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A labelRes of 0 means the manifest gives no label resource, so a blank title is used
            // instead of the default.
            if (mActivityInfo.labelRes != 0) {
                mToolbar.setTitle(mActivityInfo.labelRes);
            } else {
                mToolbar.setTitle("");
            }
            /* 设置toolbar为activity的actionbar,
             * 这样才能替代原生actionbar
             * */
            setSupportActionBar(mToolbar);

            // The back arrow goes through onBackPressed, so it behaves exactly like the system
            // back key.
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            /* 中间文字标题 */
            mTvCenterTitle = (TextView) this.findViewById(R.id.tv_center_title);
            // With a center title view present, the label is moved there and the toolbar's own
            // title is blanked so the title appears only once.
            if (mTvCenterTitle != null) {
                if (mActivityInfo.labelRes != 0) {
                    setCenterTitle(mActivityInfo.labelRes);
                }
                mToolbar.setTitle("");
            }
        }
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    public void showToolbar() {
        // Both showToolbar and hideToolbar need a layout that contains R.id.toolbar.
        getToolbar().setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * 隐藏系统软键盘
     */
    protected void hideSoftInput() {
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setCenterTitle(int resId) {
        setCenterTitle(getResources().getString(resId));
    }

    public void setCenterTitle(String title) {
        // mTvCenterTitle is assigned only in initToolbar, so it is set only when the layout holds
        // both the toolbar and tv_center_title.
        mTvCenterTitle.setText(title);
    }

    protected String getCenterTitle() {
        // Returns null when the layout has no center title view.
        return mTvCenterTitle == null ? null : mTvCenterTitle.getText().toString();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Storing the menu lets later calls toggle its items; returning true lets the menu be
        // shown.
        mMenu = menu;
        return true;
    }

    /**
     * Items are disabled as well as hidden so that they cannot fire; showEditMenu reverses both.
     */
    public final void hiddenEditMenu() {
        if (mMenu != null) {
            int itemCount = mMenu.size();
            if (mMenu != null) {
                for (int i = 0; i < itemCount; i++) {
                    mMenu.getItem(i).setVisible(false);
                    mMenu.getItem(i).setEnabled(false);
                }
            }
        }
    }

    public final void showEditMenu() {
        if (mMenu != null) {
            int itemCount = mMenu.size();
            if (mMenu != null) {
                for (int i = 0; i < itemCount; i++) {
                    mMenu.getItem(i).setVisible(true);
                    mMenu.getItem(i).setEnabled(true);
                }
            }
        }
    }

    /**
     * Every overload ends in the two-argument version; the defaults are this text and cancelable
     * set to true.
     */
    public void showProgressDialog() {
        showProgressDialog("请稍候...");
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog("请稍候...", cancelable);
    }

    public void showProgressDialog(String text) {
        showProgressDialog(text, true);
    }

    public void showProgressDialog(String text, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog(this);
        }
        // A new view is inflated on each call so that the new text shows in the reused dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvProgress.setText(text);
        mProgressDialog.setView(view);
        // The cancelable flag controls only dismissal by a touch outside; back-key cancel is not
        // set here.
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The drawable must be a BitmapDrawable, otherwise the cast throws; an ImageView with no
     * drawable is ignored.
     */
    public void showBigPictureDialog(ImageView iv) {
        if (iv != null && iv.getDrawable() != null) {
            // Hands the bitmap to the Bitmap overload, which does the actual display.
            showBigPictureDialog(((BitmapDrawable) iv.getDrawable()).getBitmap());
        }
    }

    public void showBigPictureDialog(String url) {
        if (mBigPictureDialog == null) {
            mBigPictureDialog = new Dialog(this, R.style.BigPictureDialog);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_big_picture, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_big_picture);

        // Glide loads the image asynchronously; the placeholder is shown until the bitmap arrives.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.comm_attach_camera_default)
                .into(iv);

        // Tapping the picture closes the dialog.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBigPictureDialog.dismiss();
            }
        });
        mBigPictureDialog.setContentView(view);
        mBigPictureDialog.show();

        // Window attributes are set after show(); the width fills the screen and the height equals
        // the screen width, so a 1080 px wide screen gets a 1080×1080 area.
        Window window = mBigPictureDialog.getWindow();
        // Removing the decor padding lets the image reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = CommonUtils.getDisplayMetrics().widthPixels;
        window.setAttributes(attr);

    }

    public void showBigPictureDialog(Bitmap bm) {
        // A null bitmap shows nothing and leaves the dialog untouched.
        if (bm != null) {
            if (mBigPictureDialog == null) {
                mBigPictureDialog = new Dialog(this, R.style.BigPictureDialog);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_big_picture, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_big_picture);
            iv.setImageBitmap(bm);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBigPictureDialog.dismiss();
                }
            });
            mBigPictureDialog.setContentView(view);
            mBigPictureDialog.show();

            Window window = mBigPictureDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = CommonUtils.getDisplayMetrics().widthPixels;
            window.setAttributes(attr);
        }
    }


    /**
     * 选择图片，默认不裁剪
     *
     * @param count               最多可选图片数量
     * @param imageSelectListener 选择图片后的回调
     */
    protected void imageSelect(int count, List<String> path, OnImageSelectListener imageSelectListener) {
        // Delegates with isCrop set to false.
        imageSelect(count, path, imageSelectListener, false);
    }

    /**
     * @param count               最多可选图片数量
     * @param imageSelectListener 选择图片后的回调
     * @param isCrop              是否裁剪，如需要自定义裁剪宽高使用带宽高参数的imageSelect()
     */
    protected void imageSelect(int count, List<String> path, OnImageSelectListener imageSelectListener, boolean isCrop) {
        // A null config means no selector is opened, and the stored listener and imagePath stay
        // unchanged.
        ImageConfig config = ImageSelectUtil.imageSelect(this, count, path, imageSelectListener, isCrop, getRequestCode());
        if (config != null) {
            ImageSelector.open(this, config);
            if (imageSelectListener != null) {
                this.imageSelectListener = imageSelectListener;
            }
            // Old results are cleared so that the addAll in onActivityResult holds only this
            // selection's paths.
            imagePath.clear();
        }
    }

    /**
     * 自定义裁剪宽高
     * @param count               最多可选图片数量
     * @param path                图片路径
     * @param imageSelectListener 选择图片后的回调
     * @param isCrop              是否裁剪
     * @param width               自定义宽
     * @param height              自定义高
     *
     */
    protected void imageSelect(int count, List<String> path, OnImageSelectListener imageSelectListener, boolean isCrop, int width, int height) {
        // Same flow as the four-argument version, but it passes the custom crop width and height
        // to ImageSelectUtil.
        ImageConfig config = ImageSelectUtil.imageSelect(this, count, path, imageSelectListener, isCrop, getRequestCode(), width, height);
        if (config != null) {
            ImageSelector.open(this, config);
            if (imageSelectListener != null) {
                this.imageSelectListener = imageSelectListener;
            }
            imagePath.clear();
        }
    }

    protected int getRequestCode() {
        // Subclasses may override this when the value collides with their own request codes; the
        // same value is used both to open the selector and to match its result.
        return 1002;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the selector is handled; a cancelled selection is ignored.
        if (resultCode == RESULT_OK && requestCode == getRequestCode()) {
            if (data != null) {
                // Paths come from the selector's "select_result" string-list extra.
                imagePath.addAll(data.getStringArrayListExtra("select_result"));
                if (imageSelectListener != null) {
                    imageSelectListener.onResults(imagePath);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the window closes, so every activity built on this class
        // gets it.
        hideSoftInput();
        super.finish();
    }
}
