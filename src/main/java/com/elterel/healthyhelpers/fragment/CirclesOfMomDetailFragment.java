/*
 * Shows one circle event and its replies, and lets the user post a comment or a reply to a listed
 * reply. When the fragment starts it fetches the event with a ListEvent request. ListEventCallBack
 * then builds the adapter, sets the event as its header, wires the reply and comment controls on
 * the host activity, and starts the paged reply query from initPageRequest. The imm field records
 * whether this fragment opened the soft keyboard. The edit box's tag carries the adapter position
 * of the reply being answered, from the item click through to comment().
 */
package com.elterel.healthyhelpers.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.CirclesOfMomDetailActivity;
import com.elterel.healthyhelpers.adapter.ChatOfCircleDetailAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.event.ClickLikeEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ListEvent;
import com.elterel.healthyhelpers.meta.req.QryEventReply;
import com.elterel.healthyhelpers.meta.req.Replyevent;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventReplyResp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CirclesOfMomDetailFragment extends BasePageListFragment {

    /**
     * Set from the fragment arguments in initPageRequest and sent as the event id of each new
     * comment.
     */
    private String mEventId = "";

    /**
     * Created only when the event request succeeds, so onRefresh, onPageUpdate and comment depend
     * on that response having arrived.
     */
    private ChatOfCircleDetailAdapter mAdapter;

    /**
     * Left null unless the host is a CirclesOfMomDetailActivity; the item-click handler does
     * nothing in that case.
     */
    private CirclesOfMomDetailActivity mActivity;

    /**
     * Non-null only between showSoftInput and hideSoftInput, so item clicks use it as an open or
     * closed flag for the keyboard.
     */
    private InputMethodManager imm;

    public class ListEventCallBack extends ApiCallback {
        public ListEventCallBack(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();

            mAdapter = new ChatOfCircleDetailAdapter(getContext(), new ArrayList<QryEventReplyResp.Response_Body.Reply>());
            ListEventResp listEventResp = (ListEventResp) response.body();

            // The first event in the response becomes the adapter's header item.
            mAdapter.setEvent(listEventResp.getList().get(0));

            getRecyclerView().setAdapter(mAdapter);
            mAdapter.setItemClickLister(new ChatOfCircleDetailAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (null != mActivity) {

                        // Adapter positions are one ahead of reply indices because of the header,
                        // so a click on position 3 reads reply index 2.
                        QryEventReplyResp.Response_Body.Reply  info =mAdapter.getList().get(position-1);
                        mActivity.getmLinearLayout().setVisibility(View.VISIBLE);
                        // With no keyboard open, the click starts a reply to this reply and keeps
                        // its position in the tag. A second click clears the input and tag and
                        // closes the keyboard.
                        if (null == imm){
                            LogUtil.w("IIIIIIII","to show sorftinput");
                            mActivity.getmEditInput().setHint("回复"+info.getNickname());
                            mActivity.getmEditInput().requestFocus();
                            showSoftInput(mActivity.getmEditInput());
                            mActivity.getmEditInput().setTag(position);
                        }else{
                        LogUtil.w("IIIIIIII","to hide sorftinput");
                        mActivity.getmEditInput().clearFocus();
                        mActivity.getmEditInput().setText("");
                        mActivity.getmEditInput().setHint("");
                        mActivity.getmEditInput().setTag(null);
                        hideSoftInput ();
                        }
                    }
                }
            });

            // Deferred through the view's message queue. The button reads the tag so that a null
            // tag becomes -1, a top-level comment, and a stored position becomes a reply to that
            // reply. Empty or blank input sends nothing, but the keyboard still closes.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.getmBtnComment().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = mActivity.getmEditInput().getText().toString().trim();
                            int position =-1;
                           if(null != mActivity.getmEditInput().getTag())
                            position = (int) mActivity.getmEditInput().getTag();
                            if (StringUtil.isNotEmpty(content)) {
                                comment(content,position);
                            }

                            hideSoftInput ();
                        }
                    });
                }
            });

            // Loads replies only after mAdapter exists, because onRefresh and onPageUpdate write
            // into it.
            launchRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void doListEventReq(String eventid) {
        showProgressDialog();
        ListEvent req = new ListEvent();
        req.setQrytype("0");
        req.setConsulterid(AppSession.getUserid());
        req.setLastid("0");
        req.setPagesize("20");
        req.setEventid(eventid);
        doRequest(req, new ListEventCallBack(getActivity()));
    }

    @Override
    public String getCacheKey() {
        // Returns no cache key for the reply list.
        return null;
    }

    @Override
    protected BaseRequest initPageRequest() {
        // Stores the event id here, where comment() later reads it.
        mEventId = getArguments().getString("eventid");
        LogUtil.w("IIIIIIIII", "circleAdapter  got args====>" + mEventId);
        QryEventReply req = new QryEventReply();
        req.setEventid(mEventId);
        req.setPagenum("1");
        req.setPagesize("20");
        return req;
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryEventReplyResp spResp = (QryEventReplyResp) object;
        // A refresh replaces the reply list, while onPageUpdate below appends the next page to it.
        mAdapter.setList(spResp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryEventReplyResp spResp = (QryEventReplyResp) object;
        mAdapter.addList(spResp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CirclesOfMomDetailActivity) {
            mActivity = (CirclesOfMomDetailActivity) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getRecyclerView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onStart() {
        super.onStart();
        doListEventReq(getArguments().getString("eventid"));
    }

    /**
     * Sends a Replyevent with the current user as author. A position above -1 names the target
     * reply, using the same one-off index as the item click, and copies its floor, author and
     * nickname. Otherwise the floor is "0".
     */
    private void comment(String content,int position) {
        LogUtil.w("IIIIIIIIII","position====>"+position+"    content=======>"+content);
        mActivity.showProgressDialog();
        final Replyevent req = new Replyevent();
        req.setEventid(mEventId);
        req.setReman(AppSession.getUserid());
        req.setRedesc(content);

        if (position>-1){
            QryEventReplyResp.Response_Body.Reply info =mAdapter.getList().get(position-1);
            req.setRefloor(info.getFloor());
            req.setRepliedman(info.getReman());
            req.setRepliedname(info.getNickname());
        }else{
            req.setRefloor("0");
        }

        doRequest(req, new ApiCallback(getActivity()) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                mActivity.dismissProgressDialog();
                mActivity.getmEditInput().setText("");

                ListEventResp.Response_Body.Event info =mAdapter.getEvent();
                int replynum = Integer.valueOf(info.getReplynum());
                // The event keeps a short local reply preview, which grows only while the count is
                // below four. For example, "3" appends this comment and becomes "4", while "4"
                // becomes "5" with no append.
                if (replynum<4){
                    ListEventResp.Response_Body.Event.Reply myInfo = new ListEventResp.Response_Body.Event.Reply();
                    myInfo.setRefloor(req.getRefloor());
                    myInfo.setRepliedman(req.getRepliedman());
                    myInfo.setReman(AppSession.getUserid());
                    myInfo.setNickname(AppSession.getNickname());
                    myInfo.setRepliedname(req.getRepliedname());
                    myInfo.setRedesc(content);
                    info.getReply().add(myInfo);
                }
                info.setReplynum(String.valueOf(replynum+1));
                // CirclesOfMomFragment.changeLikeInfo copies the reply list and count into its
                // matching event, so the feed shows the new comment.
                EventBus.getDefault().post(new ClickLikeEvent(info));
                // Reloads the reply list so that it includes the comment just posted.
                launchRequest();
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                mActivity.dismissProgressDialog();
            }
        });
    }


    public void showSoftInput(EditText v) {
        // Setting imm marks the keyboard as opened by this fragment.
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    protected void hideSoftInput () {
        if (null != imm) {
            // Closes the keyboard for the whole window and clears imm, so the next item click
            // opens it again.
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
            imm = null;
        }
    }

}
