package com.sytavan.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.sytavan.config.Config;
import com.sytavan.config.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the new version from the address the server gave (Config.apk) into the app's
 * storage, under the name of the resource titleId, and reports when it is done.
 */
public class CheckUpdateService extends Service {
	/** The downloaded file, once the download is done. */
	public static File downloaded = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String name = getString(intent.getIntExtra("titleId", 0));
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				File file = new File(getFilesDir(), name);
				boolean done = false;
				try {
					try (InputStream in = new URL(Config.apk.getAPKUR() + name).openStream();
							FileOutputStream out = new FileOutputStream(file)) {
						byte[] b = new byte[8192];
						int n;
						while ((n = in.read(b)) > 0) {
							out.write(b, 0, n);
						}
					}
					downloaded = file;
					done = true;
				} catch (Exception e) {
					print.out("下载失败:" + e);
				}
				final boolean ok = done;
				ui.post(new Runnable() {
					public void run() {
						Toast.makeText(CheckUpdateService.this, ok ? "下载完成" : "下载失败", Toast.LENGTH_SHORT).show();
						stopSelf();
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
