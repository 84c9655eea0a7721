package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 发表文章
 */
public class AddArticleResp extends ResponseData {
}
