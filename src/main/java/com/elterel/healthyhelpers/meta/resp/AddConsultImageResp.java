/*
 * Response whose body class declares no fields; getResponsebody returns that empty body, or null
 * if it was never filled.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 添加图片
 */
public class AddConsultImageResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public class Response_Body {
    }
}
