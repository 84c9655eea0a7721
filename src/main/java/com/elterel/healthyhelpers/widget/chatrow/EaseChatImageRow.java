/*
 * Image chat row that, on a bubble tap, pulls the local file path out of the message body's text
 * form and opens ShowCompleteImgActivity with it under the "imgurl" extra.
 */
package com.elterel.healthyhelpers.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.BaseAdapter;

import com.elterel.healthyhelpers.activity.ShowCompleteImgActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;

/**
 * ClassName  :聊天图片控件 <br/>
 */
public class EaseChatImageRow extends EaseChatRowImage {

    public EaseChatImageRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * 点击图片时 添加图片大图转接
     */
    @Override
    protected void onBubbleClick() {
        Log.e("你点击了","图片框");
        //环信图片消息的本地链接消息体
        EMMessageBody body = message.getBody();
        String bodyString=body.toString();
        // Takes the text from "localurl:" up to ",remoteurl". For example,
        // "…localurl:/sdcard/a.jpg,remoteurl:…" gives "localurl:/sdcard/a.jpg", and the next line
        // strips the prefix to "/sdcard/a.jpg". If either marker is absent, indexOf returns -1 and
        // substring throws.
        String substring = bodyString.substring(bodyString.indexOf("localurl:"), bodyString.indexOf(",remoteurl"));
        String finalImgUrl = substring.replace("localurl:", "");
        Log.e("body是",""+bodyString);
        Log.e("substring是",""+substring);
        Log.e("finalImgUrl是",""+finalImgUrl);

        //跳转至显示大图activity
        Intent intent=new Intent(getContext(), ShowCompleteImgActivity.class);
        intent.putExtra("imgurl",finalImgUrl);
        getContext().startActivity(intent);
    }
}
