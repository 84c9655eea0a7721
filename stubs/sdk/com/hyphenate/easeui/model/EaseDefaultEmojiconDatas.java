// Stand-in for EaseUI's EaseDefaultEmojiconDatas: the smiley codes and what they show. Type 1 (the
// default) is the stand-in's set of Unicode emoji; other types have no set, so codes stay as typed.
package com.hyphenate.easeui.model;

public class EaseDefaultEmojiconDatas {
    private static final String[][] UNICODE = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[流泪]", "\uD83D\uDE22"}, {"[害羞]", "\uD83D\uDE0A"},
            {"[生气]", "\uD83D\uDE20"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[爱心]", "\u2764"}, {"[赞]", "\uD83D\uDC4D"},
            {"[玫瑰]", "\uD83C\uDF39"}, {"[握手]", "\uD83E\uDD1D"}};
    private static int type = 1;

    public static void setEmojiconType(int emojiconType) {
        type = emojiconType;
    }

    /** Pairs of {code, shown text}. */
    public static String[][] getData() {
        return type == 1 ? UNICODE : new String[0][];
    }
}
