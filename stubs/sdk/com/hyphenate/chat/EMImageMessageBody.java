// Stand-in for Hyphenate SDK's EMImageMessageBody.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl = "", thumbnailSecret = "";

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String url) { thumbnailUrl = url; }
    public String getThumbnailSecret() { return thumbnailSecret; }
    public void setThumbnailSecret(String secret) { thumbnailSecret = secret; }

    /**
     * Read from the local file, 0 when it is missing; the SDK returns the size stored in the
     * message.
     */
    public int getWidth() {
        return bounds().outWidth;
    }

    public int getHeight() {
        return bounds().outHeight;
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getLocalUrl(), o);
        o.outWidth = Math.max(0, o.outWidth);
        o.outHeight = Math.max(0, o.outHeight);
        return o;
    }
}
