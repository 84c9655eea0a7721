/*
 * Shows one mum's profile header and her paged event feed, using the `events` list and `mum`
 * object that it shares with `MumDetailAdapter`. `initRecyclerView` first fills both from cached
 * JSON, so something shows before any network reply. Results of the base class's paged request
 * then arrive in `onRefresh`, which rebuilds the list and re-queries the profile through
 * `doManageUserReq`, or in `onPageUpdate`, which appends. Index 0 of `events` always holds null,
 * and the click handlers skip that position. The fragment is registered on EventBus between
 * `onCreate` and `onDestroy`, so a follow that had to wait for login can finish in `onLoginEvent`.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.upload.UploadCallback;
import com.elterel.base.upload.UploadHelper;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.CirclesOfMomDetailActivity;
import com.elterel.healthyhelpers.adapter.MumDetailAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.bean.ArticleObject;
import com.elterel.healthyhelpers.dialog.SimpleActionDialog;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.event.RefreshEvent;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.callbak.UserBgUploadCallback;
import com.elterel.healthyhelpers.meta.req.DelEvent;
import com.elterel.healthyhelpers.meta.req.Follow;
import com.elterel.healthyhelpers.meta.req.ListEvent;
import com.elterel.healthyhelpers.meta.req.ManageUser;
import com.elterel.healthyhelpers.meta.resp.DelEventResp;
import com.elterel.healthyhelpers.meta.resp.FollowResp;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/***
 * 妈妈详情
 */
@SuppressLint("ValidFragment")
public class MumDetailFragment extends BasePageListFragment {

    private MumDetailAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so every change here must be followed by
     * `notifyDataSetChanged`.
     */
    private List<ListEventResp.Response_Body.Event> events = new ArrayList<ListEventResp.Response_Body.Event>();
    /**
     * Maps each event to true when it is the first event of its calendar day in the list that
     * `calDateShow` last processed; `onRefresh` clears it.
     */
    protected Map<ListEventResp.Response_Body.Event, Boolean> booleanMap = new HashMap<ListEventResp.Response_Body.Event, Boolean>();
    private String mumId;
    /**
     * Built only by the one-argument constructor; `initMumInfo` and the upload callback change it
     * in place.
     */
    private QryNearMumResp.Response_Body.Mum mum;
    private List<String> imageList = new ArrayList<String>();



    public MumDetailFragment(){}

    /**
     * When the signed-in user opens their own profile, the session's background and nickname are
     * copied in at once, so the header does not wait for the profile request.
     */
    public MumDetailFragment(String mumId){
        this.mumId = mumId;
        mum = new QryNearMumResp.Response_Body.Mum();
        if (AppSession.isLogining()){
            if (AppSession.getUserid().equals(mumId)){
                mum.setBackurl(AppSession.getBackurl());
                mum.setNickname(AppSession.getNickname());
            }
        }

    }

