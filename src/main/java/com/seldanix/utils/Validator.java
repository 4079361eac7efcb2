/*
 * Validates an ID card number and returns OK_CHECK on success or a user-facing error message
 * otherwise. Cheap length and character checks run first, and the full validation is left to
 * IdentityCardValidator.
 */
package com.seldanix.utils;

import java.text.ParseException;

public class Validator {

    public static final String OK_CHECK = "OK_CHECK";

    public static String checkIDcard(String idCard) {
        if ((idCard == null) || (idCard.length() == 0)) {
            return "请填写身份证号";
        }
        // Only 15- or 18-character inputs pass this check.
        if ((idCard.length() != 15) && (idCard.length() != 18)) {
            return "身份证号错误";
        }
        // Only uppercase 'X' is allowed, at most once and in any position, and all other
        // characters must be digits.
        int xCount = 0;
        for (int j = 0; j < idCard.length(); j++) {
            char c = idCard.charAt(j);
            if (c == 'X') {
                xCount++;
                if (xCount > 1) {
                    return "身份证号错误";
                }
            } else if ((c > '9') || (c < '0')) {
                return "身份证号错误";
            }
        }
        String result = null;
        try {
            result = IdentityCardValidator.validate(idCard);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Success requires an empty-string result; a ParseException leaves result null and so
        // reports an error.
        if ((result == null) || (!result.equals(""))) {
            return "身份证号错误";
        }
        return OK_CHECK;
    }
}
