/*
 * Converts between integers and byte arrays. The int routines read and write big-endian, most
 * significant byte first. longToByte and byteToLong use little-endian order, so long values
 * round-trip only through that pair.
 */
package com.quarador.LEAP.Base.Util;

/**
 * <p>
 * 功能说明：基本的转换操作封装类
 * </p>
 */
public class GeneralUtils {
	/*
	 * 方法一：移位
	 */
	public static int byteToInt2(byte[] b, int len) {//byte[]前len个字节转整形（高位在前）
		int ret = 0;
		for (int i = 0; i < len; i++) {
			// Example: {0x01, 0x02} with len 2 gives 0x0102 = 258; with more than four bytes the
			// earliest ones are shifted out.
			ret = (ret << 8) | (b[i] & 0xff);
		}
		return ret;
	}
    public static int byteToInt(byte[] bytes, int offset, int size) {//byte[]从offset起size个字节转整形（高位在前）
        int value = 0;
        // size is reused as the exclusive end index.
        size = offset + size;
        for (int i = offset; i < size; i++) {
            value <<= 8;
            value |= bytes[i] & 0xff;
        }
        return value;
    }
	/**
	 * 整形直接转成byte[]数组
	 *
	 * @param i
	 *            整形
	 * @return 返回byte
	 */
	public static byte[] int2bytes(int i) {
		byte[] mybytes = new byte[4];
		for (int k = 0; k < 4; k++) {
			// k = 0 shifts by 24, so the top byte lands first; the cast keeps only the low eight
			// bits.
			mybytes[k] = (byte) (i >>> ((3 - k) * 8));
		}
		return mybytes;
	}

	/**
	 * long类型转成byte数组
	 *
	 * @param number
	 * @return
	 */
	public static byte[] longToByte(long number) {

		long temp = number;

		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Long(temp & 0xff).byteValue();// 将最低位保存在最低位

			// After eight shifts every byte has been taken, so the sign bits shifted in never
			// reach the array.
			temp = temp >> 8;// 向右移8位

		}
		return b;
	}

	/**
	 * 把byte数组转成long
	 *
	 * @param b
	 * @return
	 */
	public static long byteToLong(byte[] b) {

		long s = 0;

		// b must hold at least eight bytes; the mask stops a negative byte such as -1 from
		// sign-extending across all 64 bits.
		long s0 = b[0] & 0xff;// 最低位

		long s1 = b[1] & 0xff;

		long s2 = b[2] & 0xff;

		long s3 = b[3] & 0xff;

		long s4 = b[4] & 0xff;

		long s5 = b[5] & 0xff;

		long s6 = b[6] & 0xff;

		long s7 = b[7] & 0xff;

		// s0不变

		s1 <<= 8;

		s2 <<= 16;

		s3 <<= 24;

		s4 <<= 8 * 4;

		s5 <<= 8 * 5;

		s6 <<= 8 * 6;

		s7 <<= 8 * 7;

		s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;

		return s;

	}

}
