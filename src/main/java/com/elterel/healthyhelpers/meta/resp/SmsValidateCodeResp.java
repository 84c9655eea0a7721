package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 短信验证码
 */
public class SmsValidateCodeResp extends ResponseData {
}
