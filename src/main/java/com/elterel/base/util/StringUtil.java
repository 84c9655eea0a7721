/*
 * Stateless string helpers for empty checks, validation, parsing and conversion; none of them
 * throws on null input.
 */
package com.elterel.base.util;

import java.nio.charset.Charset;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/**
	 * Eleven digits: 1, then 3 to 9, then nine more. "13800000000" matches, while "12800000000"
	 * does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/** 11 位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 是否含空白字符 */
	public static boolean hasBlank(String s) {
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (Character.isWhitespace(s.charAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** 转为整数（"3"、"3.0" 都为 3），空或非数字为 0 */
	public static int getInteger(Object value) {
		try {
			// Null becomes "null" and fails to parse. "3.9" truncates to 3, and "-3.9" to -3.
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 供显示的文字，null 显示为空串 */
	public static String getDisplayText(String s) {
		return s == null ? "" : s;
	}

	/** length 位随机数字 */
	public static String getRandomNumbers(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// The result may start with 0, and a length of 0 or less returns "".
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** UTF-8 字节 */
	public static byte[] toBytes(String s) {
		return s == null ? new byte[0] : s.getBytes(Charset.forName("UTF-8"));
	}
}
