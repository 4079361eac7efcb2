/*
 * Checks Validator.checkIDcard against 18- and 15-digit identity numbers. Every test hands a batch
 * of numbers to check, which asserts that each one gives the same result string. Valid numbers
 * must give Validator.OK_CHECK, and empty or null input gives a separate prompt. A wrong check
 * character, date, length or letter gives the BAD message.
 */
package com.seldanix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Validator.checkIDcard with IdentityCardValidator (GB 11643); check characters computed by hand. */
public class ValidatorTest {
    private static final String BAD = "身份证号错误";

    private static void check(String expected, String... ids) {
        for (String id : ids) {
            // The number itself is the assertion message, so a failure names which input of the
            // batch broke.
            assertEquals(id, expected, Validator.checkIDcard(id));
        }
    }

    @Test public void validNumbersPass() {
        // 18: 7*4+9*4+10*0+5*3+8*0+4*4+2*1+1*9+6*8+3*0+7*0+9*1+10*0+5*1+8*0+4*0+2*1 = 170, 170 % 11 = 5 -> '7'
        check(Validator.OK_CHECK, "440304198001010017", "11010519491231002X", "110105491231002");
    }

    @Test public void badCheckCharacterFails() {
        check(BAD, "440304198001010018", "110105194912310020", "44030419800101001X");
    }

    @Test public void impossibleOrFutureBirthDateFails() {
        // Check characters right, only the date wrong: 1949-02-30, 2099-12-31, 15-digit 49-02-30 and 49-13-01.
        check(BAD, "110105194902300020", "110105209912310029", "110105490230002", "110105491301002");
    }

    @Test public void wrongLengthFails() {
        check("请填写身份证号", "", null);
        check(BAD, "4403041980010100", "44030419800101001", "4403041980010100170", "11010549123100", "1101054912310021");
    }

    @Test public void lettersAndTwoXFail() {
        // A lowercase x in the check position is rejected, though the same number with X passes
        // above.
        check(BAD, "44030419800101001a", "11010519491231002x", "1101051949123100A2", "11010549123100Y",
                "1101051949123100XX", "X1010519491231002X");
    }
}
