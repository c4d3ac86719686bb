package com.sytavan.update;

import android.os.Handler;

import com.sytavan.config.Config;
import com.sytavan.server.UpdateServer;

/**
 * Checks for a new version on its own thread: asks UpdateServer.GetNewVersion, keeps the answer in
 * Config.apk, and posts 10000 to the handler when the server's version is newer than
 * Config.version, 10001 when not.
 */
public class ThreadUpdate extends Thread {
	private Handler handler;
	private String type;

	public ThreadUpdate(Handler handler, String type) {
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void run() {
		if (!type.equals("check")) {
			return;
		}
		Config.apk = new UpdateServer().GetNewVersion();
		boolean newer = Config.apk.getCode().equals("0") && Config.apk.getVersion() > Config.version;
		handler.sendEmptyMessage(newer ? 10000 : 10001);
	}
}
