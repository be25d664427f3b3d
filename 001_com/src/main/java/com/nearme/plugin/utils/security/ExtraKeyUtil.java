/*
 * Builds a long random key and later cuts 8-character windows from it. getSPKey fills a 10 by 10
 * grid with random 8-character strings and joins them row by row into one 800-character key.
 * getExtraKey reads two adjacent characters of a key at a step offset, maps each to a digit with
 * convertKey, and uses the pair to pick which window to cut.
 */
package com.nearme.plugin.utils.security;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.Random;

public class ExtraKeyUtil {
	private static final int len_per = 8;
	private static final int XLen = 10;
	private static final int YLen = 10;
	
	/**
	 * Only the first byte counts: "a" (byte 97) gives 7 and "3" (byte 51) gives 1.
	 */
	public static int convertKey(String key) {
		byte[] bb = key.getBytes();
		byte b = bb[0];
		int c = b % 10;
		return c;
	}

	private static String encodeKeyArray(String pEncoded) throws Exception {
		return Base64Utils.encodeBase64(pEncoded.getBytes("utf-8"));
	}

	private static String[][] generateKeyArray() {
		String strs[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
				"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
				"r", "s", "t", "u", "v", "w", "x", "y", "z", "A", "B", "C",
				"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
				"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		final Random ran = new SecureRandom();
		String[][] lKeyArray = (String[][]) Array.newInstance(String.class, XLen, YLen);
		for (int i = 0; i < XLen; i++) {
			for (int j = 0; j < YLen; j++) {
				String item = "";
				StringBuilder sb = new StringBuilder();
				for (int k = 0; k < len_per; k++) {
					item = strs[ran.nextInt(strs.length)];
					sb.append(item);
				}
				lKeyArray[i][j] = sb.toString();
			}
		}
		return lKeyArray;
	}

	public static String getExtraKey(int pStepCount, String pClearSPKey,
			String pDecodeandDecodeBase64) {
		int lSc_1 = pStepCount;
		// Falls back to 0 when the two characters at the step would run past the key's end; with
		// an 800-character key, step 798 is used but step 799 becomes 0.
		lSc_1 = (lSc_1 + 2 > pClearSPKey.length()) ? (0) : lSc_1;
		int lC_1 = convertKey(String.valueOf(pClearSPKey.charAt(lSc_1)));
		int lC_2 = convertKey(String.valueOf(pClearSPKey.charAt(lSc_1 + 1)));
		// Start is the first digit times 10 plus the second digit times 8, and the length is
		// always 8: digits 7 and 1 give characters 78 to 85. Rows advance by 10 while windows are
		// 8 long, so windows from neighbouring first digits can overlap.
		String lExtraKey = pDecodeandDecodeBase64.substring((lC_1 * XLen)
				+ (lC_2 * len_per), (lC_1 * XLen) + ((lC_2 + 1) * len_per));
		return lExtraKey;
	}

	public static String getSPKey() {
		String[][] lSparsekeyArray = generateKeyArray();
		StringBuilder lClearSPKey = new StringBuilder();
		for (int i = 0; i < lSparsekeyArray.length; i++) {
			String[] sparsekeyArray = lSparsekeyArray[i];
			for (int j = 0; j < sparsekeyArray.length; j++) {
				String clearSparserKey = sparsekeyArray[j];
				lClearSPKey.append(clearSparserKey);
			}
		}
		return lClearSPKey.toString();
	}
}
