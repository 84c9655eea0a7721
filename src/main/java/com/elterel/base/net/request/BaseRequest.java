/*
 * Root of all request bodies; RequestParams reads getReqType and getOpcode from it when wrapping a
 * body.
 */
package com.elterel.base.net.request;

public abstract class BaseRequest {
    public static final int REQ_BASE = 0;
    public static final int REQ_CRM = 1;
    public static final int REQ_SIMPLITY = 11;

    public abstract int getReqType();

    public String getRoot() {
        return "request";
    }

    /**
     * @Title: toRequestParams
     * @Description: 创建RequestParams对象,只包含Header和body
     * @return RequestParams 返回类型
     */
    public RequestParams toRequestParams() {
        RequestParams params = new RequestParams(this);
        return params;
    }

    public String getOpcode() {
        // Lowercases the simple class name and removes every "req", so LoginReq gives "login".
        return this.getClass().getSimpleName().toLowerCase().replace("req", "");
    }


}
