/*
 * Shows the tool entries of a QryToolsResp response as fixed-width tiles and routes a tap to a
 * screen. The constructor computes one shared LinearLayout.LayoutParams sized from a quarter of
 * the display width and registers the click handler. onBindViewHolder applies those params, the
 * title, the cover image and the message marker to each row. A tap on a tool whose tooltype is "1"
 * opens a local activity chosen by localflag, and any other tooltype opens its serviceurl in a web
 * screen with its title. showMsgTip only changes a flag read during binding, so rows bound earlier
 * keep their marker state until they are rebound.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.CommonUtils;
import com.elterel.base.util.DensityUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.RaiseCourseActivity;
import com.elterel.healthyhelpers.activity.mum.MedicalManageActivity;
import com.elterel.healthyhelpers.activity.mum.PhysicalReportActivity;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.List;

public class ToolsAdapter extends BaseAdapter<QryToolsResp.Response_Body.ToolsBean> {

    private boolean showMsgTip = false;
    private int itemX;
    private LinearLayout.LayoutParams params;

    public ToolsAdapter(Context context, List<QryToolsResp.Response_Body.ToolsBean> list) {
        super(context, list);
        // Each tile is a quarter of the display width minus the margins on both sides. With a
        // 1080-pixel width, and dip2px returning 48 for 16 and 24 for 8, itemX is 270 - 48 = 222,
        // and a tile plus margins takes 222 + 24 + 24 = 270 pixels, so four fit across.
        itemX = CommonUtils.getDisplayMetrics().widthPixels / 4 - DensityUtil.dip2px(context, 16);
        params = new LinearLayout.LayoutParams(itemX, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(context, 8);
        params.rightMargin = params.leftMargin;
        // The handler reads the row from getList() at click time, so it follows later list
        // changes. Under tooltype "1", localflag values other than "1" to "5" do nothing.
        setItemClickLister(new com.elterel.base.adapter.BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(getList().get(position).getTooltype())) {
                    String type = getList().get(position).getLocalflag();
                    if ("1".equals(type)) {
                        IntentUtil.sendIntent(context, RaiseCourseActivity.class);
                    } else if ("2".equals(type)) {
                        // Flags "2", "3" and "4" cast the context to Activity, so the adapter must
                        // be built with an Activity for these. The screen opens only when
                        // isNotNeedLogin returns true for the given LoginEvent action code.
                        if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_MY_ACTIONS, "")) {
                            IntentUtil.sendIntent(context, MyActionsActivity.class);
                        }
                    } else if ("3".equals(type)) {
                        if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_VACCINE_MANAGE, "")) {
                            IntentUtil.sendIntent(context, VaccineManageActivity.class);
                        }
                    } else if ("4".equals(type)) {
                        if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_PHYSICAL_REPORT, "")) {
                            IntentUtil.sendIntent(context, PhysicalReportActivity.class);
                        }
                    } else if ("5".equals(type)) {
                        IntentUtil.sendIntent(context, MedicalManageActivity.class);
                    }
                } else {
                    Log.e("测试工具0", "type");
                    IntentUtil.sendWebIntent(ToolsAdapter.this.getContext(), getList().get(position).getServiceurl(), getList().get(
                            position).getTitle());
                }
            }
        });
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_tools;
    }

    @Override
    public void onBindViewHolder(com.elterel.base.adapter.BaseAdapter.ViewHolder holder, int position) {
        View convertView = holder.itemView;
        // Every row gets the same params object built in the constructor.
        convertView.setLayoutParams(params);
        TextView mTvTitle = (TextView) holder.get(convertView, R.id.tv_title);
        ImageView ivCover = (ImageView) holder.get(convertView, R.id.iv_cover);
        ImageView ivMsg = (ImageView) holder.get(convertView, R.id.iv_msg_tag);
        mTvTitle.setText(getList().get(position).getTitle());
        Glide.with(getContext()).load(getList().get(position).getCoverurl()).into(ivCover);
        // Visibility is set in both branches because recycled views keep the state of their
        // previous row. The marker appears only on the second row (position 1) while the flag is
        // set.
        if (showMsgTip && position == 1) {
            ivMsg.setVisibility(View.VISIBLE);
        } else {
            ivMsg.setVisibility(View.GONE);
        }
    }

    public void showMsgTip(boolean show) {
        showMsgTip = show;
    }

}
