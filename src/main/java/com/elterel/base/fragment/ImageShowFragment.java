/*
 * Shows one image, given through setImagePath, in a zoomable TouchImageView loaded by Glide. A tap
 * on the image toggles the toolbar of the host ImageShowActivity. A progress dialog, shown through
 * the BaseActivity host, covers the load and is dismissed by either Glide callback. The host
 * activity must therefore be both types.
 */
package com.elterel.base.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.elterel.base.R;
import com.elterel.base.activity.ImageShowActivity;
import com.elterel.base.view.TouchImageView;

public class ImageShowFragment extends BaseFragment {
    private View v;
    private TouchImageView mIvMain;
    /**
     * True while the toolbar is hidden; it starts false, so the first tap hides the toolbar.
     */
    private boolean isShowToolbar = false;
    private String imagePath;

    /**
     * Returns this so it can be chained after construction. The path is only read in initView, so
     * it must be set before onCreateView runs.
     */
    public Fragment setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_image_show, container, false);
        initView();
        return v;
    }

    private void initView() {
        mIvMain = (TouchImageView) v.findViewById(R.id.iv_main);
        mIvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tap one hides the toolbar and sets the flag to true; tap two shows it
                // again and sets the flag back to false.
                if (isShowToolbar) {
                    ((ImageShowActivity) getActivity()).showToolbar();
                    isShowToolbar = false;
                } else {
                    ((ImageShowActivity) getActivity()).hideToolbar();
                    isShowToolbar = true;
                }
            }
        });
        // Limits pinch zoom to four times the fitted size.
        mIvMain.setMaxZoom(4f);
        // onResourceReady and onLoadFailed both dismiss this dialog.
        showProgressDialog();
        // Glide.with(this) ties the load to this fragment's lifecycle. fitCenter scales the image
        // to fit inside the view.
        Glide.with(this)
                .load(imagePath)
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(mIvMain) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // The super call puts the drawable into mIvMain.
                        super.onResourceReady(resource, animation);
                        dismissProgressDialog(); //remove the progress dialog when the loading is over
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The super call applies the error drawable before the dialog closes.
                        super.onLoadFailed(e, errorDrawable);
                        dismissProgressDialog();
                    }
                });
    }
}
