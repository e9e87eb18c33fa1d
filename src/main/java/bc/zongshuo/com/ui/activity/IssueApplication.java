package bc.zongshuo.com.ui.activity;

import android.app.Application;
import android.content.Context;

import bocang.json.JSONObject;

public class IssueApplication extends Application {
    // The signed-in user's profile, set by the sign-in; null when signed out
    public static JSONObject mUserObject;
    /**
     * Set in onCreate; UIUtils reads it, so those helpers fail before the application is created.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
