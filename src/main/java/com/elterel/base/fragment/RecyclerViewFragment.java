/*
 * Base for list fragments. It inflates the layout a subclass names and looks up the view with id
 * recycler_view. onViewCreated is final, so initRecyclerView always runs before the subclass's
 * initView. The default setup gives the list a fixed size and a LinearLayoutManager.
 */
package com.elterel.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.base.R;
import com.elterel.base.util.log.LogUtil;

public abstract class RecyclerViewFragment extends BaseFragment {

    private RecyclerView mRecyclerView;

    private View v;

    /**
     * 通过首页布局获取当前recyclerView
     *
     * @return 返回当前Fragment布局的recyclerView
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses choose the layout, which must contain a RecyclerView with id recycler_view.
        v = inflater.inflate(getContentLayoutId(), container, false);
        //对获取的view进行查找，拿到第一布局中的recyclerView对象
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // A missing view is only logged; mRecyclerView stays null and getRecyclerView returns
        // null.
        if (mRecyclerView == null) {
            LogUtil.e("RecyclerViewFragment", "少年layout里面么有加recyclerView");
        }
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list is set up first, so initView can already use getRecyclerView with its layout
        // manager attached.
        initRecyclerView();//子类的初始化
        initView();
    }

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * @return fragment的主视图ID
     */
    protected abstract int getContentLayoutId();

    /**
     * 初始化本地的recyclerView， 一般recyclerView都是通用的，所以这里进行写成一个通用的
     * <p/>
     * 如果本身是ScrollView 的嵌套RecyclerView 那么本方法不要被调用
     * 如果继承本方法需要对自己特出的RecyclerView进行继承和增加
     */
    protected void initRecyclerView() {
        // Tells RecyclerView that adapter changes do not change the list's own size, so it skips
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        // A LinearLayoutManager built this way lays out items vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