    @Override
    protected BaseRequest initPageRequest() {
        // The query type depends on the viewer: "1" when signed in and viewing their own profile,
        // "2" when signed out, and left unset for a signed-in user viewing someone else.
        ListEvent req = new ListEvent();
        req.setQryconsulterid(mumId);
        if (AppSession.isLogining()){
            req.setConsulterid(AppSession.getUserid());
            if (mumId.equals(AppSession.getUserid())){
                req.setQrytype("1");
            }
        }else {
            req.setQrytype("2");
        }
        req.setLastid("0");
        return req;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // Reads the profile JSON that `ManageUserCallback` stored under the same key, so a
        // returning visit fills the header before `mAdapter` is built.
        ManageUserResp resp = (ManageUserResp)GsonUtil.fromJson(ACache.get().getAsString("circle_user_info_" + mumId), ManageUserResp.class);
        if (resp != null){
            initMumInfo(resp);
        }
        mAdapter = new MumDetailAdapter(getActivity(), events, mum);
        mAdapter.setOnChangeBgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If login is still needed, the change is not started;
                // `LoginEvent.ACTION_CODE_CHANGE_USERBG` has no case in `onLoginEvent`, so it is
                // not resumed after login.
                if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_CHANGE_USERBG, "")){
                    imageList.clear();
                    imageSelect(1, imageList, new OnImageSelectListener() {
                        @Override
                        public void onResults(final List<String> uploadImgList) {
                            showProgressDialog();
                            // Uploads only the first selected image, since the picker was asked
                            // for one.
                            UploadHelper.doUploadImage(getActivity(), uploadImgList.get(0), "9001", new UserBgUploadCallback(getActivity(), new UploadCallback(){
                                @Override
                                public void onResponse(Call call, Response response) {
                                    super.onResponse(call, response);
                                    // Runs after the wrapped `super.onResponse`, then copies the
                                    // session's background URL into `mum`, redraws and posts
                                    // `RefreshEvent(1)` for other subscribers.
                                    mum.setBackurl(AppSession.getBackurl());
                                    mAdapter.setMum(mum);
                                    mAdapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new RefreshEvent(1));
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    super.onFailure(call, t);
                                    dismissProgressDialog();
                                    CustomToast.shortShow("上传失败，请稍后重试");
                                }
                            }), 0.5f);
                        }
                    }, true, 500, 500);
                }
            }
        });

        // Shows the cached first page with the same null-first layout that `onRefresh` builds. It
        // is skipped when nothing is cached or the JSON fails to parse.
        if (StringUtil.isNotEmpty(getCacheKey())){
            ListEventResp object = (ListEventResp)GsonUtil.fromJson(ACache.get().getAsString(getCacheKey()), ListEventResp.class);
            if (object != null && object instanceof PageTotalParams){
                mAdapter.setItemDateShow(calDateShow((ListEventResp)object));
                events.clear();
                events.add(null);
                events.addAll(object.getList());
                mAdapter.notifyDataSetChanged();
            }
        }

        mAdapter.setOnItemClickListener(new MumDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the null slot. Events of type "5" open as an article; any other
                // type opens its `attchurl` as comma-separated images, so "a.jpg,b.jpg" gives two
                // image paths.
                if(position > 0){
                    String type = events.get(position).getEventtype();
                    if("5".equals(type)){
                        ArticleObject articleObject = new ArticleObject();
                        articleObject.setCoverurl(events.get(position).getAttchurl());
                        articleObject.setUrl(events.get(position).getEventlink());
                        articleObject.setTitle(events.get(position).getEventtitle());
                        articleObject.setId(events.get(position).getEventid());
                        IntentUtil.sendArticleIntent(getContext(), articleObject);
                    }else{
                        String temp = events.get(position).getAttchurl();
                        if(StringUtil.isNotEmpty(temp)){
                            List<String> imagePath = new ArrayList<>();
                            imagePath.addAll(Arrays.asList(temp.split(",")));
                            IntentUtil.sendImageShowIntent(getContext(), (ArrayList<String>) imagePath);
                        }
                    }
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new MumDetailAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // Deleting is offered only to the signed-in owner, and only on events of type "2",
                // which matches the type `doDelEventReq` sends.
                if (AppSession.isLogining() && mumId.equals(AppSession.getUserid()) && position > 0 && "2".equals(events.get(position).getEventtype())){
                    SimpleActionDialog simpleActionDialog = new SimpleActionDialog(getActivity(), "删除", new SimpleActionDialog.OnActionListener() {
                        @Override
                        public void onAction() {
                            doDelEventReq(events.get(position).getEventid());
                        }
                    });
                }
            }
        });
        mAdapter.setBtnActionOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same action code is handled in `onLoginEvent`, which calls `doFollowReq`
                // once the user is signed in.
                if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_FOLLOW_MUM, "")){
                    doFollowReq();
                }
            }
        });
        mAdapter.setOnItemClickListener(new MumDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CirclesOfMomDetailActivity.class);
                intent.putExtra("eventid",events.get(position).getEventid());
                startActivity(intent);
            }
        });
        getRecyclerView().setAdapter(mAdapter);
    }

    @Override
    protected void onPageUpdate(Object object) {
        // Appends the next page without a null slot, and records that page's last id in the static
        // `CirclesOfMomFragment.lastId`.
        ListEventResp resp = (ListEventResp) object;
        LogUtil.w("IIIIIIIII", "pageUpdate");
        // `booleanMap` is not cleared here, so earlier pages' flags stay; the seen-day list in
        // `calDateShow` covers only this response.
        mAdapter.setItemDateShow(calDateShow(resp));
        events.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
        CirclesOfMomFragment.lastId = resp.getResponsebody().getLastid();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);

        // Each refresh also re-fetches the profile, so follower counts and follow state update
        // together with the feed.
        doManageUserReq();
        LogUtil.w("IIIIIIIII", "page  refresh");
        ListEventResp resp = (ListEventResp)object;
        // Cleared first so that day flags from events that are no longer listed are dropped before
        // the new page is marked.
        booleanMap.clear();
        mAdapter.setItemDateShow(calDateShow(resp));
        events.clear();
        events.add(null);
        events.addAll(resp.getList());

        mAdapter.notifyDataSetChanged();
        CirclesOfMomFragment.lastId = resp.getResponsebody().getLastid();
    }

    /***
     * 查询用户
     */
    private void doManageUserReq(){
        // The action is "1" when the viewer is the profile owner and "3" otherwise, including when
        // signed out.
        ManageUser req = new ManageUser();
        if (AppSession.isLogining()){
            req.setConsulterid(AppSession.getUserid());
            req.setAction(AppSession.getUserid().equals(mumId) ? "1" : "3");
        }else {
            req.setAction("3");
        }

        req.setQryconsulter(mumId);
        doRequest(req, new ManageUserCallback(getContext()));
    }

    /***
     * 处理妈妈用户信息
     * @param resp
     */
    private void initMumInfo(ManageUserResp resp){
        LogUtil.w("IIIIIIII","initMuninfo");
        // Joins location name and address with no separator, for example "CityA" and "Street 5"
        // give "CityAStreet 5"; either part is skipped if empty.
        String localaddress = "";
        if (StringUtil.isNotEmpty(resp.getResponsebody().getLocatname())){
            localaddress = resp.getResponsebody().getLocatname();
        }
        if (StringUtil.isNotEmpty(resp.getResponsebody().getAddress())){
            localaddress += resp.getResponsebody().getAddress();
        }

        mum.setAddress(localaddress);
        mum.setChildinfo(resp.getResponsebody().getChildinfo());
        mum.setConsulterid(resp.getResponsebody().getConsulterid());
        mum.setFollowernum(resp.getResponsebody().getFollowernum());
        mum.setHeadurl(resp.getResponsebody().getHeadurl());
        mum.setNickname(resp.getResponsebody().getNickname());
        mum.setIsfollow(resp.getResponsebody().getIsfollow());
        mum.setBackurl(resp.getResponsebody().getBackurl());

        // For the viewer's own profile, the session's background and nickname take priority over
        // the server values.
        if (mumId.equals(AppSession.getUserid())) {
            mum.setBackurl(AppSession.getBackurl());
            mum.setNickname(AppSession.getNickname());
        }
    }

    protected Map<ListEventResp.Response_Body.Event, Boolean> calDateShow(ListEventResp resp) {
        List<String> tempDate = new ArrayList<String>();
        for (ListEventResp.Response_Body.Event event : resp.getList()) {
            // `createtime` must be a string of epoch milliseconds, or `Long.valueOf` throws; the
            // first 10 characters of "yyyy-MM-dd HH:mm" are the day.
            String temp = DateUtil.formatDate(new Date(Long.valueOf(event.getCreatetime())), "yyyy-MM-dd HH:mm").substring(0, 10);
            // For events on days A, A, B, in response order, the flags are true, false, true.
            if (!tempDate.contains(temp)) {
                tempDate.add(temp);
                booleanMap.put(event, true);
            } else {
                booleanMap.put(event, false);
            }
        }
        tempDate.clear();
        return booleanMap;
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts the first request as soon as the view is built.
        launchRequest();
    }

    /***
     * 删除事件
     */
    private void doDelEventReq(String eventId){
        DelEvent req = new DelEvent();
        req.setEventtype("2");
        req.setEventid(eventId);
        doRequest(req, new DelEventCallback(getActivity()));
    }

    private void doFollowReq(){
        // On one's own profile there is no one to follow, so the list is just reloaded.
        if (AppSession.getUserid().equals(mum.getConsulterid())) {
            launchRequest();
        } else {
            // Sent through the host `BaseActivity`, so this fragment must be hosted by one or the
            // cast fails; it also expects a signed-in user id.
            Follow req = new Follow();
            req.setUserid(AppSession.getUserid());
            req.setFolluserid(mum.getConsulterid());
            req.setMantype("0");
            req.setAction("1");
            ((BaseActivity) getContext()).doRequest(req, new FollowCallback(getContext()));
        }
    }

    @Override
    public String getCacheKey() {
        return "my_publish_" + mumId;
    }

    private class FollowCallback extends ApiCallback<FollowResp> {

        public FollowCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            CustomToast.shortShow("关注成功");
            // Reloads the list so the header's follow state can change.
            launchRequest();
        }
    }

    private class ManageUserCallback extends ApiCallback<ManageUserResp>{
        public ManageUserCallback(Context activity){
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // The profile is applied before it is cached, so the header and the cache hold the
            // same reply.
            ManageUserResp resp = (ManageUserResp)response.body();
            initMumInfo(resp);
            ACache.get().put("circle_user_info_" + mumId, GsonUtil.toJson(response.body()));
            mAdapter.setMum(mum);
            mAdapter.notifyDataSetChanged();
        }
    }

    public class DelEventCallback extends ApiCallback<DelEventResp>{
        public DelEventCallback(Activity activity){
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            CustomToast.shortShow("删除成功");
            // Reloads so the deleted event leaves the list.
            launchRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        int action = event.getEventCode();
        if (AppSession.isLogining()){
            switch (action){
                case LoginEvent.ACTION_CODE_FOLLOW_MUM:
                    doFollowReq();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.w("IIIIIIIII", "activity result !!!");
        if(mAdapter != null){
            LogUtil.w("IIIIIIIII", "refresh !!!");
        }
    }
}
