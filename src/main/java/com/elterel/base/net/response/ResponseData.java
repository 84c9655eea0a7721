/*
 * Response base exposing the public response_head; getResponseData yields null unless a subclass
 * overrides it.
 */
package com.elterel.base.net.response;

public class ResponseData implements ResponseHeadImpl{

	public Response_Head response_head;

	@Override
	public Response_Head getResponseHead() {
		return response_head;
	}

	public Object getResponseData(){
		return null;
	}
}
