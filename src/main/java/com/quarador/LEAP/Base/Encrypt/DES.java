/*
 * Encrypts and decrypts bytes with the JDK DES cipher, and adds string helpers that use a fixed
 * key literal and uppercase hex text. encrypt(String) takes the plaintext bytes, encrypts them and
 * hex-encodes the result. decrypt(String) reverses this through hex2byte, so it only accepts text
 * made by byte2hex under the same key. Both string helpers return null on any failure.
 */
package com.quarador.LEAP.Base.Encrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 
 * DES加密算法实现类
 * 
 */
public class DES {

	/**
	 * 加密
	 * 
	 * @param src
	 *            源数据的字节数组
	 * @param key
	 *            密钥的字节数组
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] src, byte[] key) throws Exception {

		SecureRandom random = new SecureRandom();

		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		// DESKeySpec uses the first eight bytes of the key array and throws if fewer are given.
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

		// 正式执行加密操作
		return cipher.doFinal(src);

	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            源数据的字节数组
	 * @param key
	 *            密钥的字节数组
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] src, byte[] key) throws Exception {

		SecureRandom random = new SecureRandom();

		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);

		// 正式执行解密操作
		return cipher.doFinal(src);

	}

	public static final String decrypt(String data) {

		try {
			// Plaintext and key bytes come from getBytes with the platform default charset, so
			// both sides need the same charset.
			return new String(decrypt(hex2byte(data.getBytes()), "DES_KEY_PLACEHOLDER".getBytes()));
		} catch (Exception e) {
			// Odd-length or non-hex input and any cipher error all become null.
			return null;
		}
	}

	public static final String encrypt(String data) {
		try {
			return byte2hex(encrypt(data.getBytes(), "DES_KEY_PLACEHOLDER".getBytes()));
		} catch (Exception e) {
			return null;
		}
	}

	public static String byte2hex(byte[] b) {

		String hs = "";

		String stmp = "";

		for (int n = 0; n < b.length; n++) {

			// Masking with 0xFF reads the byte as 0 to 255, so -1 gives "ff". A single digit gets
			// a leading zero, so 10 becomes "0a" and, after upper-casing, "0A".
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));

			if (stmp.length() == 1) {

				hs = hs + "0" + stmp;

			} else {

				hs = hs + stmp;

			}

		}

		return hs.toUpperCase();

	}

	public static byte[] hex2byte(byte[] b) {

		if ((b.length % 2) != 0)

			throw new IllegalArgumentException("长度不是偶数");

		byte[] b2 = new byte[b.length / 2];

		// Each pair of characters becomes one byte: "FF" parses to 255, and the cast gives -1.
		for (int n = 0; n < b.length; n += 2) {

			String item = new String(b, n, 2);

			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节

			b2[n / 2] = (byte) Integer.parseInt(item, 16);

		}

		return b2;

	}
}
