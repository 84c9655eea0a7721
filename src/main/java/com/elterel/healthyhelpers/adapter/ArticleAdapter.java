/*
 * Shows a list of articles. Each row gets a cover image, loaded by Glide with a placeholder and a
 * GlideRoundTransform, plus the article title. Tapping a row passes the article at that position
 * to IntentUtil.sendArticleIntent. The click listener is set once in the constructor, so every
 * instance of this adapter behaves the same way without further setup.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.GlideRoundTransform;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.List;

public class ArticleAdapter extends BaseAdapter<QryArticlesResp.Response_Body.Article> {
    public ArticleAdapter(Context context, List<QryArticlesResp.Response_Body.Article> list) {
        super(context, list);
        // The listener reads getList() when the tap happens, so it sees the list contents at click
        // time rather than the list as it was at construction.
        setItemClickLister(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IntentUtil.sendArticleIntent(getContext(),getList().get(position));
            }
        });
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_article;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View convertView = holder.itemView;
        QryArticlesResp.Response_Body.Article article = getList().get(position);
        ImageView mImage = (ImageView) holder.get(convertView, R.id.item_news_img);
        TextView mTvTitle = (TextView) holder.get(convertView, R.id.tv_title);
        TextView tvDate = (TextView) holder.get(convertView, R.id.tv_date);
        TextView tvReply = (TextView) holder.get(convertView, R.id.tv_reply);
        TextView tvRead = (TextView) holder.get(convertView, R.id.tv_read);
        ImageView ivNice = (ImageView)holder.get(convertView, R.id.iv_nice);
        // The rectangle placeholder is shown while the cover URL loads. A new GlideRoundTransform
        // built from the context is applied on every bind.
        Glide.with(getContext()).load(article.getCoverurl()).placeholder(R.drawable.ic_article_rectangle)
                .transform(new GlideRoundTransform(getContext())).into(mImage);
        mTvTitle.setText(article.getTitle());
    }

}
