/*
 * Runs a screen that searches members by keyword and shows the matches as an indented table, where
 * a tap on a row can call a member or edit that member's settings. The constructor binds the views
 * and picks the table columns from the signed-in user's level_id. Tapping the search label sends
 * the keyword through mNetWork.getSearchAgent, and its callback flattens the nested result into
 * mDistriButorBeans and rebuilds the table. A row's first cell offers a phone call. Its fourth
 * cell, shown only for some viewers, opens a bottom dialog whose toggles write the shared fields
 * currentState and currentLevel; save sends them with sendInfoEdit and, on success, runs the
 * search again.
 */
package bc.zongshuo.com.controller.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bc.zongshuo.com.R;
import bc.zongshuo.com.bean.DistriButorBean;
import bc.zongshuo.com.cons.Constance;
import bc.zongshuo.com.controller.BaseController;
import bc.zongshuo.com.listener.INetworkCallBack;
import bc.zongshuo.com.ui.activity.IssueApplication;
import bc.zongshuo.com.ui.activity.user.MyDistributorSearchActivity;
import bc.zongshuo.com.ui.view.ShowDialog;
import bc.zongshuo.com.utils.DateUtils;
import bc.zongshuo.com.utils.UIUtils;

import bocang.json.JSONArray;
import bocang.json.JSONObject;
import bocang.utils.AppDialog;
import bocang.utils.AppUtils;
import bocang.utils.CommonUtil;
import bocang.utils.MyToast;

import com.lib.common.hxp.view.PullToRefreshLayout;
import com.m7.imkfsdk.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh and network callback interfaces, but search results arrive through an
 * anonymous callback inside getSearchAgent. So the interface success, refresh and load-more
 * methods stay empty, and only the interface failure method is reused, for search failures.
 */
public class MyDistributorSearchController extends BaseController implements PullToRefreshLayout.OnRefreshListener, INetworkCallBack, View.OnClickListener {
    /**
     * The owning activity: the Context for every created view, dialog and toast, and the screen
     * that is finished early when no user object exists.
     */
    private MyDistributorSearchActivity mView;
    /**
     * Only gets column stretching; setTableHead adds the header row to table_tl, not to this
     * layout.
     */
    private TableLayout table_head;
    /**
     * Shown when a request fails; hidden again once a search succeeds.
     */
    private View mNullNet;
    /**
     * Shown when a search returns no rows; hidden when rows exist.
     */
    private View mNullView;
    private TableLayout table_tl;

    /**
     * The signed-in user's level field, read in initView: 0 and 1 choose the mLevels entries, and
     * only values below 1 make the edit cell active in foreachTableData.
     */
    private int mUserLevel;

    private TextView mNullViewTv;
    private TextView mNullNetTv;
    private Button mRefeshBtn;

    private ImageView mToSearchIv;

    /**
     * Flattened search result, one entry per table row in display order; every successful search
     * replaces it with a new list.
     */
    private List<DistriButorBean> mDistriButorBeans = new ArrayList<>();

    /**
     * Column titles; the length sets how many cells each header and data row gets, three for
     * viewers with level_id 103 or 104 and four otherwise.
     */
    private String[] mlistHead;
    private String[] mLevels;

    /**
     * Working values of the edit dialog: set from the chosen row when the dialog opens, changed by
     * its toggle buttons and read by its save button. As fields, they belong to whichever dialog
     * was opened last.
     */
    private int currentState;
    private int currentLevel;
    private String currentDiscount;
    /**
     * Id of the row whose edit dialog was opened last; sendInfoEdit sends it as the member being
     * changed.
     */
    private String mUserId;
    /**
     * The signed-in user's level_id, which decides the column set and whether the edit dialog
     * shows the level choice.
     */
    private int level_id;

    private EditText mEtSearch;
    private TextView mSearchTv;


    /**
     * Views must be bound before initViewData runs. When no user object exists, both steps finish
     * the activity and return, and initViewData repeats the null check because the return in
     * initView does not stop the constructor.
     */
    public MyDistributorSearchController(MyDistributorSearchActivity v) {
        mView = v;
        initView();
        initViewData();
    }

