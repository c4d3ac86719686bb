/*
 * Shows a class's message list for either a student or a teacher, fetching it page by page from
 * GroupServer. onResume starts a first-page request on a background thread, and scrolling to the
 * bottom asks for the next page. Each worker thread posts its result to mGMHandler, which replaces
 * or extends the list on the main thread and closes the loading dialog. Students and teachers keep
 * separate page and scroll counters and separate message codes, chosen by usertype. The add button
 * opens GroupMessageAddActivity, and returning from it reloads page one through onResume.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.GroupMessageAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.GroupMessage;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：班级消息主页.
 */
public class GroupMessageActivity extends Activity {

    /**
     * Built anew by showList on each first-page load; the append cases call notifyDataSetChanged
     * on it, so they rely on a first page having loaded.
     */
    GroupMessageAdapter adapter = null;

    private GroupServer server = null;
    /**
     * Only one loading dialog is kept: a showing one is dismissed before a new one is created, and
     * the handler dismisses it after every message.
     */
    private Dialog dialog = null;
    private Loading loading = null;

    ListView listview = null;
    /**
     * Replaced wholesale by a first-page result and extended in place by later pages, so the
     * adapter built in showList sees appended rows.
     */
    List<GroupMessage> list = new ArrayList<GroupMessage>();

    String gid = "";// 班级ID.
    int usertype = 1;// 用户类型: 0:学生;1:教师.

    ImageView iv_back = null;
    ImageView iv_add = null;

    /**
     * Student paging state: last requested page, the list's row count, and the one-based index of
     * the last visible row, which onScroll keeps current.
     */
    int sPage = 1;
    int sListSize = 0; // 列表size
    int sLastItem = 0;// 当前显示到最后一条位置.

