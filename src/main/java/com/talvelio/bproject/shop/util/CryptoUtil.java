/*
 * Encrypts text with DES in CBC mode and Base64-encodes the result for the server. EncryptAsDoNet
 * first fixes the key and IV to 8 bytes through toEightBytes, then runs the cipher, and returns ""
 * on any failure.
 */
package com.talvelio.bproject.shop.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密工具类。密码在发给服务器之前用 EncryptAsDoNet 加密，结果与 .NET 的
 * DESCryptoServiceProvider(CBC、PKCS7 填充)加密后转 Base64 相同，服务器端可以同样解密。
 * 
 */
public class CryptoUtil {

	/** 默认密钥(8字节)，未指定向量时密钥也作向量 */
	private static final String DEFAULT_KEY = "bproject";

	/**
	 * DES/CBC/PKCS5Padding 加密 UTF-8 文本，输出不换行的 Base64。
	 * 
	 * @param text 明文，null 按空串处理
	 * @param key 密钥，取 UTF-8 的前8字节(不足补0)；为 null 时用默认密钥
	 * @param iv 向量，规则同密钥；为 null 时与密钥相同
	 * @return 密文；加密失败时返回 ""
	 */
	public static String EncryptAsDoNet(String text, String key, String iv) {
		try {
			byte[] keyBytes = toEightBytes(key == null ? DEFAULT_KEY : key);
			// The IV defaults to the already padded key bytes, so a null iv and an iv equal to the
			// key give the same output.
			byte[] ivBytes = iv == null ? keyBytes : toEightBytes(iv);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
					new IvParameterSpec(ivBytes));
			// Even an empty text yields one full 8-byte padding block: "" encrypts to 8 bytes,
			// which is 12 Base64 characters. A real result is therefore never "", and "" can only
			// mean failure.
			byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Pads with zero bytes or cuts at the 8th byte. For example, "abc" becomes its 3 bytes plus 5
	 * zeros, and a longer value may be cut inside a multi-byte UTF-8 character.
	 */
	private static byte[] toEightBytes(String value) throws UnsupportedEncodingException {
		byte[] src = value.getBytes("UTF-8");
		byte[] result = new byte[8];
		System.arraycopy(src, 0, result, 0, Math.min(src.length, 8));
		return result;
	}
}
