/*
 * Backs a chat-history list: server history records become ModelHistoryChat entries, and getView
 * inflates a right, left or middle layout for each entry and fills it in initItem. initItem
 * decides whether to show a timestamp header by comparing the entry with the one before it. It
 * loads avatars and pictures through Glide and renders text either with smiley spans or as HTML
 * whose links open WebActivity. It also wires voice playback. One MediaPlayer field is shared by
 * all rows: playVoice creates it when null and, when it is non-null, stops and releases it
 * instead, and stopVoice lets the host release it.
 */
package com.elterel.healthyhelpers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elterel.base.activity.ImageShowActivity;
import com.elterel.base.util.GlideCircleTransform;
import com.elterel.base.util.StringUtil;
import com.elterel.base.view.ViewHolder;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.meta.URLImageParser;
import com.elterel.healthyhelpers.meta.resp.QryHistoryResp;
import com.elterel.healthyhelpers.util.CornersTransform;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * Registered as buffering and prepared listener on the player created in playVoice, so this
 * adapter's onPrepared is what calls start().
 */
public class HistoryChatAdapter extends BaseAdapter implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener{
    private final LayoutInflater mLayoutInflater;
    /**
     * Entries in display order, top first; addAll inserts at the front and add appends at the end.
     */
    private List<ModelHistoryChat> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * The animation last started by playVoice; stopVoiceAnim stops whichever one this holds.
     */
    private AnimationDrawable voiceAnimation = null;
    /**
     * Null while nothing plays. playVoice treats a non-null value as "playing" and turns the next
     * tap on any voice icon into a stop.
     */
    public MediaPlayer mediaPlayer;


    public HistoryChatAdapter(Context context){
        this.context = context;
        this.dataList = new ArrayList<>();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // The layout follows itemType: 0 gives the right-hand sent layout, 1 the left-hand
        // received layout, and any other value the middle layout.
        if (getItemViewType(position) == ModelHistoryChat.TYPE_ITEM_SEND) {
            itemView = mLayoutInflater.inflate(R.layout.history_item_right, null, false);
        } else if (getItemViewType(position) == ModelHistoryChat.TYPE_ITEM_REVICE){
            itemView = mLayoutInflater.inflate(R.layout.history_item_left, null, false);
        } else {
            itemView = mLayoutInflater.inflate(R.layout.history_item_middle, null, false);
        }

        initItem(itemView,position);

        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // itemType is parsed straight from the record's sendertype in getModelHistoryChat, so
        // values other than 0 and 1 can reach here and select the middle layout.
        return dataList.get(position).itemType;
    }

