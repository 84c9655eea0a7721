/*
 * Fills the article list of a course category: each row shows the title, summary, a "#" category
 * tag and a source tag. The constructor takes the display width minus 50 once, and both tags are
 * capped at half of that so they share one line. The source tag is hidden when the article has no
 * source.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;

import java.util.List;

/**
 * @desc 育儿课堂文章列表adapter
 *
 */

public class RaiseCourseDetialAdapter extends BaseAdapter<QryArticlesResp.Response_Body.Article> {

    private int displayWidth;
    public RaiseCourseDetialAdapter(Context context, List list) {
        super(context, list);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // A 1080 px wide display gives 1030 here, so each tag is at most 515 px wide.
        displayWidth = wm.getDefaultDisplay().getWidth() - 50;
    }

    @Override
    public int getItemViewId() {
        return R.layout.raise_detial_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View v = holder.itemView;
        TextView textTitle = (TextView) holder.get(v,R.id.text_title);
        TextView textDetial = (TextView) holder.get(v,R.id.text_detial);
        TextView textTopicTag = (TextView) holder.get(v,R.id.text_topic_tag);
        TextView textAppTag = (TextView) holder.get(v,R.id.text_app_tag);
        QryArticlesResp.Response_Body.Article info = getItem(position);
        textTitle.setText(info.getTitle());
        textDetial.setText(info.getSummary());
        LogUtil.w("IIIIIIIIII", "catlogname===>"+info.getCatalogname());
        textTopicTag.setText("#"+info.getCatalogname());
        textTopicTag.setMaxWidth(displayWidth/2);
        // Adding "" turns a null source into text, which is then hidden by the check below.
        textAppTag.setText(info.getSource()+"");
        textAppTag.setMaxWidth(displayWidth/2);
        // Visibility is set back to visible on every bind because a recycled row may still be
        // hidden from an earlier article without a source.
        textAppTag.setVisibility(View.VISIBLE);
        if(StringUtil.isEmpty(info.getSource())) textAppTag.setVisibility(View.GONE);
    }
}
