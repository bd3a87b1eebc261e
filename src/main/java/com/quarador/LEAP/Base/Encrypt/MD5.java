/*
 * Computes an MD5-style 128-bit digest of a string and returns it as 32 uppercase hex characters.
 * encrypt hands the text to digestHex, which runs a fixed sequence on shared fields: reset sets
 * the four state words and zeroes the bit count, update feeds bytes through the 64-byte buffer and
 * calls transform on each full block, and finish pads, appends the length and encodes the state
 * into digest. Because the state, count, buffer and digest fields are reused across calls,
 * digestHex is synchronized so the one shared instance can serve several threads.
 */
package com.quarador.LEAP.Base.Encrypt;

/**
 * 
 * MD5算法实现
 * 
 */
public class MD5 {

	/** 自身对象 */
	private static MD5 instance = new MD5();

	/**
	 * 获取该服务的单例对象。
	 * 
	 * @return
	 */
	public static MD5 getInstance() {
		// Every caller gets the same object, so all hashing through it is serialized by
		// digestHex's lock.
		return instance;
	}

	/**
	 * Four chaining words, each used as a 32-bit value; transform adds its block result into them.
	 */
	private long state[];// 状态(ABCD)

	/**
	 * Total input length in bits, low 32 bits in count[0] and high bits in count[1]; finish writes
	 * it after the padding.
	 */
	private long count[];// 64bit,存储原始信息的bit数长度

	/**
	 * Holds the bytes of a partial block between update calls until 64 are present.
	 */
	private byte buffer[];// 64byte,输入缓冲区

	/**
	 * Padding source: one byte with only its top bit set, then 63 zero bytes; finish takes a
	 * prefix of it.
	 */
	public static final byte[] PADDING;

	private byte digest[];// 最后的结果

	private String result;// 由digest得到的16进制字符串

	static {
		PADDING = new byte[64];
		PADDING[0] = -128;
		for (int i = 1; i < 64; i++) {
			PADDING[i] = 0;
		}
	}

	/**
	 * A null input yields null rather than a digest.
	 */
	public String encrypt(String src) {
		if (src == null) {
			return null;
		}

		return digestHex(src);
	}

	/**
	 * Each instance owns its own working arrays; reset then sets their starting values.
	 */
	public MD5() {
		state = new long[4];
		count = new long[2];
		buffer = new byte[64];
		digest = new byte[16];

		reset();
	}

	/** 计算字符串的摘要并返回16进制字符串 */
	private synchronized String digestHex(String src) {
		// Needed on every call because the shared instance still holds the count and state of the
		// last digest.
		reset();
		// 处理输入数据
		byte[] bytes = src.getBytes();
		// String.getBytes uses the platform default charset, so non-ASCII text can give different
		// digests on different platforms.
		update(bytes, bytes.length);
		// 填充并生成最后的结果
		finish();

		result = "";

		// 16进制字符串
		for (int i = 0; i < 16; i++) {
			// Each of the 16 digest bytes adds two characters, giving 32 in all.
			result += byteHEX(digest[i]);
		}

		return result;
	}

