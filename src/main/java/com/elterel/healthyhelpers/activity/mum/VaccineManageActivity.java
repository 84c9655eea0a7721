/*
 * Hosts two tabs, vaccine records and vaccine knowledge, under a horizontal strip of the user's
 * children. The child list is taken from the "my_child" cache when present, and the server is
 * queried only when the cache is empty. The result of that query is stored back to the cache.
 * Child choices and area choices are pushed to listeners registered through the two setters. After
 * each load, the first child is delivered to the baby listener. Area-picker results come back
 * through onActivityResult and are forwarded to the area listener.
 */
package com.elterel.healthyhelpers.activity.mum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ChooseAreaActivity;
import com.elterel.healthyhelpers.adapter.ChildAdapter;
import com.elterel.healthyhelpers.adapter.VaccineRecordAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseSlidingTabActivity;
import com.elterel.healthyhelpers.fragment.mom.VaccineKnowledgeFragment;
import com.elterel.healthyhelpers.fragment.mom.VaccineRecordFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/*
* 疫苗记录
 */
public class VaccineManageActivity extends BaseSlidingTabActivity {
    private RecyclerView mRvChild;
    private ChildAdapter childAdapter;
    private List<ManageChildResp.Response_Body.Child> childList = new ArrayList<>();
    /**
     * Kept in a field so that repeated addFragments calls reuse one record fragment.
     */
    private VaccineRecordFragment mVaccineRecordFragment;
    /**
     * Receives the tapped child and, after each load, the first child; null until
     * setBabySelectedListener is called.
     */
    private BabySelectedListener listener;
    private AreaListener arealistener;

    public interface BabySelectedListener {
        void getBabySelected(ManageChildResp.Response_Body.Child child);
    }

    public interface AreaListener {
        void getArea(String code, String name);
    }

    @Override
    protected String[] getTabTitles() {
        // Order matches addFragments: records first, knowledge second.
        return new String[]{"疫苗记录", "疫苗知识"};
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRvChild = (RecyclerView) findViewById(R.id.rv_child);
        childAdapter = new ChildAdapter(this, childList);
        mRvChild.setHasFixedSize(true);
        mRvChild.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvChild.setAdapter(childAdapter);
        childAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                childAdapter.setItemSelected(position);
                // Hands over the child object at the tapped index of the adapter's own list.
                listener.getBabySelected(childAdapter.getList().get(position));
            }
        });
        // Unlike the physical report screen, a non-empty cache is used without any server refresh.
        String tempMyChild = ACache.get().getAsString("my_child");
        if (StringUtil.isNotEmpty(tempMyChild)) {
            ManageChildResp resp = GsonUtil.fromJson(tempMyChild, ManageChildResp.class);
            initList(resp);
        } else {
            doQryChild();
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_vaccine_manage;
    }


    private void initList(ManageChildResp resp) {
        childList.clear();
        childList.addAll(resp.getResponsebody().getChild());
        childAdapter.notifyDataSetChanged();
        // With no children, nothing is delivered and no default child exists.
        if (resp.getResponsebody().getChild().size() > 0) {
            final ManageChildResp.Response_Body.Child child = resp.getResponsebody().getChild().get(0);
            // Posting defers delivery until the view's message queue runs it, so a listener
            // registered after initList returns still receives child 0. If none is set by then,
            // only a warning is logged.
            mRvChild.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.getBabySelected(child);
                    } else {
                        LogUtil.w("IIIIIIIII", "listener null-------");
                    }
                }
            });
        }
    }

    private void doQryChild() {
        ManageChild req = new ManageChild();
        // Same query as the report screen: action "1" for the signed-in consulter.
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new QryChildCallback(this));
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
            // Writes to the key that both this screen and the report screen read at start.
            ACache.get().put("my_child", GsonUtil.toJson(resp).toString());
        }
    }

    public void setBabySelectedListener(BabySelectedListener babySelectedListener) {
        this.listener = babySelectedListener;
    }

    @Override
    protected void addFragments(List<Fragment> mListFragment) {
        if (mVaccineRecordFragment == null) {
            mVaccineRecordFragment = new VaccineRecordFragment();
        }
        mListFragment.add(mVaccineRecordFragment);
        // The knowledge fragment is created fresh on every call, unlike the record fragment.
        mListFragment.add(new VaccineKnowledgeFragment());
    }

    public void setAreaListener(AreaListener areaListener) {
        this.arealistener = areaListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the request code defined by VaccineRecordAdapter together with an OK
        // result.
        if (VaccineRecordAdapter.AREACODE == requestCode && resultCode == RESULT_OK) {
            String code = data.getStringExtra(ChooseAreaActivity.AREACODE);
            String name = data.getStringExtra(ChooseAreaActivity.AREANAME);
            LogUtil.w("IIIIIIIIIII", "name------>" + name + "   code ---->" + code);
            // The chosen area is dropped when no area listener is registered.
            if (arealistener != null) {
                arealistener.getArea(code, name);
            }
        }
    }
}
