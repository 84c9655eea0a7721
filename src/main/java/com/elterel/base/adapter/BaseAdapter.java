/*
 * Generic RecyclerView adapter base that holds a caller-supplied list, inflates one layout chosen
 * by the subclass for every row, and routes row clicks and long clicks to optional listeners.
 * Listeners are handed to each ViewHolder when it is created, so they should be set before rows
 * are first laid out. The nested ViewHolder also offers a cache of child-view lookups kept in a
 * view tag. Subclasses supply the layout id and do the binding.
 */
package com.elterel.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.base.R;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    /**
     * 数据
     */
    private List<T> list;
    /**
     * 上下文
     */
    private Context mContext;

    private View v;

    private OnRecyclerItemClickListener mClickLister;
    private OnRecyclerItemLongClickListener mLongClickLister;


    public BaseAdapter(Context context, List<T> list) {
        this.list = list;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int pos) {
        // Returns null only when no list is set; an out-of-range pos still throws from List.get.
        return list != null ? list.get(pos) : null;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout whatever the viewType; attachToRoot false lets
        // RecyclerView add the view itself while still using the parent's layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(getItemViewId(), viewGroup, false);
        // The listeners are read now, so replacing them later does not reach holders that already
        // exist.
        return new ViewHolder(view, mClickLister, mLongClickLister);
    }

    /**
     * 获取原始数据列表
     */
    public List<T> getList() {
        return list;
    }

    /**
     * 设置原始数据列表
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * 加载更多时加入数据
     */
    public void addAll(List<T> list) {
        if (this.list != null) {
            // Appends in place without notifying the RecyclerView, so the caller must trigger the
            // refresh; nothing happens when no list has been set.
            this.list.addAll(list);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (list != null) {
            // Like addAll, this does not notify the RecyclerView.
            list.clear();
        }
    }

    public abstract int getItemViewId();

    public void setItemClickLister(OnRecyclerItemClickListener clickLister) {
        this.mClickLister = clickLister;
    }

    public void setItemLongClickLister(OnRecyclerItemLongClickListener longClickLister) {
        this.mLongClickLister = longClickLister;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private OnRecyclerItemClickListener mClickLister;
        private OnRecyclerItemLongClickListener mLongClickLister;

        public ViewHolder(View view, OnRecyclerItemClickListener clickLister, OnRecyclerItemLongClickListener longClickLister) {
            super(view);
            mClickLister = clickLister;
            mLongClickLister = longClickLister;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(View view, int viewId) {
            // The cache lives on the view passed in, under its own tag key, so repeated lookups on
            // the same row view hit findViewById only once per id.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(R.id.viewholder_key);
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(R.id.viewholder_key, viewHolder);
            }
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = view.findViewById(viewId);
                // A missing id is stored as null, so it is searched again on the next call.
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder has no current adapter position, for example while its
            // row is being removed, so such clicks are dropped.
            if (mClickLister != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickLister.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickLister != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mLongClickLister.onItemLongClick(v, getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }


    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface OnRecyclerItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }
}
