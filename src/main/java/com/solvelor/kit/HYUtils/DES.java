/*
 * Keeps one lazily created shared instance behind a synchronized getter. decrypt2 holds no state
 * between calls.
 */
package com.solvelor.kit.HYUtils;

import android.util.Base64;

import com.solvelor.kit.common.StaticVariable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器返回数据的DES解密(DES/CBC/PKCS5Padding，密钥与IV取StaticVariable.KEY的前8字节)
 */
public class DES {

	private static DES instance;

	public static synchronized DES getInstance() {
		if (instance == null) {
			instance = new DES();
		}
		return instance;
	}

	/**
	 * @param data Base64文本的字节
	 * @return 解密后的字节(UTF-8 JSON文本)
	 */
	public byte[] decrypt2(byte[] data) throws Exception {
		// KEY must encode to at least 8 UTF-8 bytes, or the key spec constructor throws. Bad
		// Base64, a wrong key or bad padding surface as exceptions to the caller.
		byte[] key = StaticVariable.KEY.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(key, 0, 8));
		return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
	}
}
