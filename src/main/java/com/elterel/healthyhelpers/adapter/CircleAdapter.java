package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.CircleViewHolder;
import com.elterel.healthyhelpers.widget.HeadView;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Position 0 is always the header; event i of the list is shown at adapter position i + 1.
 */
public class CircleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEventResp.Response_Body.Event> list;
    private View llNewMsg;

    public CircleAdapter(Context context, List<ListEventResp.Response_Body.Event> list) {
        this.context = context;
        this.list = list;
    }

    public List<ListEventResp.Response_Body.Event> getList() {
        return list;
    }

    /**
     * A null argument or null backing list leaves the data unchanged. The list from the
     * constructor is cleared and refilled in place, not replaced, and no notify is sent.
     */
    public void setList(List<ListEventResp.Response_Body.Event> list) {
        LogUtil.w("IIIIIIIIII", "now set list ======>");
        if (list == null || this.list == null) {
            return;
        }
        this.list.clear();
        if (list.size() > 0) {
            this.list.addAll(list);
        }
        LogUtil.w("IIIIIIIII", "setlist success");
    }

    /**
     * Appends in place without notifying; the caller must refresh the view.
     */
    public void addList(List<ListEventResp.Response_Body.Event> list) {
        LogUtil.w("IIIIIIIII", "addlist start");
        if (list == null || this.list == null) {
            return;
        }
        LogUtil.w("IIIIIIIII", "addlist===>" + this.list.size());
        if (list.size() > 0) {
            this.list.addAll(list);
        }
        LogUtil.w("IIIIIIIII", "addlist successs  " + this.list.size());
    }

    private View.OnClickListener onChangeBgListener;
    public static final int TYPE_HEAD = 0;//头部类型
    public static final int TYPE_URL = 1;//链接类型 5
    public static final int TYPE_IMAGE = 2;//图片类型 2

    public static final String ACYIONTYPE = "eventtype";
    public static final String EVENTID = "eventid";
    public static final String ITEM_HAS_IMAGE = "2";//类型 有图 2
    public static final String ITEM_HAS_URL = "5"; //类型 链接 5


    /**
     * Eventtype "2" gives TYPE_IMAGE and "5" gives TYPE_URL. Any other value gives -1, and no
     * holder is created for it.
     */
    @Override
    public int getItemViewType(int position) {
        //根据web端传回来的数据  2代表有图  5代表有子链接
        return position == 0 ? TYPE_HEAD : (ITEM_HAS_IMAGE.equals(list.get(position - 1).getEventtype()) ? TYPE_IMAGE : (ITEM_HAS_URL.equals(list.get(position - 1).getEventtype()) ? TYPE_URL : -1));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
            viewHolder = new HeaderViewHolder(headView);
        } else if (viewType == TYPE_IMAGE || viewType == TYPE_URL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item, parent, false);
            // The whole list is redrawn whenever an item reports a data change.
            viewHolder = new CircleViewHolder(view, viewType, new CircleViewHolder.DataChangeCallback() {
                @Override
                public void onDateChange() {
                    notifyDataSetChanged();
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            initHeader(holder);
        } else if (getItemViewType(position) == TYPE_URL || getItemViewType(position) == TYPE_IMAGE) {
            // Shift past the header to index into list; the type lookup adds 1 back to use the
            // adapter position again.
            position = position - 1;
            CircleViewHolder holder = (CircleViewHolder) viewHolder;
            holder.initContent(context, list.get(position), getItemViewType(position + 1));
        }
    }

    public View.OnClickListener getOnChangeBgListener() {
        return onChangeBgListener;
    }

    public void setOnChangeBgListener(View.OnClickListener onChangeBgListener) {
        this.onChangeBgListener = onChangeBgListener;
    }

    public void initHeader(HeaderViewHolder holder) {
        View v = holder.itemView;
        ImageView mHeadViewBg = (ImageView) v.findViewById(R.id.title_background);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadViewBg.getLayoutParams();
        // Header background height is 48% of display width, e.g. 1080px gives 518px.
        params.height = (int) (width * 0.48f);
        mHeadViewBg.setLayoutParams(params);
        if (mHeadViewBg != null) {
            Glide.with(context).load(AppSession.getBackurl())
                    .placeholder(R.drawable.mom_background)
                    .into(mHeadViewBg);
            // The listener is attached only if it was set before the header binds; setting it
            // later needs a rebind.
            if (onChangeBgListener != null)
                mHeadViewBg.setOnClickListener(onChangeBgListener);
        }

        HeadView mHeadviewHead = (HeadView) v.findViewById(R.id.title_head_img);
        TextView mTvName = (TextView) v.findViewById(R.id.title_name);
        mHeadviewHead.setHeadImage(context, AppSession.getHeadurl(), 2, R.drawable.icon_default_my);
        if (AppSession.isLogining()) {
            mTvName.setText(AppSession.getNickname());
        } else {
            mTvName.setText("登录/注册");
        }


        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's detail page only when isNotNeedLogin returns true.
                if (PermissionManager.isNotNeedLogin(((Activity) context), LoginEvent.ACTION_CODE_MUM_HEADER,
                        "")) {
                    IntentUtil.sendIntent(context, MumDetailActivity.class);
                }
            }
        });
        mHeadviewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionManager.isNotNeedLogin(((Activity) context), LoginEvent.ACTION_CODE_MUM_HEADER,
                        "")) {
                    IntentUtil.sendIntent(context, MumDetailActivity.class);
                }
            }
        });
        // Kept so showNewMsg and hideNewMsg can update the banner later; before the first header
        // bind both do nothing.
        llNewMsg = v.findViewById(R.id.ll_new_msg);
        showNewMsg();

    }

    public void showNewMsg() {
        if (llNewMsg != null) {
            // The banner is visible only when the unread count is above zero.
            llNewMsg.setVisibility(ChatUtil.getNotReadMsgNum(context.getContentResolver(), 3) > 0 ? View.VISIBLE : View.GONE);
            HeadView headView = (HeadView) llNewMsg.findViewById(R.id.iv_executor_pic);
            EMMessage emMessage = ChatProvider.getLastCircleMsg(context);
            String headUrl = "";
            // headUrl stays empty when there is no last circle message.
            if (emMessage != null)
                headUrl = emMessage.getStringAttribute("executor_headurl", "");
            headView.setHeadImage(context, headUrl, 2, R.drawable.icon_default_my);
            llNewMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is hidden before the circle chat opens.
                    llNewMsg.setVisibility(View.GONE);
                    ChatUtil.toChatOfCircle((Activity) context);
                }
            });
        }
    }

    public void hideNewMsg() {
        if (llNewMsg != null) {
            llNewMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows it.
        return list.size() + 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


}
