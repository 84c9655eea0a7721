package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 添加或删除收藏
 */
public class CollectResp extends ResponseData {
}
