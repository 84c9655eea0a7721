/*
 * Response wrapper that holds only the response head.
 */
package com.elterel.base.net.response;

public class Response_Body {
	public Response_Head response_head;
}
