package com.elterel.healthyhelpers.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.util.ACache;
import com.elterel.base.util.DensityUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.cityselect.SelectCityActivity;
import com.elterel.healthyhelpers.adapter.HomeAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.db.datautil.CityDataUtil;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.location.LocationService;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.elterel.healthyhelpers.meta.req.QryArticlesCatalog;
import com.elterel.healthyhelpers.meta.req.QryTools;
import com.elterel.healthyhelpers.meta.req.TranArea;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;
import com.elterel.healthyhelpers.meta.resp.TranAreaResp;
import com.elterel.healthyhelpers.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 主页面[精选]
 */
public class HomeFragment extends BasePageListFragment {

    private HomeAdapter mAdapter;
    private List<QryArticlesResp.Response_Body.Article> mainArticles = new ArrayList<>();
    private List<QryArticlesResp.Response_Body.Article> bannerArticles = new ArrayList<>();
    private List<QryArticlesCatalogResp.Response_Body.Catalogs> Catalogs = new ArrayList<>();
    private static final int SELECTCITY_CODE = 1000;

    private boolean isFirstLocation = true;
    private LocationService locationService;
    private BDLocationListener bdLocationListener;

    /**
     * Holds the last computed scroll offset in pixels; -1 until the first scroll event.
     */
    private int mScollYDistance = -1;


