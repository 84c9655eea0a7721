/*
 * The My tab: a header with head picture, nickname, level and points, above a three-column grid
 * built from names. Three parallel arrays drive the grid, all indexed by the clicked position:
 * names gives the label, CODES the login code and TARGETS the screen to start. They must therefore
 * keep the same length and order. open starts a screen at once when the code is negative or
 * PermissionManager reports that no login is needed; otherwise nothing starts here. initData
 * redraws the header and unread tips on every resume and whenever it is called from outside.
 */
package com.elterel.healthyhelpers.fragment.main;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MerchantMessageActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.activity.my.MyBabyActivity;
import com.elterel.healthyhelpers.activity.my.MyCollectActivity;
import com.elterel.healthyhelpers.activity.my.MyCouponActivity;
import com.elterel.healthyhelpers.activity.my.MyFansActivity;
import com.elterel.healthyhelpers.activity.my.MyFollowActivity;
import com.elterel.healthyhelpers.activity.my.MyInfoActivity;
import com.elterel.healthyhelpers.activity.my.MyIntegralActivity;
import com.elterel.healthyhelpers.activity.my.MyLevelActivity;
import com.elterel.healthyhelpers.activity.my.MyNotifyActivity;
import com.elterel.healthyhelpers.activity.my.MyRemindActivity;
import com.elterel.healthyhelpers.activity.my.MyServeActivity;
import com.elterel.healthyhelpers.activity.my.MyStatusInfoActivity;
import com.elterel.healthyhelpers.activity.my.SettingsActivity;
import com.elterel.healthyhelpers.activity.my.UserInfoActivity;
import com.elterel.healthyhelpers.adapter.MyFragmentAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 我的: the user's head picture, nickname and level, and the grid of My screens. An entry with a
 * login code asks for login first; MainActivity opens it (or refreshes this tab) after login.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /** Row 1 carries the doctor message tip and row 3 the merchant one (see MyFragmentAdapter). */
    public static String[] names = {"我的宝宝", "我的咨询", "我的收藏", "商家消息", "我的关注", "我的粉丝",
            "我的通知", "我的优惠券", "我的提醒", "我的服务", "我的状态", "个人信息", "设置"};
    /** LoginEvent code of each entry (14 only refreshes this tab after login); -1 needs no login. */
    private static final int[] CODES = {15, 12, 20, 16, 18, 19, 17, 14, -1, -1, 14, 14, -1};
    /**
     * Same order and length as names and CODES. For example, position 3 pairs "商家消息" with
     * MerchantMessageActivity.
     */
    private static final Class<?>[] TARGETS = {MyBabyActivity.class, MyActionsActivity.class,
            MyCollectActivity.class, MerchantMessageActivity.class, MyFollowActivity.class, MyFansActivity.class,
            MyNotifyActivity.class, MyCouponActivity.class, MyRemindActivity.class, MyServeActivity.class,
            MyStatusInfoActivity.class, MyInfoActivity.class, SettingsActivity.class};

    private HeadView mHvHead;
    private TextView mTvNickname;
    private TextView mTvLevel;
    private TextView mTvIntegral;
    private MyFragmentAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        View v = getView();
        mHvHead = (HeadView) v.findViewById(R.id.hv_head);
        mTvNickname = (TextView) v.findViewById(R.id.tv_nickname);
        mTvLevel = (TextView) v.findViewById(R.id.tv_level);
        mTvIntegral = (TextView) v.findViewById(R.id.tv_integral);
        mHvHead.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mTvLevel.setOnClickListener(this);
        mTvIntegral.setOnClickListener(this);

        // Every entry uses the same ic_my icon. singletonMap pairs each label with it, one map per
        // grid cell.
        List<Map<String, Integer>> list = new ArrayList<>();
        for (String name : names) {
            list.add(Collections.singletonMap(name, R.drawable.ic_my));
        }
        mAdapter = new MyFragmentAdapter(getActivity(), list);
        RecyclerView rvMy = (RecyclerView) v.findViewById(R.id.rv_my);
        // With three columns, the 13 entries fill four full rows and one cell of a fifth.
        rvMy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvMy.setAdapter(mAdapter);
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes CODES and TARGETS directly, so the adapter's list must not
                // be longer than these arrays.
                open(CODES[position], TARGETS[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_level:
                open(21, MyLevelActivity.class);
                break;
            case R.id.tv_integral:
                open(22, MyIntegralActivity.class);
                break;
            // The head picture and the nickname land here; both open user info under code 14.
            default:
                open(14, UserInfoActivity.class);
                break;
        }
    }

    private void open(int code, Class<?> target) {
        // A negative code skips the check. Any other code opens the screen only when
        // isNotNeedLogin returns true.
        if (code < 0 || PermissionManager.isNotNeedLogin(getActivity(), code, "")) {
            Intent intent = new Intent(getActivity(), target);
            // The coupon screen is told to show the user's own coupons; no other target gets an
            // extra.
            if (target == MyCouponActivity.class) {
                intent.putExtra("type_coupon", MyCouponActivity.TYPE_MYCOUPON);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Reloaded on every resume so the header and tips follow login changes and newly stored
        // messages.
        super.onResume();
        initData();
    }

    /**
     * Shows the logged-in user or the log-in entry, and the unread tips of consults and merchants.
     */
    public void initData() {
        // MainActivity calls this after every login, also while this tab has no view yet.
        if (getView() == null) {
            // Without a view, the views set up in initView may not exist yet, so nothing is drawn.
            // onResume draws again once the view is there.
            return;
        }
        boolean login = AppSession.isLogining();
        // When logged out, an empty head URL shows icon_default_my and the nickname reads as the
        // login/register prompt.
        mHvHead.setHeadImage(getActivity(), login ? AppSession.getHeadurl() : "", 2, R.drawable.icon_default_my);
        mTvNickname.setText(login ? AppSession.getNickname() : "登录/注册");
        // The level text is set even when logged out, but the next line then hides it.
        mTvLevel.setText("LV" + AppSession.getUserLoginResp().getLevel());
        mTvLevel.setVisibility(login ? View.VISIBLE : View.GONE);
        mTvIntegral.setVisibility(login ? View.VISIBLE : View.GONE);
        // Unread count type 1 drives the doctor tip and type 2 the merchant tip. Both stay off
        // when logged out, and the single notifyDataSetChanged below redraws them.
        mAdapter.showDoctorsgTip(login && ChatUtil.getNotReadMsgNum(getActivity().getContentResolver(), 1) > 0);
        mAdapter.showMerchantMsgTip(login && ChatUtil.getNotReadMsgNum(getActivity().getContentResolver(), 2) > 0);
        mAdapter.notifyDataSetChanged();
    }
}
