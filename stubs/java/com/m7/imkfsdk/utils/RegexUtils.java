// Stand-in for the m7 customer-service SDK's RegexUtils (not served by any registry).
package com.m7.imkfsdk.utils;

public class RegexUtils {

    // Digits with an optional decimal part
    public static boolean isNumber(String value) {
        return value != null && value.matches("\\d+(\\.\\d+)?");
    }
}
