// Stand-in for EaseUI's EaseChatRowVoice: the length in a bubble; a click plays the voice (a second
// click stops it).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class EaseChatRowVoice extends EaseChatRow {
    private static MediaPlayer player;
    protected TextView lengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        lengthView = new TextView(context);
        setBubble(lengthView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        lengthView.setText("\uD83D\uDD0A " + ((EMVoiceMessageBody) message.getBody()).getLength() + "''");
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        // One static player serves every voice row, so while any voice plays, a click on another
        // row only stops it; EaseUI's row stops the old voice and then plays the clicked one.
        if (player != null) {
            player.release();
            player = null;
            return;
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        final MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(new File(body.getLocalUrl()).isFile() ? body.getLocalUrl() : body.getRemoteUrl());
            p.prepare();
            p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (player == mp) player = null;
                }
            });
            p.start();
            player = p;
        } catch (Exception e) {
            p.release();
        }
    }
}
