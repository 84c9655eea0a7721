// Stand-in for Hyphenate SDK's EMNormalFileMessageBody.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody() {
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    /** Size of the local copy in bytes (0 when not there). */
    public long getFileSize() {
        // The SDK returns the stored size instead.
        return new File(getLocalUrl()).length();
    }
}
