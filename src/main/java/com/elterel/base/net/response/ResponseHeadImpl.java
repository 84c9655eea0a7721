package com.elterel.base.net.response;

public interface ResponseHeadImpl {

	/**
	 * @Title: getResponseHead
	 * @Description: 获取返回头信息对象, 由子类复写
	 * @return Response_Head    
	 */
	public Response_Head getResponseHead();
}
