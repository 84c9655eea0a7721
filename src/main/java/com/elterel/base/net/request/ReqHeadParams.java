package com.elterel.base.net.request;

/**
 * RequestParams.processCrmHeader casts the returned object to RequestHeader.
 */
public interface ReqHeadParams {
    /**
     * @Title: processHeader
     * @Description: 处理头部信息, 可进行字段修改
     * @param params
     * @return Object 头部信息对象
     */
    Object processHeader(RequestParams params);
}
