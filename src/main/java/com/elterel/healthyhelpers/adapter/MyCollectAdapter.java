/*
 * Binds a RecyclerView of articles as dated timeline rows, either alone or below a profile header
 * for one user. The showType constructor lists articles with no header and installs no click
 * listener. The Mum constructor turns position 0 into a header and opens the tapped article.
 * onBindViewHolder sends each position to initHeader or initContent. Those methods look up their
 * views into shared fields that showTime, doFollowReq and FollowCallback then read, so the fields
 * point at the most recently bound row. The header's follow button sends a request through the
 * hosting BaseActivity and hides itself on success.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.Follow;
import com.elterel.healthyhelpers.meta.resp.FollowResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ViewHolder> {
    /**
     * Values for showType. Only SHOW_TYPE_PUBLISH is tested; any other value makes rows show the
     * collection time.
     */
    public final static String SHOW_TYPE_PUBLISH = "2";
    public final static String SHOW_TYPE_COLLECT = "3";
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ADAPTER_TYPE_NO_HEADER = 0;
    public final static int ADAPTER_TYPE_WITH_HEADER = 1;
    private Context context;
    /**
     * Decides whether position 0 is a header row. Only the constructors set it.
     */
    private int adapterType = ADAPTER_TYPE_NO_HEADER;
    private List<QryArticlesResp.Response_Body.Article> articles;
    private QryNearMumResp.Response_Body.Mum mum;
    private OnItemClickListener mOnItemClickListener;
    private View v;
    /**
     * These row views are overwritten on every bind, so they refer to whichever row was bound
     * last. showTime and FollowCallback rely on that.
     */
    private LinearLayout mLlDate;
    private TextView mTvDate;
    private TextView mTvMonth;
    private TextView mTvYear;
    private LinearLayout mLlContent;
    private HeadView mHvPoster;
    private TextView mTvTitle;
    private TextView mTvBody;
    private String showType = "2";
    /**
     * Per-article flag for showing the date block. setItemDateShow replaces the whole map.
     */
    private Map<QryArticlesResp.Response_Body.Article, Boolean> booleanMap = new HashMap<>();
    private HeadView mHvAvatar;
    private TextView mTvNickname;
    private TextView mTvFans;
    private Button mBtnAction;
    private TextView mTvAge;
    private TextView mTvFrom;
    private TextView mTvAddress;

    public MyCollectAdapter(Context context, List<QryArticlesResp.Response_Body.Article> articles,
            String showType) {
        this.context = context;
        this.articles = articles;
        this.adapterType = ADAPTER_TYPE_NO_HEADER;
        this.showType = showType;
    }

    /**
     * Every article that gets bound needs a key in this map, because initContent unboxes the value
     * and a missing key yields null.
     */
    public void setItemDateShow(Map<QryArticlesResp.Response_Body.Article, Boolean> booleanMap) {
        this.booleanMap = booleanMap;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // The header does not add a row. In header mode there are still articles.size() positions,
        // and position 0 shows the header instead of the first article.
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only in header mode. onCreateViewHolder uses this result to pick
        // the header layout.
        if (adapterType != ADAPTER_TYPE_NO_HEADER && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Fills the profile header from mum and wires the follow button. The nickname also becomes the
     * centre title of the context, so the context must be a BaseActivity.
     */
    private void initHeader(final RecyclerView.ViewHolder holder, final int position) {
        View convertView = holder.itemView;
        mHvAvatar = (HeadView) convertView.findViewById(R.id.hv_avatar);
        mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        mTvFans = (TextView) convertView.findViewById(R.id.tv_fans);
        mBtnAction = (Button) convertView.findViewById(R.id.btn_action);
        mTvAge = (TextView) convertView.findViewById(R.id.tv_age);
        mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
        mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);

        mHvAvatar.setHeadImage(getContext(), mum.getHeadurl(), 2);
        if (mum != null) {
            if (StringUtil.isNotEmpty(mum.getNickname())) {
                mTvNickname.setText(mum.getNickname());
                ((BaseActivity) context).setCenterTitle(mum.getNickname());
            }
            if (StringUtil.isNotEmpty(mum.getChildinfo())) {
                mTvAge.setText(mum.getChildinfo());
            }
            // The address text is the location name followed directly by the address, with no
            // separator. Either part may be absent.
            String localaddress = "";
            if (StringUtil.isNotEmpty(mum.getLocatname())) {
                localaddress = mum.getLocatname();
                mTvAddress.setText(localaddress);
            }
            if (StringUtil.isNotEmpty(mum.getAddress())) {
                localaddress = localaddress + mum.getAddress();
                mTvAddress.setText(localaddress);
            }
            if (StringUtil.isNotEmpty(mum.getDistance())) {
                mTvFrom.setText(mum.getDistance());
            }
            if (StringUtil.isNotEmpty(mum.getDistance())) {
                mTvFans.setText(
                        Html.fromHtml("粉丝数:<font color=\"#8bc34a\">" + mum.getFollowernum() + "</font>"));
            }
            // The follow button is hidden on the user's own profile or when isfollow is "1", and
            // shown otherwise. It is set again on every bind.
            if (AppSession.getUserid().equals(mum.getConsulterid()) || "1".equals(mum.getIsfollow())) {
                mBtnAction.setVisibility(View.INVISIBLE);
            } else {
                mBtnAction.setVisibility(View.VISIBLE);
            }
            mBtnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFollowReq();
                }
            });
        }
    }

    private void initContent(RecyclerView.ViewHolder holder, final int position) {
        final View convertView = holder.itemView;
        // The position indexes articles directly, so in header mode articles.get(0) is never shown
        // as a row.
        QryArticlesResp.Response_Body.Article object = articles.get(position);
        mLlDate = (LinearLayout) convertView.findViewById(R.id.ll_date);
        mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
        mTvMonth = (TextView) convertView.findViewById(R.id.tv_month);
        mTvYear = (TextView) convertView.findViewById(R.id.tv_year);
        mHvPoster = (HeadView) convertView.findViewById(R.id.hv_poster);
        mLlContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
        mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mTvBody = (TextView) convertView.findViewById(R.id.tv_body);
        // The date block becomes INVISIBLE rather than GONE, so the row keeps its space.
        mLlDate.setVisibility(booleanMap.get(object) ? View.VISIBLE : View.INVISIBLE);
        String time = "";
        // Published lists date each row by creation time; any other showType uses the collection
        // time.
        if (SHOW_TYPE_PUBLISH.equals(showType)) {
            time = object.getCreatime();
        } else {
            time = object.getColltime();
        }
        showTime(time);
        // With a cover, only the first entry of the comma-separated coverurl is loaded, the title
        // gets three lines and the card is white. Without one, the poster is removed, the title
        // gets two lines and the card is light grey.
        if (StringUtil.isNotEmpty(object.getCoverurl())) {
            mHvPoster.setVisibility(View.VISIBLE);
            mTvTitle.setMaxLines(3);
            mHvPoster.setHeadImage(getContext(), object.getCoverurl().split(",")[0],
                    1, R.drawable.ic_article_default);
            mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mHvPoster.setVisibility(View.GONE);
            mTvTitle.setMaxLines(2);
            mTvBody.setVisibility(View.GONE);
            mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        }
        mTvTitle.setText(object.getTitle());
        // The body is hidden in both branches.
        mTvBody.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener; only the Mum constructor installs one by itself.
                mOnItemClickListener.onItemClick(convertView, position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onItemLongClick(convertView, position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Expects a time laid out as yyyy-MM-dd: characters 5–6 give the month, 8–9 the day and 0–3
     * the year, and a shorter string throws. It writes into the views found by the latest
     * initContent, so it must run after that lookup.
     */
    private void showTime(String time) {
        mTvMonth.setText(time.substring(5, 7) + "月");
        //日
        mTvDate.setText(time.substring(8, 10));
        // The year is only shown outside the current year.
        if (!DateUtil.isThisYear(time)) {
            mTvYear.setText(time.substring(0, 4));
        } else {
            mTvYear.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header rows use the mum detail layout; every other row uses item_event.
        if (viewType == ITEM_TYPE_HEADER) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mum_detail_header,
                    viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event,
                    viewGroup, false);
        }
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (adapterType == ADAPTER_TYPE_NO_HEADER) {
            initContent(holder, position);
        } else {
            if (position == 0) {
                initHeader(holder, position);
            } else {
                initContent(holder, position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Builds a follow request from the current user to mum's consulter id, with mantype "0" and
     * action "1". The request is sent through the context cast to BaseActivity.
     */
    private void doFollowReq() {
        Follow req = new Follow();
        req.setUserid(AppSession.getUserid());
        req.setFolluserid(mum.getConsulterid());
        req.setMantype("0");
        req.setAction("1");
        ((BaseActivity) getContext()).doRequest(req, new FollowCallback(getContext()));
    }

    /**
     * On success, shows a toast and hides mBtnAction, which is the follow button from the last
     * header bound.
     */
    private class FollowCallback extends ApiCallback<FollowResp> {
        public FollowCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            CustomToast.shortShow("关注成功");
            mBtnAction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Header mode shows mum's profile at position 0. Its default listener opens
     * articles.get(position) for taps on any other row and ignores long presses.
     */
    public MyCollectAdapter(Context context, final List<QryArticlesResp.Response_Body.Article> articles,
            QryNearMumResp.Response_Body.Mum mum) {
        this.context = context;
        this.articles = articles;
        this.mum = mum;
        this.adapterType = ADAPTER_TYPE_WITH_HEADER;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0) {
                    IntentUtil.sendArticleIntent(MyCollectAdapter.this.getContext(), articles.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
}
