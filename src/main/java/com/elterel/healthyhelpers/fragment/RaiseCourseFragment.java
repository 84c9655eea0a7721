/*
 * Shows the article catalogs in a two-column grid and opens RaiseCourseDetialActivity for the
 * catalog the user taps. The catalogs come from a single, unpaged QryArticlesCatalog request made
 * in initView while a progress dialog is shown. The tapped catalog's code and name travel to the
 * detail screen as intent extras under the keys PCATALOGCODE and PCATALOGNAME.
 */
package com.elterel.healthyhelpers.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.RaiseCourseDetialActivity;
import com.elterel.healthyhelpers.adapter.RaiseCourseAdapter;
import com.elterel.healthyhelpers.base.fragment.BaseListFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryArticlesCatalog;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;

import java.util.ArrayList;

import retrofit2.Response;

public class RaiseCourseFragment extends BaseListFragment {

    private RaiseCourseAdapter mAdaper;

    /**
     * Extra keys for the catalog code and name that are passed to RaiseCourseDetialActivity.
     */
    public static String PCATALOGCODE = "pcatalogcode";
    public static String PCATALOGNAME = "pcatalogname" ;


    @Override
    protected void initView() {
        mAdaper = new RaiseCourseAdapter(getContext(), new ArrayList<QryArticlesCatalogResp.Response_Body.Catalogs>());
        // Two spans per row turn the catalog list into a grid.
        getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 2));
        getRecyclerView().setAdapter(mAdaper);
        showProgressDialog();
        QryArticlesCatalog qry = new QryArticlesCatalog();
        // Type "1" and parent catalog "-1" are sent to the server as given for the catalogs shown
        // here.
        qry.setQrytype("1");
        qry.setPcatalog("-1");
        doRequest(qry, new ApiCallback(getActivity()) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                // The dialog is dismissed on both success and failure. Only on success are the
                // catalogs appended to the adapter.
                dismissProgressDialog();
                QryArticlesCatalogResp resp = (QryArticlesCatalogResp) response.body();
                mAdaper.addAll(resp.getList());
                mAdaper.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                dismissProgressDialog();
            }
        });

        mAdaper.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), RaiseCourseDetialActivity.class);
                // Both extras are read from the adapter list at the tapped position.
                intent.putExtra(PCATALOGCODE,mAdaper.getList().get(position).getCatalogcode());
                intent.putExtra(PCATALOGNAME,mAdaper.getList().get(position).getCatalogname());
                startActivity(intent);

            }
        });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.reise_fragment;
    }

}
