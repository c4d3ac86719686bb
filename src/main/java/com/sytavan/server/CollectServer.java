/*
 * Fetches one page of the user's saved items from the remote `mycollection` service and turns each
 * reply into a list of Course, Teacher or Edu objects. Each of the three public methods builds the
 * same two-level JSON request: an inner object with username, type and pager, wrapped with method
 * and class names. Each sends it through MyHttpService and passes the raw reply text to its
 * private parser. Each parser reads the top-level `result` array and the nested `errorInfo`
 * object, and copies errorInfo's message and code onto every item it builds. No state is shared
 * between calls.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.Edu;
import com.sytavan.entity.Teacher;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectServer {

	/**
	 * 
	 * @Title: GetCouresData
	 * @Description: 获取课程
	 * @return List<Course>
	 */
	public List<Course> GetCouresData(String username, int type, int page) {
		List<Course> list = new ArrayList<Course>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// type and page go out as JSON strings rather than numbers, so page 2 is sent as "2".
			par.put("username", username);
			par.put("type", String.valueOf(type));
			par.put("pager", String.valueOf(page));
			// The same method and class names are used by all three public methods; only the
			// caller's type value differs in the request, so it must match the parser the caller
			// picked.
			params.put("methodName", "showCollection");
			params.put("className", "mycollection");
			params.put("params", par);
		} catch (Exception e) {
			// If a put fails, the exception is only printed and the request is still sent with
			// whatever fields were already set.
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		// The parser always returns its own non-null list, so the size logged below is safe even
		// when the reply could not be parsed.
		List<Course> list_ = UntieCouresData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_.size());

		return list_;
	}

	/**
	 * Expects a reply shaped like {"result":[...], "errorInfo":{...}}. It returns an empty list
	 * when either level is missing or malformed. When a single item fails, it returns the items
	 * built before that one.
	 */
	private List<Course> UntieCouresData(String response) {
		print.newOut(response);
		List<Course> list = new ArrayList<Course>();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			// errorInfo must itself be JSON text; if it is absent, optString yields "" and new
			// JSONObject("") throws, so no items are returned even when result holds data.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// A missing result gives "" (length 0) and is skipped, while "[]" has length 2,
			// passes, and simply loops zero times.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Course course = new Course();
					// getString throws JSONException for a missing key, which ends the loop;
					// courses already added stay in the list and later ones are dropped.
					course.setSummary(jarr.optJSONObject(i).getString("summary"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setTeacherid(jarr.optJSONObject(i).getString("teacherid"));
					course.setType(jarr.optJSONObject(i).getString("type"));
					course.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setCreator(jarr.optJSONObject(i).getString("creator"));
					// The reply key really is "classs" with three s's; renaming it here would make
					// every course fail to parse.
					course.setClasses(jarr.optJSONObject(i).getString("classs"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setTypename(jarr.optJSONObject(i).getString("typename"));
					course.setCreattime(jarr.optJSONObject(i).getString("creattime"));
					course.setDeadline(jarr.optJSONObject(i).getString("deadline"));
					course.setCourseid(jarr.optJSONObject(i).getString("courseid"));
					course.setTeachername(jarr.optJSONObject(i).getString("teachername"));
					course.setScore(jarr.optJSONObject(i).getString("score"));
					// Every item carries the same reply-level message and code, so a caller reads
					// status from any element; an empty list carries no status at all.
					course.setMessage(message);
					course.setCode(code);

					list.add(course);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 
	 * @Title: GetTeacherData
	 * @Description: 获取老师信息
	 * @return List<Teacher>
	 */
	public List<Teacher> GetTeacherData(String username, int type, int page) {
		List<Teacher> list = new ArrayList<Teacher>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// Same request body as GetCouresData; the caller's type is what asks for teachers.
			par.put("username", username);
			par.put("type", String.valueOf(type));
			par.put("pager", String.valueOf(page));
			params.put("methodName", "showCollection");
			params.put("className", "mycollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		List<Teacher> list_ = UntieTeacherData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_.size());

		return list_;
	}

	/**
	 * Same reply structure and failure rules as UntieCouresData, but with teacher fields.
	 */
	private List<Teacher> UntieTeacherData(String response) {
		print.newOut(response);
		List<Teacher> list = new ArrayList<Teacher>();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Teacher teacher = new Teacher();
					// replace removes every occurrence of the substring "null", so "null" becomes
					// "" but a longer value containing those letters is altered too.
					teacher.setSex(jarr.optJSONObject(i).getString("sex").replace("null", ""));
					teacher.setTel(jarr.optJSONObject(i).getString("tel"));
					teacher.setProfession(jarr.optJSONObject(i).getString("profession"));
					teacher.setTeacherid(jarr.optJSONObject(i).getString("teacherid"));
					teacher.setEducation(jarr.optJSONObject(i).getString("education"));
					teacher.setArea(jarr.optJSONObject(i).getString("area"));
					teacher.setOrgid(jarr.optJSONObject(i).getString("orgid"));
					teacher.setAge(jarr.optJSONObject(i).getString("age"));
					teacher.setCard(jarr.optJSONObject(i).getString("card"));
					teacher.setTeachername(jarr.optJSONObject(i).getString("teachername"));
					teacher.setNation(jarr.optJSONObject(i).getString("nation"));
					teacher.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					teacher.setResume(jarr.optJSONObject(i).getString("resume"));
					teacher.setNationality(jarr.optJSONObject(i).getString("nationality"));
					teacher.setTeaching(jarr.optJSONObject(i).getString("teaching"));
					teacher.setMessage(message);
					teacher.setCode(code);

					list.add(teacher);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 
	 * @Title: GetEduData
	 * @Description: 获取教育机构
	 * @return List<Edu>
	 */
	public List<Edu> GetEduData(String username, int type, int page) {
		List<Edu> list = new ArrayList<Edu>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// Same request body as the other two fetches; only the parser used on the reply
			// differs.
			par.put("username", username);
			par.put("type", String.valueOf(type));
			par.put("pager", String.valueOf(page));
			params.put("methodName", "showCollection");
			params.put("className", "mycollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		List<Edu> list_ = UntieEduData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_.size());

		return list_;
	}

	/**
	 * Builds Edu items with only five fields: urlcode, orgid, jointime, address and orgname. The
	 * rest are left at their defaults.
	 */
	private List<Edu> UntieEduData(String response) {
		print.newOut(response);
		List<Edu> list = new ArrayList<Edu>();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Edu edu = new Edu();
					edu.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					edu.setOrgid(jarr.optJSONObject(i).getString("orgid"));
					edu.setJointime(jarr.optJSONObject(i).getString("jointime"));
					edu.setAddress(jarr.optJSONObject(i).getString("address"));
					edu.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					edu.setMessage(message);
					edu.setCode(code);

					list.add(edu);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
