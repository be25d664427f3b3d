/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex characters. digest resets
 * the state and feeds the string's bytes through update, which buffers partial 64-byte blocks and
 * runs processBlock on each full one. finish then appends padding and the bit length and writes
 * the four state words out as 16 bytes. All working data lives in instance fields, so one instance
 * must not run two digests at the same time.
 */
package com.coloros.lifestyle.util;

public class Md5Hasher {
    static final char[] HEX_DIGITS;
    /**
     * The first byte is 0x80 and the other 63 are zero; finish feeds a prefix of this array to pad
     * the message.
     */
    static final byte[] PADDING;
    /**
     * Holds the bytes of the current incomplete 64-byte block between update calls.
     */
    private byte[] buffer = new byte[64];
    /**
     * Message length in bits, with the low part in count[0] and carries in count[1]. Bits 3 to 8
     * of count[0] give how many bytes sit in buffer.
     */
    private long[] count = new long[2];
    /**
     * Filled by finish with the four state words, each written as four bytes, least significant
     * first.
     */
    private byte[] digestBytes = new byte[16];
    public String hexResult;
    /**
     * The four 32-bit chaining words, held in longs; only their low 32 bits are used when they are
     * written out.
     */
    private long[] state;

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        byte[] arrayOfByte = new byte[64];
        arrayOfByte[0] = -128;
        PADDING = arrayOfByte;
    }

    public Md5Hasher() {
        state = new long[4];

        // reset must run before any update, since it sets the chaining words and zeroes the
        // length.
        reset();
    }

    /**
     * Widens a byte to 0..255 instead of sign-extending it, e.g. -1 becomes 255 and 127 stays 127.
     * This keeps the shifts in decodeBytes from spreading sign bits into higher bytes.
     */
    public static long toUnsigned(byte paramByte) {
        int i = paramByte;
        if (i < 0)
            i &= 255;
        return i;
    }

    private long auxF(long paramLong1, long paramLong2, long paramLong3) {
        // Bitwise choose: where x has a 1 take the bit of y, otherwise the bit of z. XOR with all
        // ones acts as bitwise NOT.
        return paramLong1 & paramLong2 | (0xffffffffffffffffL ^ paramLong1) & paramLong3;
    }

    private long auxG(long paramLong1, long paramLong2, long paramLong3) {
        // Same choice as auxF, but selected by z: bits of x where z is 1, bits of y where z is 0.
        return paramLong1 & paramLong3 | (0xffffffffffffffffL ^ paramLong3) & paramLong2;
    }

    private long auxH(long paramLong1, long paramLong2, long paramLong3) {
        return paramLong1 ^ paramLong2 ^ paramLong3;
    }

    private long auxI(long paramLong1, long paramLong2, long paramLong3) {
        // Computes y XOR (x OR NOT z).
        return (0xffffffffffffffffL ^ paramLong3 | paramLong1) ^ paramLong2;
    }

    /**
     * Packs each group of four bytes into one word, least significant byte first; paramInt is the
     * byte count. For example, bytes 01 02 03 04 become 0x04030201.
     */
    private void decodeBytes(long[] paramArrayOfLong, byte[] paramArrayOfByte, int paramInt) {
        int i = 0;
        int j = 0;
        while (true) {
            if (j >= paramInt)
                return;
            paramArrayOfLong[i] = (toUnsigned(paramArrayOfByte[j]) | toUnsigned(paramArrayOfByte[(j + 1)]) << 8 | toUnsigned(paramArrayOfByte[(j + 2)]) << 16 | toUnsigned(paramArrayOfByte[(j + 3)]) << 24);

            i++;
            j += 4;
        }
    }

    /**
     * Inverse of decodeBytes: writes the low 32 bits of each word as four bytes, least significant
     * first, for paramInt bytes.
     */
    private void encodeLongs(byte[] paramArrayOfByte, long[] paramArrayOfLong, int paramInt) {
        int i = 0;
        int j = 0;
        while (true) {
            if (j >= paramInt)
                return;
            paramArrayOfByte[j] = ((byte)(int)(0xFF & paramArrayOfLong[i]));
            paramArrayOfByte[(j + 1)] = ((byte)(int)(0xFF & paramArrayOfLong[i] >>> 8));
            paramArrayOfByte[(j + 2)] = ((byte)(int)(0xFF & paramArrayOfLong[i] >>> 16));
            paramArrayOfByte[(j + 3)] = ((byte)(int)(0xFF & paramArrayOfLong[i] >>> 24));

            i++;
            j += 4;
        }
    }

    private void finish() {
        byte[] arrayOfByte = new byte[8];
        // The length bytes are captured before padding, because the update calls below also add to
        // count.
        encodeLongs(arrayOfByte, count, 8);
        int i = (int)(0x3F & count[0] >>> 3);
        int j;
        // Pads so the buffer holds 56 bytes mod 64, leaving room for the 8 length bytes. With 3
        // bytes buffered it adds 53, reaching 56 and then 64. With 60 buffered it adds 60,
        // reaching 120 and then 128, which is two blocks.
        if (i >= 56)
            j = 120 - i;
        else
            j = 56 - i;
        update(PADDING, j);
        update(arrayOfByte, 8);

        encodeLongs(digestBytes, state, 16);
    }

    /**
     * Adds paramLong1, auxF of the next three words, the message word paramLong5 and the constant
     * paramLong7. It rotates the 32-bit result left by paramLong6 bits and adds paramLong2. stepG,
     * stepH and stepI repeat this with their own auxiliary function.
     */
    private long stepF(long paramLong1, long paramLong2, long paramLong3, long paramLong4, long paramLong5, long paramLong6, long paramLong7) {
        long l = paramLong5 + (auxF(paramLong2, paramLong3, paramLong4) + paramLong1 + paramLong7);
        // The int casts confine the rotation to 32 bits; with a shift of 7, the top 7 bits of the
        // low word wrap around to the bottom.
        return ((int)l >>> (int)(32L - paramLong6) | (int)l << (int)paramLong6) + paramLong2;
    }

    private long stepG(long paramLong1, long paramLong2, long paramLong3, long paramLong4, long paramLong5, long paramLong6, long paramLong7) {
        long l = paramLong5 + (auxG(paramLong2, paramLong3, paramLong4) + paramLong1 + paramLong7);
        return ((int)l >>> (int)(32L - paramLong6) | (int)l << (int)paramLong6) + paramLong2;
    }

    private long stepH(long paramLong1, long paramLong2, long paramLong3, long paramLong4, long paramLong5, long paramLong6, long paramLong7) {
        long l = paramLong5 + (auxH(paramLong2, paramLong3, paramLong4) + paramLong1 + paramLong7);
        return ((int)l >>> (int)(32L - paramLong6) | (int)l << (int)paramLong6) + paramLong2;
    }

    private long stepI(long paramLong1, long paramLong2, long paramLong3, long paramLong4, long paramLong5, long paramLong6, long paramLong7) {
        long l = paramLong5 + (auxI(paramLong2, paramLong3, paramLong4) + paramLong1 + paramLong7);
        return ((int)l >>> (int)(32L - paramLong6) | (int)l << (int)paramLong6) + paramLong2;
    }

    /**
     * Runs 64 steps on one 64-byte block, in four groups of 16 using stepF, stepG, stepH and
     * stepI. Each group reads the sixteen message words in its own order.
     */
    private void processBlock(byte[] paramArrayOfByte) {
        long l1 = state[0];
        long l2 = state[1];
        long l3 = state[2];
        long l4 = state[3];

        long[] arrayOfLong = new long[16];
        decodeBytes(arrayOfLong, paramArrayOfByte, 64);
        // Each result becomes the new first word while the others shift along. Step n takes the
        // earlier results in the order n-4, n-1, n-2, n-3, so no temporary state array is needed.
        long l5 = stepF(l1, l2, l3, l4, arrayOfLong[0], 7L, 3614090360L);
        long l6 = stepF(l4, l5, l2, l3, arrayOfLong[1], 12L, 3905402710L);
        long l7 = stepF(l3, l6, l5, l2, arrayOfLong[2], 17L, 606105819L);
        long l8 = stepF(l2, l7, l6, l5, arrayOfLong[3], 22L, 3250441966L);
        long l9 = stepF(l5, l8, l7, l6, arrayOfLong[4], 7L, 4118548399L);
        long l10 = stepF(l6, l9, l8, l7, arrayOfLong[5], 12L, 1200080426L);
        long l11 = stepF(l7, l10, l9, l8, arrayOfLong[6], 17L, 2821735955L);
        long l12 = stepF(l8, l11, l10, l9, arrayOfLong[7], 22L, 4249261313L);
        long l13 = stepF(l9, l12, l11, l10, arrayOfLong[8], 7L, 1770035416L);
        long l14 = stepF(l10, l13, l12, l11, arrayOfLong[9], 12L, 2336552879L);
        long l15 = stepF(l11, l14, l13, l12, arrayOfLong[10], 17L, 4294925233L);
        long l16 = stepF(l12, l15, l14, l13, arrayOfLong[11], 22L, 2304563134L);
        long l17 = stepF(l13, l16, l15, l14, arrayOfLong[12], 7L, 1804603682L);
        long l18 = stepF(l14, l17, l16, l15, arrayOfLong[13], 12L, 4254626195L);
        long l19 = stepF(l15, l18, l17, l16, arrayOfLong[14], 17L, 2792965006L);
        long l20 = stepF(l16, l19, l18, l17, arrayOfLong[15], 22L, 1236535329L);
        long l21 = stepG(l17, l20, l19, l18, arrayOfLong[1], 5L, 4129170786L);
        long l22 = stepG(l18, l21, l20, l19, arrayOfLong[6], 9L, 3225465664L);
        long l23 = stepG(l19, l22, l21, l20, arrayOfLong[11], 14L, 643717713L);
        long l24 = stepG(l20, l23, l22, l21, arrayOfLong[0], 20L, 3921069994L);
        long l25 = stepG(l21, l24, l23, l22, arrayOfLong[5], 5L, 3593408605L);
        long l26 = stepG(l22, l25, l24, l23, arrayOfLong[10], 9L, 38016083L);
        long l27 = stepG(l23, l26, l25, l24, arrayOfLong[15], 14L, 3634488961L);
        long l28 = stepG(l24, l27, l26, l25, arrayOfLong[4], 20L, 3889429448L);
        long l29 = stepG(l25, l28, l27, l26, arrayOfLong[9], 5L, 568446438L);
        long l30 = stepG(l26, l29, l28, l27, arrayOfLong[14], 9L, 3275163606L);
        long l31 = stepG(l27, l30, l29, l28, arrayOfLong[3], 14L, 4107603335L);
        long l32 = stepG(l28, l31, l30, l29, arrayOfLong[8], 20L, 1163531501L);
        long l33 = stepG(l29, l32, l31, l30, arrayOfLong[13], 5L, 2850285829L);
        long l34 = stepG(l30, l33, l32, l31, arrayOfLong[2], 9L, 4243563512L);
        long l35 = stepG(l31, l34, l33, l32, arrayOfLong[7], 14L, 1735328473L);
        long l36 = stepG(l32, l35, l34, l33, arrayOfLong[12], 20L, 2368359562L);
        long l37 = stepH(l33, l36, l35, l34, arrayOfLong[5], 4L, 4294588738L);
        long l38 = stepH(l34, l37, l36, l35, arrayOfLong[8], 11L, 2272392833L);
        long l39 = stepH(l35, l38, l37, l36, arrayOfLong[11], 16L, 1839030562L);
        long l40 = stepH(l36, l39, l38, l37, arrayOfLong[14], 23L, 4259657740L);
        long l41 = stepH(l37, l40, l39, l38, arrayOfLong[1], 4L, 2763975236L);
        long l42 = stepH(l38, l41, l40, l39, arrayOfLong[4], 11L, 1272893353L);
        long l43 = stepH(l39, l42, l41, l40, arrayOfLong[7], 16L, 4139469664L);
        long l44 = stepH(l40, l43, l42, l41, arrayOfLong[10], 23L, 3200236656L);
        long l45 = stepH(l41, l44, l43, l42, arrayOfLong[13], 4L, 681279174L);
        long l46 = stepH(l42, l45, l44, l43, arrayOfLong[0], 11L, 3936430074L);
        long l47 = stepH(l43, l46, l45, l44, arrayOfLong[3], 16L, 3572445317L);
        long l48 = stepH(l44, l47, l46, l45, arrayOfLong[6], 23L, 76029189L);
        long l49 = stepH(l45, l48, l47, l46, arrayOfLong[9], 4L, 3654602809L);
        long l50 = stepH(l46, l49, l48, l47, arrayOfLong[12], 11L, 3873151461L);
        long l51 = stepH(l47, l50, l49, l48, arrayOfLong[15], 16L, 530742520L);
        long l52 = stepH(l48, l51, l50, l49, arrayOfLong[2], 23L, 3299628645L);
        long l53 = stepI(l49, l52, l51, l50, arrayOfLong[0], 6L, 4096336452L);
        long l54 = stepI(l50, l53, l52, l51, arrayOfLong[7], 10L, 1126891415L);
        long l55 = stepI(l51, l54, l53, l52, arrayOfLong[14], 15L, 2878612391L);
        long l56 = stepI(l52, l55, l54, l53, arrayOfLong[5], 21L, 4237533241L);
        long l57 = stepI(l53, l56, l55, l54, arrayOfLong[12], 6L, 1700485571L);
        long l58 = stepI(l54, l57, l56, l55, arrayOfLong[3], 10L, 2399980690L);
        long l59 = stepI(l55, l58, l57, l56, arrayOfLong[10], 15L, 4293915773L);
        long l60 = stepI(l56, l59, l58, l57, arrayOfLong[1], 21L, 2240044497L);
        long l61 = stepI(l57, l60, l59, l58, arrayOfLong[8], 6L, 1873313359L);
        long l62 = stepI(l58, l61, l60, l59, arrayOfLong[15], 10L, 4264355552L);
        long l63 = stepI(l59, l62, l61, l60, arrayOfLong[6], 15L, 2734768916L);
        long l64 = stepI(l60, l63, l62, l61, arrayOfLong[13], 21L, 1309151649L);
        long l65 = stepI(l61, l64, l63, l62, arrayOfLong[4], 6L, 4149444226L);
        long l66 = stepI(l62, l65, l64, l63, arrayOfLong[11], 10L, 3174756917L);
        long l67 = stepI(l63, l66, l65, l64, arrayOfLong[2], 15L, 718787259L);
        long l68 = stepI(l64, l67, l66, l65, arrayOfLong[9], 21L, 3951481745L);

        // The last four results hold the final a, d, c and b in that order. Hence l65 goes to
        // state[0], l68 to state[1], l67 to state[2] and l66 to state[3].
        state[0] += l65;
        long[] arrayOfLong1 = state;
        arrayOfLong1[1] = (l68 + state[1]);
        state[2] += l67;
        state[3] += l66;
    }

    private void reset() {
        // Zeroing the length also empties buffer logically, since the buffered byte count is
        // derived from count[0].
        count[0] = 0L;
        count[1] = 0L;

        state[0] = 1732584193L;
        state[1] = 4023233417L;
        state[2] = 2562383102L;
        state[3] = 271733878L;
    }

    private void update(byte[] arrayOfByte, int paramInt) {
        byte[] arrayOfByte1 = new byte[64];
        // i is the number of bytes already buffered: bit count divided by 8, mod 64.
        int i = (int)(0x3F & count[0] >>> 3);
        long l = count[0] + (paramInt << 3);
        count[0] = l;
        // Carries into count[1] when the low part wraps.
        if (l < paramInt << 3)
            count[1] += 1L;
        count[1] += (paramInt >>> 29);
        int j = 64 - i;
        int k = 0;
        // Example: with 10 bytes buffered and 60 new, j is 54. The first 54 bytes complete the
        // buffered block, no further full block fits (54+63 is not below 60), and the last 6 bytes
        // go to the start of buffer.
        if (paramInt >= j) {
            copyBytes(buffer, arrayOfByte, i, 0, j);
            processBlock(buffer);
            k = j;
            while (true) {
                // Each further full 64-byte block is processed from the input through a scratch
                // array, bypassing buffer.
                if (k + 63 < paramInt) {
                    copyBytes(arrayOfByte1, arrayOfByte, 0, k, 64);
                    processBlock(arrayOfByte1);
                    k += 64;
                    continue;
                }
                // After a block is processed, the leftover bytes start at buffer index 0.
                i = 0;
                break;
            }
        }
        // keep the remaining bytes for the next block
        copyBytes(buffer, arrayOfByte, i, k, paramInt - k);
    }

    /**
     * Converts the high and low nibble to lowercase hex, e.g. -1 gives "ff". The & 0xF masks off
     * the sign bits left by the shift.
     */
    public static String toHex(byte paramByte) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        return "" + hexDigits[(0xF & paramByte >>> 4)] + hexDigits[(paramByte & 0xF)];
    }

    public String digest(String paramString) {
        reset();
        // getBytes() without a charset uses the platform default encoding, so the same string can
        // produce different digests where the defaults differ.
        byte[] bytes = paramString.getBytes();
        update(bytes, bytes.length);
        finish();

        // 遍历16字节的摘要,将每个字节转换成两个HEX字符合成一个字符串返回
        hexResult = "";
        for (int i = 0; i < 16; i++) {
            hexResult = hexResult + toHex(digestBytes[i]);
        }
        return hexResult;
    }

    /**
     * Copies paramInt3 bytes from arrayOfByte2, starting at paramInt2, into arrayOfByte1, starting
     * at paramInt1.
     */
    private void copyBytes(byte[] arrayOfByte1, byte[] arrayOfByte2, int paramInt1, int paramInt2, int paramInt3) {
        for (int i = 0; ; i++) {
            if (i >= paramInt3)
                return;
            arrayOfByte1[(paramInt1 + i)] = arrayOfByte2[(paramInt2 + i)];
        }
    }
}
