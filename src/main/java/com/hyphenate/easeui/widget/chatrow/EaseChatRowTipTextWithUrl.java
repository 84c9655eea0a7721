/*
 * Renders a tip-text chat message. If the body holds an anchor tag, the tag is replaced by its
 * link text, and that text becomes a blue, non-underlined clickable span that hands the extracted
 * URL to the listener given to setUrLOnClick. Any other body is shown with smiley spans. Both
 * paths end in handleTextMessage.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EaseChatRowTipTextWithUrl extends EaseChatRowTipText {

    public EaseChatRowTipTextWithUrl(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String body = txtBody.getMessage();
        if (body.contains("<a") && body.contains("</a>")){
            String urlPatter = "\">(.+)</a>";
            Pattern pUrl = Pattern.compile(urlPatter);
            Matcher mUrl = pUrl.matcher(body);
            // 取链接名称
            String title = "";
            // The greedy group runs from the first quote-bracket to the last closing tag, and the
            // loop keeps the final match. For see <a href="x">docs</a> it yields docs.
            while (mUrl.find()){
                title = mUrl.group(1);
            }

            //取链接
            urlPatter = "href=\"(.+)\">";
            pUrl = Pattern.compile(urlPatter);
            // Backslashes are stripped first, so an escaped quote in the href still matches the
            // pattern.
            mUrl = pUrl.matcher(body.replace("\\",""));
            String url = "";
            while (mUrl.find()){
                url = mUrl.group(1);
            }

            // The offset is taken before the replacement. The replaced text starts where the tag
            // began, so in the example above start is 4 and the span covers 4 to 8, over docs.
            int start = body.indexOf("<a");
            body = body.replaceAll("<.+/a>",Matcher.quoteReplacement(title));
            SpannableStringBuilder style = new SpannableStringBuilder(body);
            TextViewURLSpan myURLSpan = new TextViewURLSpan(url);
            style.setSpan(myURLSpan, start,start + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(style);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

        }else {
            Spannable span = EaseSmileUtils.getSmiledText(context, body);
            contentView.setText(span, TextView.BufferType.SPANNABLE);
        }
        handleTextMessage();
    }

    private class TextViewURLSpan extends ClickableSpan {
        private String url;
        public TextViewURLSpan(String url){
            this.url = url;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // 前景色
            ds.setColor(Color.parseColor("#2196f3"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Until a listener is set, clicks on the link do nothing.
            if (urLOnClick != null){
                urLOnClick.onClick(url);
            }
        }
    }

    public interface UrLOnClick{
        public void onClick(String url);
    }

    private UrLOnClick urLOnClick;

    public void setUrLOnClick(UrLOnClick urLOnClick) {
        this.urLOnClick = urLOnClick;
    }
}
