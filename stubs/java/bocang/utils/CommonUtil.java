// Stand-in for the bocang library's CommonUtil (not served by any registry).
package bocang.utils;

public class CommonUtil {

    // A mainland mobile number: 11 digits, 1 then 3-9
    public static boolean isMobileNO(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
