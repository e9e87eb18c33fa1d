/*
 * Setup shared by the screen tests; the server stops after each test. launch, search, cell and
 * rows drive the activity through its views. waitFor pumps the main looper, because answers are
 * posted there from Network's worker thread.
 */
package bc.zongshuo.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import bc.zongshuo.com.net.Network;
import bc.zongshuo.com.ui.activity.IssueApplication;
import bc.zongshuo.com.ui.activity.user.MyDistributorSearchActivity;
import bocang.json.JSONObject;

// Signs in a top-tier user and points the app at a fresh API server stand-in
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected ApiServer mServer;
    protected MyDistributorSearchActivity mActivity;

    @Before
    public void signIn() throws Exception {
        // A fresh server for each test, so edits one test keeps in memory never leak into the
        // next.
        mServer = new ApiServer("stubs/members.json");
        // sBaseUrl is static, so it must be set before launch, and it affects every Network in the
        // process.
        Network.sBaseUrl = mServer.getUrl();
        // Tests that need a signed-out start set this back to null before launch.
        IssueApplication.mUserObject = new JSONObject("{\"level\":0,\"level_id\":101}");
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    protected void launch() {
        // setupActivity takes the activity through create, start and resume, so the controller
        // exists and any sign-in check has run by the time this returns.
        mActivity = Robolectric.setupActivity(MyDistributorSearchActivity.class);
    }

    protected void search(String keyword) {
        ((TextView) mActivity.findViewById(R.id.et_search_dis)).setText(keyword);
        mActivity.findViewById(R.id.search_distributor_tv).performClick();
    }

    protected TextView cell(int row, int column) {
        TableLayout table = mActivity.findViewById(R.id.table_tl);
        // Rows and columns are zero-based, with row 0 the header; a row that does not exist gives
        // a null child and then a NullPointerException.
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    protected int rows() {
        return ((TableLayout) mActivity.findViewById(R.id.table_tl)).getChildCount();
    }

    // Runs the main looper until the answer is in
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms each, about 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks Network's Handler posted, which would otherwise wait in the main
            // looper's queue.
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idle, so even a condition that is already true lets pending tasks run
            // once.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer");
    }
}
