/*
 * Decodes LZW data stored one code per char: codes below 256 are single characters and higher
 * codes index phrases built while decoding.
 */
package com.quarador.LEAP.Base.IO;

public class LZW {
	public static String decompress(String input) {
		int dictSize = 256;// 字典值
		// Sized 256 plus the input length because each input char adds at most one entry; a code
		// past that size throws.
		String[] dictionary = new String[dictSize + input.length()];

		// 把原始的字典初始化
		for (int i = 0; i < 256; i++) {
			dictionary[i] = (char) i + "";
		}
		int inputSize = input.length();
		String phrase = "";
		String entry = "";
		String output = "";
		int code = 0;
		for (int i = 0; i < inputSize; i++) {
			code = input.charAt(i);
			entry = dictionary[code];
			// The first code only emits its entry and adds nothing to the dictionary.
			if (phrase == null || phrase.length() == 0) {
				output = output + entry;
			} else {
				// An undefined high code is taken to be the entry now being built, phrase plus its
				// own first char: phrase "ab" gives "aba". The continue keeps temp as the next
				// phrase.
				if (code > 255) {
					String temp = dictionary[code];
					if (temp == null || temp.length() == 0) {
						temp = phrase + phrase.substring(0, 1);
					}
					output = output + temp;
					dictionary[dictSize++] = phrase + temp.substring(0, 1);
					phrase = temp;
					continue;
				} else {
					output = output + entry;
					dictionary[dictSize++] = phrase + entry;
				}
			}
			phrase = entry;

		}
		return output;
	}// end decompress(String input)

	/**
	 * Prints a sample encoded string and its decoded form.
	 */
	public static void main(String[] args) {
		String input = "ssdd\u0101\u0100\u0102\u0104\u0101\u0103\u0103\u0108\u0107\u0106\u010a\u0102cxzcvxc2123\u0118\u011a\u0119;\"\u010c\u0109\u0105\u0121\u010b\u010e\u0123\u010d\u0122\u0101a";

		String decompress = decompress(input);

		System.out.println(input);
		System.out.println(decompress);
	}
}
