/*
 * Shows chat rows sent by admin as a notification list, newest first. onCreate queries the chat
 * content provider once and wraps the resulting cursor in a NotifyAdapter. The overridden initView
 * hook then attaches that adapter to the base class's RecyclerView. Because fragment creation
 * precedes view setup, the adapter already exists when it is attached.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.NotifyAdapter;
import com.elterel.healthyhelpers.base.fragment.BaseListFragment;
import com.elterel.healthyhelpers.db.ChatProvider;

@SuppressLint("ValidFragment")
public class MyNotifyFrag extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RecyclerView mSwipeListView;

    private NotifyAdapter mRecentChatAdapter;

    /**
     * Projection for the provider query in onCreate; only these columns are present in the cursor
     * handed to the adapter.
     */
    private static final String[] FROM = {
            "_id",
            "date",
            "direct",
            "data",
            "merchant_id",
            "type",
            "pid",
            "from_jid",
            "to_jid",
            "message",
            "read",
            "event_id",
            "biz_serv_id"
    };

    /**
     * Literal selection with no arguments, keeping only rows whose sender is admin.
     */
    private static final String SELECT = "from_jid = 'admin'";

    /**
     * Newest rows first.
     */
    private static final String SORT_ORDER = "date DESC";

    public MyNotifyFrag() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because onCreate runs after the fragment is attached.
        Cursor filteredCursor = getActivity().getContentResolver().query(
                ChatProvider.CONTENT_URI, FROM,
                SELECT, null,
                SORT_ORDER);
        mRecentChatAdapter = new NotifyAdapter(getActivity(), filteredCursor);
    }

    private void initView(View view) {
        mSwipeListView = getRecyclerView();
        mSwipeListView.setAdapter(mRecentChatAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void markAsRead(int id) {
        Uri rowuri = Uri.parse("content://com.elterel.healthyhelpers.provider.Chats/chats/" + id);
        ContentValues values = new ContentValues();
        values.put("read", 1);
        if (getActivity() != null && getActivity().getContentResolver() != null) {
            getActivity().getContentResolver().update(rowuri, values, null, null);
        }
    }

    @Override
    protected void initView() {
        // The private overload ignores this view argument and takes the list from getRecyclerView.
        initView(getView());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_simple_list;
    }

}
