package com.elterel.healthyhelpers.adapter;

import android.content.Context;

/**
 * 新版首页的工具栏：与 HomeSecondAdapter 相同.
 */
public class HomeSecondNewAdapter extends HomeSecondAdapter {

    public HomeSecondNewAdapter(Context mContext, int[] mHomeSecImgList, String[] homeSecStringList) {
        super(mContext, mHomeSecImgList, homeSecStringList);
    }
}
