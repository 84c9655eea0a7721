/*
 * Shows one feed event in a RecyclerView row. The constructor inflates an extra body into the
 * ViewStub according to the view type: 1 is a link card and 2 is an image grid. initContent fills
 * the name, avatar, date, like avatars, up to three comments, status and the type-specific body,
 * then wires click listeners through setViewsListener. A like tap goes through clickLike, which
 * flips the heart before the request and rewrites the event's like list and count when the request
 * succeeds. A comment is posted through comment and CommentCallBack, using the static retTo floor
 * chosen by tapping an existing comment. Both paths change the event object in place and call
 * DataChangeCallback so the owner can re-bind the row.
 */
package com.elterel.healthyhelpers.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.DateUtil;
import com.elterel.base.util.DensityUtil;
import com.elterel.base.util.GlideCircleTransform;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.CirclesOfMomDetailActivity;
import com.elterel.healthyhelpers.activity.ShowAllCommentActivity;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ArticleObject;
import com.elterel.healthyhelpers.event.ClickLikeEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.req.LikeEvent;
import com.elterel.healthyhelpers.meta.req.QryeventLiked;
import com.elterel.healthyhelpers.meta.req.Replyevent;
import com.elterel.healthyhelpers.meta.resp.LikeEventResp;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.QryeventLikedResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.util.ParseTypeUtil;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CircleViewHolder extends RecyclerView.ViewHolder {
    /* 头像*/
    private HeadView headIv;
    /* 姓名*/
    private TextView nameTv;
    /**
     * Shows the raw like count and is visible only when the count exceeds HIDDING_LIKE_NUM;
     * tapping it opens ShowAllCommentActivity in "like" mode.
     */
    private TextView mTextLikeMore;
    /* 文字内容*/
    public ExpandTextView contentLayout;

    /**
     * Assigned only for view type 2, so it stays null for other types and is touched only in the
     * type 2 branch of initContent.
     */
    private MultiImageView multiImageView;

    /**
     * urlBody, urlImageIv and urlContentTv are assigned only for view type 1 and used only in that
     * branch of initContent.
     */
    private LinearLayout urlBody;
    private HeadView urlImageIv;
    private TextView urlContentTv;
    /**
     * Debounce flag for the like button: it is false from a like tap until clicklikeHandler
     * handles the delayed message 500 ms later.
     */
    private boolean isCanClickLike = true;
    private TextView mTvDate;
    private LinearLayout digCommentBody;
    private LinearLayout commentList;

    private TextView mTextMoreComment;
    private LinearLayout mLikeListLayout;

    /**
     * Like toggle. Its selected flag records whether the current user likes the event, and
     * clickLike reads it to choose the request action.
     */
    private HeadView mClickLike;
    private TextView mTextStatus;
    /**
     * Comment input. Its tag holds the index, in the event's reply list, of the reply being
     * answered; the comment span click sets it.
     */
    private TextView mEditText;
    private Button butCommit;

    private LinearLayout mLinearContainInput;
    private LinearLayout mLinearContainAll;
    /**
     * Caps both the like avatars drawn and the liked entries kept after a like request; it is also
     * the threshold above which the total count is shown.
     */
    private static final int HIDDING_LIKE_NUM = 5;
    /**
     * At most this many comments are drawn inline; a larger reply count reveals the "all N
     * comments" link.
     */
    private static final int HIDDING_COMMENT_NUM = 3;
    /**
     * Fetched on first use in hideSoftInput and reused after that.
     */
    private InputMethodManager imm;
    /**
     * May be null; every call site checks it before calling onDateChange.
     */
    private DataChangeCallback mCallback;
    /**
     * Floor number of the comment being replied to, where 0 means a top-level comment. Because it
     * is static, one value is shared by every holder instance. A content-span tap sets it. Focus
     * loss, a tap on the row container and a successful post reset it to 0.
     */
    private static int retTo = 0;
    /**
     * Fixed at construction; it selects which body initContent fills and must match the stub
     * inflated here.
     */
    private int viewType;

    /**
     * A ViewStub can be inflated only once, and this constructor runs once per holder. Any type
     * other than 1 or 2 leaves the stub uninflated and the type-specific fields null.
     */
    public CircleViewHolder(View itemView, int type, DataChangeCallback cb) {
        super(itemView);
        viewType = type;
        mCallback = cb;
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // 根据显示的类型添加不同的ViewStub
        switch (type) {
            case 1:
                // The layout resource must be set before inflate(). After inflation the stub
                // leaves the tree, so the new views are looked up by their own ids from itemView.
                viewStub.setLayoutResource(R.layout.viewstub_urlbody);
                viewStub.inflate();
                LinearLayout viewStubUrlBodyTv = (LinearLayout) itemView.findViewById(R.id.urlBody);
                // Fields are assigned only if the inflated layout holds the expected container.
                if (viewStubUrlBodyTv != null) {
                    urlBody = viewStubUrlBodyTv;
                    urlImageIv = (HeadView) itemView.findViewById(R.id.urlImageIv);
                    urlContentTv = (TextView) itemView.findViewById(R.id.urlContentTv);
                }
                break;
            case 2:
                viewStub.setLayoutResource(R.layout.viewstub_imgbody);
                viewStub.inflate();

                MultiImageView multiImageViewTv = (MultiImageView) itemView.findViewById(R.id.multiImagView);
                if (multiImageViewTv != null) {
                    multiImageView = multiImageViewTv;
                }
                break;
            default:
        }
        // Common views are looked up after the stub is inflated, from the row root, so they are
        // found whichever body was added.
        headIv = (HeadView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        mTextLikeMore = (TextView) itemView.findViewById(R.id.text_like_more);
        contentLayout = (ExpandTextView) itemView.findViewById(R.id.contentLayout);
        mTvDate = (TextView) itemView.findViewById(R.id.date_text);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);

        // Later code null-checks commentList, mTextMoreComment and mLinearContainInput before use.
        // Comment wiring in setViewsListener runs only when mTextMoreComment exists.
        commentList = (LinearLayout) itemView.findViewById(R.id.linearComment);
        mTextMoreComment = (TextView) itemView.findViewById(R.id.text_circles_of_mom_comment_more);
        mLikeListLayout = (LinearLayout) itemView.findViewById(R.id.like_liet_linear);
        mClickLike = (HeadView) itemView.findViewById(R.id.click_like_img);
        mEditText = (TextView) itemView.findViewById(R.id.edit_comment);
        mTextStatus = (TextView) itemView.findViewById(R.id.tv_status);
        butCommit = (Button) itemView.findViewById(R.id.but_comment_commit);
        mLinearContainAll = (LinearLayout) itemView.findViewById(R.id.mom_linear_contain);
        mLinearContainInput = (LinearLayout) itemView.findViewById(R.id.linear_contain_input_comment);
    }

    /**
     * 初始化内容
     */
    public void initContent(final Context context, final ListEventResp.Response_Body.Event info, int loadType) {
        // Rows are recycled, so each bind resets the views it controls. loadType 2 is the full
        // display with likes, content, comments and input. Any other loadType hides the like
        // button, content, the more-comments link, the like count and the input bar.
        nameTv.setText(info.getUsername());

        /* set head picture */
        if (("5").equals(info.getEventtype())) {
            // Event type "5" shows the app launcher icon, cropped round, instead of a user avatar;
            // the avatar click listener also ignores taps for that type.
            Glide.with(context)
                    .load(R.mipmap.ic_launcher)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .placeholder(R.drawable.icon_default_my)
                    .into(headIv);
        } else {
            headIv.setHeadImage(context, info.getHeadurl(), 2,
                    R.drawable.icon_default_my);
        }

        // createtime must be a numeric timestamp string: Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        mTvDate.setText(DateUtil.getDescriptionTimeFromTimestamp(Long.parseLong(((info.getCreatetime())))));
        // Listeners are re-registered on every bind so they capture this event rather than the one
        // the recycled row showed before.
        setViewsListener(context, info);
       /* set like list */

        mLikeListLayout.removeAllViews();
        // loadType 2 is the only branch that fills likes, content and comments.
        if (loadType == 2) {
            mTextLikeMore.setText(info.getLikenum());
            // string2Int turns an empty count into 0. Example: likenum "7" makes the count
            // visible, while "5" hides it because only five avatars are drawn anyway.
            mTextLikeMore.setVisibility(string2Int(info.getLikenum()) > HIDDING_LIKE_NUM ? View.VISIBLE : View.GONE);
            if (string2Int(info.getLikenum()) > 0) {
                // The like layout was cleared just above, so avatars are drawn only when the count
                // is positive.
                addLikeList(context, mLikeListLayout, info.getLiked());
            }
            contentLayout.setText(info.getRecordcontent());
            contentLayout.setVisibility(StringUtil.isEmpty(info.getRecordcontent()) ? View.GONE : View.VISIBLE);
            if (commentList != null) {
                // Hides the comment container when there are no replies, so a recycled row does
                // not keep old comment views.
                commentList.setVisibility(string2Int(info.getReplynum()) > 0 ? View.VISIBLE : View.GONE);
            }
            if (string2Int(info.getReplynum()) > 0) {
                addCommentText(context, info.getReply());
            }
            if (mTextMoreComment != null) {
                mTextMoreComment.setText("所有" + info.getReplynum() + "条评论");
                // Example: replynum "4" shows "所有4条评论", since only three are drawn inline; "3"
                // hides it.
                mTextMoreComment.setVisibility(string2Int(info.getReplynum()) > HIDDING_COMMENT_NUM ? View.VISIBLE : View.GONE);
            }
            if (mLinearContainInput != null) {
                mLinearContainInput.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other loadType shows a compact row: the like button, text content, like count
            // and input bar are all hidden.
            mClickLike.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            if (mTextMoreComment != null) {
                mTextMoreComment.setVisibility(View.GONE);
            }
            mTextLikeMore.setVisibility(View.GONE);
            if (mLinearContainInput != null) {
                mLinearContainInput.setVisibility(View.GONE);
            }
        }
        // Hidden first so a recycled row does not keep the previous event's status when this event
        // has none.
        mTextStatus.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(info.getEventstatus())) {
            mTextStatus.setText(info.getEventstatus());
            mTextStatus.setVisibility(View.VISIBLE);
        }

        // 根据图片类型分别处理 需要显示的内容的URL或者
        switch (viewType) {
            // 如果是图片类型（包括多张）
            case 2:
                // attchurl is a comma-separated list of image URLs. Example: "a.jpg,b.jpg" gives
                // two photos. Items are not trimmed after the split.
                if (StringUtil.isNotEmpty(info.getAttchurl().trim())) {
                    final ArrayList<String> photos = new ArrayList<>(Arrays.asList(info.getAttchurl().split(",")));
                    if (photos != null && photos.size() > 0) {
                        multiImageView.setVisibility(View.VISIBLE);
                        multiImageView.setList(photos);
                        // The viewer gets the full photo list plus the tapped index, so it can
                        // open on that image.
                        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                LogUtil.w("IIIIIIIII", "position------->" + position);
                                IntentUtil.sendImageShowIntent(context, photos, position);
                            }
                        });
                    } else {
                        // The grid is hidden whenever there is nothing to show, which also clears
                        // a grid left over from a recycled row.
                        multiImageView.setVisibility(View.GONE);
                    }
                } else {
                    multiImageView.setVisibility(View.GONE);
                }
                break;
            case 1: // 文章
                // The first URL is the link card's cover. Example: "c1.jpg,c2.jpg" uses "c1.jpg".
                String linkImg = info.getAttchurl().split(",")[0];
                urlImageIv.setHeadImage(context, linkImg, 1, R.drawable.ease_default_image);
                urlContentTv.setText(info.getEventtitle());
                urlBody.setVisibility(View.VISIBLE);
                // Link posts fall back to the app name when the event has no username.
                nameTv.setText(StringUtil.isNotEmpty(info.getUsername()) ? info.getUsername() : context.getResources().getString(R.string.app_name));
                urlBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The article is built at tap time from the captured event; coverurl gets
                        // the whole attchurl string, not just the first URL.
                        ArticleObject articleObject = new ArticleObject();
                        articleObject.setCoverurl(info.getAttchurl());
                        articleObject.setUrl(info.getEventlink());
                        articleObject.setTitle(info.getEventtitle());
                        articleObject.setId(info.getEventid());
                        IntentUtil.sendArticleIntent(context, articleObject);
                    }
                });
                break;
        }
    }

    /**
     * Binds every click and focus listener for one event. It must run on each bind, since the
     * anonymous listeners capture that call's context and info.
     */
    private void setViewsListener(final Context context, final ListEventResp.Response_Body.Event info) {
        mTextLikeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full like list for this event; no login check is done here.
                Intent intent = new Intent(context, ShowAllCommentActivity.class);
                intent.putExtra("eventid", info.getEventid());
                intent.putExtra("eventtype", "like");
                context.startActivity(intent);
            }
        });
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name tap only logs; it does not navigate.
                LogUtil.w("IIIIIIIIIII", "click name!!!");
            }
        });

        // Sets the heart's starting state from the server flag, where isliked "1" means liked.
        setLikeSelected(mClickLike, "1".equals(info.getIsliked()));
        mClickLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Context is cast to Activity, so the holder must be created with an Activity
                // context. The like runs only when isNotNeedLogin returns true.
                if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_MUM_LIKE, "")) {
                    // Debounce: the button is disabled and the flag cleared, so a second tap
                    // within 500 ms is ignored. The response callbacks re-enable it too.
                    if (isCanClickLike) {
                        mClickLike.setEnabled(false);
                        LogUtil.w("IIIIIIIII", "click !!");
                        clickLike((Activity) context, info);
                        isCanClickLike = false;
                        // Message 0 is delivered after 500 ms; clicklikeHandler restores the flag
                        // and the button whatever the message holds.
                        clicklikeHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }
        });
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "5" events have no user profile to open, so avatar taps are ignored for
                // them.
                if (!("5").equals(info.getEventtype())) {
                    LogUtil.w("IIIIIIIIIII", "click head img!!!========>" + info.getConsulterid());
                    Intent intent = new Intent(context, MumDetailActivity.class);
                    intent.putExtra("mumId", info.getConsulterid());
                    context.startActivity(intent);
                }
            }
        });
        // All comment-related listeners (more link, commit button, input focus and click) are
        // registered only when the row has the more-comments view.
        if (mTextMoreComment != null) {
            mTextMoreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same login action code as the like button.
                    if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_MUM_LIKE, "")) {
                        LogUtil.w("IIIIIIIIIIII", "clicl for more comment");
                        Intent intent = new Intent(context, CirclesOfMomDetailActivity.class);
                        intent.putExtra("eventid", info.getEventid());
                        context.startActivity(intent);
                    }
                }
            });
            // send the comment for the info
            butCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_MUM_DISCUSS, "")) {
                        // Whitespace-only input is trimmed to empty and rejected with a toast
                        // instead of being sent.
                        String commentContent = mEditText.getText().toString().trim();
                        if (StringUtil.isNotEmpty(commentContent)) {
                            comment((Activity) context, commentContent, info);
                        } else {
                            CustomToast.shortShow(R.string.error_invalid_has_not_content);
                        }
                    }
                }
            });
            // Lets long text scroll inside the field instead of growing the row.
            mEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocuse) {
                    // Losing focus cancels the comment: it hides the keyboard, restores the
                    // default hint, clears the text, drops the reply target by resetting retTo,
                    // and greys the commit button.
                    if (!isFocuse) {
                        hideSoftInput((Activity) context);
                        mEditText.setHint(context.getResources().getString(R.string.say_something));
                        mEditText.setText("");
                        retTo = 0;
                        butCommit.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    } else {
                        butCommit.setTextColor(context.getResources().getColor(R.color.primary));
                    }
                }
            });
            mEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The return value is ignored; the tap only runs the login check.
                    PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_MUM_DISCUSS, "");
                }
            });
        }
        // Tapping anywhere on the row container cancels input the same way focus loss does and
        // clears focus from the field.
        mLinearContainAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput((Activity) context);
                if (mEditText != null) {
                    mEditText.setHint(context.getResources().getString(R.string.say_something));
                    mEditText.setText("");
                    mEditText.clearFocus();
                    retTo = 0;
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the holder.
     * dispatchMessage is overridden, so any message re-enables liking.
     */
    Handler clicklikeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            isCanClickLike = true;
            mClickLike.setEnabled(true);
        }
    };

    // click like img and send the request
    private void clickLike(final Activity mActivity, final ListEventResp.Response_Body.Event info) {
        // send a network request
        LikeEvent req = new LikeEvent();
        // The action comes from the state before the flip: a selected heart sends "0" (unlike),
        // otherwise "1" (like).
        req.setEventid(info.getEventid());
        req.setAction(mClickLike.isSelected() ? "0" : "1");
        req.setUserid(AppSession.getUserid());
        LogUtil.w("IIIIIIIIIII", "before select---->" + mClickLike.isSelected());

        // Flips the heart before the server answers so the tap shows at once; the failure callback
        // flips it back.
        setLikeSelected(mClickLike, !mClickLike.isSelected());
        LogUtil.w("IIIIIIIIIII", "after  select---->" + mClickLike.isSelected());

        RequestHelper.getInstance().doRequest(mActivity, req, new ApiCallback(mActivity) {
            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                // Undoes the early flip and re-enables the button, so the heart again matches the
                // server state.
                setLikeSelected(mClickLike, !mClickLike.isSelected());
                mClickLike.setEnabled(true);
            }

            @Override
            public void onResponseSuccess(Response response) {
                super.onResponseSuccess(response);
                LikeEventResp resp = (LikeEventResp) response.body();
                // When the response carries a body, the like data comes straight from it;
                // otherwise the else branch re-queries the list.
                if (resp.getResponsebody() != null) {
                    // Changes the event in place, so the adapter's data and any other holder of
                    // the same object see the new likes.
                    info.getLiked().clear();
                    int index = 0;
                    for (ListEventResp.Response_Body.Event.Liked like : resp.getList()) {
                        // Keeps at most five likers. Example: a response with eight likers stores
                        // the first five, while likenum still gets the full total.
                        if (index >= HIDDING_LIKE_NUM) { //只添加五条点赞记录
                            break;
                        }
                        ListEventResp.Response_Body.Event.Liked itemLike = new ListEventResp.Response_Body.Event.Liked();
                        itemLike.setHeadpicurl(like.getHeadpicurl());
                        itemLike.setReman(like.getReman());
                        info.getLiked().add(itemLike);
                        index++;
                    }
                    info.setLikenum("" + resp.getResponsebody().getTotal());
                    if (mCallback != null) {
                        // Asks the owner to re-bind, which redraws the avatars and count from the
                        // updated event.
                        mCallback.onDateChange();
                    }
                    // isliked follows the heart's state after the flip, which at this point
                    // matches the action that succeeded.
                    if (mClickLike.isSelected()) {
                        info.setIsliked("1");
                        CustomToast.shortShow("点赞成功");
                        LogUtil.w("IIIIIIIII", "liek -----notifyset======>" + info.getLiked().get(0).getHeadpicurl());
                    } else {
                        info.setIsliked("0");
                        CustomToast.shortShow("取消成功");
                        LogUtil.w("IIIIIIIIII", "select--=====>" + mClickLike.isSelected());
                    }
                    mClickLike.setEnabled(true);
                    // 更新Like的内容
                    if (mActivity instanceof CirclesOfMomDetailActivity) {
                        // Only the detail screen is told through EventBus, so it can update its
                        // own copy of the like data.
                        EventBus.getDefault().post(new ClickLikeEvent(info));
                    }
                } else {
                    //重新查询点赞
                    QryeventLiked req = new QryeventLiked();
                    // Re-queries the first page of 20 likes; the loop below still keeps only five.
                    req.setEventid(info.getEventid());
                    req.setPagesize("20");
                    req.setPagenum("1");
                    RequestHelper.getInstance().doRequest(mActivity, req, new ApiCallback(context) {
                        @Override
                        public void onResponseSuccess(Response response) {
                            super.onResponseSuccess(response);
                            QryeventLikedResp resp = (QryeventLikedResp) response.body();
                            // Same five-item rebuild and count update as the direct path, done
                            // when the query returns.
                            info.getLiked().clear();
                            int index = 0;
                            for (ListEventResp.Response_Body.Event.Liked like : resp.getList()) {
                                if (index >= HIDDING_LIKE_NUM) { //只添加五条点赞记录
                                    break;
                                }
                                ListEventResp.Response_Body.Event.Liked itemLike = new ListEventResp.Response_Body.Event.Liked();
                                itemLike.setHeadpicurl(like.getHeadpicurl());
                                itemLike.setReman(like.getReman());
                                info.getLiked().add(itemLike);
                                index++;
                            }
                            info.setLikenum("" + resp.getResponsebody().getTotal());
                            if (mCallback != null) {
                                mCallback.onDateChange();
                            }
                            // 更新Like的内容
                            if (mActivity instanceof CirclesOfMomDetailActivity) {
                                EventBus.getDefault().post(new ClickLikeEvent(info));
                            }
                        }
                    });
                    // Runs right after the query is issued, not in its callback, so info's like
                    // list may still hold old entries here; this is why the log guards against an
                    // empty list.
                    if (mClickLike.isSelected()) {
                        info.setIsliked("1");
                        CustomToast.shortShow("点赞成功");
                        LogUtil.w("IIIIIIIII", "liek -----notifyset======>" + (info.getLiked().isEmpty() ? "" : info.getLiked().get(0).getHeadpicurl()));
                    } else {
                        info.setIsliked("0");
                        CustomToast.shortShow("取消成功");
                        LogUtil.w("IIIIIIIIII", "select--=====>" + mClickLike.isSelected());
                    }
                    mClickLike.setEnabled(true);
                }
            }
        });
    }

    //add textview to view
    private void addCommentText(final Context context, final List<ListEventResp.Response_Body.Event.Reply> replys) {
        // Draws up to three replies, each as "name[回复replied]：content" with click and colour
        // spans. Example: name "A", refloor "2", repliedname "B", content "hi" gives "A回复B：hi".
        // The name spans [0,1), the sign [1,3), the replied name [3,4) and the colon plus content
        // [4,7).
        if (commentList != null) {
            commentList.setVisibility(View.VISIBLE);
            // Clears old comment views first, since the holder may have been bound to another
            // event before.
            if (commentList.getChildCount() > 0) {
                commentList.removeAllViews();
                LogUtil.w("IIIIIIIII", "now remove all views!!");
            }
            int index = 0;
            for (final ListEventResp.Response_Body.Event.Reply reply : replys) {
                if (index >= HIDDING_COMMENT_NUM) { //只添加三条评论信息
                    break;
                }
                TextView mTextViewComment = new TextView(context);
                StringBuffer sb = new StringBuffer();
                String name = reply.getNickname();
                String replyed = "";
                String signStr = "";
                // A refloor of "0" or empty marks a top-level comment: no "回复" and no replied
                // name, so the replied-name spans below have zero length.
                if (("0").equals(reply.getRefloor()) || StringUtil.isEmpty(reply.getRefloor())) {
                    signStr = "";
                } else {
                    signStr = "回复";
                    replyed = reply.getRepliedname();
                    if (replyed == null) {
                        replyed = "";
                    }
                }
                String colon = "：";
                String content = "";
                if (reply.getRedesc() != null) {
                    content = reply.getRedesc();
                }

                sb.append(name);
                sb.append(signStr);
                sb.append(replyed);
                sb.append(colon);
                sb.append(content);
                SpannableString spanText = new SpannableString(sb);
                // The name span opens the commenter's profile; the index is passed to the listener
                // and only logged.
                spanText.setSpan(new SpanTextListener(index) {
                    @Override
                    void spanTextClick(View v, int position) {
                        LogUtil.w("IIIIIIIIII", "name position----->" + position);
                        Intent intent = new Intent(context, MumDetailActivity.class);
                        intent.putExtra("mumId", reply.getReman());
                        context.startActivity(intent);
                    }
                }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置可点击文本内容、以及响应监听
                // The replied-name span opens the profile of the person answered; for a top-level
                // comment its range is empty.
                spanText.setSpan(new SpanTextListener(index) {
                    @Override
                    void spanTextClick(View v, int position) {
                        LogUtil.w("IIIIIIIIII", "name position----->" + position);
                        Intent intent = new Intent(context, MumDetailActivity.class);
                        intent.putExtra("mumId", reply.getRepliedman());
                        context.startActivity(intent);
                    }
                },
                        name.length() + signStr.length(),
                        name.length() + signStr.length() + replyed.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置可点击文本内容、以及响应监听
                // Names use the primary text colour, while the "回复" sign and the colon plus
                // content use the secondary colour.
                spanText.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text)),
                        0,
                        name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置高亮文本
                spanText.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text)),
                        name.length() + signStr.length(),
                        name.length() + signStr.length() + replyed.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置高亮文本
                spanText.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.secondary_text)),
                        name.length(),
                        name.length() + signStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置高亮文本
                spanText.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.secondary_text)),
                        name.length() + signStr.length() + replyed.length(),
                        name.length() + signStr.length() + replyed.length() + colon.length() + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置高亮文本
                //点击评论区域的事件
                spanText.setSpan(new SpanTextListener(index) {
                    @Override
                    void spanTextClick(View v, int position) {
                        LogUtil.w("IIIIIIIIII", "content position----->" + position);
                        ((TextView) v).setHighlightColor(
                                context.getResources().getColor(android.R.color.transparent));
                        // Tapping a comment's text makes it the reply target. It focuses the
                        // input, sets the hint to the commenter's name, stores the reply's index
                        // as the tag, and sets retTo to that reply's floor.
                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();
                        mEditText.setHint("回复" + replys.get(position).getNickname());
                        mEditText.setTag(position);
                        LogUtil.w("IIIIIIIIIII", "floor======>" + replys.get(position).getFloor());
                        // floor must be numeric text; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        retTo = Integer.parseInt(replys.get(position).getFloor());
                    }
                }, name.length() + signStr.length() + replyed.length(),
                        name.length() + signStr.length() + replyed.length() + colon.length() + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Covers the whole text and turns underlining off, so the clickable spans draw
                // without their default underline.
                spanText.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, colon.length() + name.length() + signStr.length() + replyed.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.secondary_text)),
                        name.length() + signStr.length() + replyed.length(),
                        colon.length() + name.length() + signStr.length() + replyed.length() + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置高亮文本

                mTextViewComment.setText(spanText);
                // LinkMovementMethod is required for the ClickableSpans to receive taps; without
                // it the text would not respond.
                mTextViewComment.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                params.topMargin = 4;
                params.bottomMargin = 4;
                commentList.addView(mTextViewComment, params);
                index++;
            }
        }
    }

    /**
     * A ClickableSpan that keeps the reply index it was built with and passes it to spanTextClick
     * on tap.
     */
    public abstract class SpanTextListener extends ClickableSpan {
        private int position;

        public SpanTextListener(int index) {
            position = index;
        }

        @Override
        public void onClick(View v) {
            spanTextClick(v, position);
        }

        abstract void spanTextClick(View v, int position);
    }

    /**
     * Sends a Replyevent whose refloor is retTo. When retTo is non-zero and a tag exists,
     * repliedman comes from the reply at the tag's index in the event's reply list.
     */
    private void comment(Activity activity, String commentContent, ListEventResp.Response_Body.Event event) {
        hideSoftInput(activity);
        Replyevent req = new Replyevent();
        req.setEventid(event.getEventid());
        req.setRedesc(commentContent);
        req.setRefloor("" + retTo);
        LogUtil.w("IIIIIIII", "comment ---retto====>" + retTo);
        if (retTo != 0 && mEditText.getTag() != null) {
            // The tag was set by the content-span tap to the reply's index in event.getReply().
            int pos = (int) mEditText.getTag();
            LogUtil.w("IIIIIIII", "comment --reply---pos====>" + pos);
            req.setRepliedman(event.getReply().get(pos).getReman());
        }
        req.setReman(AppSession.getUserid());
        if (activity != null) {
            // The request is sent only when an activity is present; CommentCallBack keeps the text
            // and event to build the local reply.
            RequestHelper.getInstance().doRequest(activity, req, new CommentCallBack(activity, commentContent, event));
        }
    }

    /**
     * On success it appends the new reply to the event locally and asks the owner to re-bind
     * instead of reloading comments.
     */
    class CommentCallBack extends ApiCallback {

        private Context context;
        private String contenet;
        private ListEventResp.Response_Body.Event info;

        public CommentCallBack(Context activity, String con, ListEventResp.Response_Body.Event event) {
            super(activity);
            context = activity;
            contenet = con;
            info = event;
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            CustomToast.shortShow("回复失败");
        }

        @Override
        public void onResponseSuccess(final Response response) {
            super.onResponseSuccess(response);
            mEditText.setHint("");
            ListEventResp.Response_Body.Event.Reply rep = new ListEventResp.Response_Body.Event.Reply();
            rep.setNickname(AppSession.getNickname());
            // The new floor is the list size plus one. Example: with three replies the floor is
            // "4". retTo is read here, before clearFocus below, whose focus-loss handler may reset
            // it to 0.
            int floor = info.getReply().size() + 1;
            rep.setFloor("" + floor);
            rep.setRefloor("" + retTo);
            rep.setRedesc(contenet);
            rep.setReman(AppSession.getUserid());
            // A reply target is found by using floor minus one as a list index. Example: retTo 2
            // reads the reply at index 1 for the replied name and user.
            if (retTo != 0) {
                rep.setRepliedname(info.getReply().get(retTo - 1).getNickname());
                rep.setRepliedman(info.getReply().get(retTo - 1).getReman());
            }
            // Appended to the event's list; initContent still draws only the first three.
            info.getReply().add(rep);
            mEditText.setText("");
            mEditText.clearFocus();
            //number add one
            if (StringUtil.isNotEmpty(info.getReplynum())) {
                // Example: "3" becomes "4". An empty count is left unchanged; a value that fails
                // to parse becomes -1, then 0.
                int replyNum = ParseTypeUtil.string2Int(info.getReplynum(), -1);
                replyNum = replyNum + 1;
                info.setReplynum(Integer.toString(replyNum));
            }
            if (mCallback != null) {
                mCallback.onDateChange();
            }
            CustomToast.shortShow("回复成功");
            // Clears the reply target so the next comment is top-level unless another comment is
            // tapped.
            retTo = 0;
        }
    }

    /**
     * Adds up to five 30dp avatars with an 8dp right margin; each opens its liker's profile. Any
     * existing avatars are removed first.
     */
    private void addLikeList(final Context context, LinearLayout mLikeListLayout, List<ListEventResp.Response_Body.Event.Liked> likes) {
        if (mLikeListLayout != null) {
            if (mLikeListLayout.getChildCount() > 0) {
                mLikeListLayout.removeAllViews();
            }
            int index = 0;
            for (final ListEventResp.Response_Body.Event.Liked like : likes) {
                if (index >= HIDDING_LIKE_NUM) {
                    break;
                }
                HeadView img = new HeadView(context);
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
                parm.rightMargin = DensityUtil.dip2px(context, 8);
                img.setLayoutParams(parm);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MumDetailActivity.class);
                        intent.putExtra("mumId", like.getReman());
                        context.startActivity(intent);
                    }
                });
                img.setHeadImage(context, like.getHeadpicurl(), 2,
                        R.drawable.icon_default_my);
                mLikeListLayout.addView(img);
                index++;
            }
        }
    }

    /**
     * Empty text, as judged by StringUtil.isEmpty, gives 0. Other text goes through
     * Integer.parseInt, which throws NumberFormatException if it is not numeric.
     */
    public int string2Int(String num) {
        return StringUtil.isEmpty(num) ? 0 : Integer.parseInt(num);
    }

    /**
     * Called after a like or comment changes the event, so the owner can refresh the row.
     */
    public interface DataChangeCallback {
        void onDateChange();
    }

    //隐藏键盘
    protected void hideSoftInput(Activity mActivity) {
        // The InputMethodManager is looked up once and cached in imm.
        if (imm == null) {
            imm = (InputMethodManager) mActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's window token, so the keyboard is hidden for the whole window
        // whichever view had focus.
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Keeps the selected flag and the icon in step; clickLike reads the flag to choose the action
     * and to undo the flip.
     */
    public void setLikeSelected(HeadView img, boolean selected) {
        img.setSelected(selected);
        img.setImageResource(selected ? R.drawable.ic_like_selected : R.drawable.ic_like);
    }
}
