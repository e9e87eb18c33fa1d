/*
 * Formats Unix seconds as a yyyy-MM-dd date in the device time zone; for example, 1577836800 gives
 * 2020-01-01 at UTC+8.
 */
package bc.zongshuo.com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    // Unix seconds as yyyy-MM-dd
    public static String getStrTime02000(String seconds) {
        // A string that is not a whole number throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
