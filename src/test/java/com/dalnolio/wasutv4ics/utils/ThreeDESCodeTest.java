package com.dalnolio.wasutv4ics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TVLogin's encrypt_data: tvid$userid$token under the 24-character encrypt_key of the
 * registration, read back the way ZLUtils.getDec3DES reads it (upper-case hex, 3DES/ECB/PKCS5).
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeDESCodeTest {

	private static final String KEY = "5d41402abc4b2a76b9719d91";

	@Test
	public void tvLoginDataComesBackUnderTheRegistrationKey() throws Exception {
		String content = "030167964001a2b3c4d5e$10086$tok-1";
		String encrypted = ThreeDESCode.encryptThreeDESECB(content, KEY);

		assertTrue(encrypted, encrypted.matches("([0-9A-F]{16})+"));
		byte[] bytes = new byte[encrypted.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(encrypted.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(KEY.getBytes("utf8"))));
		assertEquals(content, new String(cipher.doFinal(bytes), "utf8"));
	}
}
