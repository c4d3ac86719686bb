/*
 * Builds JSON request envelopes for course operations, sends them through MyHttpService, and turns
 * the string reply into Course, Seord or ErrorInfo objects. Each public method puts its arguments
 * into a "params" object and wraps it with a "methodName" and a "className" that pick the remote
 * operation. It then hands the reply string to a private parser. The parsers read "result" (an
 * array of records), "errorInfo" (an object with "code" and "message") and, for detail calls,
 * "otherresult" (review records). Parse failures are printed and caught, so callers get an empty
 * list or a partly filled object rather than an exception.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.ReView;
import com.sytavan.entity.Seord;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls share no state and may be made in any order.
 */
public class CourseServer {
	/**
	 * Sends ID under the key "code" and page as a string under "pager", while ordertype and
	 * orderstatus go as numbers. An empty returned list can mean either that there were no rows or
	 * that the reply could not be parsed.
	 */
	public List<Course> GetCouresData(String ID, String position, String sstatus, int page, int ordertype,
			int orderstatus) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		List<Course> list = new ArrayList<Course>();
		try {
			par.put("code", ID);
			par.put("position", position);
			par.put("sstatus", sstatus);
			par.put("ordertype", ordertype);
			par.put("orderstatus", orderstatus);
			par.put("pager", String.valueOf(page));
			params.put("methodName", "getCourseResultByPager");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		list = UntieCouresData(service.NewHttpPostExecute());
		print.out("返回数据条目数:" + list.size());
		return list;
	}

