/*
 * Supplies RecyclerView rows for a list of strings, picking one of four item layouts by the
 * orientation code given at construction, and forwards taps and long presses to an optional
 * listener. The strings are never written into the row views; onBindViewHolder only attaches click
 * handlers. The listener must be set before rows are bound, or those rows get no handlers.
 */
package com.elterel.base.demo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.base.R;

import java.util.List;

public class DemoListAdapter extends RecyclerView.Adapter<DemoListAdapter.ViewHolder> {
    /**
     * Backing list held by reference; its size drives getItemCount, so changes to it show only
     * after the adapter is notified.
     */
    private List<String> mList;
    private View view;
    /**
     * Layout selector: 0 picks the second vertical layout, 1 horizontal, 2 grid, 3 vertical.
     */
    private int type;
    protected DemoListAdapter.OnItemClickListener mOnItemClickListener;

    public DemoListAdapter(List<String> list, int orientation) {
        mList = list;
        type = orientation;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every holder of one adapter uses the same layout, since type is fixed at construction
        // and viewType is ignored.
        switch (type) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_vertical2, viewGroup, false);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_horizontal, viewGroup, false);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_grid, viewGroup, false);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_vertical, viewGroup, false);
                break;
            default:
                break;
        }
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder mViewHolder, int position) {
        if (mOnItemClickListener != null) {
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than taken from the bind argument, so
                    // a recycled or moved holder reports where it is now.
                    int pos = mViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(mViewHolder.itemView, pos);
                }
            });
            mViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = mViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(mViewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the plain click
                    // listener may also fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(DemoListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