    @Override
    protected void initView() {
        // Order matters here: super.initView builds the list first, then the request, location
        // lookup and toolbar wiring use it.
        LogUtil.e("XXXXXXXXXXXXX", "*********** home initView start **************");
        super.initView();
        // 网络请求
        launchRequest();
        getNoDataTips().setVisibility(View.GONE);
        // 定位
        if (isFirstLocation) {
            startLocation();
        }
        // 选择城市
        ((MainActivity) getActivity()).getLocationTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), SELECTCITY_CODE);
            }
        });

        //set listener
        final RecyclerView recyclerView = getRecyclerView();
        final RelativeLayout rlToolbar = (RelativeLayout) getActivity().findViewById(R.id.rl_toolbar);
        final TextView tvLocation = (TextView) getActivity().findViewById(R.id.tv_location);
        final TextView etSearch = (TextView) getActivity().findViewById(R.id.et_search);
        //延时显示切换，可以根据需求继续调整
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Past 120 dp of scroll the toolbar turns near-opaque white with dark text
                        // and icons; otherwise it is transparent with white text and icons.
                        mScollYDistance = getScollYDistance();
                        if (mScollYDistance > DensityUtil.dip2px(getActivity(), 120)) {
                            // onScrolled already runs on the UI thread, so this post only defers
                            // the change.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlToolbar.setBackgroundColor(Color.parseColor("#e0ffffff"));
                                    tvLocation.setTextColor(Color.parseColor("#000000"));
                                    etSearch.setBackgroundResource(R.drawable.shape_home_et_search_down_bg);
                                    etSearch.setHintTextColor(Color.parseColor("#000000"));
                                    Drawable drawableSearch = getResources().getDrawable(R.drawable.icon_home_search_black);
                                    drawableSearch.setBounds(0, 0, drawableSearch.getMinimumWidth(), drawableSearch.getMinimumHeight());
                                    etSearch.setCompoundDrawables(drawableSearch, null, null, null);
                                    setTextDrawable(getActivity(), R.drawable.icon_location, R.drawable.icon_location_down, tvLocation);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlToolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
                                    tvLocation.setTextColor(Color.parseColor("#ffffff"));
                                    etSearch.setBackgroundResource(R.drawable.shape_home_et_search_defult_bg);
                                    etSearch.setHintTextColor(Color.parseColor("#ffffff"));
                                    Drawable drawableSearch = getResources().getDrawable(R.drawable.icon_home_search_white);
                                    drawableSearch.setBounds(0, 0, drawableSearch.getMinimumWidth(), drawableSearch.getMinimumHeight());
                                    etSearch.setCompoundDrawables(drawableSearch, null, null, null);
                                    setTextDrawable(getActivity(), R.drawable.ic_location_mian_white, R.drawable.icon_location_down_white, tvLocation);
                                }
                            });
                        }
                    }
                });
            }
        }, 800);
        LogUtil.e("XXXXXXXXXXXXX", "*********** home initView end **************");
    }


    /**
     * Estimates the offset by assuming every row above is as tall as the first visible one.
     * Example: position 3, row height 200 px, top -50 gives 3*200+50 = 650 px. Fails with
     * NullPointerException if no row is visible (position -1).
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Sets bounds from each drawable's minimum size, as setCompoundDrawables needs explicit
     * bounds. Left and right icons are replaced; top and bottom are cleared.
     */
    public void setTextDrawable(Context context, int drawableRes, int drawableResRight, TextView tvName) {
        Drawable drawableLeft = context.getResources().getDrawable(drawableRes);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());//此处决定资源文件的显示大小
        Drawable drawableRight = context.getResources().getDrawable(drawableResRight);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());//此处决定资源文件的显示大小
        tvName.setCompoundDrawables(drawableLeft, null, drawableRight, null);
    }

    /**
     * 开始定位
     */
    protected void startLocation() {
        ((MainActivity) getActivity()).getLocationTextView().setText("定位中...");
        locationService = XXApp.getInstance().locationService;
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Accepts only GPS, network and offline fixes; anything else, including null, shows
                // the unknown label.
                if (bdLocation != null &&
                        (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                    doTranAreaReq(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
                    isFirstLocation = false;
                } else {
                    ((MainActivity) getActivity()).getLocationTextView().setText("未知");
                }
                // Stops after the first callback whether it succeeded or not, so each
                // startLocation gives one fix at most.
                locationService.stop();
            }
        };
        // A new listener is created and registered on the shared app service on each call;
        // onDestroyView unregisters only the latest one.
        locationService.registerListener(bdLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public void onDestroyView() {
        // locationService is null when startLocation never ran, as in the subclass that overrides
        // it.
        if (null != locationService) {
            locationService.unregisterListener(bdLocationListener);
            locationService.stop();
        }
        super.onDestroyView();
    }

    private void doTranAreaReq(final String lat, final String lng) {
        TranArea req = new TranArea();
        req.setLatitude(lat);
        req.setLongitude(lng);
        doRequest(req, new ApiCallback<TranAreaResp>(getActivity()) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                TranAreaResp resp = (TranAreaResp) response.body();
                TranAreaResp.Response_Body tagset = resp.getResponsebody();
                // 保存为当前城市
                saveCurrentCityData(tagset);
                AppSession.setAreaCode(tagset.getAreacode());
                AppSession.setAreaName(tagset.getAreaname());
                AppSession.setLatitude(lat);
                AppSession.setLongitude(lng);
                // 设置主页标题栏名称
                ((MainActivity) getActivity()).getLocationTextView().setText(tagset.getAreaname());
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                ((MainActivity) getActivity()).getLocationTextView().setText("未知");
            }
        });
    }

    /**
     * 保存当前城市数据
     */
    private void saveCurrentCityData(QueryAreaResp.Response_Body.Specailarealist cityData) {
        // 删除已存储的当前城市数据
        CityDataUtil.intance().deleteAll("TYPE_LOCATION");
        CityDataUtil.intance().saveCurrentCity(cityData);
    }

    /**
     * 保存当前城市数据
     */
    private void saveCurrentCityData(TranAreaResp.Response_Body cityData) {
        // 删除已存储的当前城市数据
        CityDataUtil.intance().deleteAll("TYPE_LOCATION");
        // Copies the lookup reply into the same type the city picker returns, so both paths share
        // one stored shape.
        QueryAreaResp.Response_Body.Specailarealist dbData = new QueryAreaResp.Response_Body.Specailarealist();
        dbData.setAreaname(cityData.getAreaname());
        dbData.setAreacode(cityData.getAreacode());
        dbData.setAreatype(cityData.getAreatype());
        dbData.setOfficialcode(cityData.getOfficialcode());
        dbData.setParentcode(cityData.getParentcode());
        CityDataUtil.intance().saveCurrentCity(dbData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择城市返回
        if (resultCode == Activity.RESULT_OK && requestCode == SELECTCITY_CODE) {
            QueryAreaResp.Response_Body.Specailarealist cityData = (QueryAreaResp.Response_Body.Specailarealist) data.getSerializableExtra("selectedCity");
            // 保存为当前城市
            saveCurrentCityData(cityData);
            // 设置主页标题栏名称
            ((MainActivity) getActivity()).getLocationTextView().setText(cityData.getAreaname());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.frgment_home;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // The adapter keeps references to these three lists; they are changed in place and never
        // replaced, so the adapter sees every update.
        mAdapter = new HomeAdapter(getActivity(), mainArticles, bannerArticles, Catalogs, getAdapterType());


        QryArticlesCatalog qry = new QryArticlesCatalog();
        qry.setQrytype("1");
        qry.setPcatalog("-1");
        // The progress dialog is closed only on success; on failure it stays open.
        showProgressDialog();
        doRequest(qry, new ApiCallback(getContext()) {
                    @Override
                    public void onResponseSuccess(Response response) {
                        super.onResponseSuccess(response);
                        QryArticlesCatalogResp resp = (QryArticlesCatalogResp) response.body();
                        Catalogs.clear();
                        Catalogs.addAll(resp.getList());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponseFailure(String errorCode, String errorMsg) {
                        super.onResponseFailure(errorCode, errorMsg);
                    }
                }
        );

        // 先从缓存取数据
        // 精选文章缓存
        if (StringUtil.isNotEmpty(getCacheKey())) {
            QryArticlesResp object = (QryArticlesResp) GsonUtil.fromJson(ACache.get().getAsString(getCacheKey()),QryArticlesResp.class);
            // Cache is used only if it parses and its first article has an image URL; get(0)
            // throws if the cached list is empty.
            if (null != object && object instanceof PageTotalParams && !StringUtil.isEmpty(((QryArticlesResp.Response_Body.Article) object.getResponsebody().getArticle().get(0)).getImgsurl())) {
                mainArticles.clear();
                // Two null placeholders lead the list, matching the two header rows (banner and
                // tools) the adapter puts before the articles; onRefresh keeps the same layout.
                mainArticles.add(null);
                mainArticles.add(null);
                mainArticles.addAll(object.getList());
                mAdapter.notifyDataSetChanged();
            }
        }
        // 精选banner缓存
        if (StringUtil.isNotEmpty(getBannerCacheKey())) {
            QryArticlesResp object = (QryArticlesResp) GsonUtil.fromJson(ACache.get().getAsString(getBannerCacheKey()),QryArticlesResp.class);
            if (null != object && object instanceof PageTotalParams) {
                bannerArticles.clear();
                bannerArticles.addAll(object.getList());
                // Row 0 is the banner row, so only that row is redrawn.
                mAdapter.notifyItemChanged(0);
            }
        }
        // 工具缓存
        if (StringUtil.isNotEmpty("home_tools")) {
            QryToolsResp object = (QryToolsResp) GsonUtil.fromJson(ACache.get().getAsString("home_tools"),QryToolsResp.class);
            if (null != object && object instanceof PageTotalParams) {
                mAdapter.setToolsData(object.getList());
            }
        }
        mAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        getRecyclerView().setAdapter(mAdapter);
    }

    protected int getAdapterType() {
        return 0;
    }

    /**
     * Paging uses labels 11 or 32, while the refresh request uses 10 or 30 for the banner list;
     * adapter types other than 0 and 1 send no label.
     */
    @Override
    protected BaseRequest initPageRequest(){
        QryArticles req = new QryArticles();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setQrytype("1");
        if (getAdapterType() == 0) {
            req.setArtilable("11");
        } else if (getAdapterType() == 1) {
            req.setArtilable("32");
        }
        req.setAuthorid(AppSession.getUserid());
        return  req;
    }

    /**
     * 加载工具
     */
    private void doQryToolsReq() {
        QryTools req = new QryTools();
        req.setConsulterid(AppSession.getUserid()); // 顾问ID存入
        doRequest(req, new QryToolsCallback(getContext()));
    }

    /**
     * 加载精选列表
     */
    private void doQryArticlesReq() {
        QryArticles req = new QryArticles();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setQrytype("1");
        if (getAdapterType() == 0) {
            req.setArtilable("10"); //10是首页标签
        } else if (getAdapterType() == 1) {
            req.setArtilable("30");//30是发现标签
        }
        req.setAuthorid(AppSession.getUserid());

        doRequest(req, new QryArticlesCallback(getContext()));
    }

    @Override
    protected void onPageUpdate(Object object) {
        QryArticlesResp resp = (QryArticlesResp) object;
        // Appends to the end, after the two placeholders and earlier pages.
        mainArticles.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        // Banner and tools requests run each refresh; tools only for adapter type 0.
        doQryArticlesReq();
        if (getAdapterType() == 0) {
            doQryToolsReq();
        }
        getNoDataTips().setVisibility(View.GONE);
        QryArticlesResp resp = (QryArticlesResp) object;
        mainArticles.clear();
        mainArticles.add(null);
        mainArticles.add(null);
        mainArticles.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        return "home_article";
    }

    public String getBannerCacheKey() {
        return "home_article_banner";
    }

    /**
     * 加载banner
     */
    private class QryArticlesCallback extends ApiCallback<QryArticlesResp> {

        public QryArticlesCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            QryArticlesResp resp = (QryArticlesResp) response.body();
            bannerArticles.clear();
            bannerArticles.addAll(resp.getList());
            mAdapter.notifyItemChanged(0);
            mAdapter.notifyDataSetChanged();
            // 保存到缓存
            ACache.get().put(getBannerCacheKey(), GsonUtil.toJson(resp).toString());
        }
    }

    /**
     * 加载工具首页
     */
    private class QryToolsCallback extends ApiCallback<QryToolsResp> {

        public QryToolsCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            QryToolsResp resp = (QryToolsResp) response.body();
            mAdapter.setToolsData(resp.getList());
            ACache.get().put("home_tools", GsonUtil.toJson(resp).toString());
        }
    }

    //------------------------------
    // 消息处理
    //------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在Fragment的生命周期onStart()中显示未读消息提示
     */
    @Override
    public void onStart() {
        super.onStart();
        // 显示消息未读提示
        showMsgTip();
    }

    /**
     * 当收到新消息时，进行未读消息提示展示
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewMessage(MessageEvent message) {
        // 收到消息，显示未读消息提示
        showMsgTip();
    }

    /**
     * 显示未读消息提示
     */
    private void showMsgTip() {
        if (null != mAdapter) {
            int unreadCount = 0;
            if(AppSession.isLogining()){
                // Unread count is read only when logged in; logged-out users never see the tip.
                unreadCount = ChatUtil.getNotReadMsgNum( getActivity().getContentResolver(), 1 );
            }
            boolean isShowMsgTip = false;
            if(unreadCount > 0){
                isShowMsgTip = true;
            }
            mAdapter.showMsgTip(isShowMsgTip);
            // Redraws the whole list because the tip's row position is not tracked here.
            mAdapter.notifyDataSetChanged();
        }
    }
}
