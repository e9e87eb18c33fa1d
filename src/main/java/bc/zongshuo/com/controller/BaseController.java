/*
 * Base for screen controllers. Each controller gets its own Network client and two abstract
 * message handlers to implement, plus a shared check that signs out on an expired sign-in.
 */
package bc.zongshuo.com.controller;

import android.app.Activity;
import android.os.Message;

import bc.zongshuo.com.cons.Constance;
import bc.zongshuo.com.net.Network;
import bc.zongshuo.com.ui.activity.IssueApplication;

import bocang.json.JSONObject;

public abstract class BaseController {
    protected Network mNetWork = new Network();

    protected abstract void myHandleMessage(Message msg);

    protected abstract void handleMessage(int code, Object[] data);

    // Signs out and closes the screen when the server says the sign-in has expired
    protected void getOutLogin(Activity activity, JSONObject jsonObject) {
        // A null answer, as a failed connection gives, never signs out.
        if (jsonObject != null && jsonObject.getInt(Constance.error_code) == Constance.LOGIN_EXPIRED) {
            // The user is cleared before finish(), so any screen that checks it afterwards sees
            // the user as signed out.
            IssueApplication.mUserObject = null;
            activity.finish();
        }
    }
}
