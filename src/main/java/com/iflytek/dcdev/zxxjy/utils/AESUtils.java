package com.iflytek.dcdev.zxxjy.utils;

import android.util.Base64;

import com.iflytek.dcdev.zxxjy.constant.Constant;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with Constant.RamdomKey: of secrets sent to the server (passwords, the
 * third-party login key) and of what NSharedPreferences stores, the signed-in user among it.
 */
public class AESUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * AES/ECB/PKCS5Padding with Constant.RamdomKey, returned as Base64 text without line breaks.
	 * The key's UTF-8 bytes make the 128-bit key: cut to 16 bytes, or padded with zero bytes.
	 */
	public static String encode(String content) {
		byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, content.getBytes(UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * Reverses encode.
	 */
	public static String decode(String content) {
		return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(content, Base64.NO_WRAP)), UTF_8);
	}

	private static byte[] crypt(int mode, byte[] input) {
		try {
			byte[] key = Arrays.copyOf(Constant.RamdomKey.getBytes(UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
