package com.seldanix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验(GB 11643):出生日期与校验码
 */
public class IdentityCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 合法返回"",否则返回原因
     */
    public static String validate(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[0-9X]")) {
            return "身份证号码应为15位数字或18位(末位可为X)";
        }
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birthDate = format.parse(birth);
        if (birthDate.after(new Date())) {
            return "身份证出生日期无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) {
                return "身份证校验码错误";
            }
        }
        return "";
    }
}
