// Stand-in for EaseUI's EaseUser: a chat user's name and avatar.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
