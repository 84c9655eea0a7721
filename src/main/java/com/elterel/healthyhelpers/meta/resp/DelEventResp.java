package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 删除社区评论
 */
public class DelEventResp extends ResponseData {
}
