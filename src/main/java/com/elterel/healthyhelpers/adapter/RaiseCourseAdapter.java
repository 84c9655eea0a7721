/*
 * Shows the course categories, each item being a background image with "#" and the category name
 * on top. When built with a RaiseCourseActivity, the constructor measures the screen once and
 * every bind makes the item's image container a square half the screen wide. With any other
 * context the size stays unknown and the layout's own size is kept.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.RaiseCourseActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.List;

/**
 * @desc 育儿课堂分类adapter
 */

public class RaiseCourseAdapter extends BaseAdapter<QryArticlesCatalogResp.Response_Body.Catalogs> {

    private RaiseCourseActivity mActivity;
    /**
     * -1 means not measured; width and height stay -1 unless the context is a RaiseCourseActivity,
     * and binding then leaves the container size as the layout sets it.
     */
    private int width = -1;
    private int height = -1;

    public RaiseCourseAdapter(Context context, List<QryArticlesCatalogResp.Response_Body.Catalogs> list) {
        super(context, list);
        if(context instanceof RaiseCourseActivity) {
            mActivity = (RaiseCourseActivity) context;
            Display dis = mActivity.getWindowManager().getDefaultDisplay();
            Point p = new Point();
            // getSize fills the point with the display size in pixels.
            dis.getSize(p);
            width = p.x;
            height = p.y;
            LogUtil.w("IIIIIIIIII", "width----->"+width+"   height----->"+height);
        }
    }

    @Override
    public int getItemViewId() {
        return R.layout.raise_course_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        HeadView articleImg = (HeadView) holder.get(v,R.id.item_article_img_background);
        TextView textTag = (TextView) holder.get(v,R.id.item_text_tag);
        RelativeLayout mRelat = (RelativeLayout) holder.get(v,R.id.relat_contain_img);
        // The item is read twice below, by getItem for the image and by getList().get for the
        // name; both use the same position.
        QryArticlesCatalogResp.Response_Body.Catalogs info = getItem(position);
        articleImg.setHeadImage(getContext(), info.getBgurl(),1, R.drawable.ease_default_image);
        textTag.setText("#"+getList().get(position).getCatalogname());
        if(-1 != width && -1!=height){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelat.getLayoutParams();
            // Half the screen width is used for both sides, so a 1080 px wide screen gives a 540
            // by 540 container.
            params.width = width/2 ;
            params.height = params.width;
            mRelat.setLayoutParams(params);
            LogUtil.w("IIIIIIIIII", "set params ----->"+params.width+"----"+params.height);
        }
    }
}