    private void initView() {

        table_tl = mView.findViewById(R.id.table_tl);
        // The header row is built inside table_tl, so clearing table_tl also clears the header.
        table_head = mView.findViewById(R.id.table_head);

        mNullView = mView.findViewById(R.id.null_view);
        mNullNet = mView.findViewById(R.id.null_net);

        // The retry button sits inside the no-network layout, so it is found from mNullNet rather
        // than from the activity.
        mRefeshBtn = mNullNet.findViewById(R.id.refesh_btn);
        mRefeshBtn.setOnClickListener(this);

        // Both empty-state layouts reuse the id tv, so each text view is looked up inside its own
        // container.
        mNullNetTv = mNullNet.findViewById(R.id.tv);
        mNullViewTv = mNullView.findViewById(R.id.tv);

        mEtSearch = mView.findViewById(R.id.et_search_dis);
        mSearchTv = mView.findViewById(R.id.search_distributor_tv);

        // Both views route to onClick, which acts only on the search label's id.
        mEtSearch.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);

        // Without a signed-in user object there is no level to read, so the screen closes instead
        // of continuing.
        if (IssueApplication.mUserObject == null) {
            mView.finish();
            return;
        }
        mUserLevel = IssueApplication.mUserObject.getInt(Constance.level);
        // Must follow the read of mUserLevel, since getLevel() switches on it.
        getLevel();
    }

    private void initViewData() {

        if (IssueApplication.mUserObject == null) {
            mView.finish();
            return;
        }

        level_id = IssueApplication.mUserObject.getInt(Constance.level_id);
        // Viewers with level_id 103 or 104 get no action column, so foreachTableData never reaches
        // its case 3 for them.
        if(level_id == 103 || level_id == 104){
            mlistHead = new String[]{"会员名称", "级别", "注册日期"};
        }else{
            mlistHead = new String[]{"会员名称", "级别", "注册日期", "操作"};
        }
    }


    /**
     * Fills mLevels by mUserLevel: 0 gives three level names, 1 gives two, and any other value
     * leaves the array as it was. Unlike getLevel(int), it does not label a single code.
     */
    private void getLevel() {
        switch (mUserLevel) {
            case 0:
                mLevels = new String[]{"二级", "三级", "消费者"};
                break;
            case 1:
                mLevels = new String[]{"三级", "消费者"};
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh and load-more do nothing; the table changes only through a search or a
     * successful edit.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Serves as the interface callback and as the search request's failure path: it hides loading,
     * shows the no-network layout and passes the response to getOutLogin from BaseController.
     */
    @Override
    public void onFailureListener(String mRequestType, JSONObject jsonObject) {
        mView.hideLoading();
        mNullNet.setVisibility(View.VISIBLE);
        getOutLogin(mView, jsonObject);
    }

    /**
     * Left empty because each request here passes its own anonymous callback.
     */
    @Override
    public void onSuccessListener(String mRequestType, JSONObject jsonObject) {

    }

    @Override
    protected void myHandleMessage(Message msg) {

    }

    @Override
    protected void handleMessage(int code, Object[] data) {

    }

    @Override
    public void onClick(View view) {
        // Only the search label's click is handled; a click on the text field falls through the
        // switch.
        switch (view.getId()) {
            case R.id.search_distributor_tv:
                String search_keyword = mEtSearch.getText().toString();
                // An empty keyword stops here with a toast, so an empty field is not sent as a
                // search.
                if (search_keyword == null || search_keyword.equals("")) {
                    Toast.makeText(mView, "请输入内容后再搜索！", Toast.LENGTH_SHORT).show();
                } else {
                    getSearchAgent(search_keyword);
                }
                break;
        }
    }

    /**
     * Shows a loading dialog, then asks mNetWork.getSearchAgent for members matching the keyword.
     * On success it rebuilds mDistriButorBeans from scratch and either shows the empty view or
     * redraws the table; on failure it delegates to the controller's onFailureListener.
     */
    private void getSearchAgent(String search) {
        // Enables and labels the loading dialog before showing it.
        mView.setShowDialog(true);
        mView.setShowDialog("载入中..");
        mView.showLoading();
        mNetWork.getSearchAgent(search, new INetworkCallBack() {
            @Override
            public void onSuccessListener(String mRequestType, JSONObject jsonObject) {
                try {
                    // Loading is hidden before parsing, so a parse error caught below still clears
                    // the dialog, but the table stays as drawn before.
                    mView.hideLoading();
                    mDistriButorBeans = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray(Constance.data);
                    // Flattens up to three levels of members into rows, indented by the tree marker
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject01 = jsonArray.getJSONObject(i);

                        int id = jsonObject01.getInt("id");

                        String nickName = jsonObject01.getString("nickname");

                        String userName = jsonObject01.getString("username");
                        // When the mobile field is empty the username stands in as the phone
                        // value; foreachTableData dials it only if CommonUtil.isMobileNO accepts
                        // it.
                        String tel = jsonObject01.getString(Constance.mobile);

                        if(TextUtils.isEmpty(tel)){
                            tel = userName;
                        }

                        int level = jsonObject01.getInt(Constance.level_id);

                        String discount = jsonObject01.getString(Constance.discount);

                        String joinedAt = jsonObject01.getString(Constance.joined_at);

                        int state = jsonObject01.getInt(Constance.state);
                        String remark = jsonObject01.getString(Constance.remark);

                        String code = jsonObject01.getString(Constance.invite_code);

                        Log.e("remark", remark + "");

                        // Top-level matches get the marker with no indent; the second and third
                        // levels prepend four and eight spaces, which the table keeps as
                        // non-breaking spaces.
                        String flag = "├";
                        // The shown name is the nickname, or the username when AppUtils.isEmpty
                        // finds the nickname empty; a successful edit later reruns the search with
                        // this name.
                        mDistriButorBeans.add(new DistriButorBean(id, AppUtils.isEmpty(nickName) ? userName : nickName, level, discount, joinedAt, flag,tel,state,remark,code));


                        // Nested members are read from the parent key, and this first nesting
                        // level is skipped when that array is null or empty. Each child is added
                        // right after its own entry, so the list stays in tree order: a match A
                        // with children B and C, where B has child D, gives A, B, D, C.
                        JSONArray listDetailsArray = jsonObject01.getJSONArray(Constance.parent);
                        if (listDetailsArray != null && listDetailsArray.length() > 0) {
                            for (int j = 0; j < listDetailsArray.length(); j++) {
                                JSONObject details = listDetailsArray.getJSONObject(j);

                                int id02 = details.getInt("id");

                                String userName02 = details.getString("username");
                                String nickName02 = details.getString("nickname");

                                String tel02 = details.getString(Constance.mobile);

                                if(TextUtils.isEmpty(tel02)){
                                    tel02 = userName02;
                                }


                                int level02 = details.getInt(Constance.level_id);

                                String discount02 = details.getString(Constance.discount);

                                String joinedAt02 = details.getString(Constance.joined_at);

                                int state02 = details.getInt(Constance.state);
                                String remark02 = details.getString(Constance.remark);

                                String code02 = details.getString(Constance.invite_code);

                                Log.e("remark2", remark02 + "");

                                String flag02 = "    ├";

                                mDistriButorBeans.add(new DistriButorBean(id02, AppUtils.isEmpty(nickName02) ? userName02 : nickName02, level02, discount02, joinedAt02, flag02,tel02,state02,remark02,code02));


                                // The third level is read for each second-level entry and appended
                                // before the next sibling; no deeper level is read.
                                JSONArray listDetailsArray02 = details.getJSONArray(Constance.parent);

                                for (int k = 0; k < listDetailsArray02.length(); k++) {
                                    JSONObject details02 = listDetailsArray02.getJSONObject(k);

                                    int id03 = details02.getInt("id");

                                    String nickName03 = details02.getString("nickname");
                                    String userName03 = details02.getString("username");

                                    String tel03 = details02.getString(Constance.mobile);

                                    if(TextUtils.isEmpty(tel03)){
                                        tel03 = userName03;
                                    }


                                    int level03 = details02.getInt(Constance.level_id);

                                    String discount03 = details02.getString(Constance.discount);

                                    String joinedAt03 = details02.getString(Constance.joined_at);

                                    int state03 = details02.getInt(Constance.state);
                                    String remark03 = details02.getString(Constance.remark);

                                    String code03 = details02.getString(Constance.invite_code);

                                    Log.e("remark3", remark03 + "");

                                    String flag03 = "        ├";
                                    mDistriButorBeans.add(new DistriButorBean(id03, AppUtils.isEmpty(nickName03) ? userName03 : nickName03, level03, discount03, joinedAt03, flag03,tel03,state03,remark03,code03));
                                }
                            }
                        }
                    }
                    // An empty list shows the no-result layout; otherwise both empty layouts are
                    // hidden and the table is rebuilt from the new list.
                    if (mDistriButorBeans.size() == 0) {
                        mNullView.setVisibility(View.VISIBLE);
                        mNullNet.setVisibility(View.GONE);
                    } else {
                        mNullView.setVisibility(View.GONE);
                        mNullNet.setVisibility(View.GONE);

                        initTableData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureListener(String mRequestType, JSONObject jsonObject) {
                // Uses the controller's own failure handling so a failed search shows the
                // no-network layout.
                MyDistributorSearchController.this.onFailureListener(mRequestType, jsonObject);
            }
        });
    }

    /**
     * Clears every row, including the old header, before adding the header and one row per bean,
     * so repeated searches do not stack tables.
     */
    private void initTableData() {
        table_tl.removeAllViews();
        setTableHead();

        table_tl.setStretchAllColumns(true);
        foreachTableData();
    }

    /**
     * Requests CALL_PHONE with request code 1 and at once shows a confirm dialog. On confirm the
     * call starts only if the package manager reports the permission granted for this package;
     * otherwise, as on cancel, nothing happens.
     */
    private void setPhone(final String phoneNumber) {
        ActivityCompat.requestPermissions(mView, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        new ShowDialog().show(mView, "提示", "是否打电话给" + phoneNumber + "?", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                int permission = mView.getPackageManager().checkPermission(android.Manifest.permission.CALL_PHONE, "bc.zongshuo.com");
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    mView.startActivity(intent);
                }
            }

            @Override
            public void negtive() {
            }
        });
    }

    /**
     * Builds one bold, centred cell per mlistHead entry and adds the row to table_tl, so the
     * header scrolls and clears with the data rows.
     */
    private void setTableHead() {
        table_head.setStretchAllColumns(true);

        TableRow tableRow = new TableRow(mView);
        for (int i = 0; i < mlistHead.length; i++) {
            TextView tv = new TextView(mView);
            tv.setText(mlistHead[i]);
            tv.setBackgroundResource(R.drawable.table_row);
            tv.setTextColor(mView.getResources().getColor(R.color.txt_black));
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            // Header cells are 80 pixels high, set directly in pixels rather than dp.
            tv.setHeight(80);
            tv.getPaint().setFakeBoldText(true);
            tableRow.addView(tv);
        }
        table_tl.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds one row per bean in list order, with one cell per header column. The cell index picks
     * the content: name and remark, level label with invite code, join date, then the edit action.
     */
    private void foreachTableData() {

        for (int i = 0; i < mDistriButorBeans.size(); i++) {
            TableRow tableRow = new TableRow(mView);

            // These finals are captured by the click listeners below, so each listener keeps its
            // own row's values.
            final String userName = mDistriButorBeans.get(i).getUsername();
            final String tel = mDistriButorBeans.get(i).getTel();
            final String uid = mDistriButorBeans.get(i).getId() + "";

            for (int j = 0; j < mlistHead.length; j++) {
                final TextView tv = new TextView(mView);
                tv.setBackgroundResource(R.drawable.table_row);
                tv.setTextColor(mView.getResources().getColor(R.color.txt_black));
                tv.setTextSize(12);

                // Every data cell is fixed at 200 pixels high with two lines and end ellipsis, so
                // long names or remarks are cut instead of stretching the row.
                TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200);
                tv.setLayoutParams(params);

                tv.setGravity(Gravity.CENTER);
                tv.setHeight(200);
                tv.setLines(2);
                tv.setMaxEms(12);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                switch (j) {
                    case 0:
                        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        // Spaces in the marker become &nbsp; because Html.fromHtml collapses plain
                        // spaces and would erase the indent. A second-level sign of four spaces
                        // and the marker renders as four non-breaking spaces, the marker and the
                        // name, then a grey remark line.
                        tv.setText(Html.fromHtml(mDistriButorBeans.get(i).getSign().replace(" ", "&nbsp;") + userName + "<br><font color='#888888'>备注：" + mDistriButorBeans.get(i).getRemark() + "</font>"));
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dials only when tel is non-empty and passes
                                // CommonUtil.isMobileNO; a username standing in for a missing
                                // mobile must pass the same check.
                                if (!AppUtils.isEmpty(tel) && CommonUtil.isMobileNO(tel)) {
                                    setPhone(tel);
                                } else {
                                    MyToast.show(mView, "该用户没有电话");
                                }
                            }
                        });
                        break;
                    case 1:
                        Log.e("level:", i+","+mDistriButorBeans.get(i).getLevel());
                        // Shows the getLevel(int) label, empty for codes outside 100 to 104, above
                        // the member's invite code.
                        tv.setText(getLevel(mDistriButorBeans.get(i).getLevel()) + "\n" + mDistriButorBeans.get(i).getCode());
                        break;
                    case 2:
                        String joinedAt = mDistriButorBeans.get(i).getJoined_at();
                        // The raw joined_at value is formatted by DateUtils.getStrTime02000 before
                        // display.
                        tv.setText(DateUtils.getStrTime02000(joinedAt) + "\n");
                        break;
                    case 3:
                        // Only viewers whose level is below 1 get the edit action; other viewers
                        // see an empty cell in this column.
                        if(mUserLevel<1) {
                            final String remark = mDistriButorBeans.get(i).getRemark();
                            final int state = mDistriButorBeans.get(i).getState();
                            final int level = mDistriButorBeans.get(i).getLevel();
                            final String discount = mDistriButorBeans.get(i).getDiscount();
                            final String code = mDistriButorBeans.get(i).getCode();
                            tv.setText("修改" + "\n");
                            tv.setTextColor(mView.getResources().getColor(R.color.green));

                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Records which member this dialog edits; save sends mUserId,
                                    // so opening another row's dialog changes the target.
                                    mUserId = uid;
                                    // Opens the edit sheet from the bottom at 400 dp high; its
                                    // views are looked up in the dialog, not in the activity.
                                    final Dialog dialog = UIUtils.showBottomInDialog(mView, R.layout.dialog_distr, UIUtils.dip2PX(400));

                                    final TextView tv_open = dialog.findViewById(R.id.tv_turnon);
                                    final TextView tv_close = dialog.findViewById(R.id.tv_close);
                                    final TextView level_tv = dialog.findViewById(R.id.level_tv);
                                    LinearLayout level_ll = dialog.findViewById(R.id.level_ll);
                                    final TextView level_distributor = dialog.findViewById(R.id.level_distributor);
                                    final TextView level_consumer = dialog.findViewById(R.id.level_consumer);

                                    final TextView set_discount = dialog.findViewById(R.id.set_discount);

                                    final EditText discount_et = dialog.findViewById(R.id.discount_et);

                                    final TextView tv_code = dialog.findViewById(R.id.tv_code);
                                    final EditText et_code = dialog.findViewById(R.id.et_code);

                                    final EditText et_remark = dialog.findViewById(R.id.et_remark);

                                    Button btn_save = dialog.findViewById(R.id.btn_save);

                                    // Resets the shared working values from this row so that
                                    // choices made in an earlier dialog do not carry over.
                                    currentState = state;
                                    currentLevel = level;
                                    currentDiscount = discount;

                                    // State 1 highlights the open button and greys close; any
                                    // other state highlights close.
                                    if (state == 1) {
                                        tv_open.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                        tv_open.setTextColor(mView.getResources().getColor(R.color.green));
                                        tv_close.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        tv_close.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                    } else {
                                        tv_close.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                        tv_close.setTextColor(mView.getResources().getColor(R.color.green));
                                        tv_open.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        tv_open.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                    }

                                    // Viewers with level_id 103 cannot change a member's level, so
                                    // the level title and its buttons are hidden.
                                    if (level_id == 103) {
                                        level_tv.setVisibility(View.GONE);
                                        level_ll.setVisibility(View.GONE);
                                    }

                                    // A member with level 102 gets a locked dialog: both state
                                    // buttons, both level buttons and the invite code field are
                                    // greyed or disabled, while remark and save stay usable.
                                    if (level == 102) {
                                        level_distributor.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        level_distributor.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                        level_consumer.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        level_consumer.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                        tv_open.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        tv_open.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                        tv_close.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        tv_close.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                        tv_open.setEnabled(false);
                                        tv_close.setEnabled(false);
                                        level_distributor.setEnabled(false);
                                        level_consumer.setEnabled(false);
                                        et_code.setEnabled(false);
                                    }

                                    // Level 103 highlights the level_distributor button, shows the
                                    // discount input and disables editing of the invite code.
                                    if (level == 103) {

                                        level_distributor.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                        level_distributor.setTextColor(mView.getResources().getColor(R.color.green));
                                        level_consumer.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        level_consumer.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));

                                        set_discount.setVisibility(View.VISIBLE);
                                        discount_et.setVisibility(View.VISIBLE);

                                        et_code.setEnabled(false);
                                    } else if (level == 104) {
                                        // For level 104 the invite code and discount inputs are
                                        // hidden and the consumer button is highlighted.
                                        tv_code.setVisibility(View.GONE);
                                        et_code.setVisibility(View.GONE);
                                        set_discount.setVisibility(View.GONE);
                                        discount_et.setVisibility(View.GONE);

                                        level_consumer.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                        level_consumer.setTextColor(mView.getResources().getColor(R.color.green));
                                        level_distributor.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                        level_distributor.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                    }

                                    // The open and close buttons set currentState to 1 or 0 and
                                    // swap highlights; tapping the one already chosen does
                                    // nothing.
                                    tv_open.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (currentState != 1) {
                                                currentState = 1;
                                                tv_open.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                                tv_open.setTextColor(mView.getResources().getColor(R.color.green));
                                                tv_close.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                                tv_close.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                            }
                                        }
                                    });
                                    tv_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (currentState != 0) {
                                                currentState = 0;
                                                tv_close.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                                tv_close.setTextColor(mView.getResources().getColor(R.color.green));
                                                tv_open.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                                tv_open.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));
                                            }
                                        }
                                    });

                                    // Choosing this level sets currentLevel to 103 and shows the
                                    // code and discount inputs, which save then checks.
                                    level_distributor.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (currentLevel != 103) {
                                                currentLevel = 103;
                                                level_distributor.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                                level_distributor.setTextColor(mView.getResources().getColor(R.color.green));
                                                level_consumer.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                                level_consumer.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));

                                                tv_code.setVisibility(View.VISIBLE);
                                                et_code.setVisibility(View.VISIBLE);
                                                set_discount.setVisibility(View.VISIBLE);
                                                discount_et.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    });

                                    // Choosing consumer sets currentLevel to 104 and hides the
                                    // code and discount inputs; save checks them only for level
                                    // 103 but still sends their current text.
                                    level_consumer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (currentLevel != 104) {
                                                currentLevel = 104;
                                                level_consumer.setBackgroundResource(R.drawable.bg_corner_theme_empty_10);
                                                level_consumer.setTextColor(mView.getResources().getColor(R.color.green));
                                                level_distributor.setBackgroundResource(R.drawable.bg_corner_grey_empty_10);
                                                level_distributor.setTextColor(mView.getResources().getColor(R.color.grey_text_color_normal));

                                                tv_code.setVisibility(View.GONE);
                                                et_code.setVisibility(View.GONE);
                                                set_discount.setVisibility(View.GONE);
                                                discount_et.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                                    Log.e("remark", remark + "");
                                    Log.e("code", code + "");
                                    // Prefills the inputs from the row; the visibility set above
                                    // decides which of them the user sees.
                                    et_remark.setText(remark + "");
                                    discount_et.setText(discount + "");
                                    et_code.setText(code + "");
                                    btn_save.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Checks run in order and the first failure stops the
                                            // save. For currentLevel 103 the invite code needs at
                                            // least four characters, and the discount must pass
                                            // RegexUtils.isNumber and lie from 3.5 to 6.0: 5.5 is
                                            // sent, 6.5 gets the range toast and abc the format
                                            // toast.
                                            if (et_remark.getText() == null) {
                                                et_remark.setText("");
                                            } else if (currentLevel == 103 && et_code.getText().length() < 4) {
                                                MyToast.show(mView, "请输入4~11位邀请码！");
                                            } else if(currentLevel == 103 && !RegexUtils.isNumber(discount_et.getText().toString())){
                                                MyToast.show(mView, "请输入正确的折扣！");
                                            }else if(currentLevel == 103 && (Float.parseFloat(discount_et.getText().toString())>6.0 || Float.parseFloat(discount_et.getText().toString())<3.5)){
                                                MyToast.show(mView, "请输入3.5 ~ 6.0之间的折扣！");
                                            } else {
                                                // Sends the working state, the remark, the level,
                                                // the discount text and the invite code for mUserId.
                                                mNetWork.sendInfoEdit(mUserId, currentState, et_remark.getText().toString(), currentLevel, discount_et.getText().toString(),et_code.getText().toString(), new INetworkCallBack() {
                                                    @Override
                                                    public void onSuccessListener(String mRequestType, JSONObject jsonObject) {
                                                        // error_code 0 counts as success: the search runs
                                                        // again with this row's shown name to redraw the
                                                        // table, and the dialog closes.
                                                        if (jsonObject.getInt(Constance.error_code) == 0) {
                                                            Log.e("edit", jsonObject.toString());
                                                            MyToast.show(mView, "修改成功！");
                                                            getSearchAgent(userName);
                                                            dialog.dismiss();
                                                        } else {
                                                            // Two known error descriptions get their own toast
                                                            // and keep the dialog open for another try; any
                                                            // other description shows nothing.
                                                            if(jsonObject.getString("error_desc").equals("邀请码已存在")){
                                                                Log.e("edit", jsonObject.toString());
                                                                MyToast.show(mView, "邀请码重复，请重新输入！");
                                                            }else if(jsonObject.getString("error_desc").equals("存在未完成订单")){
                                                                Log.e("edit", jsonObject.toString());
                                                                MyToast.show(mView, "存在未完成订单！修改折扣失败");
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailureListener(String mRequestType, JSONObject jsonObject) {
                                                        // An empty failure response shows a server-error box
                                                        // and leaves the dialog open; a non-empty one shows
                                                        // a failure toast and closes the dialog.
                                                        if (AppUtils.isEmpty(jsonObject)) {
                                                            AppDialog.messageBox(UIUtils.getString(R.string.server_error));
                                                        } else {
                                                            Log.e("edit_failed", jsonObject.toString());
                                                            MyToast.show(mView, "修改失败！");
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    });
                                }
                            });
                        }
                        break;
                }
                tableRow.addView(tv);
            }
            table_tl.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Maps a level_id to its display label for codes 100 to 104; any other code gives an empty
     * string.
     */
    private String getLevel(int i) {
        String level = "";
        if(i == 100){
            level = "平台客户";
        }else if(i == 101){
            level = "代理商";
        }else if(i == 102){
            level = "加盟商";
        }else if(i == 103){
            level = "经销商";
        }else if(i == 104){
            level = "消费者";
        }
        return level;
    }
}
