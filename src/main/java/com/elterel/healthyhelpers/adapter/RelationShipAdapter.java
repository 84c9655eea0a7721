package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.util.ACache;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.Follow;
import com.elterel.healthyhelpers.meta.resp.QryFollowInfoResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

import retrofit2.Response;

/**
 * 关注我的，我关注的 列表项.
 */
public class RelationShipAdapter extends BaseAdapter<QryFollowInfoResp.Response_Body.UserInfo> {
    /**
     * When true, showDialog asks the user to confirm before the request is sent; when false, the
     * request goes out at once.
     */
    private boolean isFollowActivity =false;
    public RelationShipAdapter(Context context, List<QryFollowInfoResp.Response_Body.UserInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemViewId() {
        return R.layout.my_follow_or_fans_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        View v = holder.itemView;
        HeadView mHeadView = (HeadView) holder.get(v,R.id.person_img);
        TextView mTextName = (TextView) holder.get(v,R.id.text_name);
        TextView mTextLocation = (TextView) holder.get(v,R.id.text_location);
        final  Button mBtnFollow = (Button) holder.get(v,R.id.but_follow);

        final QryFollowInfoResp.Response_Body.UserInfo userInfo = getList().get(position);

        mHeadView.setHeadImage(getContext(),userInfo.getHeadurl(),2,R.drawable.icon_default_my);
        mTextName.setText(userInfo.getUsername());
        mTextLocation.setText(userInfo.getAddress());
        // The user id is passed under the key "mumId".
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MumDetailActivity.class);
                intent.putExtra("mumId",userInfo.getUserid());
                getContext().startActivity(intent);
            }
        });
        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is tapped, not taken from the bind, because
                // removing a row moves later rows without rebinding them.
                int pos = holder.getLayoutPosition();
                LogUtil.w("IIIIIIIIII", "positon------>"+pos);
                // The button's label is the state used here: a label equal to the "followed"
                // string sends "2", any other label sends "1".
                if(getContext().getResources().getString(R.string.btn_followed).equals(mBtnFollow.getText())){
                // 2 取消关注
                    showDialog(pos,"2");
                }else{
                // 1 关注
                    showDialog(pos,"1");
                }
            }
        });
        if(StringUtil.isEmpty(userInfo.getFollowstatus())){
            // 为空时显示已关注
            mBtnFollow.setText(R.string.btn_followed);
            // Text style and background are set on every bind because recycled rows keep the look
            // of the last user shown.
            mBtnFollow.setTextAppearance(getContext(), R.style.ActionButtonWithLine_Gray);
            mBtnFollow.setBackgroundResource(R.drawable.bg_action_button_grey);
        }else if("0".equals(userInfo.getFollowstatus())){
            // 未关注
            mBtnFollow.setText(R.string.btn_not_follow);
            mBtnFollow.setTextAppearance(getContext(), R.style.ActionButtonWithLine);
            mBtnFollow.setBackgroundResource(R.drawable.bg_action_button);
        }else{
            // 已关注
            mBtnFollow.setTextAppearance(getContext(), R.style.ActionButtonWithLine_Gray);
            mBtnFollow.setBackgroundResource(R.drawable.bg_action_button_grey);
            mBtnFollow.setText(R.string.btn_followed);

        }
    }
    /**
     * Held as a field so the dialog's own buttons can dismiss it; each confirmation replaces the
     * one before.
     */
    private MaterialDialog mMaterialDialog;
    private void showDialog(final int position,final String action){
            if (isFollowActivity) {
                mMaterialDialog = new MaterialDialog(getContext());
                mMaterialDialog.setTitle("确认取消")
                        .setMessage("确认取消关注对方？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry is read when the user confirms, by the position taken
                                // when the button was tapped.
                                final QryFollowInfoResp.Response_Body.UserInfo userInfo = getList().get(position);
                                LogUtil.w("IIIIIII", "log ----pos--" + position);
                                mMaterialDialog.dismiss();
                                dofollowReq(position, action, userInfo.getUserid(), userInfo.getMantype());
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            } else {
                final QryFollowInfoResp.Response_Body.UserInfo userInfo = getList().get(position);
                LogUtil.w("IIIIIII", "log ----pos--" + position);
                dofollowReq(position, action, userInfo.getUserid(), userInfo.getMantype());
            }

    }
    /**
     * 关注 与 取消关注 操作
     */
    private void dofollowReq(final int position, String action, String follUserId, String manType) {
        // The request carries the action, the target user id, the signed-in user id from
        // AppSession and the target's mantype.
        Follow followReq = new Follow();
        followReq.setAction(action);
        followReq.setFolluserid(follUserId);
        followReq.setUserid(AppSession.getUserid());
        followReq.setMantype(manType);
        // The callback keeps the row's entry and finds its current position on success, so only
        // that row is updated.
        doRequest(followReq, new FollowCallBack(getContext(), position));

    }
    /**
     * 点击关注与取消关注回调
     */
    class FollowCallBack extends ApiCallback {
        /**
         * Saved from the constructor but not read later; onResponseSuccess uses a local position
         * found through indexOf.
         */
        private int position;
        /**
         * The entry is captured when the request starts so the response can find it again with
         * indexOf, which compares entries with equals.
         */
        private QryFollowInfoResp.Response_Body.UserInfo userInfo;
        public FollowCallBack(Context activity,int position) {
            super(activity);
            this.position =position;
            this.userInfo = getList().get(position);
        }
        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // Only a reqReturnInfo of 0 changes the list; any other value leaves it as it is.
            if (this.reqReturnInfo == 0) {
                int position = getList().indexOf(userInfo);
                // The entry is no longer in the list, so there is no row to update.
                if (position < 0) {
                    return;
                }

                // A non-empty status is flipped: "0" becomes "1" and any other non-empty value
                // becomes "0", e.g. "1" becomes "0".
                String status = getList().get(position).getFollowstatus();
                if(StringUtil.isNotEmpty(status)) {

                    if("0".equals(status)){
                        getList().get(position).setFollowstatus("1");
                    }else{
                        getList().get(position).setFollowstatus("0");
                    }
                        RelationShipAdapter.this.notifyDataSetChanged();
                        // Cached data under "my_fans" is replaced with an empty string after a
                        // change to that list.
                        ACache.get().put("my_fans","");
                }else{
                    // Removing an entry shifts every later index. Callbacks still in flight look
                    // their entry up again, so they still find the right row.
                    getList().remove(position);

                    // Only the removed row is animated out, and the cached data under "my_follow"
                    // is replaced with an empty string.
                    notifyItemRemoved(position);
                    ACache.get().put("my_follow","");
                }
            }
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            // Failures are handled only by the superclass; the list and the button stay as they
            // were.
            super.onResponseFailure(errorCode, errorMsg);
        }
    }
}
