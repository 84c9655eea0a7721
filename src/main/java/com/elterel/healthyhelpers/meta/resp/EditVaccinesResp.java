package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 修改疫苗信息
 */
public class EditVaccinesResp extends ResponseData {
}
