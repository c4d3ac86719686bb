package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: a sharing service, not rebuilt.
 * Req is the request the screens fill in and hand to IWXAPI.sendReq.
 */
public class SendMessageToWX {

	/**
	 * A message to send, with the place it goes to (a chat or the timeline).
	 */
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
