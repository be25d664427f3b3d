/*
 * Trims the text and picks the check by length: four characters are a valid-thru date, anything
 * else an ID number. Each check returns the tip for the first rule that fails, or "" when all
 * pass. A ParseException from the strict date parse is not turned into a tip and reaches the
 * caller.
 */
package com.nearme.plugin.pay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks the dates the bank forms take: a card's valid-thru date (MMYY) or the birth date inside
 * an ID number (15 or 18 characters). Answers the tip to show, or "" when it is valid.
 */
public class DateParser {
    /**
     * Multiplied with the first 17 digits position by position; the sum mod 11 then picks the
     * expected last character from CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11, so it holds one character per remainder 0 to 10; a remainder of 2, for
     * example, expects 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    public static String validate(String text) throws ParseException {
        // A null text is handled as empty, which goes to the ID check and gets its format tip.
        if (text == null) {
            text = "";
        }
        text = text.trim();
        if (text.length() == 4) {
            return validateValidThru(text);
        }
        return validateIdNumber(text);
    }

    private static String validateValidThru(String text) throws ParseException {
        if (!text.matches("[0-9]{4}")) {
            return "有效期格式不正确";
        }
        // The month is checked here so that 13 or 00 returns a tip instead of making the strict
        // parse throw.
        int month = Integer.parseInt(text.substring(0, 2));
        if (month < 1 || month > 12) {
            return "有效期月份不正确";
        }
        SimpleDateFormat format = new SimpleDateFormat("MMyy", Locale.US);
        format.setLenient(false);
        Calendar end = Calendar.getInstance();
        // MMyy has no day, so the date parses to the first of that month; SimpleDateFormat places
        // the two-digit year in the century around today.
        end.setTime(format.parse(text));
        // Moving to the first of the next month keeps the card valid through the whole named
        // month: "0325" expires only once the first of April of year 25 has passed.
        end.add(Calendar.MONTH, 1);
        if (end.getTime().before(new Date())) {
            return "银行卡已过有效期";
        }
        return "";
    }

    private static String validateIdNumber(String id) throws ParseException {
        String birth;
        if (id.length() == 18 && id.matches("[0-9]{17}[0-9Xx]")) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("[0-9]{15}")) {
            // A 15-character number holds a two-digit birth year, which is read as 19xx.
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号码格式不正确";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing makes an impossible birth day, such as the 31st of February, throw
        // ParseException out of validate.
        format.setLenient(false);
        if (format.parse(birth).after(new Date())) {
            return "身份证号码的出生日期不正确";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Upper-casing lets a lowercase x match the 'X' code.
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证号码校验位不正确";
            }
        }
        return "";
    }
}
