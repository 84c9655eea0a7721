/*
 * Fills a RecyclerView from a Cursor of stored notifications. Each row reads the "date" column as
 * epoch milliseconds and the "message" column, shows the day and month through DateUtil, and
 * always uses the same title 系统消息 ("system message"). The row layout is inflated in
 * onCreateViewHolder and its text views are found once in ViewHolder, so binding only sets text.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.base.adapter.RecyclerViewCursorAdapter;
import com.elterel.base.util.DateUtil;
import com.elterel.healthyhelpers.R;

import java.util.Date;

public class NotifyAdapter extends RecyclerViewCursorAdapter {

    public NotifyAdapter(Activity context, Cursor cursor) {
        super(context, cursor,0);
        mContext=context;
    }


    @Override
    protected void onContentChanged() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The cursor must hold columns named "date" and "message"; getColumnIndex gives -1 for a
        // missing column and the read then fails.
        final long date = cursor.getLong(cursor.getColumnIndex("date"));
        final String message= cursor.getString(cursor.getColumnIndex("message"));
        Date dt=new Date(date);
        holder.tvTime.setText(DateUtil.getDayString(dt));
        // The month string gets 月 ("month") appended, so a month of 3 shows as "3月".
        holder.tvMonth.setText(DateUtil.getMonthString(dt)+"月");
        holder.tvMsg.setText(message);
        holder.tvTitle.setText("系统消息");
    }

    /**
     * Keeps the four text views found once when the row is inflated, so each bind sets text
     * without searching the layout again.
     */
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public TextView tvMsg, tvTime,tvMonth,tvTitle;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_message);
            tvTime = (TextView) itemView.findViewById(R.id.tv_date);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_message_title);
        }
    }
}
