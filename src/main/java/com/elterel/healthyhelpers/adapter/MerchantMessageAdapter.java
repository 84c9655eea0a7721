/*
 * Binds one merchant per row of item_user_message. The head picture and name come from the
 * merchant record. On every bind, the last chat message with that merchant is read from the chat
 * database to fill the content and time. getSummary turns that message into a one-line preview.
 * When no message exists, both text fields are set to empty so a reused row shows nothing from
 * another merchant.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.util.DateUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.widget.HeadView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * 商家消息：商家头像、名称，以及聊天库里与该商家的最后一条消息和时间.
 */
public class MerchantMessageAdapter extends BaseAdapter<QryMerchantResp.Response_Body.Merchant> {

    public MerchantMessageAdapter(Context context, List<QryMerchantResp.Response_Body.Merchant> list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_user_message;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        HeadView mHeadView = holder.get(v, R.id.hv_avatar);
        TextView mTvName = holder.get(v, R.id.tv_name);
        TextView mTvTime = holder.get(v, R.id.tv_time);
        TextView mTvContent = holder.get(v, R.id.tv_content);
        QryMerchantResp.Response_Body.Merchant merchant = getItem(position);
        mHeadView.setHeadImage(getContext(), merchant.getCover(), 2, R.drawable.icon_photo_default);
        mTvName.setText(merchant.getMername());
        // This is queried on each bind, so the preview matches the database at bind time. A null
        // result leaves content and time empty.
        EMMessage last = ChatProvider.getLastMerchantMsg(getContext(), merchant.getMerchantid());
        mTvContent.setText(last == null ? "" : getSummary(last));
        mTvTime.setText(last == null ? "" : DateUtil.getDescriptionTimeFromTimestamp(last.getMsgTime()));
    }

    private String getSummary(EMMessage message) {
        // An image is recognised either by the IM type or by the msgtype attribute "picture". The
        // picture messages stored by HelpersChatSyncFragment are text messages that carry that
        // attribute.
        if (message.getType() == EMMessage.Type.IMAGE || "picture".equals(message.getStringAttribute("msgtype", ""))) {
            return "[图片]";
        }
        // Any other non-text type gives an empty preview.
        return message.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
    }
}
