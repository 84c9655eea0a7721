// Stand-in for EaseUI's EaseSmileUtils: replaces smiley codes in a text by what they show.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        String s = text == null ? "" : text.toString();
        for (String[] e : EaseDefaultEmojiconDatas.getData()) s = s.replace(e[0], e[1]);
        return new SpannableString(s);
    }
}
