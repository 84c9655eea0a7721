package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 查找用户
 */
public class FindUserResp extends ResponseData {
}
