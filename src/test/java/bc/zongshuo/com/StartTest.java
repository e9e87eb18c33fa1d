/*
 * Tests of starting the search screen signed in and signed out, and of the controller's failure
 * callback. A failed answer shows null_net, and only an answer with error_code 401 clears the user
 * and finishes the screen.
 */
package bc.zongshuo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import bc.zongshuo.com.controller.user.MyDistributorSearchController;
import bc.zongshuo.com.ui.activity.IssueApplication;
import bocang.json.JSONObject;

public class StartTest extends ScreenTestBase {

    @Test
    public void signedInStartShowsTheSearch() {
        launch();
        assertNotNull(mActivity.findViewById(R.id.et_search_dis));
        assertNotNull(mActivity.findViewById(R.id.search_distributor_tv));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void signedOutStartFinishes() {
        // Cleared before launch, so the screen finishes during its own start.
        IssueApplication.mUserObject = null;
        launch();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void failedAnswerShowsNetworkErrorAndExpiredSignInSignsOut() {
        launch();
        // A second controller on the same activity, called directly so that no request is needed.
        MyDistributorSearchController controller = new MyDistributorSearchController(mActivity);
        // A null answer shows null_net but must not sign out.
        controller.onFailureListener("agent/search", null);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.null_net).getVisibility());
        assertNotNull(IssueApplication.mUserObject);
        assertFalse(mActivity.isFinishing());

        // 401 equals Constance.LOGIN_EXPIRED, the code getOutLogin signs out on.
        controller.onFailureListener("agent/search", new JSONObject("{\"error_code\":401}"));
        assertNull(IssueApplication.mUserObject);
        assertTrue(mActivity.isFinishing());
    }
}
