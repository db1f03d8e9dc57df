/*
 * Encrypts a string with one fixed RSA public key and returns the ciphertext as Base64, for a
 * reader holding the matching private key.
 */
package com.bw.anime80.ui.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
	/** X.509 public key, Base64; its private half is kept nowhere. */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAirVHTA2mZvhZB0vWQItsYrNL8O/yeqMvzaTPUhErOq1t+IVzpXsy8M00piHQp93Uu2OImj1+bUrsmiTXofKBA1t46r1TtSBUxChXJydfbF3ZAvKXI7TlMw13PitjD6tHSW+2O7+neLc84MIM28CGWtjAccwUseO1hPO1RN5+I42+7GycJDzMcs7tPnzQoD67hlQBil8v4RIUVxfbZhJcf4tL33FKPZ+3GbB+vioWgNmuRL7NwMTtiXlUNnohGn/qpqQ5b2ilBmnZo64sKJtvdRZh4xdcxtUUNF13DxUUzCqI+tGX5UNxCcAGiSeGN5+7bZmudb457bUOEctsFOmlfwIDAQAB";

	/**
	 * 用公钥加密，PKCS#1填充，返回Base64
	 */
	public static String encrypt(String content) throws Exception {
		// The key is rebuilt from the Base64 X.509 text on every call.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding lets one call take at most the key's byte length minus 11 bytes of UTF-8
		// input; longer content makes doFinal throw.
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
