package com.elterel.healthyhelpers.activity.cityselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.ContentAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.datautil.CityDataUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QueryArea;
import com.elterel.healthyhelpers.meta.req.TranArea;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.Specailarealist;
import com.elterel.healthyhelpers.meta.resp.TranAreaResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

/**
 * 选择城市: the located city, the hot cities and all cities by pinyin. The city lists are fetched
 * once and kept in the city table; the chosen city goes back as the "selectedCity" extra.
 */
public class SelectCityActivity extends BaseActivity {

    private ContentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setCenterTitle("选择城市");
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        mAdapter = new ContentAdapter(this);
        lvCity.setAdapter(mAdapter);
        mAdapter.setCustomItemClickListener(new ContentAdapter.OnCustomItemClickListener() {
            @Override
            public void onLocateClick() {
                doTranAreaReq();
            }

            @Override
            public void onCustomItemClick(Specailarealist city) {
                selectCity(city);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The located and hot rows take their own clicks.
                if (mAdapter.getItem(position).getModelType() == 4) {
                    selectCity(mAdapter.getItem(position).getSpecailarealist());
                }
            }
        });
        mAdapter.setLocationCity(1, null);
        doTranAreaReq();
        if (!showCities()) {
            doQueryAreaReq();
        }
    }

    private void selectCity(Specailarealist city) {
        setResult(RESULT_OK, new Intent().putExtra("selectedCity", city));
        finish();
    }

    /**
     * Fills the list from the city table; false while the table has no cities yet.
     */
    private boolean showCities() {
        List<Object> cities = CityDataUtil.intance().queryData(CityDataUtil.TYPE_CITYLIST, Specailarealist.class);
        if (cities.isEmpty()) {
            return false;
        }
        List<CityModel> hotList = new ArrayList<>();
        for (Object o : CityDataUtil.intance().queryData(CityDataUtil.TYPE_HOTCITY, Specailarealist.class)) {
            Specailarealist city = (Specailarealist) o;
            hotList.add(new CityModel(city.getAreaname(), city.getPhonetic(), 4, city));
        }
        Collections.sort(cities, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return pinyin(a).compareTo(pinyin(b));
            }
        });
        List<CityModel> list = new ArrayList<>();
        list.add(new CityModel("定位城市", "0", 0, null));
        list.add(new CityModel("热门城市", "2", 1, null));
        for (Object o : cities) {
            Specailarealist city = (Specailarealist) o;
            list.add(new CityModel(city.getAreaname(), city.getPhonetic(), 4, city));
        }
        mAdapter.addCityData(list, hotList);
        return true;
    }

    private static String pinyin(Object city) {
        String phonetic = ((Specailarealist) city).getPhonetic();
        return StringUtil.isEmpty(phonetic) ? "" : phonetic.toUpperCase();
    }

    private void doQueryAreaReq() {
        QueryArea req = new QueryArea();
        req.setParentcode("");
        showProgressDialog();
        doRequest(req, new ApiCallback<QueryAreaResp>(this) {
            @Override
            public void onResponseSuccess(Response<QueryAreaResp> response) {
                super.onResponseSuccess(response);
                dismissProgressDialog();
                QueryAreaResp resp = response.body();
                CityDataUtil.intance().saveAreaList(resp.getArealist());
                CityDataUtil.intance().saveSpecailarealist(resp.getResponsebody().getSpecailarealist());
                showCities();
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Turns the last known position into a city for the located row.
     */
    private void doTranAreaReq() {
        TranArea req = new TranArea();
        req.setLatitude(AppSession.getLatitude());
        req.setLongitude(AppSession.getLongitude());
        doRequest(req, new ApiCallback<TranAreaResp>(this) {
            @Override
            public void onResponseSuccess(Response<TranAreaResp> response) {
                super.onResponseSuccess(response);
                mAdapter.setLocationCity(2, response.body().getResponsebody());
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                mAdapter.setLocationCity(3, null);
            }
        });
    }
}
