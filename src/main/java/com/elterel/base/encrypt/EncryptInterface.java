/*
 * Exposes string encryption and decryption as unchecked calls. Input that StringUtil.isEmpty
 * accepts maps to an empty string, anything else goes through DESedeEncrypt, and any FinException
 * is rethrown wrapped in RuntimeException.
 */
package com.elterel.base.encrypt;

import com.elterel.base.exception.FinException;
import com.elterel.base.util.StringUtil;

/**
 * 报文加解密接口（3DES + Base64）<br>
 */
public class EncryptInterface {

	/**
	 * 报文发送时加密<br>
	 * @param data
	 * @return String 密文
	 */
	public static String desEncryptData(String data){
		try {
			String result="";
			//去掉首尾空白
			if(StringUtil.isEmpty(data)){
				result = "";
			}else{
				// encrypt is static and is reached through a throwaway instance; line breaks are
				// already removed from its result.
				result = new DESedeEncrypt().encrypt(data).trim();
			}
			return result;
		} catch (FinException e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * 报文返回时解密<br>
	 * @param data
	 * @return String 明文
	 */
	public static String desUnEncryptData(String data){
		try {
			String result = "";
			//去掉首尾空白
			if(StringUtil.isEmpty(data)){
				result = "";
			}else{
				result = new DESedeEncrypt().decrypt(data).trim();
			}
			return result;
		} catch (FinException e) {
			throw new RuntimeException(e);
		}
	}
	
}
