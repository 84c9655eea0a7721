/*
 * Demo screen for picking up to nine images and showing them in a three-column grid. Selected
 * paths are kept as plain strings in imagePath, and imageSelectList mirrors them as ImageSelect
 * entries in the default upload state; the adapter holds imageSelectList itself, so each refresh
 * clears and refills that list and then calls notifyDataSetChanged. Tapping a thumbnail sends all
 * paths and the tapped position to ImageShowActivity, whose result replaces the selection the same
 * way the picker callback does.
 */
package com.elterel.base.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elterel.base.R;
import com.elterel.base.activity.BaseActivity;
import com.elterel.base.activity.ImageShowActivity;
import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.adapter.ImageSelectAdapter;
import com.elterel.base.entity.ImageSelect;

import java.util.ArrayList;
import java.util.List;

public class DemoImageSelectActivity extends BaseActivity {
    private static final int IMAGE_SHOW_REQUEST_CODE = 1005;

    /**
     * Limit passed to the picker; once this many paths are held the add button is hidden.
     */
    private static final int MAX_IMAGE_SELECT_COUNT = 9;

    private ImageSelectAdapter imageSelectAdapter;
    /**
     * Created as an ArrayList, which lets the cast when it is put into the Intent succeed.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Same list instance the adapter reads; it is refilled in place, never reassigned.
     */
    private List<ImageSelect> imageSelectList = new ArrayList<>();
    private ImageView mIvAddImg;
    private RecyclerView mRvImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select_demo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    private void initView() {
        mIvAddImg = (ImageView) findViewById(R.id.iv_add_img);
        mRvImg = (RecyclerView) findViewById(R.id.rv_img);
        mRvImg.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectAdapter = new ImageSelectAdapter(imageSelectList);
        mRvImg.setAdapter(imageSelectAdapter);
        mRvImg.setHasFixedSize(true);
        mRvImg.setNestedScrollingEnabled(false);
        imageSelectAdapter.setOnItemClickListener(new ImageSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DemoImageSelectActivity.this, ImageShowActivity.class);
                // The adapter position doubles as an index into imagePath, because both lists hold
                // the same entries in the same order.
                intent.putStringArrayListExtra("imagePath", (ArrayList<String>) imagePath);
                intent.putExtra("position", position);
                startActivityForResult(intent, IMAGE_SHOW_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mIvAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current paths are passed along with the limit, and the callback's results
                // replace them rather than being appended.
                imageSelect(MAX_IMAGE_SELECT_COUNT, imagePath, new OnImageSelectListener() {
                    @Override
                    public void onResults(List<String> results) {
                        for (String s : results) {
                            Log.e("mie", "onResults:  ================= >> " + s);
                        }
                        imagePath.clear();
                        imagePath.addAll(results);

                        imageSelectList.clear();
                        imageSelectList.addAll(getImageSelects(imagePath));
                        imageSelectAdapter.notifyDataSetChanged();
                        // With 9 paths the add button is hidden; with 8 it stays visible so one
                        // more can be added.
                        mIvAddImg.setVisibility(imagePath.size() >= MAX_IMAGE_SELECT_COUNT ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    private List<ImageSelect> getImageSelects(List<String> paths) {
        List<ImageSelect> temp = new ArrayList<>();
        for (String imagePath : paths
                ) {
            ImageSelect imageSelect = new ImageSelect();
            imageSelect.setImagePath(imagePath);
            // Every rebuilt entry starts in the default state, so the grid shows no upload
            // overlay.
            imageSelect.setUploadStatus(ImageSelectAdapter.CHILD_IMAGE_DEFAULT);
            temp.add(imageSelect);
        }
        return temp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or ones without data, leave the selection unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case IMAGE_SHOW_REQUEST_CODE:
                    imagePath.clear();
                    // The returned path list under the same extra key replaces the current paths,
                    // and the grid and add button are then rebuilt exactly as after picking.
                    imagePath.addAll(data.getStringArrayListExtra("imagePath"));
                    imageSelectList.clear();
                    imageSelectList.addAll(getImageSelects(imagePath));
                    imageSelectAdapter.notifyDataSetChanged();
                    mIvAddImg.setVisibility(imagePath.size() >= MAX_IMAGE_SELECT_COUNT ? View.GONE : View.VISIBLE);

                    break;
            }
        }

    }
}
