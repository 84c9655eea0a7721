package com.elterel.healthyhelpers.bean;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Title: RobotUser
 * <p>
 * Description: 机器人Robot
 * </p>
 */

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
