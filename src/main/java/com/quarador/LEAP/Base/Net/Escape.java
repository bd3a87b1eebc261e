/*
 * Encodes a string like JavaScript escape(), working on one UTF-16 char at a time.
 */
package com.quarador.LEAP.Base.Net;

/**
 * 与JavaScript的escape()相同的编码
 */
public class Escape {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 字母、数字及 @*_+-./ 原样保留;其余小于256的字符编为%XX,其余编为%uXXXX(十六进制大写)
	 * 
	 * @param src
	 * @return
	 */
	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		// Capacity of three times the length fits the common %XX case without regrowing.
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) > -1) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				sb.append(HEX.charAt((c >> 4) & 0xF));
				sb.append(HEX.charAt(c & 0xF));
			} else {
				sb.append("%u");
				sb.append(HEX.charAt((c >> 12) & 0xF));
				sb.append(HEX.charAt((c >> 8) & 0xF));
				sb.append(HEX.charAt((c >> 4) & 0xF));
				sb.append(HEX.charAt(c & 0xF));
			}
		}
		return sb.toString();
	}
}
