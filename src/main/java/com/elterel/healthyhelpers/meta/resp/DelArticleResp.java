package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 删除文章
 */
public class DelArticleResp extends ResponseData {
}
