package com.pelrofen.nativelib;

import android.content.Context;

/**
 * Stand-in for the native bank-card recognition engine (com.pelrofen.nativelib.BankCardScan), which ships
 * as a licensed native library that is not available here. Only the members CCREngine calls.
 * The licence start always refuses (InitEngine answers -2, "this app is not licensed"), so the engine never
 * starts and every engine call answers -1, "engine not started", as the native engine does before a licensed
 * start. There is no key that passes it.
 */
public class BankCardScan {

    /** What one recognition gives back; the engine fills it. */
    public static class Result {
        public String cardInsId;
        public String cardInsName;
        public int rotateAngle;
        public int newWidth;
        public int newHeight;
        public byte[] processedImage;
        private String cardNumber;
        private int cardType;
        private String cardValidThru;
        private String cardHolderName;
        private int bankCardType;
        private int[] cardNumberOriginalPos;

        public String getCardNumber() {
            return cardNumber;
        }

        public int getCardType() {
            return cardType;
        }

        public String getCardValidThru() {
            return cardValidThru;
        }

        public String getCardHoldername() {
            return cardHolderName;
        }

        public int getBankCardType() {
            return bankCardType;
        }

        public int[] getCardNumberOriginalPos() {
            return cardNumberOriginalPos;
        }
    }

    private static final int NOT_STARTED = -1;
    private static final int NOT_LICENSED = -2;

    public static String GetVersion() {
        return "stand-in (no native engine)";
    }

    public static int InitEngine(Context context, String modelPath, String licensePath, String secret) {
        return NOT_LICENSED;
    }

    /** The issuer names of a card number come from the engine's tables, which are not loaded. */
    public static String[] GetInstNameCn(String cardNo) {
        return new String[0];
    }

    public static int RecognizeCardPreview(byte[] data, int width, int height, Result result) {
        return NOT_STARTED;
    }

    public static int DetectCard(byte[] data, int frameWidth, int frameHeight, int left, int top, int right,
                                 int bottom, int[] corners) {
        return NOT_STARTED;
    }

    public static int ProcessImagePreview(byte[] data, int width, int height, int[] corners, Result result) {
        return NOT_STARTED;
    }

    public static void ReleaseMemory() {
    }
}
