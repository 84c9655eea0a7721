/*
 * Shows a year's temperature records grouped by month, starting with the current year and letting
 * the user step one year back or forward. Each step sends a query through initRequest with the
 * target year, while defaultYear tracks the year on screen. A response is applied only if its year
 * still equals defaultYear, so answers for years the user has already left are dropped. A
 * non-empty result goes to initData, which rebuilds the month list and makes each row expand or
 * collapse its day list on tap.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.MonthRecordsAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryDatas;
import com.elterel.healthyhelpers.meta.resp.QryDatasResp;

import retrofit2.Response;

public class TemperatureRecordsActivity extends BaseActivity {


    /**
     * Year currently on screen as a string; the arrow handlers parse it, add or subtract one and
     * write it back.
     */
    private String defaultYear;
    /**
     * 生理记录月月记录的适配器
     */
    private MonthRecordsAdapter mMonthRecordsAdapter;
    /**
     * 生理记录
     */
    private RecyclerView mRvRecord;
    /**
     * 年份
     */
    private TextView mTvYear;
    /**
     * 上一年
     */
    private ImageView mTvLastYear;
    /**
     * 下一年
     */
    private ImageView mTvNextYear;
    /**
     * Body of the last applied response; initData reads its list from here.
     */
    private QryDatasResp.Response_Body datas;
    /**
     * 暂无记录
     */
    private TextView mNoDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_records);
        // The year is the part of the current date string before the first dash.
        defaultYear = DateUtil.getCurrentDate().split("\\-")[0];
        initView();
        initRequest(defaultYear);
    }

    private void initView() {
        mRvRecord = (RecyclerView) findViewById(R.id.rv_record);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvLastYear = (ImageView) findViewById(R.id.tv_last_year);
        mTvNextYear = (ImageView) findViewById(R.id.tv_next_year);
        mNoDataTips = (TextView) findViewById(R.id.no_data_tips);
        //初始化年份
        mTvYear.setText(defaultYear + "年");
        //上一年点击事件
        mTvLastYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Query and label use the new year before defaultYear is rewritten; from year N
                // each uses N-1, and defaultYear then becomes N-1.
                initRequest(String.valueOf(Integer.parseInt(defaultYear) - 1));
                mTvYear.setText(String.valueOf(Integer.parseInt(defaultYear) - 1) + "年");
                defaultYear = String.valueOf(Integer.parseInt(defaultYear) - 1);
            }
        });
        //下一年点击事件
        mTvNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRequest(String.valueOf(Integer.parseInt(defaultYear) + 1));
                mTvYear.setText(String.valueOf(Integer.parseInt(defaultYear) + 1) + "年");
                defaultYear = String.valueOf(Integer.parseInt(defaultYear) + 1);
            }
        });
    }

    /**
     * 接口请求
     * year    年份
     */
    private void initRequest(final String year) {
        QryDatas qry = new QryDatas();
        // The progress dialog is shown for every query and dismissed in both callbacks, even when
        // the result is then ignored.
        showProgressDialog(false);
        // Device uid and mac are both filled with the last connected device address, so the query
        // covers that device for the current user.
        qry.setDevuid(AppSession.getLastDeviceAddr());
        qry.setDevmac(AppSession.getLastDeviceAddr());
        qry.setDevtype("0");
        qry.setConsulterid(AppSession.getUserid());
        qry.setYear(year);
        qry.setType("1");
        doRequest(qry, new ApiCallback(this) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                dismissProgressDialog();
                // Stale response: the user has moved to another year since this request was sent,
                // so the screen is left as is.
                if (!year.equals(defaultYear)) {
                    return;
                }
                QryDatasResp resp = (QryDatasResp) response.body();
                datas = resp.getResponsebody();
                // An empty list shows the no-records tip in place of the list.
                if (datas.getDatas().size() > 0) {
                    initData(datas);
                    mNoDataTips.setVisibility(View.GONE);
                    mRvRecord.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTips.setVisibility(View.VISIBLE);
                    mRvRecord.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                dismissProgressDialog();
                // A failure for the year on screen also shows the no-records tip; failures for a
                // year already left change nothing.
                if (year.equals(defaultYear)) {
                    mNoDataTips.setVisibility(View.VISIBLE);
                    mRvRecord.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化生理记录月月列表
     */
    private void initData(QryDatasResp.Response_Body data) {
        // A new adapter replaces the previous one on each applied response.
        mMonthRecordsAdapter = new MonthRecordsAdapter(this, datas.getDatas());
        mRvRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvRecord.setAdapter(mMonthRecordsAdapter);
        mMonthRecordsAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecyclerView mRvRecordDay = (RecyclerView) view.findViewById(R.id.rv_record_day);
                ImageView mIvUpdown = (ImageView) view.findViewById(R.id.iv_updown);
                View divider = view.findViewById(R.id.v_divider_record);
                LogUtil.i("jc", "点了" + position);
                // Tapping a month row flips the visibility of its nested day list and divider and
                // swaps the arrow icon to match.
                if (mRvRecordDay.getVisibility() == View.VISIBLE) {
                    mRvRecordDay.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    mIvUpdown.setBackgroundResource(R.drawable.icon_pull_up);
                } else {
                    mRvRecordDay.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    mIvUpdown.setBackgroundResource(R.drawable.icon_pull_down);
                }
            }
        });
    }
}
