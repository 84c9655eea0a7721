/*
 * Shows one health record passed in as the serializable "object" extra: its attachment images in a
 * three-column grid, plus a title and body chosen by event type. Tapping an image opens a viewer
 * on the full path list at that index. The delete icon asks for confirmation, sends a delete
 * request and, on success, returns RESULT_OK carrying the caller's "position" extra so the caller
 * can locate the deleted item.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.base.adapter.ImageSelectAdapter;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.entity.ImageSelect;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.DelEvent;
import com.elterel.healthyhelpers.meta.resp.DelEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**体检报告详情
 */
public class PhysicalReportDetailActivity extends BaseActivity {
    private TextView mTvTitle;
    private ImageView mIvAction;
    private RecyclerView mRvMain;
    private TextView mTvBody;
    private ImageSelectAdapter mAdapter;
    private ArrayList<String> paths = new ArrayList<>();
    private List<ImageSelect> imageSelects= new ArrayList<>();
    private MaterialDialog mMaterialDialog;
    private QryEventResp.Response_Body.Event event;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_report_detial);
        // The extra may be absent. In that case the grid stays empty and initData is skipped.
        event = (QryEventResp.Response_Body.Event) getIntent().getSerializableExtra("object");
        if (event != null && StringUtil.isNotEmpty(event.getAttchurl())){
            // Attachment URLs are stored comma-separated; for example, "a,b" yields two paths.
            // Because paths and imageSelects are filled in the same order, a grid position also
            // indexes paths.
            paths.addAll(Arrays.asList(event.getAttchurl().split(",")));
        }
        initView();
    }

    private void initView(){
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvAction= (ImageView) findViewById(R.id.iv_action);
        mRvMain = (RecyclerView) findViewById(R.id.rv_main);
        mTvBody = (TextView) findViewById(R.id.tv_body);
        mRvMain.setHasFixedSize(true);
        mRvMain.setLayoutManager(new GridLayoutManager(this, 3));
        if (paths.size()!=0){
            for (String path : paths) {
                imageSelects.add(new ImageSelect(path));
            }
        }
        mAdapter = new ImageSelectAdapter(imageSelects);
        mRvMain.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ImageSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the whole path list and the tapped index, so the viewer can page through
                // all images.
                IntentUtil.sendImageShowIntent(PhysicalReportDetailActivity.this,paths,position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mIvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        delEvent();
            }
        });
        if (event!=null){
            initData();
        }

    }

    private void delEvent() {
         mMaterialDialog = new MaterialDialog(this)
                .setMessage("确认删除？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button sends the request. The activity closes from the
                        // delete callback on success.
                        doDelEventReq();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();

    }

    private void doDelEventReq() {
        DelEvent req = new DelEvent();
        // The event is identified by both its id and its type.
        req.setEventid(event.getEventid());
        req.setEventtype(event.getEventtype());
        doRequest(req, new delEventCallback(this));
    }

    private void initData(){
        // These defaults remain for any type other than "3", or "2" with record type "2": the
        // medical content is shown and the center title is left unchanged.
        mTvTitle.setText("症状和药方");
        mTvBody.setText(event.getMedicalcontent());
        if ("3".equals(event.getEventtype())){ //体检报告
            mTvTitle.setText("体检报告");
            mTvBody.setText(event.getMedicalcontent());
            setCenterTitle("体检报告详情");
        }else if ("2".equals(event.getEventtype()) && "2".equals(event.getRecordtype())){ //病历
            mTvTitle.setText("症状和药方");
            // Medical records show recordcontent instead of medicalcontent.
            mTvBody.setText(event.getRecordcontent());
            setCenterTitle("病历详情");
        }
        mAdapter.notifyDataSetChanged();
    }


    private class delEventCallback extends ApiCallback<DelEventResp> {

        public delEventCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            CustomToast.shortShow("删除成功");
            Intent data = new Intent();
            // Echoes the position the caller passed in (default 0) so it knows which list entry
            // was removed.
            data.putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
