/*
 * Tests of the member edit dialog against ApiServer. Each test opens the dialog from a row of a 华东
 * search, fills in the invite code and discount, and taps save. It then checks the toast and
 * whether the dialog stayed open; for a saved edit it also checks the rows of the search that
 * follows.
 */
package bc.zongshuo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditTest extends ScreenTestBase {

    // Searches 华东 and taps 修改 in the given row
    private Dialog openEdit(int row) throws Exception {
        launch();
        search("华东");
        waitFor(() -> rows() > 0);
        // Column 3 is the 修改 cell. The dialog it opens is picked up as the latest dialog, so
        // nothing else may open a dialog in between.
        cell(row, 3).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets both fields on every call, so each call overwrites what the previous one typed into the
     * same dialog.
     */
    private static void save(Dialog dialog, String code, String discount) {
        ((TextView) dialog.findViewById(R.id.et_code)).setText(code);
        ((TextView) dialog.findViewById(R.id.discount_et)).setText(discount);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        // Matches the latest toast's text only, so an earlier toast with the same text would pass
        // at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedRemarkAndLevelShowInTheNewSearch() throws Exception {
        Dialog dialog = openEdit(3);
        ((TextView) dialog.findViewById(R.id.et_remark)).setText("VIP客户");
        // Picks the distributor level, which the new search's level cell shows as 经销商.
        dialog.findViewById(R.id.level_distributor).performClick();
        save(dialog, "ZS04", "5.0");
        waitForToast("修改成功！");
        assertFalse(dialog.isShowing());
        // Two rows means the header plus one member row.
        waitFor(() -> rows() == 2);
        assertEquals("├zhangsan\n备注：VIP客户", cell(1, 0).getText().toString());
        assertEquals("经销商\nZS04", cell(1, 1).getText().toString());
    }

    @Test
    public void badInputIsRefusedBeforeSending() throws Exception {
        Dialog dialog = openEdit(2);
        // Each bad value is refused with a toast right away and no request is sent, so the
        // assertions need no waitFor. HZ0 has only 3 characters, 4,5 has a comma instead of a
        // point, and 7 is above 6.0.
        save(dialog, "HZ0", "4.5");
        assertEquals("请输入4~11位邀请码！", ShadowToast.getTextOfLatestToast());
        save(dialog, "HZ02", "4,5");
        assertEquals("请输入正确的折扣！", ShadowToast.getTextOfLatestToast());
        save(dialog, "HZ02", "7");
        assertEquals("请输入3.5 ~ 6.0之间的折扣！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void serverRefusalsAndNoServerShowTheirMessages() throws Exception {
        Dialog dialog = openEdit(2);
        // Refusals from the server come back as answers on the main looper, so these saves need
        // waitForToast.
        save(dialog, "HZ02", "5.0");
        waitForToast("存在未完成订单！修改折扣失败");
        save(dialog, "NB03", "4.5");
        waitForToast("邀请码重复，请重新输入！");
        // With the server stopped the connection fails and the failure path shows server_error;
        // the dialog stays open for another try.
        mServer.stop();
        save(dialog, "HZ02", "4.5");
        waitForToast(mActivity.getString(R.string.server_error));
        assertTrue(dialog.isShowing());
    }
}
