package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

//举报响应
public class ReportResp extends ResponseData {
}