    /**
     * Fills one row from the entry at position; reads the previous entry too, so dataList must
     * already hold every entry up to position.
     */
    private void initItem(View parentView,final int position){
        final ModelHistoryChat modelHistoryChat = dataList.get(position);
        ImageView imgvAvatar = ViewHolder.get(parentView,R.id.img_avatar);
        final ImageView imgvPicture = ViewHolder.get(parentView,R.id.imgv_picture);
        final ImageView imgvVoice = ViewHolder.get(parentView,R.id.iv_voice);
        TextView tvName = ViewHolder.get(parentView,R.id.tv_name);
        TextView tvMsg = ViewHolder.get(parentView,R.id.tv_message);
        View layoutMsg = ViewHolder.get(parentView,R.id.layout_msg);

        TextView timestamp = ViewHolder.get(parentView, R.id.timestamp);
        // A layout may have no timestamp view, in which case time handling is skipped.
        if (timestamp != null) {
            // A missing createtime is set to the current time in milliseconds and written back
            // into the record, so the next row's comparison sees the same value; createtime must
            // otherwise be a millisecond count that Long.parseLong accepts.
            if (StringUtil.isEmpty(modelHistoryChat.bizmessage.getCreatetime())) {
                modelHistoryChat.bizmessage.setCreatetime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
            }
            // The first row always shows its time, since it has nothing to compare with.
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(modelHistoryChat.bizmessage.getCreatetime()))));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // hide the time stamp when the message is close enough in time to the previous one
                ModelHistoryChat prevModelHistoryChat = dataList.get(position - 1);
                if (StringUtil.isEmpty(prevModelHistoryChat.bizmessage.getCreatetime())) {
                    prevModelHistoryChat.bizmessage.setCreatetime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                }
                // If DateUtils.isCloseEnough judges the two times close, for example two messages
                // a few seconds apart, the later row hides its header.
                if (prevModelHistoryChat != null && DateUtils.isCloseEnough(Long.parseLong(modelHistoryChat.bizmessage.getCreatetime()), Long.parseLong(prevModelHistoryChat.bizmessage.getCreatetime()))) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(modelHistoryChat.bizmessage.getCreatetime()))));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }

        initItemClickListener(parentView,modelHistoryChat,position);

        String avatarUrl = modelHistoryChat.bizmessage.getHeadurl();
        // Placeholders depend on the side: received rows get the doctor icon and all others the
        // "my" icon, and the same icon is Glide's error image when loading fails.
        if (StringUtil.isEmpty(avatarUrl)){
            if (modelHistoryChat.itemType == ModelHistoryChat.TYPE_ITEM_REVICE) {
                imgvAvatar.setImageResource(R.drawable.icon_default_doctor);
            } else {
                imgvAvatar.setImageResource(R.drawable.icon_default_my);
            }
        } else {
            if (modelHistoryChat.itemType == ModelHistoryChat.TYPE_ITEM_REVICE) {
                Glide.with(context).load(avatarUrl).error(R.drawable.icon_default_doctor).transform(new GlideCircleTransform(parentView.getContext())).into(imgvAvatar);
            } else {
                Glide.with(context).load(avatarUrl).error(R.drawable.icon_default_my).transform(new GlideCircleTransform(parentView.getContext())).into(imgvAvatar);
            }
        }
        // The sender id is set but the label stays hidden.
        tvName.setText(modelHistoryChat.bizmessage.getSenderid());
        tvName.setVisibility(View.GONE);
        if (modelHistoryChat.msgType == ModelHistoryChat.TYPE_MSG_TEXT) {
            layoutMsg.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.VISIBLE);
            imgvPicture.setVisibility(View.GONE);
            imgvVoice.setVisibility(View.GONE);
            // Sent and received rows show plain text with smiley spans; rows of any other type
            // treat the content as HTML.
            if (modelHistoryChat.itemType == ModelHistoryChat.TYPE_ITEM_SEND || modelHistoryChat.itemType == ModelHistoryChat.TYPE_ITEM_REVICE) {
                tvMsg.setText(EaseSmileUtils.getSmiledText(context, modelHistoryChat.bizmessage.getContent()));
            } else {
                // Tags that Html.fromHtml does not know are passed here and ignored, leaving only
                // their inner text.
                Html.TagHandler tagHandler = new Html.TagHandler() {
                    @Override
                    public void handleTag(boolean opening, String tag,
                                          Editable output, XMLReader xmlReader) {
                    }
                };
                // Without LinkMovementMethod the ClickableSpans added below would not receive
                // taps.
                tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                // Supplies drawables for img tags found in the HTML content.
                URLImageParser p = new URLImageParser(tvMsg,context);
                Spanned msgText;
                msgText = Html.fromHtml(modelHistoryChat.bizmessage.getContent(), p, tagHandler);
                // Copied into a mutable builder because setLinkClickable removes and adds spans in
                // place.
                SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(msgText);

                // Content with two anchors yields two URLSpans here, and each is replaced by a
                // span that opens WebActivity instead of the default link handling.
                URLSpan[] urls = clickableHtmlBuilder.getSpans(0, msgText.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    setLinkClickable(clickableHtmlBuilder, span);
                }
                tvMsg.setText(clickableHtmlBuilder, TextView.BufferType.SPANNABLE);
            }
        } else if (modelHistoryChat.msgType == ModelHistoryChat.TYPE_MSG_PICTURE) {
            layoutMsg.setVisibility(View.GONE);
            tvMsg.setVisibility(View.GONE);
            imgvPicture.setVisibility(View.VISIBLE);
            imgvVoice.setVisibility(View.GONE);
            final String pictureUrl = modelHistoryChat.bizmessage.getContent();
            // An empty URL hides the picture, but the click listener below is still attached.
            if (StringUtil.isEmpty(pictureUrl)){
                imgvPicture.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(pictureUrl).transform(new CornersTransform(context,8)).into(imgvPicture);
            }
            imgvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives a one-item list with start position 0 and show_type 1.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pictureUrl);
                    Intent intent = new Intent(context, ImageShowActivity.class);
                    intent.putStringArrayListExtra("imagePath",list);
                    intent.putExtra("show_type",1);
                    intent.putExtra("position",0);
                    context.startActivity(intent);
                }
            });
        } else if (modelHistoryChat.msgType == ModelHistoryChat.TYPE_MSG_VOICE) {
            // Voice rows show the bubble with only the speaker icon; the text is set but stays
            // hidden.
            layoutMsg.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
            imgvPicture.setVisibility(View.GONE);
            imgvVoice.setVisibility(View.VISIBLE);
            tvMsg.setText(EaseSmileUtils.getSmiledText(context, modelHistoryChat.bizmessage.getContent()));

            imgvVoice.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View v) {
                    // Swaps in the animated icon for the row's side first, because playVoice casts
                    // the view's drawable to AnimationDrawable.
                    if (getItemViewType(position) == ModelHistoryChat.TYPE_ITEM_SEND) {
                        imgvVoice.setImageResource(R.anim.voice_to_icon);
                    } else {
                        imgvVoice.setImageResource(R.anim.voice_from_icon);
                    }
                    // Messages from the chat SDK are looked up in its local store by msgId; for
                    // any other record, the content itself is handed to MediaPlayer as the data
                    // source.
                    if (modelHistoryChat.bizmessage.isFromHuanxin()) {
                        String st = context.getResources().getString(R.string.Is_download_voice_click_later);
                        final EMMessage message = EMClient.getInstance().chatManager().getMessage(modelHistoryChat.bizmessage.getMsgId());
                        // A message no longer in the local chat store has no clip to play.
                        if (message == null) {
                            return;
                        }
                        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                        // Outgoing messages play from their local file directly; incoming ones
                        // depend on download status.
                        if (message.direct() == EMMessage.Direct.SEND) {
                            playVoice(position, imgvVoice, voiceBody.getLocalUrl());
                        } else {
                            if (message.status() == EMMessage.Status.SUCCESS) {
                                File file = new File(voiceBody.getLocalUrl());
                                // Even a SUCCESS status plays only if the downloaded file is
                                // actually present; otherwise only a log line is written.
                                if (file.exists() && file.isFile()) {
                                    playVoice(position, imgvVoice, voiceBody.getLocalUrl());
                                } else {
                                    EMLog.e("VoicePlayClickListener", "file not exist");
                                }

                            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                                // While the attachment is still downloading, the user is told to
                                // try again later and nothing plays.
                                Toast.makeText(context,st,Toast.LENGTH_SHORT).show();
                            } else if (message.status() == EMMessage.Status.FAIL) {
                                // On a failed download the same notice is shown and the download
                                // is retried off the main thread; onPostExecute then rebuilds the
                                // rows on the main thread.
                                Toast.makeText(context,st,Toast.LENGTH_SHORT).show();
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        EMClient.getInstance().chatManager().downloadAttachment(message);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        notifyDataSetChanged();
                                    }
                                }.execute();
                            }
                        }
                    } else {
                        playVoice(position, imgvVoice, modelHistoryChat.bizmessage.getContent());
                    }
                }
            });
        }
    }

    private void playVoice(final int position,final ImageView imgvVoice,final String url){
        // The cast holds only when the row's onClick has just set an animation-list drawable.
        voiceAnimation = (AnimationDrawable) imgvVoice.getDrawable();
        voiceAnimation.start();
        // The worker thread hands the views back to the main thread through this.
        final Runnable stopAnim = new Runnable() {
            @Override
            public void run() {
                stopVoiceAnim(position, imgvVoice);
            }
        };
        // 播放录音
        new Thread() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setOnBufferingUpdateListener(HistoryChatAdapter.this);
                        mediaPlayer.setOnPreparedListener(HistoryChatAdapter.this);
                        // When a clip ends, the player is released and the field cleared so the
                        // next tap starts fresh, and the icon returns to its static image.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                stopVoiceAnim(position,imgvVoice);
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            }
                        });
                        // Reset before setDataSource; the url may be a local file path or a remote
                        // address.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(url);
                        if (mediaPlayer != null) {
                            mediaPlayer.prepare();
                        }
                    } else {
                        // 停止播放录音
                        imgvVoice.post(stopAnim);
                        // The icon restore is posted to the main thread because this code runs on
                        // the worker, and the player is then released and the field cleared.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    // A player that failed to prepare is released, so the next tap starts afresh.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    imgvVoice.post(stopAnim);
                }
            }

        }.start();
    }
    /**
     * 停止播放语音
     */
    private void stopVoiceAnim(int position, ImageView iv) {
        // Runs on the main thread: the completion callback calls it there, and the playback worker
        // posts it.
        voiceAnimation.stop();
        // The static icon is chosen by the side of the row at position, matching the animated icon
        // set in onClick.
        if (getItemViewType(position) == ModelHistoryChat.TYPE_ITEM_SEND) {
            iv.setImageResource(R.drawable.ease_chatto_voice_playing);
        } else {
            iv.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        }
    }

    private void initItemClickListener(View itemView, final ModelHistoryChat modelHistoryChat, final int position){
        // Taps on the whole row go to the registered listener; with no listener set, taps are
        // ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onHistoryItemClickListener(v,modelHistoryChat,position);
                }
            }
        });
    }

    /**
     * Each record is inserted at an increasing index from 0, so the batch keeps its own order and
     * lands above existing entries. With [C] present, adding [A, B] gives [A, B, C], followed by
     * one refresh.
     */
    public void addAll(List<QryHistoryResp.Response_Body.Data> bizmessages){
        int i = 0;
        for (QryHistoryResp.Response_Body.Data bizmessage : bizmessages) {
            ModelHistoryChat model = getModelHistoryChat(bizmessage);
            dataList.add(i,model);
            i ++;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without refreshing the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void add(QryHistoryResp.Response_Body.Data bizmessage){
        ModelHistoryChat model = getModelHistoryChat(bizmessage);
        dataList.add(model);
    }

    @NonNull
    private ModelHistoryChat getModelHistoryChat(QryHistoryResp.Response_Body.Data bizmessage) {
        ModelHistoryChat model = new ModelHistoryChat(bizmessage);
        // A null sendertype means the row is sent (0); otherwise it is parsed as an int, and a
        // non-numeric value throws NumberFormatException.
        if (bizmessage.getSendertype() == null){
            model.itemType = ModelHistoryChat.TYPE_ITEM_SEND;
        } else {
            model.itemType = Integer.parseInt(bizmessage.getSendertype());
        }
        // msgtype "text", "picture" and "audio" map to the three rendered kinds; any other value
        // keeps the default text kind.
        if ("text".equals(bizmessage.getMsgtype())){
            model.msgType = ModelHistoryChat.TYPE_MSG_TEXT;
        } else if ("picture".equals(bizmessage.getMsgtype())){
            model.msgType = ModelHistoryChat.TYPE_MSG_PICTURE;
        } else if ("audio".equals(bizmessage.getMsgtype())) {
            model.msgType = ModelHistoryChat.TYPE_MSG_VOICE;
        }
        return model;
    }

    public void clear(){
        // Drops every entry and refreshes, leaving the list empty.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 历史纪录的样式
     */
    public static class ModelHistoryChat {
        /**
         * Defaults are a sent row and a text message until getModelHistoryChat overrides them.
         */
        public int itemType = TYPE_ITEM_SEND;
        public int msgType = TYPE_MSG_TEXT;
        public QryHistoryResp.Response_Body.Data bizmessage;

        /**
         * Item values 0 and 1 match the numeric sendertype strings from the server, and
         * message-kind values start at 2 so the two sets do not overlap.
         */
        public static final int TYPE_ITEM_SEND = 0;
        public static final int TYPE_ITEM_REVICE = 1;
        public static final int TYPE_MSG_TEXT = 2;
        public static final int TYPE_MSG_PICTURE = 3;
        public static final int TYPE_MSG_VOICE = 4;
        public static final int TYPE_MSG_VIDEO = 5;

        public ModelHistoryChat(QryHistoryResp.Response_Body.Data bizmessage) {
            this.bizmessage = bizmessage;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped row view, its entry and its position.
     */
    public interface OnItemClickListener{
        void onHistoryItemClickListener(View v, ModelHistoryChat modelHistoryChat, int position);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the player reports it is prepared.
        mp.start();
    }
    /***
     *
     * @param clickableHtmlBuilder 传入android.text.SpannableStringBuilder
     */
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Range and flags are read before removal, because a removed span no longer reports them;
        // reusing them keeps the new span on exactly the same text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Opens WebActivity with the link and a fixed title; an empty href does nothing.
            public void onClick(View view) {
                Intent intent = new Intent();
                String link = urlSpan.getURL();
                String title = "详情";
                if(!TextUtils.isEmpty(link)) {
                    intent.putExtra("url", link);
                    intent.putExtra("title", title);
                    intent.setClass(context, WebActivity.class);
                    context.startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    /**
     * 停止语音播放
     */
    public void stopVoice() {
        // For the host to release the shared player, for example when the screen closes; the icon
        // animation is left as it is.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
