// Stand-in for Hyphenate SDK's EMFileMessageBody: a body with a local file and its remote copy.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private String fileName = "", localUrl = "", remoteUrl = "", secret = "";

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getPath();
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }

    /** The app reads the local path back from this text: keep "localurl:" ... ",remoteurl". */
    @Override
    public String toString() {
        return "filename:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }
}
