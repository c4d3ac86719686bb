/*
 * Shows one group's detail screen from values passed in the launching intent: group id, name,
 * member count and user type. On every resume it fetches the member list on a background thread;
 * for usertype 1 it then starts a second fetch of members not yet reviewed. Worker runnables write
 * their results into the shared glist, vlist and info fields and post a message code to
 * mGroupListHandler or mDeleteGroupHandler. Those handlers run on the main thread, check the
 * destroyed flag, update views and dismiss the loading dialogs. usertype 0 gets the leave-group
 * flow; usertype 1 gets the review list and group deletion.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.GroupNotReViewAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Group;
import com.sytavan.entity.Student;
import com.sytavan.server.GroupServer;
import com.sytavan.util.DensityUtil;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends Activity
{
	private LinearLayout		layout_back			= null;						//返回按钮
	private LinearLayout		layout_message		= null;					// 布局提示条
	private LinearLayout		layout_people		= null;					// 布局群成员条
	private ImageView			iv_user_1			= null;							// 人脸图
	private ImageView			iv_user_2			= null;						
	private ImageView			iv_user_3			= null;						
	private ImageView			iv_user_4			= null;

	private TextView			tv_actualnum		= null;						//实际人数
	private TextView			tv_notreview		= null;						//审核
	private Group 				group 				= new Group();
	private TextView 			tv_groupname 		= null;
	private TextView 			tv_title 			= null;
	private ImageView 			iv_out 				= null;
	private ImageView 			iv_back 			= null;
	private ImageView 			iv_delete 			= null;

	/**
	 * Loading dialog for the member fetch, delete and leave requests; the handlers dismiss it once
	 * a result message arrives.
	 */
	private Dialog 				dialog 				= null;
	/**
	 * Separate loading dialog for the not-reviewed fetch, so it does not replace the one tracked
	 * in dialog; mGroupListHandler dismisses both after every message.
	 */
	private Dialog 				dialog2 			= null;
	private Loading 			loading 			= null;
	private GroupServer 		server 				= null;
 
	private String 				gid 				= "-1"; 
	private String 				scode 				= "";
	private String 				tel 				= "";
	/**
	 * Stays -1 until onCreate reads it; the code branches on 0 (leave flow) and 1 (review and
	 * delete flow).
	 */
	private int 				usertype 			= -1;
	private String 				groupname 			= "";
	private String 				createtime 			= "";
	private String 				actualnum 			= "";
	private String 				grouplimit 			= "";
	/**
	 * Both lists are replaced wholesale by a worker thread's return value rather than appended to,
	 * and the handler reads them only after the matching message arrives.
	 */
	private List<Student> 		glist 				= new ArrayList<Student>();//群成员
	private List<Student> 		vlist 				= new ArrayList<Student>();//审核群成员
	private GroupNotReViewAdapter adapter 			= null;
	private int 				page 				= 1;					//当前页号
	private int 				listSize 			= 0; 					//列表项数量
	private ListView 			listview 			= null;					//审核群成员列表
	/**
	 * Written by DeleteGroupRunnable and OutGroupRunnable on their own threads and read by the
	 * handlers after their message arrives, so it must be assigned before the message is sent.
	 */
	private ErrorInfo 			info 				= null;
	/**
	 * Set in onDestroy; both handlers return early once it is true, so a worker that finishes late
	 * does not touch views or open dialogs on a finished activity.
	 */
	private boolean 			destroyed 			= false;
	/**
	 * Attached to the delete button when the group is empty; it asks a plain confirmation before
	 * deleting.
	 */
	View.OnClickListener ocl_delete = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDeleteDialog();
		}
	};
	/**
	 * Attached for usertype 1 when the member count is not "0/", so the confirmation warns that
	 * the group still has people.
	 */
	View.OnClickListener ocl_delete_nonempty = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDeleteNonEmptyDialog();
		}
	};
	/**
	 * Passes gid and usertype on so the message screen can branch by role the same way this one
	 * does.
	 */
	View.OnClickListener ocl_message = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent it = new Intent(GroupDetailActivity.this, GroupMessageActivity.class);
			Bundle b = new Bundle();
			print.out("gid==" + gid + ",usertype=" + usertype);
			b.putString("gid", gid);
			b.putInt("usertype", usertype);
			it.putExtras(b);
			GroupDetailActivity.this.startActivity(it);
		}
	};
	View.OnClickListener ocl_back = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			GroupDetailActivity.this.finish();
		}
	};
	View.OnClickListener ocl_out = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog("确定退出群组？");
		}
	};
	/**
	 * Picks the member screen by role, GroupSGMActivity for usertype 0 and GroupTGMActivity for
	 * usertype 1, and hands it gid and groupname.
	 */
	View.OnClickListener ocl_deatil = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent it = null;
			if (usertype == 0)
			{
				it = new Intent(GroupDetailActivity.this, GroupSGMActivity.class);
			} else if (usertype == 1)
			{
				it = new Intent(GroupDetailActivity.this, GroupTGMActivity.class);
			}
			Bundle b = new Bundle();
			print.out("gid==" + gid + ",groupname=" + groupname);
			b.putString("gid", gid);
			b.putString("groupname", groupname);
			it.putExtras(b);
			GroupDetailActivity.this.startActivity(it);
		}
	};
	// 异步线程
	Handler mDeleteGroupHandler = new Handler()
	{
		// Receives DeleteGroupRunnable's result on the main thread. Both codes show a dialog built
		// from info whose button finishes the activity, so success and failure both end by leaving
		// this screen.
		public void handleMessage(Message msg)
		{
			if (destroyed)
				return;
			switch (msg.what)
			{
			case 320002:
				showDialog(info.getCode().toString(), info.getMessage().toString());
				break;
			case 320003:
				showDialog(info.getCode().toString(), info.getMessage().toString());
				break;
			default:
				break;
			}
			// Runs after the switch, so the spinner started by DeleteGroup is cleared whatever
			// code arrived.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	};
	Handler mGroupListHandler = new Handler()
	{
		// Handles the other three workers. 260000 and 260001 end the member fetch and, for
		// usertype 1, start the not-reviewed fetch, so the two requests run one after the other.
		// 270000 binds an empty adapter, 270001 binds vlist, and 3300018 shows the leave result
		// dialog.
		public void handleMessage(Message msg)
		{ 
			if (destroyed)
				return;
			switch (msg.what)
			{
			case 260000:
				print.out("获取--群组成员信息--列表数据失败");
				if (usertype == 1)
				{
					// The not-reviewed fetch is chained even when the member fetch failed, so the
					// review list still loads.
					GetNotReViewData(gid, page);
				}
				break;
			case 260001:
				print.out("获取--群组成员信息--列表数据成功！");
				// Cleared first because onResume refetches on every return; without this each
				// return would append another full row of avatars.
				layout_people.removeAllViews();
				showPeopleList();
				if (usertype == 1)
				{
					GetNotReViewData(gid, page);
				}
				break;
			case 270000:

				// A fresh empty adapter replaces any earlier one, so a failed or empty fetch also
				// clears a review list shown before.
				adapter = new GroupNotReViewAdapter(GroupDetailActivity.this, new ArrayList<Student>());
				listview.setAdapter(adapter);
				break;
			case 270001:
				showList();
				break;
			// 退出群组结果
			case 3300018:
				showDialog(info.getCode().toString(), info.getMessage().toString());
				break;
			default:
				break;
			}
			// Both dialogs are checked regardless of the code, since either fetch may be the one
			// that just finished.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			if (dialog2 != null && dialog2.isShowing())
			{
				dialog2.dismiss();
			}
		}
	};
	// 列表项目点击
		AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener()
		{
			// position indexes vlist directly; this matches because showList binds its adapter
			// over that same vlist. The member id, review status and student-group id go to the
			// detail screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(GroupDetailActivity.this,
						GroupTStudentDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("id", vlist.get(position).getId());
				b.putString("status", vlist.get(position).getStatus());
				b.putString("stugroid", vlist.get(position).getStudentgroupid());
				b.putString("gid", gid);
				it.putExtras(b);
				GroupDetailActivity.this.startActivity(it);
			}
		};
	/**
	 * Shared by the four fixed avatar slots in showFourPeopleList; only the failure callback does
	 * anything.
	 */
	ImageLoadingListener imgload = new ImageLoadingListener()
	{
		@Override
		public void onLoadingStarted(String imageUri, View view)
		{

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason)
		{
			String message = null;
			switch (failReason.getType())
			{
			// Out of memory asks the VM to collect garbage and shows a short toast. Other failure
			// types are silent.
			case OUT_OF_MEMORY:
				message = "内存不足";
				System.gc();
				Toast.makeText(GroupDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case UNKNOWN:
				message = "Unknown error";
				Toast.makeText(GroupDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_groupdetail);
		// Every value comes from the launching intent's extras; a missing usertype reads as 0
		// through getInt's default, which selects the leave flow.
		Bundle b = getIntent().getExtras();
		gid = b.getString("gid");
		scode = b.getString("scode");
		tel = b.getString("tel");
		groupname = b.getString("groupname");
		createtime = b.getString("createtime");
		usertype = b.getInt("usertype");
		actualnum = b.getString("actualnum");

		// Must run before the visibility branch below, because it is what assigns listview and
		// tv_notreview.
		initGroupDetail();
		// Any usertype other than 0 shows the not-reviewed list and its header.
		if (usertype == 0)
		{
			listview.setVisibility(View.GONE);
			tv_notreview.setVisibility(View.GONE);
		} else
		{
			listview.setVisibility(View.VISIBLE);
			tv_notreview.setVisibility(View.VISIBLE);
		}
		print.out("gid==" + gid);
		print.out("scode==" + scode);
		print.out("tel==" + tel);
		print.out("groupname==" + groupname);
		print.out("createtime==" + createtime);
		print.out("usertype==" + usertype);
		print.out("actualnum==" + actualnum);
	}

	/**
	 * 初始化页面
	 */
	private void initGroupDetail()
	{
		layout_message = (LinearLayout) this
				.findViewById(R.id.gdetail_layout_announcement);
		layout_people = (LinearLayout) this
				.findViewById(R.id.gdetail_layout_people);
		tv_actualnum = (TextView) this.findViewById(R.id.gdetail_tv_actualnum);
		tv_groupname = (TextView) this.findViewById(R.id.gdetail_tv_groupname);
		tv_groupname.setText(groupname);
		// The slash is swapped for 人, so a value such as "3/" shows as "3人"; the same raw form
		// makes "0/" the empty-group test further down.
		tv_actualnum.setText(actualnum.replace("/", "人"));
		iv_out = (ImageView) this.findViewById(R.id.gdetail_iv_out);
		iv_back = (ImageView) this.findViewById(R.id.gdetail_iv_back);
		iv_back.setOnClickListener(ocl_back);
		// Only usertype 0 sees the leave button; INVISIBLE keeps its space in the layout.
		if (usertype == 0)
		{
			iv_out.setVisibility(View.VISIBLE);
		} else
		{
			iv_out.setVisibility(View.INVISIBLE);
		}
		iv_out.setOnClickListener(ocl_out);
		layout_people.setOnClickListener(ocl_deatil);

		listview = (ListView) this.findViewById(R.id.gdetail_t_listview);
		tv_notreview = (TextView) this.findViewById(R.id.gdetail_tv_notreview);
		layout_message.setOnClickListener(ocl_message);
		iv_user_1 = (ImageView) this.findViewById(R.id.gdetail_iv_user_1);
		iv_user_2 = (ImageView) this.findViewById(R.id.gdetail_iv_user_2);
		iv_user_3 = (ImageView) this.findViewById(R.id.gdetail_iv_user_3);
		iv_user_4 = (ImageView) this.findViewById(R.id.gdetail_iv_user_4);
		iv_delete = (ImageView) this.findViewById(R.id.gdetail_btn_delete);
		iv_delete.setOnClickListener(ocl_delete);
		// For usertype 1 the delete listener depends on the raw count: exactly "0/" keeps the
		// plain confirmation, while "5/" switches to the non-empty warning. For usertype 0 the
		// delete button is hidden.
		if (usertype == 1)
		{
			if (actualnum.equals("0/"))
			{
				iv_delete.setOnClickListener(ocl_delete);
			} else
			{
				iv_delete.setOnClickListener(ocl_delete_nonempty);
			}
		} else if (usertype == 0)
		{
			iv_delete.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Pairs with the analytics calls in onResume so page time is recorded under the same name.
	 */
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("GroupDetailActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows a cancelable loading dialog, then runs the server call on a new thread; the result
	 * returns through mDeleteGroupHandler.
	 */
	protected void DeleteGroup(String gid)
	{
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在删除消息.请稍后...", true);
		dialog.show();
		new Thread(new DeleteGroupRunnable(gid)).start();
	}

	/**
	 * The two confirmation dialogs call DeleteGroup with the same gid and differ only in their
	 * message.
	 */
	public void showDeleteDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("群组删除")
				.setMessage("是否删除")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								DeleteGroup(gid);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
		alert.create().show();
	}

	public void showDeleteNonEmptyDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("群组删除")
				.setMessage("当前群组有人，是否删除？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								DeleteGroup(gid);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
		alert.create().show();
	}

	/**
	 * Dismisses a dialog that is still showing before overwriting the field, since onResume calls
	 * this on every return and the old reference would otherwise be lost while visible.
	 */
	private void GetPeopleData(String gid, int page)
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取群成员.请稍后...", false);
		dialog.show();
		new Thread(new GroupDetailRunnable(gid, page)).start();
	}

	/**
	 * Reuses the dialog field; OutGroupRunnable reports through mGroupListHandler, which dismisses
	 * it after any code.
	 */
	protected void SendOutGroup(String gid, String username)
	{
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在退出群组.请稍后...", false);
		dialog.show();
		new Thread(new OutGroupRunnable(gid, username)).start();
	}

	/**
	 * Uses dialog2 so it can show while the member fetch still owns dialog.
	 */
	private void GetNotReViewData(String gid, int page)
	{
		if (dialog2 != null && dialog2.isShowing())
			dialog2.dismiss();
		loading = new Loading(this);
		dialog2 = loading.CreateLoadingDialog("正在获取未审核群成员.请稍后...",
				false);
		dialog2.show();
		new Thread(new NotReViewRunnable(gid, page)).start();
	}

	/**
	 * 显示群成员前面4个成员
	 */
	private void showFourPeopleList()
	{
		for (int i = 0; i < glist.size(); i++)
		{
			if (i == 0)
			{
				iv_user_1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						glist.get(i).getUrlcode(), iv_user_1, imgload);
			} else if (i == 1)
			{
				iv_user_2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						glist.get(i).getUrlcode(), iv_user_2, imgload);
			} else if (i == 2)
			{
				iv_user_3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						glist.get(i).getUrlcode(), iv_user_3, imgload);
			} else if (i == 3)
			{
				iv_user_4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						glist.get(i).getUrlcode(), iv_user_4, imgload);
			} else if (i == 4)
			{
				break;
			}
		}
	}

	/**
	 * 显示群成员表
	 */
	private void showPeopleList()
	{
		// Adds one square ImageView per member to layout_people. Each starts with the default user
		// icon, which stays until ImageLoader replaces it. Every view gets its own listener with
		// the same failure handling as imgload.
		for (int i = 0; i < glist.size(); i++)
		{
			print.out("第" + (i + 1) + "次");
			print.out("图片地址为:" + glist.get(i).getUrlcode());
			ImageView iv = new ImageView(this);

			LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 50));
			iv_params.setMargins(10, 0, 0, 0);
			iv.setLayoutParams(iv_params);
			iv.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_user_default));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(glist.get(i).getUrlcode(),
					iv, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason)
						{
							String message = null;
							switch (failReason.getType())
							{
							case OUT_OF_MEMORY:
								message = "内存不足";
								System.gc();
								Toast.makeText(GroupDetailActivity.this,
										message, Toast.LENGTH_SHORT).show();
								break;
							case UNKNOWN:
								message = "Unknown error";
								Toast.makeText(GroupDetailActivity.this,
										message, Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage)
						{

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view)
						{

						}
					});
			this.layout_people.addView(iv);
		}
	}

	/**
	 * 显示未审核群成员表
	 */
	private void showList()
	{

		adapter = new GroupNotReViewAdapter(this, vlist);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup)listview.getParent()).addView(imageView);
		listview.setAdapter(adapter);// 设置列表
		listview.setEmptyView(imageView);// 设置空view
		listview.setOnItemClickListener(ocl_Item);
		listSize = listview.getCount();
	}

	/**
	 * 重启
	 */
	protected void onResume()
	{
		// Refetches page 1 on every resume, so coming back from the member, message or student
		// screens reloads both lists.
		MobclickAgent.onPageStart("GroupDetailActivity");
		MobclickAgent.onResume(this);
		GetPeopleData(gid, 1);
		super.onResume();
	}

	protected void onDestroy()
	{
		// The flag is set first; queued messages on mGroupListHandler are dropped, and anything
		// posted later returns early in handleMessage.
		destroyed = true;
		mGroupListHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 显示对话框，确定后关闭页面
	 * @param code
	 * @param message
	 */
	private void showDialog(String code, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();
								GroupDetailActivity.this.finish();
							}
						}).create().show();
	}

	/**
	 * 确定退出群
	 *
	 * @param msg
	 */
	private void showDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();
								SendOutGroup(gid, Config.user.getUsername());
							}
						})
				.setNegativeButton("取消", null).create().show();
	}

	/**
	 * Runs off the main thread. It stores its result in the shared info field, and
	 * mDeleteGroupHandler reads that field after the message arrives.
	 */
	class DeleteGroupRunnable implements Runnable
	{
		String gid = "";

		public DeleteGroupRunnable(String gid)
		{
			this.gid = gid;
		}

		@Override
		public void run()
		{
			server = new GroupServer();
			info = new ErrorInfo();
			info = server.DeleteGroup(gid);
			// Code "0" posts 320003 and code "1" posts 320002; any other code posts no message.
			if (info.getCode().equals("0"))
			{
				mDeleteGroupHandler.sendEmptyMessage(320003);
			} else if (info.getCode().equals("1"))
			{
				mDeleteGroupHandler.sendEmptyMessage(320002);
			}
		}
	}

	/**
	 * Fetches one page of members into glist and reports 260001 or 260000 to mGroupListHandler.
	 */
	class GroupDetailRunnable implements Runnable
	{
		String gid 	= "";
		int page 	= 0;

		public GroupDetailRunnable(String gid, int page)
		{
			this.gid = gid;
			this.page = page;
		}

		@Override
		public void run()
		{
			// Each worker stores a new GroupServer in the shared server field before calling it.
			server = new GroupServer();
			print.out("gid=" + gid);
			// 通过服务器接口获取群组成员
			glist = server.GetGroupPeopleData(gid, page);
			// The status is carried on the first element. An empty list is handled as a failed
			// fetch.
			if (glist.size() > 0)
			{
				if (glist.get(0).getCode().equals("0"))
				{
					// 从服务器获取数据成功
					print.out("群组的列表获取成功!");
					mGroupListHandler
							.sendEmptyMessage(260001);
				} else
				{
					// 从服务器获取数据失败
					mGroupListHandler
							.sendEmptyMessage(260000);
				}
			} else
			{
				mGroupListHandler.sendEmptyMessage(260000);
			}
		}
	}

	/**
	 * Fetches one page of not-reviewed members into vlist, reporting 270001 or 270000.
	 */
	class NotReViewRunnable implements Runnable
	{
		String gid = "";
		int page = 0;

		public NotReViewRunnable(String gid, int page)
		{
			this.gid = gid;
			this.page = page;
		}

		@Override
		public void run()
		{
			server = new GroupServer();
			print.out("gid=" + gid);
			// 通过服务器接口获取未审核群成员
			vlist = server.GetNotReviewedGroupPeopleData(gid, page);
			// Same rule as the member list: the first entry's code decides between 270001 and
			// 270000, and an empty list posts 270000.
			if (vlist.size() > 0)
			{
				if (vlist.get(0).getCode().equals("0"))
				{
					// 从服务器获取数据成功
					print.out("群组的列表获取成功!");
					mGroupListHandler
							.sendEmptyMessage(270001);
				} else
				{
					// 从服务器获取数据失败
					mGroupListHandler
							.sendEmptyMessage(270000);
				}

			} else
			{
				mGroupListHandler.sendEmptyMessage(270000);
			}
		}
	}

	class OutGroupRunnable implements Runnable
	{
		String 	groupid 	= "";
		String 	username 	= "";

		public OutGroupRunnable(String groupid, String username)
		{
			this.groupid = groupid;
			this.username = username;
		}

		@Override
		public void run()
		{
			server 	= new GroupServer();
			info 	= new ErrorInfo();
			info = server.SendOutGroup(groupid, username);
			// "-1" posts 3300017 and anything else posts 3300018; mGroupListHandler shows the
			// finishing dialog only for 3300018, and for 3300017 it just dismisses the loading
			// dialog.
			if (info.getCode().equals("-1"))
			{
				mGroupListHandler
						.sendEmptyMessage(3300017);
			} else
				mGroupListHandler
						.sendEmptyMessage(3300018);
		}
	}
}
