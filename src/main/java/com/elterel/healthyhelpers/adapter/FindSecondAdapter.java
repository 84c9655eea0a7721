/*
 * A RecyclerView adapter that shows a list of image-and-title rows from two parallel arrays, where
 * the image at index i belongs with the title at index i. The adapter is the click listener for
 * every row. Binding stores each row's position in its view tag, and onClick reads that tag back
 * and passes the view and position to the listener registered through setItemClickLister.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.healthyhelpers.R;

public class FindSecondAdapter extends RecyclerView.Adapter<FindSecondAdapter.ViewHolder> implements View.OnClickListener{

	private Context mContext;

	private int[] mHomeSecImgList;
	private String[] mHomeSecStringList;

	public FindSecondAdapter( Context mContext, int[] mHomeSecImgList, String[] mHomeSecStringList) {
		this.mContext = mContext;
		this.mHomeSecImgList = mHomeSecImgList;
		this.mHomeSecStringList = mHomeSecStringList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = View.inflate(mContext, R.layout.item_tools_new_near, null);
		// Every row shares this one listener, so the row has to be found from the tag that
		// onBindViewHolder sets, not from the view itself.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// Both arrays are read at the same position. getItemCount uses the image array, so the
		// string array must be at least as long, or ArrayIndexOutOfBoundsException is thrown here.
		holder.mTvTitle.setText(mHomeSecStringList[position]);
		Glide.with(mContext).load(mHomeSecImgList[position]).into(holder.mIvHomeSecond);
		// The tag is reset on every bind because recycled row views move between positions, and
		// onClick unboxes it straight back to an int.
		holder.itemView.setTag(position);
	}
	
	@Override
	public int getItemCount() {
		return mHomeSecImgList.length;
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView mIvHomeSecond;
		TextView mTvTitle;
		
		public ViewHolder(View itemView) {
			super(itemView);
			mIvHomeSecond= (ImageView) itemView.findViewById(R.id.iv_main);
			mTvTitle= (TextView) itemView.findViewById(R.id.tv_title);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is registered.
		if(mOnItemClickListener!=null){
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v,(int)v.getTag());
		}
	}

	private OnRecyclerItemClickListener mOnItemClickListener;

	public  interface  OnRecyclerItemClickListener{
		void onItemClick(View v,int pos);
	}

	public void setItemClickLister(OnRecyclerItemClickListener mClickLister){
		this.mOnItemClickListener=mClickLister;
	}
}
