/*
 * Search screen. onCreate sets the layout and hands the screen to a MyDistributorSearchController,
 * which no field here keeps. The loading dialog appears only after setShowDialog(true); it reuses
 * one ProgressDialog and takes its text from the String overload.
 */
package bc.zongshuo.com.ui.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import bc.zongshuo.com.R;
import bc.zongshuo.com.controller.user.MyDistributorSearchController;

public class MyDistributorSearchActivity extends Activity {
    private ProgressDialog mLoadingDialog;
    private boolean mShowDialog;
    private String mDialogMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_distributor_search);
        new MyDistributorSearchController(this);
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    /**
     * Sets only the message and does not enable the dialog; a new message takes effect at the next
     * showLoading.
     */
    public void setShowDialog(String message) {
        mDialogMessage = message;
    }

    public void showLoading() {
        if (!mShowDialog) {
            return;
        }
        // Created lazily on the first showing, so a hideLoading call before any showing does
        // nothing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(mDialogMessage);
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
