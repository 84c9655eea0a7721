/*
 * Shows one report page per child, with a horizontal child strip above a pager whose page is
 * switched by tapping a child. The child list is first drawn from the "my_child" cache and is then
 * always refreshed from the server. Each response replaces the strip and the pages in place and is
 * written back to the cache. A toolbar menu item opens AddEventActivity for the selected child,
 * event type and page index. A set of child ids flagged as changed is filled on every load and on
 * each successful add, and public methods let other classes check and clear it.
 */
package com.elterel.healthyhelpers.activity.mum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.adapter.BaseFragmentPagerAdapter;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.base.util.StringUtil;
import com.elterel.base.view.CustomViewPager;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.AddEventActivity;
import com.elterel.healthyhelpers.adapter.ChildAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.fragment.mom.PhysicalReportFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * 体检记录
 *
 */
public class PhysicalReportActivity extends BaseActivity {
    /**
     * Shared by reference with fragmentAdapter, so initList refills this same list instead of
     * assigning a new one; page i belongs to child i.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private List<ManageChildResp.Response_Body.Child> childList = new ArrayList<>();
    private ChildAdapter childAdapter;
    private RecyclerView mRvChild;
    private CustomViewPager mCvpMain;
    private BaseFragmentPagerAdapter fragmentAdapter;
    /**
     * Stays null until a list with at least one child is loaded, and is then sent as the "childId"
     * extra.
     */
    private String selectedChildId;

    public static final int DETAIL_REQUEST_CODE = 1000;
    /**
     * Index of both the selected page and the selected child; kept across reloads and reset to 0
     * only when out of range.
     */
    public int fragmentPosition = 0;
    /**
     * Child ids whose pages are flagged as needing fresh data.
     */
    private Set<String> dataChanged = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_report);
        // Any menu item opens the add screen, since the clicked item is not checked.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PhysicalReportActivity.this, AddEventActivity.class);
                intent.putExtra("childId", getSelectedChildId());
                intent.putExtra("eventType", getEventType());
                intent.putExtra("position", getPosition());
                startActivityForResult(intent, DETAIL_REQUEST_CODE);
                return false;
            }
        });
        initView();
    }

    private void initView() {
        mRvChild = (RecyclerView) findViewById(R.id.rv_child);
        mCvpMain = (CustomViewPager) findViewById(R.id.cvp_main);
        mCvpMain.setScanScroll(false);
        childAdapter = new ChildAdapter(this, childList);
        mRvChild.setHasFixedSize(true);
        mRvChild.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvChild.setAdapter(childAdapter);
        childAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped strip index is used directly as the page index, which holds only
                // because initList builds both lists in the same order.
                mCvpMain.setCurrentItem(position);
                childAdapter.setItemSelected(position);
                selectedChildId = childAdapter.getItem(position).getId();
                fragmentPosition = position;
            }
        });

        fragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), listFragment);
        mCvpMain.setAdapter(fragmentAdapter);

        // Cached data fills the screen at once, and the unconditional query below replaces it when
        // the server answers.
        String tempMyChild = ACache.get().getAsString("my_child");
        if (StringUtil.isNotEmpty(tempMyChild)) {
            ManageChildResp resp = GsonUtil.fromJson(tempMyChild, ManageChildResp.class);
            initList(resp);
        }
        doQryChild();
    }

    private String getSelectedChildId() {
        return selectedChildId;
    }

    public int getPosition() {
        return fragmentPosition;
    }


    /**
     * With fragmentPosition 2 and a reload returning two children, index 2 is out of range, so
     * child 0's id becomes selected.
     */
    private void initList(ManageChildResp resp) {
        childList.clear();
        childList.addAll(resp.getResponsebody().getChild());
        childAdapter.notifyDataSetChanged();
        if (!childList.isEmpty()) {
            selectedChildId = childList.get(fragmentPosition < childList.size() ? fragmentPosition : 0).getId();
        }

        listFragment.clear();
        for (ManageChildResp.Response_Body.Child child : resp.getResponsebody().getChild()) {
            // Every child in a fresh load is flagged, so each new page starts as changed.
            addDataChanged(child.getId());
            // A new page is built for each child on every load, carrying this screen's event type.
            listFragment.add(new PhysicalReportFragment(child.getId(), getEventType()));
        }
        fragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns "1"; subclasses override this to reuse the screen for another event type.
     */
    protected String getEventType(){
        return "1";
    }

    private void doQryChild() {
        ManageChild req = new ManageChild();
        // Action "1" with the signed-in user's id as the consulter asks for that user's children.
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new QryChildCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_physical_report, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries an Intent counts, so a cancelled add leaves the flags as
        // they are.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == DETAIL_REQUEST_CODE) {
                // Flags the selected child, whose id was sent to the add screen.
                addDataChanged(getSelectedChildId());
            }
        }
    }

    private class QryChildCallback extends ApiCallback<ManageChildResp> {

        public QryChildCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response<ManageChildResp> response) {
            super.onResponseSuccess(response);
            ManageChildResp resp = response.body();
            initList(resp);
            // Saving under the key read in initView lets the next open show this list before the
            // network answers.
            ACache.get().put("my_child", GsonUtil.toJson(resp).toString());
        }
    }

    public boolean isDataChanged(String childId) {
        return dataChanged.contains(childId);
    }

    public void addDataChanged(String childId) {
        dataChanged.add(childId);
    }

    public void removeDataChanged(String childId) {
        dataChanged.remove(childId);
    }
}
