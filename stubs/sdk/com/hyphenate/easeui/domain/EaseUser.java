// Stand-in for EaseUI's EaseUser: a chat user's name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }
    /** Nothing here shows a contact's avatar. */
    public void setAvatar(String avatar) { }
}
