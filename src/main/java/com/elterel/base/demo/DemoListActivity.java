/*
 * Demo of one string list shown four ways: a vertical list, a vertical card list, a horizontal
 * strip and a three-column grid. initData builds the list by storing a JSON array in ACache and
 * reading it back through GsonUtil, so it must run before initRecyclerView, which hands the same
 * list instance to four DemoListAdapter objects that differ only in their display constant. Each
 * RecyclerView gets its own layout manager and a listener that only logs the clicked or
 * long-pressed position.
 */
package com.elterel.base.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.elterel.base.R;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.base.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DemoListActivity extends Activity {

    // 所有数据
    private List<String> mList;
    // 适配器
    private DemoListAdapter mVerticalAdapter;
    private DemoListAdapter mVerticalCardAdapter;
    private DemoListAdapter mHorizontalAdapter;
    private DemoListAdapter mGridAdapter;

    private RecyclerView mRvVertical;
    private RecyclerView mRvVerticalCard;
    private RecyclerView mRvHorizontal;
    private RecyclerView mRvGrid;

    /**
     * Display modes passed to DemoListAdapter; the matching layout manager is set separately on
     * each RecyclerView, so a mode and its manager are paired only by the calls in
     * initRecyclerView.
     */
    static final int RECYCLERVIEW_VERTICAL = 0;//列表
    static final int RECYCLERVIEW_HORIZONTAL = 1;//横向
    static final int RECYCLERVIEW_GRID = 2;//网格
    static final int RECYCLERVIEW_VERTICAL_CARD = 3;//列表卡片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initData();
        initRecyclerView();
    }


    private void initData() {
        // gson 转换
        String temp = "[\"我是item 0\",\"我是item 1\",\"我是item 2\",\"我是item 3\"]";
        // The JSON goes into the cache under key temp and is read back before parsing, so the list
        // comes from what ACache returns.
        ACache.get().put("temp", temp);
        // The parsed result is cast to ArrayList<String>; the array above holds four strings.
        mList = (ArrayList<String>) GsonUtil.fromJson(ACache.get().getAsString("temp"), ArrayList.class);
    }

    /**
     * 配置recyclerview
     */
    private void initRecyclerView() {
        mRvVertical = (RecyclerView) findViewById(R.id.rv_vertical);
        mRvVerticalCard = (RecyclerView) findViewById(R.id.rv_vertical_2);
        mRvHorizontal = (RecyclerView) findViewById(R.id.rv_horizontal);
        mRvGrid = (RecyclerView) findViewById(R.id.rv_grid);
        // 这里适配器和显示有关，和数据无关
        mVerticalAdapter = new DemoListAdapter(mList, RECYCLERVIEW_VERTICAL);
        mVerticalCardAdapter = new DemoListAdapter(mList, RECYCLERVIEW_VERTICAL_CARD);
        mHorizontalAdapter = new DemoListAdapter(mList, RECYCLERVIEW_HORIZONTAL);
        mGridAdapter = new DemoListAdapter(mList, RECYCLERVIEW_GRID);

        //垂直显示
        mRvVertical.setHasFixedSize(true);
        mRvVertical.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvVertical.setAdapter(mVerticalAdapter);
        // The listener only logs the position; the same pair is repeated for each of the four
        // views.
        mVerticalAdapter.setOnItemClickListener(new DemoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e("mie", "onItemClick: ========== >> 点击" + position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                LogUtil.e("mie", "onItemLongClick: ========== >> 长按" + position);

            }
        });

        //垂直显示 卡片
        mRvVerticalCard.setHasFixedSize(true);
        mRvVerticalCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvVerticalCard.setAdapter(mVerticalCardAdapter);
        mVerticalCardAdapter.setOnItemClickListener(new DemoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e("mie", "onItemClick: ========== >> 点击" + position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                LogUtil.e("mie", "onItemLongClick: ========== >> 长按" + position);

            }
        });
        //水平显示
        mRvHorizontal.setHasFixedSize(true);
        // Horizontal orientation lays items out in a sideways strip; false keeps them in normal
        // order rather than reversed.
        mRvHorizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvHorizontal.setAdapter(mHorizontalAdapter);
        mHorizontalAdapter.setOnItemClickListener(new DemoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e("mie", "onItemClick: ========== >> 点击" + position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                LogUtil.e("mie", "onItemLongClick: ========== >> 长按" + position);

            }
        });

        //网格显示
        mRvGrid.setHasFixedSize(true);
        // Three columns per row, filled left to right.
        mRvGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mRvGrid.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(new DemoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e("mie", "onItemClick: ========== >> 点击" + position);


            }

            @Override
            public void onItemLongClick(View view, int position) {
                LogUtil.e("mie", "onItemLongClick: ========== >> 长按" + position);

            }
        });


    }
}
