package com.dalnolio.wasutv4ics.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES in ECB mode with PKCS5 padding. The key is the UTF-8 bytes of a key string of at least 24
 * characters; the result is upper-case hex, the form ZLUtils.getDec3DES reads back.
 */
public class ThreeDESCode {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String encryptThreeDESECB(String src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		byte[] bytes = cipher.doFinal(src.getBytes("UTF-8"));
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hex[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			hex[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(hex);
	}
}