	/** 无参初始化,给四个初值 */
	private void reset() {
		// 位的长度,0-31
		count[0] = 0L;
		// 位的长度,32-64
		count[1] = 0L;

		// 通用基本数
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/** 四个非线性函数! 常规16次x4(ABCD) */
	private long stepF(long a, long b, long c, long d, long x, long s, long ac) {
		// The int cast keeps only the low 32 bits of the sum; the shift pair then rotates it left
		// by s within 32 bits before b is added.
		int value = (int) (a + functionF(b, c, d) + x + ac);

		// 核心:将value循环左移s位(按32位整数计算)
		a = value << s | value >>> 0x20 - s;
		//
		a += b;

		return a;
	}

	/**
	 * Same step as stepF, using the round-two mixing function.
	 */
	private long stepG(long a, long b, long c, long d, long x, long s, long ac) {
		int value = (int) (a + functionG(b, c, d) + x + ac);
		a = value << s | value >>> 0x20 - s;
		a += b;

		return a;
	}

	/**
	 * Same step as stepF, using the round-three mixing function.
	 */
	private long stepH(long a, long b, long c, long d, long x, long s, long ac) {
		int value = (int) (a + functionH(b, c, d) + x + ac);
		a = value << s | value >>> 0x20 - s;
		a += b;

		return a;
	}

	/**
	 * Same step as stepF, using the round-four mixing function.
	 */
	private long stepI(long a, long b, long c, long d, long x, long s, long ac) {
		int value = (int) (a + functionI(b, c, d) + x + ac);
		a = value << s | value >>> 0x20 - s;
		a += b;

		return a;
	}

	/** 处理输入数据,更新状态 */
	private void update(byte src[], int length) {
		byte bits[] = new byte[64];
		// Bytes already waiting in buffer: for example 80 bits counted gives index 10, so 54 more
		// bytes complete the block.
		int index = (int) (count[0] >>> 3) & 0x3f;

		// If adding the new bit count makes count[0] smaller than what was added, it wrapped, so
		// the carry goes into count[1].
		if ((count[0] += length << 3) < length << 3) {
			count[1]++;
		}

		// Bits of the byte length that fall beyond the low word after multiplying by 8.
		count[1] += length >>> 29;
		// 缓存区剩余的空间
		int partLen = 64 - index;

		int i;

		// 数据足以填满缓存区时,按分组处理
		if (length >= partLen) {
			// 先补充满一个分组(512bit)
			copyBytes(buffer, src, index, 0, partLen);

			// 一次处理一个分组的数据
			transform(buffer);

			// 处理其余的完整分组
			for (i = partLen; (i + 63) < length; i += 64) {
				// Whole 64-byte blocks are hashed straight from src without passing through
				// buffer.
				copyBytes(bits, src, 0, i, 64);
				transform(bits);
			}

			// The buffer was emptied by transform, so leftover bytes go to its start.
			index = 0;
		} else {
			// Too few bytes to complete a block: all of src is appended after the existing index.
			i = 0;
		}

		// 不足一个分组(512bit)，则保存多余的数据到缓存区
		copyBytes(buffer, src, index, i, length - i);
	}

	/**
	 * Pads so that buffered bytes reach 56 of a 64-byte block, then adds the 8 length bytes to
	 * fill it.
	 */
	private void finish() {
		byte buf[] = new byte[8];
		// 原始信息的bit数长度
		encodeLongs(buf, count, 8);

		// The length is encoded first, because the padding updates below change count.
		int index = (int) (count[0] >>> 3) & 0x3f;
		// 计算实际上需要填充的大小
		int i = index < 56 ? 56 - index : 120 - index;

		// For index 10 this pads 46 bytes to reach 56; for index 60 it pads 60, reaching 56 in the
		// next block.
		update(PADDING, i);

		// 末尾添上原始信息的bit数长度
		update(buf, 8);
		// 状态转为摘要字节
		encodeLongs(digest, state, 16);
	}

	/** 从src(srcBegin~srcBegin+srcLen)复制数据到dest(destBegin~destBegin+srcLen) */
	private void copyBytes(byte dest[], byte src[], int destBegin, int srcBegin, int srcLen) {
		// The caller keeps both ranges inside their arrays; nothing is checked here.
		for (int i = 0; i < srcLen; i++) {
			dest[destBegin + i] = src[srcBegin + i];
		}

	}

	/** 4轮16次变换 */
	private void transform(byte buf[]) {
		// Works on copies; the state only changes when the results are added at the end.
		long a = state[0];

		long b = state[1];

		long c = state[2];

		long d = state[3];

		// The block as 16 little-endian words.
		long x[] = new long[16];

		// 分组转换为16个32位整数,加法MOD2^32
		decodeBytes(x, buf, 64);

		// Round one: F with message words in order 0 to 15; the rotation amounts cycle through 7,
		// 12, 17, 22.
		a = stepF(a, b, c, d, x[0], 0x7L, 0xd76aa478L);

		d = stepF(d, a, b, c, x[1], 0xcL, 0xe8c7b756L);

		c = stepF(c, d, a, b, x[2], 0x11L, 0x242070dbL);

		b = stepF(b, c, d, a, x[3], 0x16L, 0xc1bdceeeL);

		a = stepF(a, b, c, d, x[4], 0x7L, 0xf57c0fafL);

		d = stepF(d, a, b, c, x[5], 0xcL, 0x4787c62aL);

		c = stepF(c, d, a, b, x[6], 0x11L, 0xa8304613L);

		b = stepF(b, c, d, a, x[7], 0x16L, 0xfd469501L);

		a = stepF(a, b, c, d, x[8], 0x7L, 0x698098d8L);

		d = stepF(d, a, b, c, x[9], 0xcL, 0x8b44f7afL);

		c = stepF(c, d, a, b, x[10], 0x11L, 0xffff5bb1L);

		b = stepF(b, c, d, a, x[11], 0x16L, 0x895cd7beL);

		a = stepF(a, b, c, d, x[12], 0x7L, 0x6b901122L);

		d = stepF(d, a, b, c, x[13], 0xcL, 0xfd987193L);

		c = stepF(c, d, a, b, x[14], 0x11L, 0xa679438eL);

		b = stepF(b, c, d, a, x[15], 0x16L, 0x49b40821L);

		// Round two: G, taking message words from index 1 in steps of 5 modulo 16.
		a = stepG(a, b, c, d, x[1], 0x5L, 0xf61e2562L);

		d = stepG(d, a, b, c, x[6], 0x9L, 0xc040b340L);

		c = stepG(c, d, a, b, x[11], 0xeL, 0x265e5a51L);

		b = stepG(b, c, d, a, x[0], 0x14L, 0xe9b6c7aaL);

		a = stepG(a, b, c, d, x[5], 0x5L, 0xd62f105dL);

		d = stepG(d, a, b, c, x[10], 0x9L, 0x2441453L);

		c = stepG(c, d, a, b, x[15], 0xeL, 0xd8a1e681L);

		b = stepG(b, c, d, a, x[4], 0x14L, 0xe7d3fbc8L);

		a = stepG(a, b, c, d, x[9], 0x5L, 0x21e1cde6L);

		d = stepG(d, a, b, c, x[14], 0x9L, 0xc33707d6L);

		c = stepG(c, d, a, b, x[3], 0xeL, 0xf4d50d87L);

		b = stepG(b, c, d, a, x[8], 0x14L, 0x455a14edL);

		a = stepG(a, b, c, d, x[13], 0x5L, 0xa9e3e905L);

		d = stepG(d, a, b, c, x[2], 0x9L, 0xfcefa3f8L);

		c = stepG(c, d, a, b, x[7], 0xeL, 0x676f02d9L);

		b = stepG(b, c, d, a, x[12], 0x14L, 0x8d2a4c8aL);

		// Round three: H, taking message words from index 5 in steps of 3 modulo 16.
		a = stepH(a, b, c, d, x[5], 0x4L, 0xfffa3942L);

		d = stepH(d, a, b, c, x[8], 0xbL, 0x8771f681L);

		c = stepH(c, d, a, b, x[11], 0x10L, 0x6d9d6122L);

		b = stepH(b, c, d, a, x[14], 0x17L, 0xfde5380cL);

		a = stepH(a, b, c, d, x[1], 0x4L, 0xa4beea44L);

		d = stepH(d, a, b, c, x[4], 0xbL, 0x4bdecfa9L);

		c = stepH(c, d, a, b, x[7], 0x10L, 0xf6bb4b60L);

		b = stepH(b, c, d, a, x[10], 0x17L, 0xbebfbc70L);

		a = stepH(a, b, c, d, x[13], 0x4L, 0x289b7ec6L);

		d = stepH(d, a, b, c, x[0], 0xbL, 0xeaa127faL);

		c = stepH(c, d, a, b, x[3], 0x10L, 0xd4ef3085L);

		b = stepH(b, c, d, a, x[6], 0x17L, 0x4881d05L);

		a = stepH(a, b, c, d, x[9], 0x4L, 0xd9d4d039L);

		d = stepH(d, a, b, c, x[12], 0xbL, 0xe6db99e5L);

		c = stepH(c, d, a, b, x[15], 0x10L, 0x1fa27cf8L);

		b = stepH(b, c, d, a, x[2], 0x17L, 0xc4ac5665L);

		// Round four: I, taking message words from index 0 in steps of 7 modulo 16.
		a = stepI(a, b, c, d, x[0], 0x6L, 0xf4292244L);

		d = stepI(d, a, b, c, x[7], 0xaL, 0x432aff97L);

		c = stepI(c, d, a, b, x[14], 0xfL, 0xab9423a7L);

		b = stepI(b, c, d, a, x[5], 0x15L, 0xfc93a039L);

		a = stepI(a, b, c, d, x[12], 0x6L, 0x655b59c3L);

		d = stepI(d, a, b, c, x[3], 0xaL, 0x8f0ccc92L);

		c = stepI(c, d, a, b, x[10], 0xfL, 0xffeff47dL);

		b = stepI(b, c, d, a, x[1], 0x15L, 0x85845dd1L);

		a = stepI(a, b, c, d, x[8], 0x6L, 0x6fa87e4fL);

		d = stepI(d, a, b, c, x[15], 0xaL, 0xfe2ce6e0L);

		c = stepI(c, d, a, b, x[6], 0xfL, 0xa3014314L);

		b = stepI(b, c, d, a, x[13], 0x15L, 0x4e0811a1L);

		a = stepI(a, b, c, d, x[4], 0x6L, 0xf7537e82L);

		d = stepI(d, a, b, c, x[11], 0xaL, 0xbd3af235L);

		c = stepI(c, d, a, b, x[2], 0xfL, 0x2ad7d2bbL);

		b = stepI(b, c, d, a, x[9], 0x15L, 0xeb86d391L);

		// Feeds this block's result into the chaining state for the next block or for finish.
		state[0] += a;

		state[1] += b;

		state[2] += c;

		state[3] += d;

	}

	/** 将long转换为byte */
	private void encodeLongs(byte dest[], long src[], int length) {
		// Little-endian: the lowest byte of each word goes first, 4 bytes per word, length counts
		// bytes.
		int j = 0;

		for (int i = 0; i < length; i += 4) {
			dest[i] = (byte) (int) (src[j] & 0xffL);

			dest[i + 1] = (byte) (int) (src[j] >>> 8 & 0xffL);

			dest[i + 2] = (byte) (int) (src[j] >>> 16 & 0xffL);

			dest[i + 3] = (byte) (int) (src[j] >>> 24 & 0xffL);

			j++;
		}

	}

	/** 将byte转换为long */
	private void decodeBytes(long dest[], byte src[], int length) {
		// Inverse of encodeLongs: each 4 bytes, lowest first, form one unsigned word.
		int j = 0;

		for (int i = 0; i < length; i += 4) {
			dest[j] = b2iu(src[i]) | b2iu(src[i + 1]) << 8 | b2iu(src[i + 2]) << 16 | b2iu(src[i + 3]) << 24;

			j++;
		}

	}

	/** b的高四位和低四位转为16进制数,再转为字符 */
	public static String byteHEX(byte ib) {
		char[] Digit =

		{

		'0', '1', '2', '3', '4', '5',

		'6', '7', '8', '9', 'A', 'B',

		'C', 'D', 'E', 'F'

		};

		// ib is widened to int with its sign, but the mask keeps only 4 bits: byte -1 gives 15,
		// printed as F.
		char[] ob = new char[2];

		// 高4位
		ob[0] = Digit[(ib >>> 4) & 0X0F];

		// 低4位
		ob[1] = Digit[ib & 0X0F];

		String s = new String(ob);

		return s;

	}

	/**
	 * F
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private long functionF(long x, long y, long z) {
		// Per bit, takes y where x is 1 and z where x is 0.
		return ((x & y) | ((~x) & z));
	}

	/**
	 * G
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private long functionG(long x, long y, long z) {
		// Per bit, takes x where z is 1 and y where z is 0.
		return ((x & z) | (y & (~z)));
	}

	public static long b2iu(byte b) {
		// Reads a byte as unsigned: -128 becomes 128, and non-negative bytes are unchanged.
		return b < 0 ? b & 0xFF : b;
	}

	/**
	 * H
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private long functionH(long x, long y, long z) {
		// Per bit, 1 when an odd number of the three inputs are 1.
		return (x ^ y ^ z);
	}

	/**
	 * I
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private long functionI(long x, long y, long z) {
		// XOR of y with x ORed with the complement of z.
		return (y ^ (x | (~z)));
	}
}
