/*
 * Shows one organization's details, whose id comes from the "eid" intent extra, and lets a
 * logged-in user add it to or remove it from their collection. onCreate binds the views and then
 * calls GetEduDetail. Each network call runs on a new thread and reports back only by posting a
 * numeric code to mEduDetailHandler. That handler runs on the main thread, fills the views or
 * swaps the collection icon, and manages the dialog. The fields edu, dialog and load are shared
 * between these worker threads and the handler, and the edu iscollection flag ("0" or "1") decides
 * which collection request a click sends.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Edu;
import com.sytavan.server.CollectionServer;
import com.sytavan.server.EduServer;
import com.sytavan.util.Loading;

public class EduDetailActivity extends Activity {

	LinearLayout layout_back, layout_collection, layout_star;
	ImageView iv_collection, iv_star1, iv_star2, iv_star3, iv_star4, iv_star5,
			iv_pictures, iv_call;
	TextView tv_introduction, tv_jointime, tv_address, tv_businessname,
			tv_business, tv_verification, tv_telphone, tv_tel, tv_deadline;
	Button btn_wanto;

	// 创建对话框
	private Dialog dialog = null;
	private Loading load = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Read once in onCreate and passed to all three server calls: detail, collect and cancel.
	 */
	String eduid = ""; // 要查看的机构ID

	EduServer server = null;
	/**
	 * Starts as an empty Edu and is replaced as a whole by the worker thread in GetEduDetail.
	 */
	Edu edu = new Edu();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edudetail);
		// The launching intent must carry extras with an "eid" string.
		eduid = this.getIntent().getExtras().getString("eid");

		// The views are bound before the fetch starts because the handler's success path writes
		// into them.
		initEduDetail();
		GetEduDetail();
	}

	/**
	 * Reached only from handler code 210005, so it runs on the main thread after edu has been
	 * replaced. Each flag is compared only with "0", so any other value counts as set. For
	 * example, an iscard of "2" still shows the verification label.
	 */
	private void SetEduDetail() {
		// 是否收藏判断
		if (edu.getIscollection().equals("0")) {
			iv_collection
					.setImageDrawable(getResources().getDrawable(
							R.drawable.detail_collection_n));
		} else {
			iv_collection
					.setImageDrawable(getResources().getDrawable(
							R.drawable.detail_collection_s));
		}

		LoaderImage(edu.getUrlcode().toString());
		tv_businessname.setText(edu.getOrgname());
		tv_address.setText(edu.getAddress());
		iv_call = (ImageView) findViewById(R.id.edudetail_iv_call);

		if (edu.getIscard().equals("0")) {
			tv_verification.setVisibility(View.GONE);
		} else {
			tv_verification.setVisibility((View.VISIBLE));
		}

		if (edu.getIslicense().equals("0")) {
			tv_business.setVisibility(View.GONE);
		} else {
			tv_business.setVisibility((View.VISIBLE));
		}
		// The join time is shown with the suffix "加入" appended, for example a join time value
		// followed directly by 加入.
		tv_jointime.setText(edu.getJointime().toString() + "加入");
		tv_tel.setText(edu.getTel().toString());
		tv_introduction.setText(edu.getIntroduct().toString());
	}

	// 检测是否是游客
	private void CheckLoginType(String type) {
		// A logintype of "0" shows the collection button and "1" hides it as INVISIBLE, which
		// keeps its layout space. Any other value leaves the visibility as it was.
		if (Config.user.getLogintype().equals("0")) {
			// 注册用户
			layout_collection.setVisibility(View.VISIBLE);
		} else if (Config.user.getLogintype().equals("1")) {
			// 游客
			layout_collection.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Re-evaluated on every resume, so a login type changed while this screen was hidden is
		// reflected here. This check does not depend on Config.checkLogin.
		CheckLoginType(Config.user.getLogintype());
		// 友盟
		MobclickAgent.onPageStart("EduDetailActivity");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void initEduDetail() {
		tv_introduction = (TextView) findViewById(R.id.edudetail_tv_introduction);
		iv_pictures = (ImageView) findViewById(R.id.edudetail_pictures);

		tv_businessname = (TextView) findViewById(R.id.edudetail_tv_businessname);
		tv_address = (TextView) findViewById(R.id.edudetail_tv_address);
		iv_call = (ImageView) findViewById(R.id.edudetail_iv_call);

		tv_business = (TextView) findViewById(R.id.edudetail_tv_business);
		tv_verification = (TextView) findViewById(R.id.edudetail_tv_verification);

		tv_jointime = (TextView) findViewById(R.id.edudetail_tv_jointime);
		tv_tel = (TextView) findViewById(R.id.edudetail_tv_tel);

		layout_back = (LinearLayout) findViewById(R.id.edudetail_layout_back);
		layout_collection = (LinearLayout) findViewById(R.id.edudetail_layout_collection);
		iv_collection = (ImageView) findViewById(R.id.edudetail_iv_collection);

		layout_back.setOnClickListener(ocl_back);
		iv_call.setOnClickListener(ocl_call);
		layout_collection.setOnClickListener(ocl_collection);
		// At setup the login type is checked only when Config.checkLogin is true.
		if (Config.checkLogin) {
			CheckLoginType(Config.user.getLogintype());
		}
	}

	View.OnClickListener ocl_collection = new View.OnClickListener() {
		public void onClick(View v) {

			// A user who is not logged in is sent to LoginActivity and no request is made. A flag
			// other than "0" or "1" only logs a message.
			if (Config.checkLogin) {
				if (edu.getIscollection().equals("0")) {
					SendCollection();
				} else if (edu.getIscollection().equals("1")) {
					print.out("取消收藏");
					SendCancelCollection();
				} else {
					print.out("收藏按钮不做任何操作！");
				}

			} else {
				Intent it = new Intent(EduDetailActivity.this,
						LoginActivity.class);
				startActivity(it);
			}
		}

	};

	View.OnClickListener ocl_back = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}

	};

	View.OnClickListener ocl_call = new View.OnClickListener() {
		public void onClick(View v) {
			// Dials whatever text tv_tel holds, which SetEduDetail fills from edu.getTel().
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ tv_tel.getText().toString()));
			startActivity(intent);
		}

	};
	// 创建异步对象Handler：用来通知主线程更新UI界面
	Handler mEduDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 收藏成功
			case 211001:
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_s));

				// 关闭加载对话框
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Reuses the Loading created in SendCollection and replaces the dialog field with
				// the result dialog.
				dialog = load.createBackValueDialog("收藏成功");
				dialog.show();
				// Flipping the local flag makes the next click send a cancel request without
				// refetching.
				edu.setIscollection("1");
				break;

			// 收藏失败
			case 211000:

				break;
			// 取消收藏成功
			case 211003:

				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_n));
				// 关闭加载对话框
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = load.createBackValueDialog("已取消收藏");
				dialog.show();
				edu.setIscollection("0");
				break;

			// 取消收藏失败
			case 211002:

				break;

			// 获取数据失败
			case 210004:
				print.out("获取数据失败失败失败？");
				break;

			// 获取数据成功
			case 210005:
				print.out("获取数据成功！");
				SetEduDetail();
				break;

			default:
				break;
			}
			// 关闭对话框
			if (msg.what != 211001 && msg.what != 211003 && dialog != null
					&& dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	private void SendCollection() {
		// Each request creates a new Loading and loading dialog and stores them in the shared
		// fields the handler later reads.
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在收藏机构.请稍后...", false);
		dialog.show();
		// 在子线程中请求网络
		new Thread(new Runnable() {
			public void run() {
				// 实例化
				CollectionServer cserver = new CollectionServer();
				boolean b = cserver.CollectionEdu(eduid);
				if (b) {
					mEduDetailHandler
							.sendEmptyMessage(211001);
				} else {
					mEduDetailHandler
							.sendEmptyMessage(211000);
				}
			}
		}).start();
	}

	private void SendCancelCollection() {
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在取消收藏.请稍后...", false);
		dialog.show();
		// 在子线程中请求网络
		new Thread(new Runnable() {
			public void run() {
				// 实例化
				CollectionServer cserver = new CollectionServer();
				// Mirrors SendCollection, but its result becomes code 211003 or 211002.
				boolean b = cserver.CancelCollectionEdu(eduid);
				if (b) {
					mEduDetailHandler
							.sendEmptyMessage(211003);
				} else {
					mEduDetailHandler
							.sendEmptyMessage(211002);
				}
			}
		}).start();
	}

	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("EduDetailActivity");
		MobclickAgent.onPause(this);
	}

	// 获取机构详情
	private void GetEduDetail() {
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		// 在子线程中请求网络
		new Thread(new Runnable() {
			public void run() {
				// 实例化
				server = new EduServer();
				// The worker thread replaces the shared edu object before posting. A getCode of
				// "0" becomes 210005 and any other value becomes 210004.
				edu = server.GetEduDetail(eduid);
				if (edu.getCode().equals("0")) {
					mEduDetailHandler
							.sendEmptyMessage(210005);
				} else {
					mEduDetailHandler.sendEmptyMessage(210004);
				}
			}
		}).start();
	}

	// 加载图片
	private void LoaderImage(String url) {
		// Uses the ImageLoader singleton; the listener reacts only to failures.
		ImageLoader.getInstance().displayImage(url, iv_pictures,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Only the OUT_OF_MEMORY and UNKNOWN failure types show a toast; other
						// failure types pass silently.
						switch (failReason.getType()) {
						case OUT_OF_MEMORY:
							message = "内存不足";
							// Asks the JVM to collect garbage before the out-of-memory toast is
							// shown.
							System.gc();
							Toast.makeText(EduDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;

						case UNKNOWN:
							message = "Unknown error";
							Toast.makeText(EduDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String paramString,
							View paramView) {
					}
				});
	}
}
