/*
 * Reuses RaiseCourseAdapter unchanged for the mother class catalog. Only the constructor is passed
 * through, so any change to RaiseCourseAdapter's rows shows here too.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;

import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;

import java.util.List;

/**
 * 首页的妈妈课堂：与育儿课堂同样的分类项.
 */
public class MotherClassAdapter extends RaiseCourseAdapter {

    public MotherClassAdapter(Context context, List<QryArticlesCatalogResp.Response_Body.Catalogs> list) {
        super(context, list);
    }
}