    /**
     * Teacher paging state, used the same way as the student fields above.
     */
    int tPage = 1;
    int tListSize = 0; // 列表size
    int tLastItem = 0;// 当前显示到最后一条位置.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmessage);
        // The launching intent must carry "gid" and "usertype"; getExtras returns null when the
        // intent has no extras.
        Bundle b = getIntent().getExtras();
        gid = b.getString("gid");
        usertype = b.getInt("usertype");
        print.out("gid==" + gid + ",usertype=" + usertype);
        initViews();
    }

    /** 获取老师班级列表信息. */
    class TeacherGroupMessageRunnable implements Runnable {

        int page = -1;
        String gid = "";
        int type = -1;// 特定标记.

        public TeacherGroupMessageRunnable(String gid, int page, int type) {
            this.gid = gid;
            this.page = page;
            this.type = type;
        }

        /**
         * A result counts as success only when the list is non-empty and its first item's code is
         * "0"; an empty list is reported the same way as an error. Type 0 posts 300005 or 300004,
         * and type 1 posts 300007 or 300006.
         */
        public void run() {
            server = new GroupServer();
            print.out("gid=" + gid);
            print.out("page=" + page);
            if (type == 0) {// 新建的列表.
                List<GroupMessage> newlist = server.GetTeacherGroupMessage(gid, page);
                print.out("list.size()==" + newlist.size());
                if (newlist.size() > 0) {
                    if (newlist.get(0).getCode().equals("0")) {// 取值成功:
                        mGMHandler.obtainMessage(300005, newlist).sendToTarget();
                    } else {
                        print.out("老师群组的列表获取失败!");
                        mGMHandler.sendEmptyMessage(300004);
                    }
                } else {
                    mGMHandler.sendEmptyMessage(300004);
                }
            } else if (type == 1) {// 新增的列表.
                List<GroupMessage> addlist = server.GetTeacherGroupMessage(gid, page);
                if (addlist.size() > 0) {
                    if (addlist.get(0).getCode().equals("0")) {// 取值成功:
                        mGMHandler.obtainMessage(300007, addlist).sendToTarget();
                    } else {
                        print.out("老师群组的列表获取失败!");
                        mGMHandler.sendEmptyMessage(300006);
                    }
                } else {
                    mGMHandler.sendEmptyMessage(300006);
                }
            }
        }
    }

    /** 获取学生班级列表信息. */
    class StudentGroupMessageRunnable implements Runnable {

        int page = -1;
        String gid = "";// 班级ID.
        int type = -1;// 特定标记.
        String username = "";

        public StudentGroupMessageRunnable(String gid, String username, int page, int type) {
            this.gid = gid;
            this.page = page;
            this.type = type;
            this.username = username;
        }

        @Override
        public void run() {
            // Same flow as the teacher worker, but it also passes the username, and type 0 posts
            // 300001 or 300000 while type 1 posts 300003 or 300002.
            server = new GroupServer();
            print.out("gid=" + gid);
            print.out("page=" + page);
            if (type == 0) {// 新建列表.
                List<GroupMessage> newlist = server.GetStudentGroupMessage(gid, username, page);
                if (newlist.size() > 0) {
                    if (newlist.get(0).getCode().equals("0")) {// 取值成功:
                        mGMHandler.obtainMessage(300001, newlist).sendToTarget();
                    } else {
                        print.out("老师群组的列表获取失败!");
                        mGMHandler.sendEmptyMessage(300000);
                    }
                } else {
                    mGMHandler.sendEmptyMessage(300000);
                }
            } else if (type == 1) {// 新增的列表.
                List<GroupMessage> addlist = server.GetStudentGroupMessage(gid, username, page);
                if (addlist.size() > 0) {
                    if (addlist.get(0).getCode().equals("0")) {// 取值成功:
                        mGMHandler.obtainMessage(300003, addlist).sendToTarget();
                    } else {
                        print.out("老师群组的列表获取失败!");
                        mGMHandler.sendEmptyMessage(300002);
                    }
                } else {
                    mGMHandler.sendEmptyMessage(300002);
                }
            }
        }
    }

    /** 获取学生版本列表. */
    private void GetStudentGroupMessage(String gid, String username, int page, int type) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        loading = new Loading(this);
        dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
        dialog.show();
        // The server call runs off the UI thread, and results return through mGMHandler, which was
        // created on the main thread and so handles them there.
        new Thread(new StudentGroupMessageRunnable(gid, username, page, type)).start();
    }

    /** 获取老师版本列表. */
    private void GetTeacherGroupMessage(String gid, int page, int type) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        loading = new Loading(this);
        dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
        dialog.show();
        new Thread(new TeacherGroupMessageRunnable(gid, page, type)).start();
    }

    /** 显示列表. */
    private void showList() {
        // A hidden, imageless ImageView becomes the empty view, so an empty first page shows
        // nothing.
        adapter = new GroupMessageAdapter(this, list);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setVisibility(View.GONE);
        // The previous empty view is removed from the parent before a new one is added, so
        // repeated reloads do not stack views.
        if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
        ((ViewGroup) listview.getParent()).addView(imageView);
        listview.setAdapter(adapter);
        listview.setEmptyView(imageView);
        listview.setOnItemClickListener(ocl_Item);
        if (usertype == 0) {
            sListSize = listview.getCount();
        } else if (usertype == 1) {
            tListSize = listview.getCount();
        }
        listview.setOnScrollListener(onscrolistener);
    }

    /** 当没有列表数据的时候, 显示. */
    private void showListview() {

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // If no adapter was ever set, ListView counts itself empty and shows this image; if an
        // earlier load set an adapter with rows, those rows stay visible.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notnoticedata));
        imageView.setVisibility(View.GONE);
        if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
        ((ViewGroup) listview.getParent()).addView(imageView);
        listview.setEmptyView(imageView);
    }

    Handler mGMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case 300005:// 加载老师班级列表.
                // Teacher first page replaces the list and rebuilds the adapter.
                list = (List<GroupMessage>) msg.obj;
                showList();
                break;

            case 300004:
                showListview();
                break;

            case 300007:// 加载老师班级列表.
                // Appends keep the scroll position: if rows 0 to 9 were visible, tLastItem is 10,
                // and selection moves to row 9, the last row seen before the load.
                list.addAll((List<GroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                listview.setSelection(tLastItem - 1);
                break;

            case 300006:
                // Undoes the increment made in onScrollStateChanged, so the next bottom scroll
                // asks for the same page again; for example, page 3 fails, tPage returns to 2, and
                // the retry requests 3.
                tPage--;
                break;

            case 300001:// 加载学生班级列表.
                list = (List<GroupMessage>) msg.obj;
                showList();
                break;

            case 300000:
                showListview();
                break;

            case 300003:// 加载学生班级列表.
                list.addAll((List<GroupMessage>) msg.obj);
                adapter.notifyDataSetChanged();
                listview.setSelection(sLastItem - 1);
                break;

            case 300002:
                sPage--;
                break;
            default:
                break;
            }
            // Runs for every message, including unknown codes, so any finished request closes the
            // loading dialog.
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        }
    };

    /** 新建按钮. */
    View.OnClickListener ocl_add = new View.OnClickListener() {
        public void onClick(View v) {
            // Passes on the same class ID and user type that this screen received.
            Intent it = new Intent(GroupMessageActivity.this, GroupMessageAddActivity.class);
            Bundle b = new Bundle();
            print.out("gid==" + gid + ",usertype=" + usertype);
            b.putString("gid", gid);
            b.putInt("usertype", usertype);
            it.putExtras(b);
            startActivity(it);
        }
    };

    /** 返回按钮. */
    View.OnClickListener ocl_back = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {

        // isLastRow records that the bottom was reached; cro is set to 1 once a page is requested
        // and returns to 0 only when onScroll sees the list away from the bottom, which blocks
        // repeat requests while the list stays there.
        boolean isLastRow = false;
        int cro = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 大于0说明有数据.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                isLastRow = true;
            } else {
                cro = 0;
            }

            if (usertype == 0) {
                sListSize = listview.getCount();// 获取列表数据总数.
                // Adding one to the last visible position makes it equal to the row count exactly
                // when the last row is on screen.
                sLastItem = listview.getLastVisiblePosition() + 1;
            } else if (usertype == 1) {
                tListSize = listview.getCount();// 获取列表数据总数.
                tLastItem = listview.getLastVisiblePosition() + 1;
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (usertype == 0) {
                // Runs on every scroll state change but requests a page only when the last row is
                // visible, the bottom flag is set, and no request has fired since the list last
                // left the bottom.
                if (sLastItem == sListSize && isLastRow && cro == 0) {
                    print.out("**************");
                    sPage++;
                    GetStudentGroupMessage(gid, Config.user.getUsername(), sPage, 1);// 获取学生班级列表信息.
                    cro = 1;
                    sListSize = listview.getCount();// 获取列表数据总数.
                    isLastRow = false;
                }
            } else if (usertype == 1) {
                if (tLastItem == tListSize && isLastRow && cro == 0) {
                    print.out("**************");
                    tPage++;
                    GetTeacherGroupMessage(gid, tPage, 1);// 获取老师班级列表信息.
                    cro = 1;
                    tListSize = listview.getCount();// 获取列表数据总数.
                    isLastRow = false;
                }
            }
        }
    };

    /** 列表项点击监听. */
    AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {
        // Tapping a row does nothing.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.gm_iv_back);
        iv_add = (ImageView) findViewById(R.id.gm_iv_add);
        listview = (ListView) findViewById(R.id.gm_listview);

        iv_back.setOnClickListener(ocl_back);
        iv_add.setOnClickListener(ocl_add);

        // Any value other than 0 shows the add button, although onResume loads data only for 0 or
        // 1.
        if (usertype == 0) {// 用户为学生.
            iv_add.setVisibility(View.INVISIBLE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupMessageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupMessageActivity");
        MobclickAgent.onResume(this);

        // Reloads on every resume, including the return from GroupMessageAddActivity, from page 1
        // with type 0 (replace).
        sPage = 1;
        // Resetting both counters means later bottom scrolls continue from page 2.
        tPage = 1;
        if (usertype == 0) {
            GetStudentGroupMessage(gid, Config.user.getUsername(), sPage, 0); // 获取学生班级列表信息.0表示新建.
        } else if (usertype == 1) {
            GetTeacherGroupMessage(gid, tPage, 0); // 获取老师班级列表信息.0表示新建.
        }
    }
}
