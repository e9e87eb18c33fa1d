/*
 * Screen helpers. dip2PX and getString read resources through IssueApplication.mContext, so they
 * work only after the application's onCreate has set it.
 */
package bc.zongshuo.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import bc.zongshuo.com.ui.activity.IssueApplication;

public class UIUtils {

    // Shows a dialog of the given layout at the bottom of the screen
    public static Dialog showBottomInDialog(Activity activity, int layout, int height) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Set after setContentView and before show, so the window opens at full width at the
        // bottom with the given height in pixels.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.show();
        return dialog;
    }

    public static int dip2PX(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dip at density
        // 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5 rather than 4.
        return (int) (dip * IssueApplication.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int id) {
        return IssueApplication.mContext.getString(id);
    }
}
