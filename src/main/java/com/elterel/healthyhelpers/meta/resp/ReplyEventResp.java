package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

//发布信息评论
public class ReplyEventResp extends ResponseData {
}
