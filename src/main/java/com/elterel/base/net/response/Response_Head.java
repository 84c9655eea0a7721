/*
 * Response header with a time, a process code and a Retinfo carrying the return code and message;
 * its fields are public and also exposed by getters.
 */
package com.elterel.base.net.response;

public class Response_Head {
	public String resp_time;
	public String process_code;
	/**
	 * Retinfo is a non-static inner class, so creating one needs an enclosing Response_Head.
	 */
	public class Retinfo{
		public String retcode;
		public String retmsg;

		public String getRetcode(){
			return retcode;
		} 
		public String getRetmsg(){
			return retmsg;
		}
	}
	public Retinfo retinfo;
	
	public String getResp_time() {
		return resp_time;
	}

	public String getProcess_code() {
		return process_code;
	}

	public Retinfo getRetinfo() {
		return retinfo;
	}
	
}
