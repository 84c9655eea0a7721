/*
 * Gives a file upload reply its own ResponseData type without adding any fields.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

public class UpFileResp extends ResponseData {
}
