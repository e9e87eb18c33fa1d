/*
 * Interactive runner. main runs the run test under JUnit so Robolectric can host the search
 * screen. After each search it waits for the loading dialog to close, then prints one of three
 * things. If a new toast appeared it prints that toast; if null_view is visible it prints the
 * not-found message; otherwise it prints every table row as four cells joined by |. The exit code
 * is 0 only when the test passed.
 */
package bc.zongshuo.com;

import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

// The start: the app under Robolectric as its host, signed in as a top-tier user, against the API server's
// stand-in; each line typed is searched and the table (or message) printed.
public class AppStart extends ScreenTestBase {

    public static void main(String[] args) {
        // Set before runClasses, because Robolectric reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("输入会员名称、昵称或手机号搜索（Ctrl-D 退出）：");
        for (String line; (line = in.readLine()) != null; ) {
            // The toast count is taken before the search, so only an increase counts as this
            // search's toast; comparing the text alone would reprint an older toast.
            int toasts = ShadowToast.shownToastCount();
            search(line.trim());
            // This also passes when no dialog was ever shown, as when an empty keyword sends
            // nothing.
            waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println(ShadowToast.getTextOfLatestToast());
            } else if (mActivity.findViewById(R.id.null_view).getVisibility() == View.VISIBLE) {
                System.out.println("没有找到相关会员");
            } else {
                // Row 0 is the header row, so it is printed as well.
                for (int row = 0; row < rows(); row++) {
                    StringBuilder text = new StringBuilder();
                    for (int column = 0; column < 4; column++) {
                        // Newlines inside a cell, such as the one before the remark, become spaces
                        // so that each row prints on one line.
                        text.append(cell(row, column).getText().toString().trim().replace('\n', ' ')).append(" | ");
                    }
                    System.out.println(text);
                }
            }
        }
    }
}
