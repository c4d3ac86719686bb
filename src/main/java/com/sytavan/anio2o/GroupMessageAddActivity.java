/*
 * Lets a user write a title and content and send them as a new class message. The send button
 * checks that both fields are filled, shows a loading dialog, and starts a worker thread that
 * calls GroupServer. The worker stores the server's reply in the shared info field before posting
 * 320001 or 320000 to the handler. The handler then reads that reply on the main thread and shows
 * it in a dialog whose OK button closes the screen.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.GroupMessage;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

/**
 * 描述：新增班级消息.
 */
public class GroupMessageAddActivity extends Activity {

    ImageView iv_back;
    EditText et_title, et_content;
    Button btn_send;

    private Dialog dialog = null;
    private Loading loading = null;

    String gid = "";// 班级ID.
    int usertype = 1;// 用户类型: 0:学生;1:教师.

    /**
     * Never read by the shown code.
     */
    GroupMessage message = new GroupMessage();
    GroupServer server = null;
    /**
     * Written by the worker thread and read by the handler; this works because the worker assigns
     * it before posting the message.
     */
    ErrorInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupaddmsg);

        Bundle b = getIntent().getExtras();
        gid = b.getString("gid");
        usertype = b.getInt("usertype");
        print.out("gid==" + gid + ",usertype=" + usertype);
        initViews();
    }

    /** 添加发送新的消息. */
    class SendNewRunnable implements Runnable {

        String username = "";
        String rolename = "";
        String groupid = "";
        String title = "";
        String content = "";

        public SendNewRunnable(String username, String rolename, String groupid, String title, String content) {
            this.username = username;
            this.rolename = rolename;
            this.groupid = groupid;
            this.title = title;
            this.content = content;
        }

        public void run() {
            server = new GroupServer();
            info = new ErrorInfo();
            // The ErrorInfo created on the line above is replaced by the server's reply.
            info = server.SendNewMessage(username, rolename, groupid, title, content);
            // Code "0" posts 320001 and code "1" posts 320000; any other code posts nothing, so no
            // result dialog appears and the loading dialog stays open.
            if (info.getCode().equals("0")) {// 取值成功:
                mNewMsgHandler.sendEmptyMessage(320001);
            } else if (info.getCode().equals("1")) {
                mNewMsgHandler.sendEmptyMessage(320000);
            }
        }
    }

    Handler mNewMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Both outcomes show the server's own message, so the text alone tells success from
            // failure.
            case 320001:
                showDialog(info.getCode().toString(), info.getMessage().toString());// 新建信息结果提示.
                break;
            case 320000:
                showDialog(info.getCode().toString(), info.getMessage().toString());// 新建信息结果提示.
                break;
            default:
                break;
            }
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        }
    };

    /** 发送新的消息, 界面按钮触发. */
    View.OnClickListener ocl_send = new View.OnClickListener() {
        public void onClick(View v) {
            // Both fields are reset to the normal background first, so a field flagged on an
            // earlier attempt clears once it is fixed.
            setETDrawable(et_title, 0);
            setETDrawable(et_content, 0);

            String title = et_title.getText().toString();
            String content = et_content.getText().toString();

            // Title is checked before content, so only the first empty field is highlighted and
            // reported. A field holding only spaces passes, because the length is not zero.
            if (title.length() == 0) {
                setETDrawable(et_title, 1);
                ToastUtil.show(GroupMessageAddActivity.this, "请填写标题信息!");
            } else if (content.length() == 0) {
                setETDrawable(et_content, 1);
                ToastUtil.show(GroupMessageAddActivity.this, "请填写内容信息!");
            } else {
                // Role text is the student label for usertype 0 and the teacher label for any
                // other value.
                String rolename = "学生";
                if (usertype != 0) {
                    rolename = "教师";
                }
                SendNewMessage(Config.user.getUsername(), rolename, gid, title, content);
            }
        }
    };

    /** 返回按钮. */
    View.OnClickListener ocl_back = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.gmsgadd_iv_back);
        iv_back.setOnClickListener(ocl_back);

        et_title = (EditText) findViewById(R.id.gmsgadd_et_title);
        et_content = (EditText) findViewById(R.id.gmsgadd_et_content);
        btn_send = (Button) findViewById(R.id.gmsgadd_btn_send);
        btn_send.setOnClickListener(ocl_send);
    }

    /** 改变edittext代码形式, drawable. */
    protected void setETDrawable(EditText et, int type) {
        // Type 0 sets the normal background and type 1 the highlighted one; any other value leaves
        // the field unchanged.
        if (type == 0) {
            et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg));
        } else if (type == 1) {
            et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg_yellow));
        }
    }

    /** 发送群组消息. */
    protected void SendNewMessage(String username, String rolename, String groupid, String title, String content) {
        loading = new Loading(this);
        dialog = loading.CreateLoadingDialog("正在添加新的消息.请稍后...", true);
        dialog.show();
        new Thread(new SendNewRunnable(username, rolename, groupid, title, content)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupMessageAddActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupMessageAddActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 结果提示对话框. */
    private void showDialog(String code, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must press OK, which closes the dialog and
        // finishes the activity; the code argument is not shown.
        builder.setMessage(message).setTitle("提示").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

}
