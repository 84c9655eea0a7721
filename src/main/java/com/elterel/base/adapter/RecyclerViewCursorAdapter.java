/*
 * Adapts a cursor to a RecyclerView. The row count is the cursor's count, and binding moves the
 * shared cursor to the row's position before handing it to the subclass's cursor-based bind
 * method. When the flag asks for it, a content observer forwards data changes to onContentChanged,
 * which the subclass must implement.
 */
package com.elterel.base.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor: each row is bound with the cursor moved to its position.
 */
public abstract class RecyclerViewCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flag for the constructor: onContentChanged is called when the cursor's content changes.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    protected Context mContext;
    protected Cursor mCursor;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
        // Registers only when the cursor is non-null and the flag bit is set; flags 0x03
        // registers, while 0x01 does not.
        if (cursor != null && (flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0) {
            // new Handler() binds to the constructing thread's Looper, so the adapter must be
            // built on a thread that has one, and onChange runs on that thread.
            cursor.registerContentObserver(new ContentObserver(new Handler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    onContentChanged();
                }
            });
        }
    }

    protected abstract void onContentChanged();

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position the cursor cannot move to is skipped, and the holder keeps its old content.
        if (mCursor.moveToPosition(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
