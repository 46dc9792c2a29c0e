package com.jalvedex.payment;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES encoding that the prepaid-card gateway's protocol asks for the card info: DES (ECB,
 * PKCS5 padding) with the first 8 bytes of key, in Base64.
 */
public final class DES {
	public static String encode(String plain, String key) throws Exception {
		// DESKeySpec reads only the first 8 bytes of key and throws when key gives fewer than 8.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		// NO_WRAP keeps the Base64 text on one line, with no line breaks.
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
