/*
 * Posts a new comment and fetches pages of comments about a teacher through the remote
 * `mycommentInterface` service. Both methods wrap their arguments in a parameter object with
 * method and class names and send it via MyHttpService. Posting returns the reply's errorInfo code
 * and message as an ErrorInfo. Listing parses the `result` array into ReView objects, each stamped
 * with the reply-level message and code.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.ReView;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentServer {

	/*************************** 发送最新评论 ***************************************************/
	public ErrorInfo SendNewComment(String commentname, String objectname, String content,
			String score, String rolename, String orderid) {
		ErrorInfo error = new ErrorInfo();
		// Both fields are preset to "-1" so a caller still gets a non-null result when the reply
		// cannot be read.
		error.setCode("-1");
		error.setMessage("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// All values, score included, are sent as strings exactly as given.
			par.put("orderid", orderid);
			par.put("rolename", rolename);
			par.put("score", score);
			par.put("content", content);
			par.put("objectname", objectname);
			par.put("commentname", commentname);

			params.put("methodName", "saveMycommentResult");
			params.put("className", "mycommentInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();
		// Any exception here, such as a reply lacking errorInfo, is swallowed and leaves the "-1"
		// values in place.
		try {
			JSONObject json = new JSONObject(response);
			String errorinfo = json.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			JSONObject njson = new JSONObject(errorinfo);
			error.setCode(njson.optString("code"));
			error.setMessage(njson.optString("message"));
		} catch (Exception e) {
		}
		print.out("学生申请加入群组结果");
		print.out(response);
		// getMessage and getCode cannot be null here, since they hold either the preset "-1" or an
		// optString result, which is never null.
		print.out("Message==" + error.getMessage().toString());
		print.out("code==" + error.getCode().toString());
		return error;
	}

	/*********************** 获取学员评论***********************************************/
	public List<ReView> GetCommentListData(String teacherusername, int page) {
		List<ReView> list = new ArrayList<ReView>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("teacherusername", teacherusername);
			// The page number is sent as a string, e.g. 3 as "3".
			par.put("pager", String.valueOf(page));

			params.put("methodName", "querymycommentResultByPager");
			params.put("className", "mycommentInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		return UntieCommentList(service.NewHttpPostExecute());
	}

	/**
	 * Returns an empty list on a missing or malformed reply; items built before a bad entry are
	 * kept.
	 */
	private List<ReView> UntieCommentList(String response) {
		print.out("获取数据为:");
		print.out(response);
		List<ReView> list = new ArrayList<ReView>();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// "[]" passes this check and yields no items; an absent result ("") is skipped.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					ReView review = new ReView();
					// A missing key makes getString throw and ends the loop at that entry.
					review.setContent(jarr.optJSONObject(i).getString("content"));
					review.setCommentname(jarr.optJSONObject(i).getString("commentname"));
					review.setCreattime(jarr.optJSONObject(i).getString("creattime"));
					review.setScore(jarr.optJSONObject(i).getString("score"));
					review.setLevel(jarr.optJSONObject(i).getString("level"));
					review.setRolename(jarr.optJSONObject(i).getString("rolename"));
					review.setNickname(jarr.optJSONObject(i).getString("nickname"));
					review.setPhone(jarr.optJSONObject(i).getString("phone"));
					review.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));

					review.setMessage(message);
					review.setCode(code);

					list.add(review);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
