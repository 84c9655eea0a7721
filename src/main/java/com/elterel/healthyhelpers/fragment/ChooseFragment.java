/*
 * Lists the dictionary items for the dictcode passed in the arguments and marks the item matching
 * checkedcode. Tapping an item returns it to the caller under the extra "data" with RESULT_OK,
 * then closes the activity. When the local dictionary has no items for that code, it shows a
 * progress dialog, reloads the dictionaries from the server and builds the list only after a
 * successful reload.
 */
package com.elterel.healthyhelpers.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elterel.base.Dictitem;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.ChooseAdapter;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.base.fragment.BaseListFragment;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;

import java.io.Serializable;
import java.util.List;

import retrofit2.Response;

public class ChooseFragment extends BaseListFragment {
    public static final String DATA_DICTCODE = "dictcode";//获取字典表的标志
    public static final String DATA_CHECKEDCODE = "checkedcode";//获取默认选中的字典表ID

    private ChooseAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.my_baby_fragment;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null. Both values are captured as final so the reload
        // callback can reuse them.
        final String dictcode = getArguments().getString(DATA_DICTCODE);
        final String checkedcode = getArguments().getString(DATA_CHECKEDCODE);

        List<Dictitem> list = DictitemDataUtil.getDictitem().getDictiemsByDictcode(dictcode);

        // On a failed reload initData is never called, so the list stays unset.
        if (list.isEmpty()) {   // 获取数据错误时，重新从服务器获取字典数据，刷新页面
            showProgressDialog();
            DictitemDataUtil.getDictitem().
                    reloadDictiems(getActivity(), new QueryDictionaryDataCallback(getActivity()) {
                        @Override
                        public void onResponseSuccess(Response response) {
                            super.onResponseSuccess(response);
                            initData(dictcode, checkedcode);
                        }
                    });
        } else {
            initData(dictcode, checkedcode);
        }
    }

    private void initData(String dictcode, String checkedcode) {
        // initData builds a new adapter each time it runs and attaches it before filling it.
        adapter = new ChooseAdapter(getActivity());
        getRecyclerView().setAdapter(adapter);
        adapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The tapped item is cast to Serializable so it can travel as an Intent extra. The
                // caller reads it in onActivityResult.
                intent.putExtra("data", (Serializable) adapter.getItem(position));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter.setCheckedcode(checkedcode);
        // The list is looked up again rather than reused, so after a reload it picks up the fresh
        // data.
        adapter.setList(DictitemDataUtil.getDictitem().getDictiemsByDictcode(dictcode));
        // The title set next comes from item 0's dictname, so this path requires at least one item
        // for dictcode. An empty list throws IndexOutOfBoundsException.
        adapter.notifyDataSetChanged();
        ((BaseActivity) getActivity()).setCenterTitle(
                DictitemDataUtil.getDictitem().getDictiemsByDictcode(dictcode).get(0).getDictname());
    }
}
