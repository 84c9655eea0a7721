/*
 * Provides Triple DES encryption and decryption with Base64 text wrapping, plus hex conversion
 * helpers. A static initializer builds one key from buffer and prepares two shared ciphers.
 * Encryption uses the provider's default mode and padding for "DESede", while decryption uses ECB
 * with no padding, so the string form of decrypt trims what padding remains. The byte methods work
 * on raw blocks, and the string methods add UTF-8 conversion and Base64 around them.
 */
package com.elterel.base.encrypt;

import com.elterel.base.exception.FinException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES工具类
 */
public class DESedeEncrypt {

	/**支持的加密算法*/
	private static final String KEY_ALGORITHM = "DESede";
	private static final String CHARSET = "UTF-8";
	private static final int HEX_16 = 16;

	private static Cipher encryptCipher = null;
	private static Cipher decryptCipher = null;

	// 密钥（占位）
	public static byte[] buffer = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };


	static {
		// A FinException thrown in this block escapes the class initializer, so the first use of
		// the class fails with ExceptionInInitializerError.
		try {
			// 生成密钥
			DESedeKeySpec dks = new DESedeKeySpec(buffer);
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(KEY_ALGORITHM);
			SecretKey key = keyFactory.generateSecret(dks);

			// 加密
			encryptCipher = Cipher.getInstance(KEY_ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);

			// 解密，使用DESede/ECB/NoPadding，解密结果需去掉补位的空白
			decryptCipher = Cipher.getInstance(KEY_ALGORITHM + "/ECB/NoPadding");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (NoSuchAlgorithmException e) {
			throw new FinException("找不到加解密算法," + e.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new FinException("加解密算法的Padding规则不存在,"
					+ e.getMessage());
		} catch (InvalidKeyException e) {
			throw new FinException("加解密算法的秘钥无效," + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DES加密
	 * @param arrB
	 * @return
	 * @throws FinException
	 */
	public static byte[] encrypt(byte[] arrB) throws FinException {
		try {
			// doFinal processes the whole input and resets the cipher, so the same shared instance
			// serves the next call.
			return encryptCipher.doFinal(arrB);
		} catch (IllegalBlockSizeException e) {
			throw new FinException("加密失败," + e.getMessage());
		} catch (BadPaddingException e) {
			throw new FinException("加密失败," + e.getMessage());
		}
	}

	/**
	 * 字符串加密
	 * @param strIn
	 * @return
	 * @throws FinException
	 */
	public static String encrypt(String strIn) throws FinException {
		String s = "";
		// Null and empty input both give an empty string without touching the cipher.
		if(strIn!=null && !"".equals(strIn)){
			try {
				byte[] temp = encrypt(strIn.getBytes(CHARSET));
				// 去掉Base64结果中的回车和换行
				s = Base64Coder.encodeLines(temp).replaceAll("\r", "").replaceAll("\n", "");
			} catch (UnsupportedEncodingException e) {
				throw new FinException("加密失败," + e.getMessage());
			}
		}
		return s;
	}

	/**
	 * 二进制数据转换成16进制
	 * @param arrB
	 * @return
	 */
	public static String byteArrToHexStr(byte[] arrB) {
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			// Bytes are signed, so -1 becomes 255 and prints as "ff", and 10 gets a leading zero
			// as "0a". After uppercasing these are "FF" and "0A", so each byte always takes two
			// characters.
			int intTmp = arrB[i];
			// 把负数转换为正数
			while (intTmp < 0) {
				// One addition always suffices, since the smallest byte, -128, becomes 128.
				intTmp = intTmp + 256;
			}
			// 小于0F的数需要在前面补0
			if (intTmp < HEX_16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, HEX_16));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * DES 解密
	 * @param arrB
	 * @return
	 * @throws FinException
	 */
	public static byte[] decrypt(byte[] arrB) throws FinException {
		try {
			// With NoPadding the input length must be a multiple of the 8-byte DESede block, or
			// IllegalBlockSizeException is turned into FinException. The output is as long as the
			// input, padding included.
			return decryptCipher.doFinal(arrB);
		} catch (IllegalBlockSizeException e) {
			throw new FinException("解密失败," + e.getMessage());
		} catch (BadPaddingException e) {
			throw new FinException("解密失败," + e.getMessage());
		}
	}

	/**
	 * 字符串解密
	 * @param strIn
	 * @return
	 * @throws FinException
	 */
	public static String decrypt(String strIn) throws FinException {
		try {
			// trim removes leading and trailing characters up to U+0020, which strips pad bytes in
			// that range but also any real surrounding whitespace of the plaintext.
			return new String(decrypt(Base64Coder.decode(strIn)), CHARSET).trim();
		} catch (UnsupportedEncodingException e) {
			throw new FinException("解密失败," + e.getMessage());
		}
	}

	/**
	 * 十六进制数据转换成二进制
	 * @param strIn
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] hexStrToByteArr(String strIn) throws UnsupportedEncodingException {
		// Input must be ASCII hex of even length: "0AFF" gives {10, -1}, since "FF" parses to 255
		// and the byte cast wraps it. An odd length makes the last two-byte read run past the
		// array and throw, and a non-hex pair throws NumberFormatException.
		byte[] arrB = strIn.getBytes(CHARSET);
		int iLen = arrB.length;
		// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2, CHARSET);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, HEX_16);
		}
		return arrOut;
	}
}
