// Stand-in for the bocang library's MyToast (not served by any registry).
package bocang.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
