/*
 * Multi-image version of the upload base. It shows picked images in a three-column grid, opens the
 * picker from an add button, and opens the preview screen when an image is tapped. It refreshes
 * the grid and the add button whenever the base rebuilds the picked lists. The layout must provide
 * iv_add_image and recycler_view.
 */
package com.elterel.healthyhelpers.base.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elterel.base.adapter.ImageSelectAdapter;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseUploadImageMoreActivity extends BaseImageUploadActivity {

    /**
     * Same value as the base constant it hides, so the base's onActivityResult also recognizes
     * this request.
     */
    public static final int IMAGE_SHOW_REQUEST_CODE = 1001;

    private ImageView mIvAddImage;
    protected RecyclerView mRecyclerView;
    protected ImageSelectAdapter imageSelectAdapter;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Runs after the base setContentView, so the views already exist.
        initUploadView();
    }

    /**
     * 初始化图片区域
     */
    private void initUploadView() {
        mIvAddImage = (ImageView) findViewById(R.id.iv_add_image);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter shares the imageSelectList object itself, so notifyDataSetChanged is enough
        // after the base refills it.
        imageSelectAdapter = new ImageSelectAdapter(imageSelectList);
        mRecyclerView.setAdapter(imageSelectAdapter);
        mIvAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doImageSelect();
            }
        });

        imageSelectAdapter.setOnItemClickListener(new ImageSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the paths and the tapped index to the preview screen; its result comes
                // back through onActivityResult.
                IntentUtil.sendImageShowIntent(BaseUploadImageMoreActivity.this,
                        (ArrayList<String>) imageList, position, 0, IMAGE_SHOW_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // By this point the base has rebuilt the lists from the preview result, so the grid
        // refresh below shows the kept images.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == IMAGE_SHOW_REQUEST_CODE) {
                //预览页面删除图片逻辑
                imageSelectAdapter.notifyDataSetChanged();
                // The add button hides once nine images are held.
                mIvAddImage.setVisibility(imageList.size() >= 9 ? View.GONE : View.VISIBLE);
            }

        }
    }



    @Override
    public void onResults(List<String> results) {
        super.onResults(results);
        imageSelectAdapter.notifyDataSetChanged();
        // Here the limit comes from getSelectCount, so a subclass limit of 4 hides the button at
        // four images.
        mIvAddImage.setVisibility(imageList.size() >= getSelectCount() ? View.GONE : View.VISIBLE);
    }


}
