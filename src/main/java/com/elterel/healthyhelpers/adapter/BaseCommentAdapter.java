/*
 * Base for comment lists. It returns the item_comment layout, looks up the avatar, name, date and
 * content views of each row, and passes them, together with the item at that position, to
 * dispatchWork. Each subclass implements dispatchWork to decide how its own item type fills those
 * four views.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

public abstract class BaseCommentAdapter<T> extends BaseAdapter<T> {
    public BaseCommentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_comment;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        View v = holder.itemView;
        HeadView mHeadImg = (HeadView) holder.get(v,R.id.img_cover);
        TextView mTextName = (TextView) holder.get(v,R.id.text_comment_name);
        TextView mTextDate = (TextView) holder.get(v,R.id.text_comment_date);
        TextView mTextContent = (TextView) holder.get(v,R.id.text_comment_comtent);
        T t = getItem(position);
        dispatchWork(t,mHeadImg,mTextName,mTextDate,mTextContent);
    }

    /**
     * Package-private and abstract, so implementing subclasses must sit in this package. It is
     * called once per bind, after all four views have been found.
     */
    abstract void dispatchWork(T t,HeadView mHeadImg,TextView mTextName,TextView mTextDate,TextView mTextContent);
}
