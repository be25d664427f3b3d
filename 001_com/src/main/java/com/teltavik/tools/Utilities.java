/*
 * Offers static helpers and one shared instance with settings. The MD5 path runs computeMd5 in
 * order: resetState, then updateBuffer, then finishDigest. updateBuffer feeds each full 64-byte
 * block to transformBlock, which folds it into the static state words. finishDigest then adds
 * padding and the bit length and writes state out as the 16-byte digest. All MD5 buffers are
 * static and shared by every call. Other helpers convert ints to and from bytes, split strings,
 * format times and sizes, and load an asset bitmap. The lazily created instance holds string
 * fields that start with constructor defaults and change through setters.
 */
package com.teltavik.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Utilities
{
	private static ByteArrayOutputStream byteBuffer=new ByteArrayOutputStream();
	private static DataOutputStream dataOut=new DataOutputStream(byteBuffer);

	// MD5算法---start-------------------------------------------
	private static byte[] digest;
	/**
	 * Keeps the lowercase hex string of the most recent digest and is overwritten by every
	 * computeMd5 call.
	 */
	private static String digestHex;
	private static long[] bitCount;

	/**
	 * Per-step left-rotation amounts of the MD5 standard, four for each of the four rounds.
	 */
	private static int roundOneShiftA = 7;
	private static int roundOneShiftB = 12;
	private static int roundOneShiftC = 17;
	private static int roundOneShiftD = 22;
	private static int roundTwoShiftA = 5;
	private static int roundTwoShiftB = 9;
	private static int roundTwoShiftC = 14;
	private static int roundTwoShiftD = 20;
	private static int roundThreeShiftA = 4;
	private static int roundThreeShiftB = 11;
	private static int roundThreeShiftC = 16;
	private static int roundThreeShiftD = 23;
	private static int roundFourShiftA = 6;
	private static int roundFourShiftB = 10;
	private static int roundFourShiftC = 15;
	private static int roundFourShiftD = 21;

	/**
	 * MD5 padding, a single 0x80 byte followed by zeros; finishDigest uses 1 to 64 bytes of it.
	 */
	private static byte[] padding = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The four 32-bit MD5 chaining words. They are kept in longs, and only the low 32 bits count,
	 * because every step truncates to int before rotating.
	 */
	private static long[] state = new long[4];

	private static byte[] blockBuffer;

	/**
	 * Not reentrant: it works on the shared static buffers, so overlapping calls from two threads
	 * would mix their state.
	 */
	public static String MD5(String content) {
		return computeMd5(content);
	}

	/**
	 * One round-one MD5 step. It adds a, x, the constant and F(b,c,d), rotates the low 32 bits
	 * left by shift, then adds b. The int result is sign-extended to long, but only its low 32
	 * bits affect later steps and the output.
	 */
	private static long stepF(long a, long b, long c,
			long d, long x, long shift, long constant) {

		long sum = x + a + constant
				+ funcF(b, c, d);
		int low = (int) sum;
		int power = (int) shift;
		// The int shift distance is masked to 5 bits, so for a shift of 7 this is low<<7 |
		// low>>>25, a 32-bit rotate.
		long result = low << (power) | low>>> (32L - shift);
		return result + b;
	}
	private static long stepG(long a, long b,
			long c, long d, long x, long shift,
			long constant) {

		long sum = x + a + constant
				+ funcG(b, c, d);

		int low = (int) sum;
		int power = (int) shift;
		long result = low << (power) | low>>> (32L - shift);

		return result + b;
	}

	/**
	 * Builds two lowercase hex digits from the high nibble and the low nibble. For example, byte
	 * -1 gives "ff" and byte 10 gives "0a".
	 */
	private static String byteToHex(byte value) {

		char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		char[] digstr = new char[2];
		// The byte is sign-extended to int before >>>, but masking with 0xF still yields the high
		// nibble.
		digstr[0] = DIGITS[(value >>> 4 & 0xF)];
		digstr[1] = DIGITS[(value & 0xF)];

		StringBuffer sb = new StringBuffer();
		sb.append(digstr[0]).append(digstr[1]);

		return sb.toString();
	}

	/**
	 * The string is encoded with the platform default charset, so the digest depends on that
	 * charset; a null content throws NullPointerException.
	 */
	private static String computeMd5(String content) {

		resetState();
		byte[] data = content.getBytes();
		long length = data.length;
		updateBuffer(data, (int) length);
		finishDigest();

		// The 16 digest bytes become 32 hex characters.
		StringBuffer md5Str = new StringBuffer(2 * digest.length);
		for (int j = 0; j < digest.length; j++) {
			md5Str.append(byteToHex(digest[j]));
		}

		digestHex = md5Str.toString();
		return digestHex;
	}
	/**
	 * Appends padding and then the 64-bit message length, so that the total reaches a multiple of
	 * 64 and the last block is transformed.
	 */
	private static void finishDigest() {

		// The length is captured before padding because updateBuffer increases bitCount as the
		// padding is added.
		byte[] checkBuffer = new byte[8];
		wordsToBytes(checkBuffer, bitCount, 8);

		int dlen = (int) (bitCount[0] >>> 3 & 63L);
		// With a 3-byte message, dlen=3 and 53 padding bytes bring it to 56, and the 8 length
		// bytes then complete 64. With dlen=60, 60 padding bytes reach 120, which is 56 mod 64.
		int index = dlen < 56 ? 56 - dlen : 120 - dlen;
		updateBuffer(padding, index);

		updateBuffer(checkBuffer, 8);

		wordsToBytes(digest, state, 16);
	}
	private static long funcF(long x, long y, long z) {

		// MD5 F function: it picks y where x is set and z elsewhere. The int 0xFFFFFFFF widens to
		// long -1, so this XOR inverts every bit.
		return x & y | (x ^ 0xFFFFFFFF)
				& z;
	}

	private static long funcG(long x, long y, long z) {

		// MD5 G function: it picks x where z is set and y elsewhere.
		return x & z | (z ^ 0xffffffffffffffffL) & y;
	}

	private static long funcH(long x, long y, long z) {

		return x ^ y ^ z;
	}

	private static long funcI(long x, long y,
			long z) {

		return (x | (z ^ 0xffffffffffffffffL)) ^ y;
	}

	private static long stepH(long a, long b,
			long c, long d, long x, long shift,
			long constant) {

		long sum = x + a + constant
				+ funcH(b, c, d);

		int low = (int) sum;
		int power = (int) shift;
		long result = low << (power) | low>>> (32L - shift);

		return result + b;
	}

	private static long stepI(long a, long b,
			long c, long d, long x, long shift,
			long constant) {

		long sum = x + a + constant
				+ funcI(b, c, d);

		int low = (int) sum;
		int power = (int) shift;
		long result = low << (power) | low>>> (32L - shift);

		return result + b;
	}

	private static void transformBlock(byte[] block) {

		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];

		long[] x = new long[16];

		// Reads the block as 16 little-endian 32-bit words.
		bytesToWords(x, block, 64);

		a = stepF(a, b, c, d, x[0], roundOneShiftA, 3614090360L);
		d = stepF(d, a, b, c, x[1], roundOneShiftB, 3905402710L);
		c = stepF(c, d, a, b, x[2], roundOneShiftC, 606105819L);
		b = stepF(b, c, d, a, x[3], roundOneShiftD, 3250441966L);
		a = stepF(a, b, c, d, x[4], roundOneShiftA, 4118548399L);
		d = stepF(d, a, b, c, x[5], roundOneShiftB, 1200080426L);
		c = stepF(c, d, a, b, x[6], roundOneShiftC, 2821735955L);
		b = stepF(b, c, d, a, x[7], roundOneShiftD, 4249261313L);
		a = stepF(a, b, c, d, x[8], roundOneShiftA, 1770035416L);
		d = stepF(d, a, b, c, x[9], roundOneShiftB, 2336552879L);
		c = stepF(c, d, a, b, x[10], roundOneShiftC, 4294925233L);
		b = stepF(b, c, d, a, x[11], roundOneShiftD, 2304563134L);
		a = stepF(a, b, c, d, x[12], roundOneShiftA, 1804603682L);
		d = stepF(d, a, b, c, x[13], roundOneShiftB, 4254626195L);
		c = stepF(c, d, a, b, x[14], roundOneShiftC, 2792965006L);
		b = stepF(b, c, d, a, x[15], roundOneShiftD, 1236535329L);

		a = stepG(a, b, c, d, x[1], roundTwoShiftA, 4129170786L);
		d = stepG(d, a, b, c, x[6], roundTwoShiftB, 3225465664L);
		c = stepG(c, d, a, b, x[11], roundTwoShiftC, 643717713L);
		b = stepG(b, c, d, a, x[0], roundTwoShiftD, 3921069994L);
		a = stepG(a, b, c, d, x[5], roundTwoShiftA, 3593408605L);
		d = stepG(d, a, b, c, x[10], roundTwoShiftB, 38016083L);
		c = stepG(c, d, a, b, x[15], roundTwoShiftC, 3634488961L);
		b = stepG(b, c, d, a, x[4], roundTwoShiftD, 3889429448L);
		a = stepG(a, b, c, d, x[9], roundTwoShiftA, 568446438L);
		d = stepG(d, a, b, c, x[14], roundTwoShiftB, 3275163606L);
		c = stepG(c, d, a, b, x[3], roundTwoShiftC, 4107603335L);
		b = stepG(b, c, d, a, x[8], roundTwoShiftD, 1163531501L);
		a = stepG(a, b, c, d, x[13], roundTwoShiftA, 2850285829L);
		d = stepG(d, a, b, c, x[2], roundTwoShiftB, 4243563512L);
		c = stepG(c, d, a, b, x[7], roundTwoShiftC, 1735328473L);
		b = stepG(b, c, d, a, x[12], roundTwoShiftD, 2368359562L);

		a = stepH(a, b, c, d, x[5], roundThreeShiftA, 4294588738L);
		d = stepH(d, a, b, c, x[8], roundThreeShiftB, 2272392833L);
		c = stepH(c, d, a, b, x[11], roundThreeShiftC, 1839030562L);
		b = stepH(b, c, d, a, x[14], roundThreeShiftD, 4259657740L);
		a = stepH(a, b, c, d, x[1], roundThreeShiftA, 2763975236L);
		d = stepH(d, a, b, c, x[4], roundThreeShiftB, 1272893353L);
		c = stepH(c, d, a, b, x[7], roundThreeShiftC, 4139469664L);
		b = stepH(b, c, d, a, x[10], roundThreeShiftD, 3200236656L);
		a = stepH(a, b, c, d, x[13], roundThreeShiftA, 681279174L);
		d = stepH(d, a, b, c, x[0], roundThreeShiftB, 3936430074L);
		c = stepH(c, d, a, b, x[3], roundThreeShiftC, 3572445317L);
		b = stepH(b, c, d, a, x[6], roundThreeShiftD, 76029189L);
		a = stepH(a, b, c, d, x[9], roundThreeShiftA, 3654602809L);
		d = stepH(d, a, b, c, x[12], roundThreeShiftB, 3873151461L);
		c = stepH(c, d, a, b, x[15], roundThreeShiftC, 530742520L);
		b = stepH(b, c, d, a, x[2], roundThreeShiftD, 3299628645L);

		a = stepI(a, b, c, d, x[0], roundFourShiftA, 4096336452L);
		d = stepI(d, a, b, c, x[7], roundFourShiftB, 1126891415L);
		c = stepI(c, d, a, b, x[14], roundFourShiftC, 2878612391L);
		b = stepI(b, c, d, a, x[5], roundFourShiftD, 4237533241L);
		a = stepI(a, b, c, d, x[12], roundFourShiftA, 1700485571L);
		d = stepI(d, a, b, c, x[3], roundFourShiftB, 2399980690L);
		c = stepI(c, d, a, b, x[10], roundFourShiftC, 4293915773L);
		b = stepI(b, c, d, a, x[1], roundFourShiftD, 2240044497L);
		a = stepI(a, b, c, d, x[8], roundFourShiftA, 1873313359L);
		d = stepI(d, a, b, c, x[15], roundFourShiftB, 4264355552L);
		c = stepI(c, d, a, b, x[6], roundFourShiftC, 2734768916L);
		b = stepI(b, c, d, a, x[13], roundFourShiftD, 1309151649L);
		a = stepI(a, b, c, d, x[4], roundFourShiftA, 4149444226L);
		d = stepI(d, a, b, c, x[11], roundFourShiftB, 3174756917L);
		c = stepI(c, d, a, b, x[2], roundFourShiftC, 718787259L);
		b = stepI(b, c, d, a, x[9], roundFourShiftD, 3951481745L);

		// Adding into state, rather than replacing it, chains each block onto the result of the
		// previous blocks.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}
	private static long unsignedByte(byte value) {

		// Maps a signed byte to 0..255; for example, -1 becomes 255.
		return value >= 0 ? value : 255 + value + 1;
	}
	/**
	 * Packs each group of 4 bytes little-endian into one unsigned word; length must be a multiple
	 * of 4.
	 */
	private static void bytesToWords(long[] words,
			byte[] bytes, int length) {

		long wordIndex = 0L;
		for (int i = 0; i < length;) {
			long l = unsignedByte(bytes[(i++)]);
			int power = 8;
			l |= unsignedByte(bytes[(i++)]) << power;
			power = 16;
			l |= unsignedByte(bytes[(i++)]) << power;
			power = 24;
			l |= unsignedByte(bytes[(i++)]) << power;
			words[((int) wordIndex++)] = l;
		}
	}
	/**
	 * Writes the low 32 bits of each word as 4 little-endian bytes; length is in bytes, so 16
	 * bytes take 4 words.
	 */
	private static void wordsToBytes(byte[] bytes,
			long[] words, int length) {

		int wordIndex = 0;
		for (int i = 0; i < length; i += 4) {
			bytes[i] = (byte) (int) (words[wordIndex] & 0xffL);
			bytes[i + 1] = (byte) (int) (words[wordIndex] >>> 8 & 0xffL);
			bytes[i + 2] = (byte) (int) (words[wordIndex] >>> 16 & 0xffL);
			bytes[i + 3] = (byte) (int) (words[wordIndex] >>> 24 & 0xffL);
			wordIndex++;
		}

	}

	private static void copyBytes(byte[] dest,
			byte[] src, int destOffset, int srcOffset, int count) {

		for (int i = 0; i < count; i++)
			dest[(destOffset + i)] = src[(srcOffset + i)];
	}
	/**
	 * Loads the standard MD5 initial words and zeroes the bit count. blockBuffer keeps old bytes,
	 * but a zero count makes the next write start at offset 0.
	 */
	private static void resetState() {

		bitCount[0] = 0L;
		bitCount[1] = 0L;
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
	}
	/**
	 * Appends buflen bytes of input to the digest stream. Bytes already waiting in blockBuffer are
	 * completed first, then whole 64-byte blocks are transformed, and any tail is kept for the
	 * next call.
	 */
	private static void updateBuffer(byte[] input, int buflen) {

		byte[] subBuf = new byte[64];

		// Despite its name, this is the number of bytes already held in blockBuffer, the byte
		// count mod 64.
		int bits = (int) (bitCount[0] >>> 3 & 63L);

		// The running length is kept in bits, with bitCount[1] as the high part.
		bitCount[0] += (buflen << 3);
		if (bitCount[0] < buflen << 3) {
			bitCount[1] += 1L;
		}
		bitCount[1] += (buflen >>> 29);

		int baseindex = 64 - bits;

		int index = 0;
		if (buflen >= baseindex) {

			copyBytes(blockBuffer, input, bits, 0, baseindex);

			transformBlock(blockBuffer);

			// Example: with 10 bytes buffered and 130 input bytes, 54 bytes fill the buffer, bytes
			// 54 to 117 form one more block, and the 12 remaining bytes are copied to offset 0.
			for (index = baseindex; index + 63 < buflen; index += 64) {

				copyBytes(subBuf, input, 0, index, 64);
				transformBlock(subBuf);
			}

			bits = 0;
		}
		copyBytes(blockBuffer, input, bits, index, buflen - index);

	}
	// MD5算法---end ---------------------------------------

	// 将数值转换为字节数组

	public static byte[] int2bytes(int num) {

		byte[] b = new byte[4];

		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (num >>> (24 - i * 8));
		}
		return b;
	}

	/**
	 * Reverses int2bytes, reading only the first 4 bytes of b, which needs at least 4.
	 */
	public static int bytes2int(byte[] b) {
		int value = 0;
		int mask = 0xff;
		for (int i = 0; i < 4; i++) {
			value <<= 8;
			// The mask stops negative bytes from sign-extending over bits already set.
			value |= b[i] & mask;
		}
		return value;
	}

	private static Utilities instance;
	
	private String command;
	private String vac_command;
	private String feetype;
	private String unSub_feetype;
	private String cpparam;
	private String consumePrice ="";

	/**
	 * byte数组按UTF-8转String，出错时返回null
	 */
	public static String UTF8_decode(byte[] bytes) {
		// Any failure, including a null array, is caught and printed, and null is returned.
		String str = null;
		try {
			str = new String(bytes, "UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * String按UTF-8转byte数组，出错时返回null
	 */
	public static byte[] UTF8_decode(String str) {
		byte byteBuf[] = null;
		try {
			byteBuf = str.getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return byteBuf;
	}

	private String mdn;
	private String encrypt = "";
	private String payfee ="";

	/**
	 * Sets defaults for the shared instance; encrypt, payfee and consumePrice start empty from
	 * their field initializers.
	 */
	public Utilities() {
		mdn = "";
		md5passwd = "";
		command = "01";
		vac_command = "02";
		feetype = "12";
		unSub_feetype = "01";
		cpparam = "000000000000";
	}

	/*
	 * 取得实例
	 */
	public static Utilities getInstances() {
		// Creates the object on first use; later calls return the same object, so setters affect
		// every caller.
		if (instance == null) {
			instance = new Utilities();
		}
		return instance;
	}

	public String getCommand() {
		return command;
	}

	public String getConsumePrice() {
		return consumePrice;
	}

	public String getCpparam() {
		return cpparam;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public String getFeetype() {
		return feetype;
	}

	public String getMd5passwd() {
		return md5passwd;
	}

	public String getMdn() {
		return mdn;
	}

	public String getPayfee() {
		return payfee;
	}

	public String getUnSub_feetype() {
		return unSub_feetype;
	}

	public String getVac_command() {
		return vac_command;
	}

	/**
	 * Matches case-insensitively against Month and returns the 1-based index. Unknown text also
	 * returns 1, so "xyz" cannot be told apart from "Jan".
	 */
	public static int getMonth(String str) {
		int month = 1;
		for (int i = 0; i < Month.length; i++) {
			if (str.equalsIgnoreCase(Month[i]))
				month = i + 1;
		}
		return month;
	}

	public static final String[] Month = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/*
	 * 计算百分比，总数为0时返回0%
	 */
	public static String getPercent(int nowvalue, int sumValue) {

		// Converts nowvalue to units of 1024 with integer division, adding one when the remainder
		// exceeds 100. For example, 2148 gives 2 and 2149 gives 3; with sumValue 4 these give 50%
		// and 75%.
		float dFilelength = nowvalue / 1024;
		if ((nowvalue % 1024) > 100)
			dFilelength++;

		if (sumValue == 0)
			return "0%";
		int dPercent = (int) ((dFilelength * 100) / sumValue);
		// The result is capped at 100%.
		dPercent = dPercent > 100 ? 100 : dPercent;
		StringBuffer percent = new StringBuffer();

		percent.append(dPercent);
		percent.append("%");
		return percent.toString();
	}

	/*
	 * 计算文件大小
	 */
	public static String getSize(int size) {
		StringBuffer percent = new StringBuffer();

		// Floors to units of 1024 by shifting, so 2047 gives "1K".
		percent.append(size >> 10);
		percent.append("K");
		return percent.toString();
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setConsumePrice(String consumePrice) {
		this.consumePrice = consumePrice;
	}

	public void setCpparam(String cpparam) {
		this.cpparam = cpparam;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	public void setMd5passwd(String md5passwd) {
		this.md5passwd = md5passwd;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	public void setPayfee(String payfee) {
		this.payfee = payfee;
	}

	public void setUnSub_feetype(String unSub_feetype) {
		this.unSub_feetype = unSub_feetype;
	}

	public void setVac_command(String vac_command) {
		this.vac_command = vac_command;
	}

	/**
	 * Keeps empty fields: "a,,b" gives ["a","","b"], a trailing separator adds a final "", and an
	 * empty source gives [""].
	 */
	public static String[] splitString(String sourceString, char splitStr) {

		int from = 0;
		Vector<String> strings = new Vector<String>();

		while (true) {

			int index = sourceString.indexOf(splitStr, from);
			if (index == -1) {
				strings.addElement(sourceString.substring(from));
				break;
			}
			strings.addElement(sourceString.substring(from, index));

			from = index + 1;
		}

		String[] result = new String[strings.size()];
		strings.copyInto(result);

		return result;
	}

	/**
	 * Works like the char version but with a multi-character separator; each match is cut off, and
	 * the remaining text is searched again.
	 */
	public static String[] splitString(String sourceString, String splitStr) {
		Vector<String> strings = new Vector<String>();
		String left = sourceString;
		int index = left.indexOf(splitStr);
		while (index >= 0) {
			strings.addElement(left.substring(0, index));

			left = left.substring(index + splitStr.length());
			index = left.indexOf(splitStr);
		}
		strings.addElement(left);

		String stringArray[] = new String[strings.size()];
		if (strings.size() > 0)
			for (int i = 0; i < strings.size(); i++)
				stringArray[i] = strings.elementAt(i);

		return stringArray;
	}

	public static void sleep(long timeout) {
		try {
			// An interruption is printed and ends the wait early.
			Thread.sleep(timeout);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private String md5passwd;
	// 将毫秒时间转换为字符串
	public static String time2String(long time) {
		// Uses the default time zone; the month is made 1-based, and the fields are not
		// zero-padded.
		Date date = new Date(time);
		Calendar current = Calendar.getInstance();
		current.setTime(date);

		StringBuffer curTime = new StringBuffer();

		curTime.append(current.get(Calendar.YEAR)).append("-");
		curTime.append(current.get(Calendar.MONTH) + 1).append("-");
		curTime.append(current.get(Calendar.DATE)).append(" ");
		curTime.append(current.get(Calendar.HOUR_OF_DAY)).append(":");
		curTime.append(current.get(Calendar.MINUTE)).append(":");
		curTime.append(current.get(Calendar.SECOND));
		return curTime.toString();
	}

	/**
	 * @param sTime 格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static long string2Time(String sTime) {

		// The millisecond field is never set, so it keeps the current time's value. Input that
		// does not have a date, a space and a time throws an index or number-format exception.
		Calendar now = Calendar.getInstance();

		String[] temp = splitString(sTime, ' ');
		String[] day = splitString(temp[0], '-');
		String[] time = splitString(temp[1], ':');

		now.set(Calendar.YEAR, Integer.parseInt(day[0]));
		now.set(Calendar.MONTH, Integer.parseInt(day[1]) - 1);
		now.set(Calendar.DATE, Integer.parseInt(day[2]));

		now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		now.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		now.set(Calendar.SECOND, Integer.parseInt(time[2]));

		return now.getTime().getTime();
	}

	static {
		// Runs at class load, so the MD5 buffers exist before any call to MD5.
		bitCount = new long[2];
		blockBuffer = new byte[64];
		digest = new byte[16];
	}
	/**
	 * Reads an asset fully into memory and decodes it; it returns null on IOException.
	 */
	public Bitmap getBitMapDrawable(Context context, String src)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try{
        
			in = context.getAssets().open(src);
			byte[] ar=readInputStream(in);
			BitmapFactory.Options options=new BitmapFactory.Options();
			// This pass only fills the image size into options; the second decode uses the same
			// options with decoding turned on.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(ar,0,ar.length,options);
			options.inJustDecodeBounds = false;
			bitmap=BitmapFactory.decodeByteArray(ar,0,ar.length,options);
			
        } catch (IOException e) {
        	e.printStackTrace();
		}finally{
			 if(in !=null){
		            try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
		}
        return bitmap;
    }
	/**
	 * Reads in 1024-byte chunks until the end of the stream. If a read fails, the bytes read so
	 * far are returned.
	 */
	public byte[] readInputStream(InputStream inputStream) {
        ByteArrayOutputStream bOutput=new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try{
            while((len = inputStream.read(buffer)) != -1) {
            	bOutput.write(buffer, 0, len);
            }
            bOutput.flush();
        }catch(IOException e){
        	e.printStackTrace();
        }
        byte[] data = bOutput.toByteArray();
        try {
			// The caller's stream is closed here as well.
			inputStream.close();
			bOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return data;
    }
}
