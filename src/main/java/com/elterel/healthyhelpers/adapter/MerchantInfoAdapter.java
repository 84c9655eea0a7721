package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryDiscoveryResp;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.List;

/**
 * 商家发现列表。带商家时第一项（数据为 null）是商家信息：简介、电话、地址和在线咨询按钮.
 */
public class MerchantInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MERCHANT = 0;
    private static final int TYPE_DISCOVERY = 1;

    private Context mContext;
    private List<QryDiscoveryResp.Response_Body.Discovery> mList;
    private QryMerchantResp.Response_Body.Merchant mMerchant;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnlineServiceOnClick;

    public MerchantInfoAdapter(Context context, List<QryDiscoveryResp.Response_Body.Discovery> list) {
        this(context, list, null);
    }

    public MerchantInfoAdapter(Context context, List<QryDiscoveryResp.Response_Body.Discovery> list,
                               QryMerchantResp.Response_Body.Merchant merchant) {
        mContext = context;
        mList = list;
        mMerchant = merchant;
    }

    @Override
    public int getItemViewType(int position) {
        return mMerchant != null && position == 0 ? TYPE_MERCHANT : TYPE_DISCOVERY;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType == TYPE_MERCHANT
                ? R.layout.item_merchant_info_header : R.layout.item_merchant_discovery, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (getItemViewType(position) == TYPE_MERCHANT) {
            ((TextView) v.findViewById(R.id.tv_profile)).setText(mMerchant.getProfile());
            ((TextView) v.findViewById(R.id.tv_address)).setText(mMerchant.getAddress());
            TextView tvPhone = (TextView) v.findViewById(R.id.tv_phone);
            tvPhone.setText(mMerchant.getPhone());
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.sendDialIntent(mContext, mMerchant.getPhone());
                }
            });
            v.findViewById(R.id.btn_online_service).setOnClickListener(mOnlineServiceOnClick);
            return;
        }
        QryDiscoveryResp.Response_Body.Discovery discovery = mList.get(position);
        Glide.with(mContext).load(discovery.getCover()).placeholder(R.drawable.comm_attach_camera_default)
                .centerCrop().into((ImageView) v.findViewById(R.id.iv_cover));
        ((TextView) v.findViewById(R.id.tv_title)).setText(discovery.getTitle());
        ((TextView) v.findViewById(R.id.tv_summary)).setText(discovery.getSummary());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(view, holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 商家信息里“在线咨询”的点击 */
    public void setOnlineServiceOnClick(View.OnClickListener listener) {
        mOnlineServiceOnClick = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
