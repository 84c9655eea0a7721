// Stand-in for QQ Connect SDK's QzoneShare: the share bundle keys.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = QQShare.SHARE_TO_QQ_TITLE;
    public static final String SHARE_TO_QQ_SUMMARY = QQShare.SHARE_TO_QQ_SUMMARY;
    public static final String SHARE_TO_QQ_TARGET_URL = QQShare.SHARE_TO_QQ_TARGET_URL;
    public static final String SHARE_TO_QQ_IMAGE_URL = QQShare.SHARE_TO_QQ_IMAGE_URL;
}
