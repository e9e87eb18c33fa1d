// Stand-in for the bocang library's AppDialog (not served by any registry).
package bocang.utils;

import android.content.Context;
import android.widget.Toast;

public class AppDialog {

    // Shows the message through the running application, as the call has no context
    public static void messageBox(String message) {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Toast.makeText(application, message, Toast.LENGTH_LONG).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
