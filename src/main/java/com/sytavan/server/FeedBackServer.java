/*
 * Sends a user's feedback (name, real name, phone, title and text) to the remote `dictionaryLogic`
 * service through MyHttpService. It returns the reply's errorInfo code and message in an
 * ErrorInfo, which keeps its constructed state if the reply cannot be parsed.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONObject;

public class FeedBackServer {
	/********************************发送意见反馈**************************************/
	public ErrorInfo SendFeedback(String username, String realname, String telphone, String title,
			String content) {
		// No default code or message is set, unlike the comment sender.
		ErrorInfo error = new ErrorInfo();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			

			par.put("username", username);
			System.out.println("------------------------------username"+username);
			par.put("realname", realname);
			par.put("telphone", telphone);
			par.put("title", title);
			par.put("content", content);

			// The request uses methodName "getFeedback" even though it submits data.
			params.put("methodName", "getFeedback");
			params.put("className", "dictionaryLogic");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();
		// Any exception while reading the reply is swallowed, so code and message are set only
		// when both JSON levels parse.
		try {
			JSONObject json = new JSONObject(response);
			String errorinfo = json.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			JSONObject njson = new JSONObject(errorinfo);
			error.setCode(njson.optString("code"));
			error.setMessage(njson.optString("message"));
		} catch (Exception e) {
		}
		print.out("获取消息结果");
		print.out(response);
		print.out("Message==" + error.getMessage().toString());
		print.out("code==" + error.getCode().toString());

		return error;
	}
}
