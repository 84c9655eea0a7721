package com.elterel.base.view;

import android.util.SparseArray;
import android.view.View;

import com.elterel.base.R;

/**
 * Caches child views of a row in the row's tag, so each id is looked up once per row.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(R.id.viewholder_key);
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(R.id.viewholder_key, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
