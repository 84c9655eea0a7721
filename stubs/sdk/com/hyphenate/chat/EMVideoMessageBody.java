// Stand-in for Hyphenate SDK's EMVideoMessageBody.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private String localThumb = "", thumbnailUrl = "", thumbnailSecret = "";
    private long videoFileLength;

    public EMVideoMessageBody() {
    }

    public String getLocalThumb() { return localThumb; }
    public void setLocalThumb(String path) { localThumb = path; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String url) { thumbnailUrl = url; }
    public String getThumbnailSecret() { return thumbnailSecret; }
    public void setThumbnailSecret(String secret) { thumbnailSecret = secret; }
    public long getVideoFileLength() { return videoFileLength; }
    public void setVideoFileLength(long length) { videoFileLength = length; }
}
