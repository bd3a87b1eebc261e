/*
 * Singleton front for DES that turns text into hex ciphertext and back. The one-argument overloads
 * pass straight to DES with its default key. The two-argument ones use the key string's bytes and
 * convert with byte2hex/hex2byte. Every failure yields null rather than an exception.
 */
package com.quarador.LEAP.Base.Encrypt;

/**
 * 
 * DES加解密服务,密文为大写16进制字符串
 * 
 */
public class DESService {

	/** 自身对象 */
	private static DESService instance = new DESService();

	/**
	 * 获取该服务的单例对象。
	 * 
	 * @return
	 */
	public static DESService getInstance() {
		return instance;
	}

	/**
	 * 使用默认密钥加密,失败返回null
	 */
	public String encrypt(String content) {
		return DES.encrypt(content);
	}

	/**
	 * 使用指定密钥(取前8字节)加密,失败返回null
	 */
	public String encrypt(String content, String key) {
		try {
			// Content and key are encoded with the platform default charset, so the decrypting
			// side must encode the key the same way. A null content or key throws inside the try
			// and returns null.
			return DES.byte2hex(DES.encrypt(content.getBytes(), key.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 使用默认密钥解密,失败返回null
	 */
	public String decrypt(String content) {
		return DES.decrypt(content);
	}

	/**
	 * 使用指定密钥(取前8字节)解密,失败返回null
	 */
	public String decrypt(String content, String key) {
		try {
			// Reverses encrypt(content, key): hex text to bytes, then DES decryption, then a
			// String in the default charset. Malformed hex or a wrong key reaches the catch and
			// returns null.
			return new String(DES.decrypt(DES.hex2byte(content.getBytes()), key.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
}
