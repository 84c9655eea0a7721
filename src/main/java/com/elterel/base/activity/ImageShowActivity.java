/*
 * Pages through a list of image paths passed in the launching intent, one fragment per path,
 * starting at POSITION and titled "current/total". In edit mode a toolbar menu item deletes the
 * current image, and the remaining list is returned to the caller under IMAGEPATH. The activity
 * finishes once no images are left. setContentView must run before getToolbar(), because the
 * toolbar is looked up while the layout is set.
 */
package com.elterel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.elterel.base.R;
import com.elterel.base.adapter.BaseFragmentStatePagerAdapter;
import com.elterel.base.fragment.ImageShowFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity {

    public static final String POSITION = "position";
    /**
     * 进来和返回的路径值
     */
    public static final String IMAGEPATH = "imagePath";
    public static final String SHOW_TYPE = "show_type";
    /**
     * 可编辑
     **/
    public static final int TYPE_EDIT = 0;
    /**
     * 只展示
     **/
    public static final int TYPE_ONLY_SHOW = 1;

    public static final int SHOW_REQUEST_CODE = 1000;

    private List<Fragment> listFragment = new ArrayList<Fragment>();
    private BaseFragmentStatePagerAdapter fragmentAdapter;
    private ViewPager mVpMain;
    private Intent resultIntent;
    /**
     * Replaced by the intent's list in initView and kept in step with listFragment, index for
     * index.
     */
    private ArrayList<String> imagePath = new ArrayList<String>();
    private int type = TYPE_EDIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_image_show);
        // Edit mode is the default when the caller passes no SHOW_TYPE.
        type = getIntent().getIntExtra(SHOW_TYPE, TYPE_EDIT);
        // Any menu item click deletes the page that is currently shown.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The same index is removed from both lists to keep each path paired with its
                // fragment; with 3 images, one delete leaves a total of 2.
                if (imagePath.size() > 0) {
                    imagePath.remove(mVpMain.getCurrentItem());
                }
                if (listFragment.size() > 0) {
                    listFragment.remove(mVpMain.getCurrentItem());
                }
                fragmentAdapter.notifyDataSetChanged();
                setCenterTitle((mVpMain.getCurrentItem() + 1) + "/" + imagePath.size());
                // The result is set after every delete, so the caller gets the trimmed list even
                // if the user then presses back.
                resultIntent = new Intent();
                resultIntent.putStringArrayListExtra(IMAGEPATH, imagePath);
                setResult(RESULT_OK, resultIntent);
                // When the last image is deleted, the activity closes with the empty list as its
                // result.
                if (listFragment.size() == 0) {
                    finish();
                }
                return false;
            }
        });
        initView();
    }

    private void initView() {
        mVpMain = (ViewPager) findViewById(R.id.vp_main);

        // The intent must carry IMAGEPATH; the order of that list sets the page order.
        imagePath = getIntent().getStringArrayListExtra(IMAGEPATH);
        for (String temp : imagePath) {
            listFragment.add(new ImageShowFragment().setImagePath(temp));
        }
        fragmentAdapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), listFragment);
        mVpMain.setAdapter(fragmentAdapter);
        mVpMain.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
        // POSITION is zero-based while the title is one-based: position 2 of 5 images shows "3/5".
        setCenterTitle((mVpMain.getCurrentItem() + 1) + "/" + imagePath.size());

        mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCenterTitle((mVpMain.getCurrentItem() + 1) + "/" + imagePath.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The super call stores the menu in BaseActivity, which hiddenEditMenu needs.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_image_show, menu);
        // Read-only mode hides and disables the delete item.
        if (type != TYPE_EDIT) {
            hiddenEditMenu();
        }
        return true;
    }

}
