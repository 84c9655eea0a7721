package com.elterel.healthyhelpers.meta.resp;

/**
 * 添加或删除点赞
 */
public class LikeEventResp extends QryeventLikedResp {

}
