package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 修改密码
 */
public class ChangeUserPwdResp extends ResponseData {
}
