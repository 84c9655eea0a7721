/*
 * Shows one nearby mum in the row views NearAdapter supplies: avatar with a default icon,
 * nickname, child info, a joined location line and the distance.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

/**
 * 附近妈妈列表适配器.
 *
 */
public class NearbyMumAdapter extends NearAdapter<QryNearMumResp.Response_Body.Mum> {

    public NearbyMumAdapter(Context context, List<QryNearMumResp.Response_Body.Mum> mMums) {
        super(context, mMums);
    }

    @Override
    public void dispatchItemWork(QryNearMumResp.Response_Body.Mum itemInfo, HeadView headImg, TextView textOnce, TextView textSecond, TextView textThrid, TextView textForth) {
        headImg.setHeadImage(getContext(), itemInfo.getHeadurl(), 2, R.drawable.icon_default_my);
        textOnce.setText(itemInfo.getNickname());
        textSecond.setText(itemInfo.getChildinfo());
        // Location name and address are joined with no separator, each added only when not empty:
        // "A" and "B" give "AB", only "B" gives "B", and neither gives an empty line.
        String localaddress = "";
        if(StringUtil.isNotEmpty(itemInfo.getLocatname())){
            localaddress = itemInfo.getLocatname();
        }
        if(StringUtil.isNotEmpty(itemInfo.getAddress())) {
            localaddress = localaddress + itemInfo.getAddress();
        }
        textThrid.setText(localaddress);

        textForth.setText(itemInfo.getDistance());
    }
}
