/*
 * Performs RSA encryption, decryption, signing and signature checks on Base64 text using the
 * Android Base64 codec. encrypt and decrypt parse the key string as an X.509 public key or a
 * PKCS#8 private key according to a flag. They then set up an RSA/ECB/PKCS1Padding cipher and hand
 * the bytes to crypt, which processes them block by block. sign and doCheck use SHA1 with RSA over
 * the UTF-8 content. The public methods other than the key helpers print any exception and return
 * null or false instead of throwing.
 */
package com.nearme.plugin.utils.security;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class NearMeRsa {

	public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String ALGORITHM = "RSA";

	/**
	 * 按块大小分块加解密
	 */
	private static byte[] crypt(final byte[] inputArray, final Cipher cipher)
			throws IOException, GeneralSecurityException {

		final int inputLength = inputArray.length;
		final int maxBlock = cipher.getBlockSize();
		int currentPosition = 0;
		int psuedoLength = 0;

		// Block count rounded up: 250 input bytes with a block size of 100 give 3 blocks, two full
		// ones and a 50-byte tail.
		if (inputLength % maxBlock == 0) {
			psuedoLength = inputLength / maxBlock;
		} else {
			psuedoLength = inputLength / maxBlock + 1;
		}

		// Sized for every block producing a full output block; the final copy trims it to the
		// bytes actually written.
		final int bufferSize = psuedoLength * (cipher.getOutputSize(maxBlock));

		final byte[] output = new byte[bufferSize];
		int outputPosition = 0;
		while (inputLength - currentPosition >= maxBlock) {
			// Each block gets its own doFinal call, so each block is padded or unpadded on its
			// own. The offset expression equals currentPosition because the position only advances
			// by whole blocks.
			outputPosition += cipher.doFinal(inputArray,
					maxBlock * (currentPosition / maxBlock),
					maxBlock, output, outputPosition);
			currentPosition += maxBlock;
		}
		if (inputLength - currentPosition > 0) {
			outputPosition += cipher.doFinal(inputArray,
					maxBlock * (currentPosition / maxBlock),
					inputLength - currentPosition, output, outputPosition);
		}

		return Arrays.copyOf(output, outputPosition);
	}

	public static String decrypt(String pConvertStr, String pKey,
			boolean pIsPublic) {
		// A null input returns null before the key is parsed.
		if (pConvertStr == null)
			return null;

		try {
			Cipher cipher;

			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			if (pIsPublic) {
				cipher.init(Cipher.DECRYPT_MODE,
						getPublicKeyFromX509(ALGORITHM, pKey));
			} else {
				cipher.init(Cipher.DECRYPT_MODE,
						getPrivateKey(ALGORITHM, pKey));
			}

			// The input must be Base64 of the ciphertext; the decrypted bytes become a string in
			// the default charset with surrounding whitespace trimmed.
			byte[] Byte_enText = Base64
					.decode(pConvertStr, Base64.DEFAULT);

			String result = new String(crypt(Byte_enText, cipher)).trim();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean doCheck(String content, String sign, String PUBLIC_KEY) {

		try {
			PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, PUBLIC_KEY);

			java.security.Signature signature = java.security.Signature
					.getInstance("SHA1WithRSA");

			signature.initVerify(pubKey);

			signature.update(content.getBytes("utf-8"));

			// A malformed key or signature lands in the catch and returns false, so false does not
			// tell a bad signature apart from bad input.
			boolean bverify = signature
					.verify(Base64.decode(sign, Base64.DEFAULT));
			return bverify;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	public static String encrypt(String pConvertStr, String pKey,
			boolean pIsPublic) {

		try {
			Cipher cipher;
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			if (pIsPublic) {
				cipher.init(Cipher.ENCRYPT_MODE,
						getPublicKeyFromX509(ALGORITHM, pKey));
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, getPrivateKey(ALGORITHM, pKey));
			}
			// Base64.DEFAULT inserts line breaks into long output; a null pConvertStr fails inside
			// the try and returns null.
			return Base64.encodeToString(
					crypt(pConvertStr.getBytes("UTF-8"), cipher), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到密钥字符串
	 */
	public static String getKeyString(Key key) throws Exception {
		byte[] keyBytes = key.getEncoded();
		String s = Base64.encodeToString(keyBytes, Base64.DEFAULT);
		return s;
	}

	/**
	 * 得到私钥
	 */
	public static PrivateKey getPrivateKey(String algorithm, String key)
			throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
				Base64.decode(key, Base64.DEFAULT));
		// Both key parsers request the "BC" provider by name and throw if it is not available;
		// sign instead uses the default RSA KeyFactory.
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm, "BC");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	/**
	 * 得到公钥
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm, String key)
			throws NoSuchAlgorithmException, Exception {

		X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(
				Base64.decode(key, Base64.DEFAULT));
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm, "BC");
		return keyFactory.generatePublic(x509Spec);
	}

	/**
	 * RSA私钥签名
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));
			byte[] signed = signature.sign();
			return Base64.encodeToString(signed, Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
