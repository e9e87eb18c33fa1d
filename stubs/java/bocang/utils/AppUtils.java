// Stand-in for the bocang library's AppUtils (not served by any registry).
package bocang.utils;

public class AppUtils {

    // null or empty
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
