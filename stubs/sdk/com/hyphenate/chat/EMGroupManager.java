// Stand-in for Hyphenate SDK's EMGroupManager: the stand-in keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
