/*
 * Drives a RecyclerView that shows one profile header followed by a timeline of event rows:
 * position 0 inflates item_mum_detail_header and is filled from the mum record, and every later
 * position inflates item_event and is filled from events.get(position). Binding looks up each
 * row's views and stores them in adapter fields, so those fields always refer to the most recently
 * bound row. Click handling goes to listeners that callers register through setters. The header
 * background view is kept so refreshBackGroundImage can reload it from the session's background
 * URL later, and setItemDateShow supplies per-event flags that decide whether a row's date column
 * is shown.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.widget.HeadView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MumDetailAdapter extends RecyclerView.Adapter<MumDetailAdapter.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    private Context context;
    /**
     * Backs both the row count and the content rows; index 0 is counted but taken by the header,
     * so its event is never shown as a row.
     */
    private List<ListEventResp.Response_Body.Event> events;
    private QryNearMumResp.Response_Body.Mum mum;
    /**
     * Per-event flag read when a content row is bound; each event from index 1 onward needs an
     * entry here, since the Boolean is unboxed directly.
     */
    private Map<ListEventResp.Response_Body.Event, Boolean> booleanMap = new HashMap<>();
    private ImageView mHeadViewBg;
    /**
     * Click handler for the header's action button, stored by setBtnActionOnClick and read when
     * the header is bound.
     */
    private View.OnClickListener listener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * View references from the last bound content row; initContent reassigns them on every bind
     * and showTime writes through them.
     */
    private LinearLayout mLlDate;
    private TextView mTvDate;
    private TextView mTvMonth;
    private TextView mTvYear;
    private HeadView mHvPoster;
    private LinearLayout mLlContent;
    private TextView mTvTitle;
    private TextView mTvBody;
    private TextView mTvStatus;

    /**
     * View references from the last bound header, reassigned by initHeader each time the header is
     * bound.
     */
    private HeadView mHvAvatar;
    private TextView mTvNickname;
    private TextView mTvFans;
    private Button mBtnAction;
    private TextView mTvAge;
    private TextView mTvFrom;
    private TextView mTvAddress;

    /**
     * Holds the last header background view bound by this adapter. refreshBackGroundImage loads
     * into it without checking that it still belongs to this list.
     */
    private ImageView mBackgroundImg;
    /**
     * Last view inflated by onCreateViewHolder; each call overwrites it.
     */
    private View v;

    public MumDetailAdapter(Context context, List<ListEventResp.Response_Body.Event> events,
                            QryNearMumResp.Response_Body.Mum mum) {
        this.context = context;
        this.events = events;
        this.mum = mum;
    }

    /**
     * Replaces the whole flag map rather than merging into it; rows already on screen keep their
     * old date visibility until they are bound again.
     */
    public void setItemDateShow(Map<ListEventResp.Response_Body.Event, Boolean> booleanMap) {
        this.booleanMap = booleanMap;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // Header and events share this count, so a list of n events yields the header plus n - 1
        // content rows, for indices 1 to n - 1.
        return events.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    /**
     * Attached to the header background during header binding; setting it later has no effect
     * until the header is bound again.
     */
    private View.OnClickListener onChangeBgListener;

    public View.OnClickListener getOnChangeBgListener() {
        return onChangeBgListener;
    }

    public void setOnChangeBgListener(View.OnClickListener onChangeBgListener) {
        this.onChangeBgListener = onChangeBgListener;
    }

    /**
     * Reloads the header background from the session's background URL with mom_background as the
     * placeholder; before any header bind mBackgroundImg is null and nothing happens.
     */
    public void refreshBackGroundImage() {
        if (mBackgroundImg != null) {
            LogUtil.w("IIIIIII", "BgView is not null");
            Glide.with(context).load(AppSession.getBackurl()).placeholder(R.drawable.mom_background).into(mBackgroundImg);
        }
    }

    private void initHeader(ViewHolder holder, final int position) {
        final View convertView = holder.itemView;
        mHvAvatar = (HeadView) convertView.findViewById(R.id.hv_avatar);
        mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        mTvFans = (TextView) convertView.findViewById(R.id.tv_fans);
        mBtnAction = (Button) convertView.findViewById(R.id.btn_action);
        mTvAge = (TextView) convertView.findViewById(R.id.tv_age);
        mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
        mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        // Hidden on every bind so a recycled header does not keep a stale VISIBLE state; only the
        // login and follow checks below can show it again.
        mBtnAction.setVisibility(View.INVISIBLE);
        mHeadViewBg = (ImageView) convertView.findViewById(R.id.title_background);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (mHeadViewBg != null) {
            // Remembered so refreshBackGroundImage can reload this same view later.
            mBackgroundImg = mHeadViewBg;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadViewBg.getLayoutParams();
            // Keeps the background height at 0.48 of the display width; a 1080-pixel-wide display
            // gives (int) 518.4 = 518.
            params.height = (int) (0.48f * width);
            mHeadViewBg.setLayoutParams(params);
            // Reads mum before the null check further down; a null mum leaves the placeholder.
            Glide.with(context).load(mum != null ? mum.getBackurl() : null).placeholder(R.drawable.mom_background).into(mHeadViewBg);
            if (onChangeBgListener != null) {
                mHeadViewBg.setOnClickListener(onChangeBgListener);
            }
        }

        if (mum != null) {
            mHvAvatar.setHeadImage(getContext(), mum.getHeadurl(), 2, R.drawable.icon_default_my);
            // setOnClickListener above makes the view clickable, so clickability is removed
            // afterwards unless a logged-in user is viewing a record whose consulterid equals
            // their own user id; the order of these two steps decides whether tapping the
            // background works.
            if (!AppSession.isLogining() || !AppSession.getUserid().equals(mum.getConsulterid())) {
                if (mHeadViewBg != null) {
                    mHeadViewBg.setClickable(false);
                }
            }
            if (StringUtil.isNotEmpty(mum.getNickname())) {
                mTvNickname.setText(mum.getNickname());
                ((BaseActivity) context).setCenterTitle(mum.getNickname());
                mTvNickname.setVisibility(View.VISIBLE);
            } else {
                mTvNickname.setVisibility(View.GONE);
            }
            mTvAge.setText(mum.getChildinfo());
            mTvAge.setVisibility(StringUtil.isNotEmpty(mum.getChildinfo()) ? View.VISIBLE : View.GONE);
            // Address text is locatname followed directly by address with no separator, so "X" and
            // "Y" give "XY"; when both are empty the view is hidden.
            String localaddress = "";
            if (StringUtil.isNotEmpty(mum.getLocatname())) {
                localaddress = mum.getLocatname();
                mTvAddress.setText(localaddress);
            }
            if (StringUtil.isNotEmpty(mum.getAddress())) {
                localaddress += mum.getAddress();
                mTvAddress.setText(localaddress);
            }
            mTvAddress.setText(localaddress);
            mTvAddress.setVisibility(StringUtil.isNotEmpty(localaddress) ? View.VISIBLE : View.GONE);

            mTvFrom.setText(mum.getDistance());
            mTvFrom.setVisibility(StringUtil.isNotEmpty(mum.getDistance()) ? View.VISIBLE : View.GONE);
            // The follower count is placed inside HTML so Html.fromHtml renders the number in
            // green after the label; the view is hidden when the count is empty.
            mTvFans.setText(Html.fromHtml(new StringBuilder().append("粉丝数:<font color=\"#8bc34a\">")
                    .append(StringUtil.isEmpty(mum.getFollowernum()) ? "0" : mum.getFollowernum())
                    .append("</font>").toString()));
            mTvFans.setVisibility(StringUtil.isNotEmpty(mum.getFollowernum()) ? View.VISIBLE : View.GONE);
            // The action button appears for anyone not logged in, and for a logged-in user only on
            // another person's record whose isfollow is "0".
            if (AppSession.isLogining()) {
                if (!AppSession.getUserid().equals(mum.getConsulterid()) && "0".equals(mum.getIsfollow())) {
                    mBtnAction.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnAction.setVisibility(View.VISIBLE);
            }

            // Uses whatever listener setBtnActionOnClick stored before this bind; a null listener
            // leaves the button with no handler.
            mBtnAction.setOnClickListener(listener);
        }
    }

    public void setBtnActionOnClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void initContent(ViewHolder holder, final int position) {
        final View convertView = holder.itemView;
        // The adapter position is used directly as the events index, so position p shows
        // events.get(p).
        final ListEventResp.Response_Body.Event event = events.get(position);
        mLlDate = (LinearLayout) convertView.findViewById(R.id.ll_date);
        mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
        mTvMonth = (TextView) convertView.findViewById(R.id.tv_month);
        mTvYear = (TextView) convertView.findViewById(R.id.tv_year);
        mHvPoster = (HeadView) convertView.findViewById(R.id.hv_poster);
        mLlContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
        mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mTvBody = (TextView) convertView.findViewById(R.id.tv_body);
        mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);

        // INVISIBLE rather than GONE keeps the date column's width, so rows without a date stay
        // aligned with rows that show one.
        mLlDate.setVisibility(booleanMap.get(event) ? View.VISIBLE : View.INVISIBLE);
        mTvStatus.setVisibility(StringUtil.isNotEmpty(event.getEventstatus()) ? View.VISIBLE : View.INVISIBLE);
        mTvStatus.setText(event.getEventstatus());
        showTime(event.getCreatetime());
        if (StringUtil.isNotEmpty(event.getAttchurl())) {
            mHvPoster.setVisibility(View.VISIBLE);
            mTvTitle.setMaxLines(3);
            // Only the first entry of a comma-separated attchurl is shown; "a.jpg,b.jpg" loads
            // "a.jpg".
            mHvPoster.setHeadImage(getContext(), event.getAttchurl().split(",")[0], 1, R.drawable.ic_article_default);
            mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // With a poster the status height is fixed to avatar_height; the else branch sets -1,
            // which is MATCH_PARENT, so the status then fills the row's height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvStatus.getLayoutParams();
            params.height = (int) getContext().getResources().getDimension(R.dimen.avatar_height);
            mTvStatus.setLayoutParams(params);
        } else {
            mHvPoster.setVisibility(View.GONE);
            mTvTitle.setMaxLines(2);
            mTvBody.setVisibility(View.GONE);
            mLlContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_grey));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvStatus.getLayoutParams();
            params.height = -1;
            mTvStatus.setLayoutParams(params);
        }
        // The title source depends on eventtype: "2" uses recordcontent and "5" uses eventtitle,
        // both hiding the body; other types set no title in this method.
        if ("2".equals(event.getEventtype())) {
            mTvTitle.setText(event.getRecordcontent());
            mTvBody.setVisibility(View.GONE);
        } else if ("5".equals(event.getEventtype())) {
            mTvTitle.setText(event.getEventtitle());
            mTvBody.setVisibility(View.GONE);
        }
        // Handlers capture the position at bind time but read the listener fields at click time,
        // so listeners registered after binding still fire.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(convertView, position);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(convertView, position);
                }
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    private void showTime(String time) {
        // time must be a decimal string of epoch milliseconds for Long.valueOf; the fixed pattern
        // yyyy-MM-dd HH:mm lets substring(5, 7) pick MM, substring(8, 10) pick dd and substring(0,
        // 4) pick yyyy.
        String dateText = DateUtil.formatDate(new Date(Long.valueOf(time)), "yyyy-MM-dd HH:mm");
        mTvMonth.setText(dateText.substring(5, 7) + "月");
        mTvDate.setText(dateText.substring(8, 10));
        // The year is only shown when the date falls outside the current year.
        if (!DateUtil.isThisYear(dateText)) {
            mTvYear.setText(dateText.substring(0, 4));
        } else {
            // Cleared explicitly so a recycled row whose date fell in another year does not keep
            // that year.
            mTvYear.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_mum_detail_header, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_event, viewGroup, false);
        }
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same position-0 test as getItemViewType, so header binding always meets a
        // holder built from the header layout.
        if (position == 0) {
            initHeader(holder, position);
        } else {
            initContent(holder, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the record only; the header shows it the next time it is bound.
     */
    public void setMum(QryNearMumResp.Response_Body.Mum mum) {
        this.mum = mum;
    }
}
