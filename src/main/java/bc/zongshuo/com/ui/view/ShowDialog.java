/*
 * Shows a two-button AlertDialog and forwards 确定 to the listener's positive() and 取消 to its
 * negtive().
 */
package bc.zongshuo.com.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShowDialog {

    public interface OnBottomClickListener {
        void positive();

        void negtive();
    }

    /**
     * The listener must not be null, since either button calls it. The dialog is not returned, so
     * callers can't dismiss it themselves.
     */
    public void show(Context context, String title, String message, final OnBottomClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negtive();
                    }
                })
                .show();
    }
}
