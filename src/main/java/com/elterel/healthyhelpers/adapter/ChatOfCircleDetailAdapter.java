/*
 * Displays a circle event's details followed by its replies in a RecyclerView. Position 0 is a
 * header bound from mEvent through CircleViewHolder, and each later position p shows reply p-1 in
 * the comment layout, so the item count is the number of replies plus one. Reply rows show avatar,
 * name, relative time and text. A reply aimed at another person gets a clickable name that opens
 * that person's MumDetailActivity. setEvent must be called before the header is created or bound,
 * because both steps read the event's type from mEvent.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventReplyResp;
import com.elterel.healthyhelpers.widget.CircleViewHolder;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public class ChatOfCircleDetailAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;
    private Context context;
    /**
     * The list passed to the constructor is kept and changed in place by setList and addList.
     * Neither method notifies the adapter, so callers must trigger a refresh afterwards.
     */
    private List<QryEventReplyResp.Response_Body.Reply> list = null;
    private OnRecyclerItemClickListener mClickLister;
    private ListEventResp.Response_Body.Event mEvent;


    public ListEventResp.Response_Body.Event getEvent() {
        return mEvent;
    }

    public void setEvent(ListEventResp.Response_Body.Event mEvent) {
        this.mEvent = mEvent;
    }

    public ChatOfCircleDetailAdapter(Context context, List<QryEventReplyResp.Response_Body.Reply> list) {
        this.context = context;
        this.list = list;
    }

    public List<QryEventReplyResp.Response_Body.Reply> getList() {
        return list;
    }

    public void setList(List<QryEventReplyResp.Response_Body.Reply> items) {
        LogUtil.w("IIIIIIIIII", "now set list ======>");
        // Null input, or a null backing list, leaves everything unchanged. Empty input clears the
        // list.
        if (items == null || list == null) {
            return;
        }
        list.clear();
        if(items.size() > 0) {
            list.addAll(items);
        }
        LogUtil.w("IIIIIIIII", "setlist success");
    }

    public void addList(List<QryEventReplyResp.Response_Body.Reply> items) {
        LogUtil.w("IIIIIIIII", "addlist start");
        if (items == null || list == null) {
            return;
        }
        LogUtil.w("IIIIIIIII", "addlist===>" + list.size());
        // Appends to the end of the list, after any replies already held.
        if(items.size() > 0) {
            list.addAll(items);
        }
        LogUtil.w("IIIIIIIII", "addlist successs  " + list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a reply row.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.circle_detail, parent, false);
            // Event type "2" selects mode 2, and any other value, including null, selects mode 1.
            // The callback lets the header request a full refresh of the adapter.
            viewHolder = new CircleViewHolder(view,"2".equals(mEvent.getEventtype()) ? 2 : 1,new CircleViewHolder.DataChangeCallback() {
                @Override
                public void onDateChange() {
                    notifyDataSetChanged();
                }
            });
        } else {
            View headView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment, parent, false);
            viewHolder = new ItemViewHolder(headView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            CircleViewHolder holder = (CircleViewHolder) viewHolder;
            holder.initContent(context,mEvent,"2".equals(mEvent.getEventtype()) ? 2 : 1);
        } else {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Subtracts one to skip the header: position 1 maps to reply index 0, and position n
            // maps to index n-1.
            initItem(holder, position, list.get(position - 1));
        }

    }

    public void initItem(ItemViewHolder holder, final int position, final QryEventReplyResp.Response_Body.Reply item) {
        View v = holder.itemView;
        // A new listener is attached on every bind. It reports the adapter position, which counts
        // the header, so the first reply reports 1.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickLister != null) {
                    mClickLister.onItemClick(v, position);
                }
            }
        });
        HeadView mHeadImg = (HeadView) v.findViewById(R.id.img_cover);
        TextView mTextName = (TextView) v.findViewById(R.id.text_comment_name);
        TextView mTextDate = (TextView) v.findViewById(R.id.text_comment_date);
        TextView mTextContent = (TextView) v.findViewById(R.id.text_comment_comtent);
        mHeadImg.setHeadImage(context, item.getHeadpicurl(),2,R.drawable.icon_default_my);
        mTextName.setText(item.getNickname());
        // retime must hold a numeric timestamp string. Non-numeric text makes Long.parseLong
        // throw.
        mTextDate.setText(DateUtil.getDescriptionTimeFromTimestamp(Long.parseLong(item.getRetime())));
        // When a replied-to person exists, the text comes from setSpan and a LinkMovementMethod is
        // set so the name span receives taps. Otherwise the movement method is cleared, so a
        // recycled row does not keep link handling.
        if (StringUtil.isNotEmpty(item.getRepliedman())) {
            mTextContent.setText(setSpan(item));
            mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTextContent.setText(item.getRedesc());
            mTextContent.setMovementMethod(null);
        }
        mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ss = AppSession.getUserid();
                // If the tapped avatar belongs to the current user, the hosting activity is
                // finished, and MumDetailActivity is still started afterwards.
                if (ss.equals(item.getReman())) {
                    ((Activity) context).finish();
                }
                Intent intent = new Intent(context, MumDetailActivity.class);
                intent.putExtra("mumId", item.getReman());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty reply list still shows one row.
        return list.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the text as "回复" + replied name + "：" + content and styles only the name range. For
     * example, with action length 2 and the name "Ann", all three spans cover indices 2 to 5.
     */
    private SpannableString setSpan(final QryEventReplyResp.Response_Body.Reply info) {
        String action = "回复";
        String repliedname = info.getRepliedname();
        String s = "：";
        String content = info.getRedesc();
        StringBuffer sb = new StringBuffer();
        sb.append(action);
        sb.append(repliedname);
        sb.append(s);
        sb.append(content);
        SpannableString mSapnText = new SpannableString(sb);
        mSapnText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.w("IIIIIIIII", "click==========");
                Intent intent = new Intent(context, MumDetailActivity.class);
                intent.putExtra("mumId", info.getRepliedman());
                context.startActivity(intent);
            }
        }, action.length(), action.length() + repliedname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This UnderlineSpan subclass overrides drawing to switch the underline off across the
        // name range.
        mSapnText.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, action.length(), action.length() + repliedname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSapnText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_light_blue)),
                action.length(), action.length() + repliedname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSapnText;
    }


    /**
     * The position passed here is the adapter position, which includes the header row.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setItemClickLister(OnRecyclerItemClickListener listener) {
        mClickLister = listener;
    }


}
