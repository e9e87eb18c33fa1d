/*
 * Tests of the search screen against ApiServer: the table a 华东 search builds, the empty, no-hit
 * and no-server cases, and tapping a member to call them.
 */
package bc.zongshuo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ScreenTestBase {

    @Test
    public void searchFillsTheTableWithThreeTiers() throws Exception {
        launch();
        search("华东");
        waitFor(() -> rows() > 0);
        // Seven rows means the header plus six member rows.
        assertEquals(7, rows());
        String[] head = {"会员名称", "级别", "注册日期", "操作"};
        for (int column = 0; column < 4; column++) {
            assertEquals(head[column], cell(0, column).getText().toString());
        }
        // Each cell holds two lines: the name and remark, the level and invite code, or the date
        // and an empty line.
        assertEquals("├华东总代\n备注：华东区", cell(1, 0).getText().toString());
        assertEquals("加盟商\nHD01", cell(1, 1).getText().toString());
        assertEquals("2020-01-01\n", cell(1, 2).getText().toString());
        // Each tier down adds four no-break spaces before ├, so the third tier has eight.
        assertEquals("\u00a0\u00a0\u00a0\u00a0├杭州经销\n备注：杭州门店", cell(2, 0).getText().toString());
        assertEquals("经销商\nHZ02", cell(2, 1).getText().toString());
        assertEquals("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0├zhangsan\n备注：老客户", cell(3, 0).getText().toString());
        // A member with no invite code still ends in a newline.
        assertEquals("消费者\n", cell(3, 1).getText().toString());
        assertEquals("修改\n", cell(3, 3).getText().toString());
    }

    @Test
    public void emptyKeywordSendsNothingNoHitShowsNullViewAndNoServerShowsNullNet() throws Exception {
        launch();
        search("");
        // An empty keyword is refused with a toast before any request is made, so no loading
        // dialog is ever created.
        assertEquals("请输入内容后再搜索！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        search("没有这个人");
        // A search with no hit shows null_view and leaves the table with no rows.
        waitFor(() -> mActivity.findViewById(R.id.null_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rows());

        // With the server stopped the request fails, which shows null_net and still closes the
        // loading dialog.
        mServer.stop();
        search("华东");
        waitFor(() -> mActivity.findViewById(R.id.null_net).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAMemberCallsItsMobileOrUsername() throws Exception {
        launch();
        search("华东");
        waitFor(() -> rows() > 0);

        cell(1, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否打电话给13800000001?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so that anything the button posted runs before the started activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // A second member gives a dialog with its own number, so the number is read for each row
        // rather than once.
        cell(4, 0).performClick();
        assertEquals("是否打电话给15900000005?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A member with no usable number gets a toast instead of a dialog.
        cell(3, 0).performClick();
        assertEquals("该用户没有电话", ShadowToast.getTextOfLatestToast());
    }
}
