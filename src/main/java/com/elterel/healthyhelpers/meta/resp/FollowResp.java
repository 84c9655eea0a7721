package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 关注或关注取消
 */
public class FollowResp extends ResponseData {
}