	/**
	 * Builds one Course per element of the "result" array and copies the reply's errorInfo message
	 * and code onto every course. If any step throws JSONException, the courses added before that
	 * point are still returned.
	 */
	private List<Course> UntieCouresData(String response) {
		print.newOut(response);
		List<Course> list = new ArrayList<Course>();

		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");

			// When "errorInfo" is absent, optString gives "", and parsing "" throws JSONException.
			// That skips every row, so the list comes back empty even if "result" held records.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// The length test only screens out very short strings. For example, "" (length 0)
			// skips the block, while "[]" (length 2) passes and runs an empty loop; both give an
			// empty list.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Course course = new Course();
					// getString throws JSONException when a key is missing, which ends the whole
					// parse at that element. optJSONObject returns null for a non-object element,
					// and the resulting NullPointerException is not caught by this method.
					course.setTeachername(jarr.optJSONObject(i).getString("teachername"));
					course.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					course.setCourseid(jarr.optJSONObject(i).getString("courseid"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setCreattime(jarr.optJSONObject(i).getString("creattime"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setScore(jarr.optJSONObject(i).getString("score"));
					course.setRec_status(jarr.optJSONObject(i).getString("rec_status"));
					course.setIsrec(jarr.optJSONObject(i).getString("isrec"));
					course.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					course.setMessage(message);
					course.setCode (code);
					list.add(course);

				}
				return list;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Parses the same way as UntieCouresData, but reads neither "isrec" nor "orgname".
	 * SearchCouresData uses it for search results.
	 */
	private List<Course> UntiesearchCouresData(String response) {
		print.newOut(response);
		List<Course> list = new ArrayList<Course>();

		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");

			JSONObject json1 = new JSONObject(errorInfo);

			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Course course = new Course();
					course.setTeachername(jarr.optJSONObject(i).getString("teachername"));
					course.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					course.setCourseid(jarr.optJSONObject(i).getString("courseid"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setCreattime(jarr.optJSONObject(i).getString("creattime"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setScore(jarr.optJSONObject(i).getString("score"));
					course.setRec_status(jarr.optJSONObject(i).getString("rec_status"));
					course.setMessage(message);
					course.setCode(code);
					list.add(course);

				}
				return list;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}
	
	/**
	 * Sends the same CourseDetails request on "teachers" that GetCouresDetailByEdit sends. The two
	 * differ only in which reply fields their parsers copy.
	 */
	public Course GetCouresDetail(String couresid, String topcount) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		Course course = new Course();
		try {
			par.put("id", couresid);
			par.put("topcount", topcount);
			params.put("methodName", "CourseDetails");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		course = UntieCourseDetail(service.NewHttpPostExecute());
		print.out("返回数Code:" + course.getCode());
		return course;
	}

	/**
	 * Fills one Course from the reply. Each element of "result" overwrites the same fields, so
	 * with several elements the last one wins. The review list is rebuilt from "otherresult" on
	 * each pass of the outer loop.
	 */
	private Course UntieCourseDetail(String response) {
		print.out("str:" + response);
		Course course = new Course();
		course.getList_reView().clear();

		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			String otherresult = json.optString("otherresult");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					course.setSummary(jarr.optJSONObject(i).getString("summary"));
					// This reply spells the key "createtime", while the list and default-detail
					// parsers read "creattime".
					course.setCreattime(jarr.optJSONObject(i).getString("createtime"));
					course.setClasses(jarr.optJSONObject(i).getString("classes"));
					course.setCourseid(jarr.optJSONObject(i).getString("id"));
					course.setCategory(jarr.optJSONObject(i).getString("category"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setTypename(jarr.optJSONObject(i).getString("typename"));
					course.setCategoryname(jarr.optJSONObject(i).getString("categoryname"));
					course.setType(jarr.optJSONObject(i).getString("type"));
					course.setDeadline(jarr.optJSONObject(i).getString("deadline"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					course.setMessage(message);
					course.setCode(code);

					course.getList_reView().clear();
					// If "otherresult" is missing, parsing "" throws after the course fields above
					// are set. The course is then returned with those fields but no reviews.
					JSONArray jsonarr = new JSONArray(otherresult);
					for (int j = 0; j < jsonarr.length(); j++) {

						ReView review = new ReView();
						review.setContent(jsonarr.optJSONObject(j).getString("content"));
						review.setCommentname(jsonarr.optJSONObject(j).getString("commentname"));
						review.setCreattime(jsonarr.optJSONObject(j).getString("creattime"));
						review.setScore(jsonarr.optJSONObject(j).getString("score"));
						review.setLevel(jsonarr.optJSONObject(j).getString("level"));
						review.setRolename(jsonarr.optJSONObject(j).getString("rolename"));
						review.setNickname(jsonarr.optJSONObject(j).getString("nickname"));
						review.setPhone(jsonarr.optJSONObject(j).getString("phone"));
						review.setUrlcode(jsonarr.optJSONObject(j).getString("urlcode"));
						course.getList_reView().add(review);

					}

				}
				return course;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return course;

	}

	/**
	 * Unlike the other detail calls, this one also sends username and targets getCourseDetail on
	 * courseAndNeedInterface. Its reply carries per-user fields such as collected and ordered.
	 */
	public Course GetCouresDetailDefault(String username, String couresid, String topcount) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		Course course = new Course();
		try {
			par.put("courseid", couresid);
			par.put("topcount", topcount);
			par.put("username", username);
			params.put("methodName", "getCourseDetail");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		course = UntieCourseDetailDefault(service.NewHttpPostExecute());
		print.out("返回数Code:" + course.getCode());
		return course;
	}

	/**
	 * Copies more fields than UntieCourseDetail does, including teacher, contact, collection and
	 * order fields. Reviews are first gathered in a local list and only then moved onto the
	 * course.
	 */
	private Course UntieCourseDetailDefault(String response) {
		print.out("str:" + response);
		Course course = new Course();
		// The staging list lives outside the loop, so it must be cleared on each outer pass, as
		// done below.
		List<ReView> list = new ArrayList<ReView>();
		course.getList_reView().clear();


		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			String otherresult = json.optString("otherresult");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					course.setSummary(jarr.optJSONObject(i).getString("summary"));
					course.setClasses(jarr.optJSONObject(i).getString("classes"));
					course.setCollectedcounts(jarr.optJSONObject(i).getString("collectedcounts"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setCollected(jarr.optJSONObject(i).getString("collected"));
					course.setScore(jarr.optJSONObject(i).getString("score"));
					course.setTeacherid(jarr.optJSONObject(i).getString("teacherid"));
					course.setType(jarr.optJSONObject(i).getString("type"));
					course.setTelphone(jarr.optJSONObject(i).getString("telphone"));
					course.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setCreator(jarr.optJSONObject(i).getString("creator"));
					course.setCategory(jarr.optJSONObject(i).getString("category"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setOrdered(jarr.optJSONObject(i).getString("ordered"));
					course.setTypename(jarr.optJSONObject(i).getString("typename"));
					course.setCategoryname(jarr.optJSONObject(i).getString("categoryname"));
					course.setCreattime(jarr.optJSONObject(i).getString("creattime"));
					course.setDeadline(jarr.optJSONObject(i).getString("deadline"));
					course.setCourseid(jarr.optJSONObject(i).getString("courseid"));
					course.setTeachername(jarr.optJSONObject(i).getString("teachername"));
					course.setTeaching_way(jarr.optJSONObject(i).getString("teaching_way"));
					course.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					course.setMessage(message);
					course.setCode(code);

					JSONArray jsonarr = new JSONArray(otherresult);
					// The course list and list are cleared on each pass, so the course ends up
					// holding exactly the otherresult entries.
					course.getList_reView().clear();
					list.clear();
					print.out("otherresult==" + otherresult);
					print.out("otherresult.jsonarr.length()==" + jsonarr.length());
					for (int j = 0; j < jsonarr.length(); j++) {
						// Reads "nickname", "content" and "creattime" before the ReView is built.
						// A missing key therefore throws before any review for that element
						// exists.
						print.out("第" + j + "条昵称为:" + jsonarr.optJSONObject(j).getString("nickname"));
						print.out("第" + j + "条内容为:" + jsonarr.optJSONObject(j).getString("content"));
						print.out("第" + j + "条创建时间为:" + jsonarr.optJSONObject(j).getString("creattime"));
						ReView review = new ReView();
						review.setContent(jsonarr.optJSONObject(j).getString("content"));
						review.setCommentname(jsonarr.optJSONObject(j).getString("commentname"));
						review.setCreattime(jsonarr.optJSONObject(j).getString("creattime"));
						review.setScore(jsonarr.optJSONObject(j).getString("score"));
						review.setLevel(jsonarr.optJSONObject(j).getString("level"));
						review.setRolename(jsonarr.optJSONObject(j).getString("rolename"));
						review.setNickname(jsonarr.optJSONObject(j).getString("nickname"));
						review.setPhone(jsonarr.optJSONObject(j).getString("phone"));
						review.setUrlcode(jsonarr.optJSONObject(j).getString("urlcode"));
						print.out("review.getContent()==" + review.getContent());
						list.add(review);
					}
					// Because the copy happens only after the inner loop finishes, a JSONException
					// while reading any review leaves the course with no reviews at all. It does
					// not leave a partial set.
					course.getList_reView().addAll(list);

				}
				return course;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return course;

	}

	/**
	 * Sends the same request as GetCouresDetail and also prints the course id. Its parser keeps
	 * the keyword and teaching-way fields that an edit form needs.
	 */
	public Course GetCouresDetailByEdit(String couresid, String topcount) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		Course course = new Course();
		try {
			print.out("couresid==" + couresid);
			par.put("id", couresid);
			par.put("topcount", topcount);
			params.put("methodName", "CourseDetails");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		course = UntieCourseDetailByEdit(service.NewHttpPostExecute());
		print.out("返回数Code:" + course.getCode());
		return course;
	}

	/**
	 * Parses like UntieCourseDetail but adds keyword1 to keyword3 and teaching_way, and does not
	 * read "orgname". A reply lacking any of those keys throws, so the course keeps only the
	 * fields set before that key.
	 */
	private Course UntieCourseDetailByEdit(String response) {
		print.out("str:" + response);
		Course course = new Course();
		course.getList_reView().clear();

		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			String otherresult = json.optString("otherresult");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					course.setSummary(jarr.optJSONObject(i).getString("summary"));
					course.setCreattime(jarr.optJSONObject(i).getString("createtime"));
					course.setClasses(jarr.optJSONObject(i).getString("classes"));
					course.setCourseid(jarr.optJSONObject(i).getString("id"));
					course.setCategory(jarr.optJSONObject(i).getString("category"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setAddress(jarr.optJSONObject(i).getString("address"));
					course.setTypename(jarr.optJSONObject(i).getString("typename"));
					course.setCategoryname(jarr.optJSONObject(i).getString("categoryname"));
					course.setType(jarr.optJSONObject(i).getString("type"));
					course.setDeadline(jarr.optJSONObject(i).getString("deadline"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setMessage(message);
					course.setCode(code);
					course.setKeyword1(jarr.optJSONObject(i).getString("keyword1"));
					course.setKeyword2(jarr.optJSONObject(i).getString("keyword2"));
					course.setKeyword3(jarr.optJSONObject(i).getString("keyword3"));
					course.setTeaching_way(jarr.optJSONObject(i).getString("teaching_way"));
					// Clearing inside the outer loop means only the reviews parsed on the last
					// pass remain.
					course.getList_reView().clear();
					JSONArray jsonarr = new JSONArray(otherresult);
					for (int j = 0; j < jsonarr.length(); j++) {
						ReView review = new ReView();
						review.setContent(jsonarr.optJSONObject(j).getString("content"));
						review.setCommentname(jsonarr.optJSONObject(j).getString("commentname"));
						review.setCreattime(jsonarr.optJSONObject(j).getString("creattime"));
						review.setScore(jsonarr.optJSONObject(j).getString("score"));
						review.setLevel(jsonarr.optJSONObject(j).getString("level"));
						review.setRolename(jsonarr.optJSONObject(j).getString("rolename"));
						review.setNickname(jsonarr.optJSONObject(j).getString("nickname"));
						review.setPhone(jsonarr.optJSONObject(j).getString("phone"));
						review.setUrlcode(jsonarr.optJSONObject(j).getString("urlcode"));
						course.getList_reView().add(review);
					}

				}
				return course;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return course;

	}

	/**
	 * Places an order for one course. The order id, type and course id come back in the Seord,
	 * together with the reply's code and message.
	 */
	public Seord SendCouresOrder(String username, String publisher, String courseid, String coursename,
			String price, String type) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		Seord seord = new Seord();
		try {
			par.put("username", username);
			par.put("publisher", publisher);
			par.put("courseid", courseid);
			par.put("coursename", coursename);
			par.put("price", price);
			par.put("type", type);
			params.put("methodName", "saveCourseOrderResult");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		seord = UntieSendCouresOrder(service.NewHttpPostExecute());
		return seord;

	}

	/**
	 * Code and message are set before "result" is touched. A Seord whose order fields are still
	 * unset therefore still reports the server's status.
	 */
	private Seord UntieSendCouresOrder(String response) {
		print.out("提交课程订单获取==" + response);
		print.newOut(response);
		Seord seord = new Seord();
		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			// errorInfo is read first, so a reply without a result array still gives its code.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");
			seord.setCode(code);
			seord.setMessage(message);
			// There is no length check here. A missing "result" parses as "" and throws, which the
			// catch below absorbs, leaving only code and message filled.
			JSONArray jarr = new JSONArray(result);

			// Every element writes to the same Seord, so the last element's values are kept.
			// optString yields "" for missing keys instead of throwing as getString does in the
			// other parsers.
			for (int i = 0; i < jarr.length(); i++) {
				seord.setNeedorderid(jarr.getJSONObject(i).optString("courseorderid"));
				seord.setType(jarr.getJSONObject(i).optString("type"));
				seord.setNeedid(jarr.getJSONObject(i).optString("courseid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return seord;

	}

	/**
	 * Lists the courses belonging to username, one page at a time, with page sent as the string
	 * "pager".
	 */
	public List<Course> GetMyCourseListData(String username, int page) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		List<Course> list = new ArrayList<Course>();
		try {
			par.put("username", username);
			par.put("pager", String.valueOf(page));
			params.put("methodName", "CourseList");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		list = UntieMyCourseList(service.NewHttpPostExecute());
		return list;
	}

	/**
	 * Always returns either real course rows or a single placeholder row, unless the envelope or
	 * errorInfo fails to parse, in which case the list is empty.
	 */
	private List<Course> UntieMyCourseList(String response) {
		print.out("获取数据为:");
		print.out(response);
		List<Course> list = new ArrayList<Course>();
		String code;
		String message;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			message = json1.optString("message");
			code = json1.optString("code");
			// Unlike the other list parsers, this test also requires a non-empty array. For
			// example, "[]" has length 2 but zero elements, so it falls to the else branch and
			// yields the code "1" placeholder.
			if (result.length() > 1 && new JSONArray(result).length() > 0) {
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Course course = new Course();
					course.setCourseid(jarr.optJSONObject(i).getString("id"));
					course.setCoursename(jarr.optJSONObject(i).getString("coursename"));
					course.setType(jarr.optJSONObject(i).getString("type"));
					course.setTypename(jarr.optJSONObject(i).getString("typename"));
					course.setPrice(jarr.optJSONObject(i).getString("price"));
					course.setClasses(jarr.optJSONObject(i).getString("classes"));
					course.setStarttime(jarr.optJSONObject(i).getString("starttime"));
					course.setPeonum(jarr.optJSONObject(i).getString("peonum"));
					course.setMessage(message);
					course.setCode(code);
					list.add(course);
				}
			} else {
				// no courses: a single entry with code "1" carries the server message
				Course course = new Course();
				course.setMessage(message);
				course.setCode("1");
				list.add(course);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Creates a course with addCourse2 on "teachers". The arguments one, two and three are sent as
	 * keyword1 to keyword3, and teachingWay is sent as a number under "teaching_way".
	 */
	public ErrorInfo SendNewCourse(String username, String coursename, String category, String type,
			String price, String classes, String address, String starttime, String deadline, String introduct,
			String one, String two, String three, int teachingWay) {
		ErrorInfo info = new ErrorInfo();
		String sdf;
		String errorinfo = null;
		// These "-1" values stay in place whenever the reply cannot be read, so callers can tell a
		// failed parse from a server answer.
		info.setCode("-1");
		info.setMessage("-1");
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("coursename", coursename);
			par.put("category", category);
			par.put("type", type);
			par.put("price", price);
			par.put("classes", classes);
			par.put("address", address);
			par.put("starttime", starttime);
			par.put("deadline", deadline);
			par.put("introduct", introduct);
			par.put("keyword1", one);
			par.put("keyword2", two);
			par.put("keyword3", three);
			par.put("teaching_way", teachingWay);
			params.put("methodName", "addCourse2");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		sdf = service.NewHttpPostExecute();
		// The catch ignores every exception. An unparseable reply or errorInfo therefore leaves
		// code and message at "-1", while a present errorInfo without a "code" key sets the code
		// to "".
		try {
			JSONObject json = new JSONObject(sdf);
			errorinfo = json.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);

			JSONObject json1 = new JSONObject(errorinfo);

			info.setCode(json1.optString("code"));
			info.setMessage(json1.optString("message"));

		} catch (Exception e) {

		}

		print.out("老师创建新的课程返回值:");
		print.out(sdf);
		// getMessage and getCode are never null here, because they hold either the "-1" defaults
		// or values from optString.
		print.out("Message==" + info.getMessage().toString());
		print.out("code==" + info.getCode().toString());
		return info;
	}

	/**
	 * Searches by course name text within area, sending page as the string "pager". Replies are
	 * parsed by UntiesearchCouresData.
	 */
	public List<Course> SearchCouresData(String text, String area, int page, String sstatus) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		List<Course> list = new ArrayList<Course>();
		try {
			par.put("coursename", text);
			par.put("position", area);
			par.put("sstatus", sstatus);
			par.put("pager", String.valueOf(page));
			params.put("methodName", "searchCourseByPager");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);

		list = UntiesearchCouresData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list.size());
		return list;
	}
	
	/**
	 * Mirrors SendNewCourse, except that it identifies the course by courseid instead of username
	 * and calls editCourse2. The "-1" defaults mean the same thing here.
	 */
	public ErrorInfo SendEditCourse(String courseid, String coursename, String category, String type,
			String price, String classes, String address, String starttime, String deadline, String introduct,
			String one, String two, String three, int teachingWay) {
		ErrorInfo info = new ErrorInfo();
		String sdf;
		String errorinfo = null;
		info.setCode("-1");
		info.setMessage("-1");
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("courseid", courseid);
			par.put("coursename", coursename);
			par.put("category", category);
			par.put("type", type);
			par.put("price", price);
			par.put("classes", classes);
			par.put("address", address);
			par.put("starttime", starttime);
			par.put("deadline", deadline);
			par.put("introduct", introduct);
			par.put("keyword1", one);
			par.put("keyword2", two);
			par.put("keyword3", three);
			par.put("teaching_way", teachingWay);
			params.put("methodName", "editCourse2");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		sdf = service.NewHttpPostExecute();

		try {
			JSONObject json = new JSONObject(sdf);
			errorinfo = json.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			
			JSONObject json1 = new JSONObject(errorinfo);
	
			info.setCode(json1.optString("code"));
			info.setMessage(json1.optString("message"));

		} catch (Exception e) {

		}
		
		print.out("编辑提交新课程返回值:");
		print.out(sdf);
		print.out("Message==" + info.getMessage().toString());
		print.out("code==" + info.getCode().toString());
		return info;
	}
	
	
	/**
	 * Deletes a course by id with deleteCourse on "teachers". As in the create and edit calls,
	 * "-1" in the result means the reply or its errorInfo could not be parsed.
	 */
	public ErrorInfo DeleteCourse(String couresid) {
		ErrorInfo info = new ErrorInfo();
		String sdf;
		String errorinfo = null;
		info.setCode("-1");
		info.setMessage("-1");
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("courseid", couresid);
			params.put("methodName", "deleteCourse");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		sdf = service.NewHttpPostExecute();

		try {
			JSONObject json = new JSONObject(sdf);
			errorinfo = json.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			
			JSONObject json1 = new JSONObject(errorinfo);
	
			info.setCode(json1.optString("code"));
			info.setMessage(json1.optString("message"));

		} catch (Exception e) {

		}
		
		print.out("删除提交的课程返回值:");
		print.out(sdf);
		print.out("Message==" + info.getMessage().toString());
		print.out("code==" + info.getCode().toString());
		return info;
	}
	

}
