/*
 * Supplies a grid of shortcut tiles. Each tile shows a drawable from an int array and a label from
 * a parallel String array, and a tap is reported back as its position. Tiles are sized so four of
 * them fill the screen width.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.CommonUtils;
import com.elterel.base.util.DensityUtil;
import com.elterel.healthyhelpers.R;

public class HomeSecondAdapter extends RecyclerView.Adapter<HomeSecondAdapter.ViewHolder> implements View.OnClickListener {
    private LinearLayout.LayoutParams params;
    private int[] mHomeSecImgList;
    private String[] mHomeSecStringList;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context mContext;
    private int itemX;

    public HomeSecondAdapter(Context mContext,int[] mHomeSecImgList,String[] homeSecStringList) {
        this.mContext = mContext;
        this.mHomeSecImgList = mHomeSecImgList;
        this.mHomeSecStringList = homeSecStringList;

        // Each tile's width plus its two 8 dp margins equals a quarter of the screen. For example,
        // on a 1080 px screen where 16 dp is 48 px, itemX = 270 − 48 = 222, and 222 + 24 + 24 =
        // 270.
        itemX = CommonUtils.getDisplayMetrics().widthPixels / 4 - DensityUtil.dip2px(mContext, 16);
        params = new LinearLayout.LayoutParams(itemX, LinearLayout.LayoutParams.WRAP_CONTENT);
        int widthHalfDp = DensityUtil.dip2px(mContext, 8);
        params.leftMargin = widthHalfDp;
        params.rightMargin = widthHalfDp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the shared params object is applied in onBindViewHolder. One
        // listener (this adapter) serves every tile.
        View itemView = View.inflate(mContext, R.layout.item_tools, null);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setLayoutParams(params);
        holder.mTvHomeSecond.setText(mHomeSecStringList[position]);
        Glide.with(mContext).load(mHomeSecImgList[position]).into(holder.mIvHomeSecond);
        // The tag holds the bound position, which onClick reads back to report which tile was
        // tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the image array, so the label array must be at least as long.
        return mHomeSecImgList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvHomeSecond;
        TextView mTvHomeSecond;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvHomeSecond = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvHomeSecond = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null){
            // The tag is unboxed as an int; it is only set in onBindViewHolder.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setItemClickLister(OnRecyclerItemClickListener mClickLister){
        this.mOnItemClickListener = mClickLister;
    }

    public interface OnRecyclerItemClickListener{
        void onItemClick(View view,int position);
    }
}
