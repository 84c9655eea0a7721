/*
 * RequestParams variant whose reSetJson only renames request_header to request_head and skips the
 * base class's key stripping; getMenuid exposes the opcode.
 */
package com.elterel.base.net.params.sample;

import com.elterel.base.net.request.RequestParams;

public class RequestParamsFin extends RequestParams {

	public RequestParamsFin(Object body) {
		super(body);
	}

	@Override
	protected String reSetJson(String json,String methond) {

		return  json.replace("request_header", "request_head");
	}

	public String getMenuid(){
		return opcode;
	}
}
