/*
 * Shows the replies to one event as a paged list and lets the user answer a reply through an input
 * panel that belongs to the host ShowAllCommentActivity. The event id comes from the "eventid"
 * argument and is used both for the list query and for each reply sent. Tapping a row toggles the
 * panel. The imm field doubles as the flag for whether the keyboard is up: showSoftInput sets it
 * and hideSoftInput clears it. Sending a reply posts it with the tapped row's floor and author,
 * then reloads the list on success.
 */
package com.elterel.healthyhelpers.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.ShowAllCommentActivity;
import com.elterel.healthyhelpers.adapter.CommentAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryEventReply;
import com.elterel.healthyhelpers.meta.req.Replyevent;
import com.elterel.healthyhelpers.meta.resp.QryEventReplyResp;

import java.util.ArrayList;

import retrofit2.Response;

public class CommentFragment extends BasePageListFragment {

    private String mEventId = "";//事件的ID，为了传给服务器
    private CommentAdapter mAdapter;

    /**
     * Non-null only while this fragment has shown the keyboard. The item click handler reads it to
     * choose between opening and closing the reply panel.
     */
    private InputMethodManager imm;

    /**
     * Set in onAttach only when the host is ShowAllCommentActivity. Otherwise it stays null, and
     * row taps return early.
     */
    private ShowAllCommentActivity mActivity;

    @Override
    protected BaseRequest initPageRequest() {
        // The event id is kept in mEventId so that comment() can send it with each reply.
        mEventId = getArguments().getString("eventid");
        LogUtil.w("IIIIIIIII", "circleAdapter  got args====>" + mEventId);
        QryEventReply req = new QryEventReply();
        req.setEventid(mEventId);
        // Page number and size are sent as strings: the first page, with 20 rows.
        req.setPagenum("1");
        req.setPagesize("20");
        return req;
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryEventReplyResp resp = (QryEventReplyResp) object;
        // A refresh replaces the adapter's rows with the response list, whereas onPageUpdate below
        // appends to them.
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryEventReplyResp resp = (QryEventReplyResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShowAllCommentActivity) {
            mActivity = (ShowAllCommentActivity) context;
            LogUtil.w("IIIIIIII", "got ShowAllCommentActivity context");
        }

    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();

        mAdapter = new CommentAdapter(getContext(), new ArrayList<>());
        getRecyclerView().setAdapter(mAdapter);

        // The first load is posted to the RecyclerView's message queue, so it runs on the UI
        // thread after initView has returned.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                CommentFragment.this.launchRequest();
            }
        });


        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mActivity==null){
                    return;
                }
                QryEventReplyResp.Response_Body.Reply info = mAdapter.getList().get(position);
                mActivity.getmLinearLayout().setVisibility(View.VISIBLE);
                // A null imm means this fragment has not shown the keyboard. In that case the tap
                // opens the reply box with a hint addressed to that row's nickname. Otherwise the
                // same tap empties and closes it.
                if (imm == null) {
                    LogUtil.w("IIIIIIII", "to show sorftinput");
                    mActivity.getmEditInput().setHint("回复" + info.getNickname());
                    mActivity.getmEditInput().requestFocus();
                    showSoftInput(mActivity.getmEditInput());
                    // The row position is stored on the EditText so the send button knows which
                    // reply is being answered.
                    mActivity.getmEditInput().setTag(position);
                }else {
                    LogUtil.w("IIIIIIII", "to hide sorftinput");
                    mActivity.getmEditInput().clearFocus();
                    mActivity.getmEditInput().setText("");
                    mActivity.getmEditInput().setHint("");
                    hideSoftInput();
                    mActivity.getmLinearLayout().setVisibility(View.GONE);
                }

            }
        });
        // The send button belongs to the host activity. Its listener reads the typed text and the
        // position tag left by an earlier row tap.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                mActivity.getmBtnComment().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = mActivity.getmEditInput().getText().toString().trim(); //得到输入的文本
                        int position = (int) mActivity.getmEditInput().getTag();
                        // Input that is blank after trimming sends nothing, but the keyboard is
                        // hidden either way.
                        if (StringUtil.isNotEmpty(content)) {
                            comment(content, position);
                        }
                        hideSoftInput();
                    }

                });
            }
        });
    }

    /**
     * Sends one reply within mEventId, in which the current user answers the author and floor of
     * the reply at position. A progress dialog covers the request and is dismissed on both success
     * and failure.
     */
    private void comment(String content, int position) {
        LogUtil.w("IIIIIIIIII", "position====>" + position + "    content=======>" + content);
        mActivity.showProgressDialog();
        QryEventReplyResp.Response_Body.Reply info = mAdapter.getItem(position);
        Replyevent req = new Replyevent();
        req.setEventid(mEventId);
        req.setRefloor(info.getFloor());
        req.setReman(AppSession.getUserid());
        req.setRedesc(content);
        req.setRepliedman(info.getReman());
        doRequest(req, new ApiCallback(getActivity()) {
            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                mActivity.dismissProgressDialog();
                mActivity.getmEditInput().setText("");
                mActivity.getmLinearLayout().setVisibility(View.GONE);
                // On success the input is cleared, the panel is hidden and the list is reloaded so
                // the new reply appears. On failure the typed text is kept.
                launchRequest();
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                mActivity.dismissProgressDialog();
            }
        });
    }

    /**
     * 显示键盘
     */
    public void showSoftInput(EditText v) {
        // Storing the manager in imm is what marks the keyboard as shown for the toggle in the
        // item click handler.
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);// 弹软键盘
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭键盘
     */
    protected void hideSoftInput() {
        if (imm != null) {
            // The decor view's token targets the activity's whole window. Clearing imm afterwards
            // lets the next row tap open the panel again.
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
            imm = null;
        }
    }
}
