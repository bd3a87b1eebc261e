/*
 * Singleton front for hashing and DES text encryption. It screens input before delegating:
 * MD5Encrypt hands off to the MD5 singleton, and the DES methods hand off to DESService, with or
 * without an explicit key. Null input returns null, and an empty string returns an empty string
 * without calling the delegate.
 */
package com.quarador.LEAP.Base.Encrypt;

/**
 * 
 * 加密服务。
 * 提供MD5加密实现，和DES加解密实现。
 * 
 */
public class EncryptService {

	/** 自身对象 */
	private static EncryptService instance = new EncryptService();

	/**
	 * 获取该服务的单例对象。
	 * 
	 * @return
	 */
	public static EncryptService getInstance() {
		return instance;
	}

	/**
	 * MD5加密算法实现（32位长字符串）
	 * 
	 * @param str
	 * @return
	 */
	public String MD5Encrypt(String str) {
		// 如果待加密字符串为null，则直接返回null
		if (str == null) {
			return null;
		}

		// 如果待加密字符串为空字符串，则直接返回空字符串
		if (str.equals("") == true) {
			// Returned as it is, not as the digest of empty input.
			return "";
		}

		return MD5.getInstance().encrypt(str);
	}

	/**
	 * DES加密算法实现。
	 * 
	 * @param str
	 * @return
	 */
	public String DESEncrypt(String str) {
		// 如果待加密字符串为null，则直接返回null
		if (str == null) {
			return null;
		}

		// 如果待加密字符串为空字符串，则直接返回空字符串
		if (str.equals("") == true) {
			return "";
		}

		// 加密实现
		return DESService.getInstance().encrypt(str);
	}

	public String DESEncrypt(String content, String key) {
		// 如果待加密字符串为null，则直接返回null
		if (content == null) {
			return null;
		}

		// 如果待加密字符串为空字符串，则直接返回空字符串
		if (content.equals("") == true) {
			return "";
		}

		// Same screening as the one-argument form; the key is passed through without checks.
		return DESService.getInstance().encrypt(content, key);
	}

	public String DESDeEncrypt(String str) {
		// 如果待解密字符串为null，则直接返回null
		if (str == null) {
			return null;
		}

		// 如果待解密字符串为空字符串，则直接返回空字符串
		if (str.equals("") == true) {
			return "";
		}

		// 解码实现
		return DESService.getInstance().decrypt(str);
	}

	public String DESDeEncrypt(String content, String key) {
		// 如果待解密字符串为null，则直接返回null
		if (content == null) {
			return null;
		}

		// 如果待解密字符串为空字符串，则直接返回空字符串
		if (content.equals("") == true) {
			return "";
		}

		// Only content is checked; a null or empty key still reaches DESService.
		return DESService.getInstance().decrypt(content, key);
	}
}
