// Stand-in for Hyphenate SDK's EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
