/*
 * Queries the server's "teachers" class for a paged teacher list, a paged name search and one
 * teacher's details, and turns each reply into Teacher objects. Each public method builds a params
 * object, posts it through a new MyHttpService and passes the reply to its own Untie parser. The
 * list parsers copy the reply's code and message onto every Teacher. The detail request reads the
 * user name from the shared Config.user. Its parser builds the avatar URL from
 * Config.HTTP_GetImgUrl and attaches the reviews found in "otherresult".
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ReView;
import com.sytavan.entity.Teacher;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师列表服务器
 */

public class TeacherServer
{
	
	public TeacherServer()
	{
	
	}

	/**
	 * 
	 * UntieTeacherData(方法说明)
	 * 老师列表数据解析
	 * 参数	参数类型	说明
	 * @param jsonString
	 * @return
	 * List<Teacher>
	 */
	private List<Teacher> UntieTeacherData(String jsonString)
	{
		print.newOut(jsonString);
		JSONObject jobj;
		List<Teacher> list_teacher=new ArrayList<Teacher>();
		
		try {
			jobj = new JSONObject(jsonString);
			
			// optString gives "" when result or errorInfo is missing. Parsing an empty errorInfo
			// as an object throws, so such a reply returns an empty list.
			String result= jobj.optString("result");
			
			String errorInfo = jobj.optString("errorInfo");
			
			JSONObject errorObject = new JSONObject(errorInfo);
			String message = errorObject.optString("message");
			String code = errorObject.optString("code");
				
			// Unlike the detail parser, the code is not checked here: any result longer than one
			// character is read as rows, and every Teacher gets the same message and code.
			if(result.length() > 1)
			{
				JSONArray resultarray = new JSONArray(result);
			
				for (int j = 0; j < resultarray.length(); j++)
				{
				
					Teacher teacher=new Teacher();
					
					// getString throws if any of the nine keys is absent, and the catch then
					// returns only the teachers added before that row.
					teacher.setTeachername(resultarray.optJSONObject(j).getString("teachername"));//教师姓名
					teacher.setTeacherid(resultarray.optJSONObject(j).getString("teacherid"));//教师id
					
					teacher.setUrlcode(resultarray.optJSONObject(j).getString("urlcode"));//老师头像
					teacher.setScore(resultarray.optJSONObject(j).getString("score"));//老师评分
					teacher.setStunum(resultarray.optJSONObject(j).getString("stunum"));//学生数
					teacher.setTeducation(resultarray.optJSONObject(j).getString("teducation"));//教育经历
					teacher.setTcard(resultarray.optJSONObject(j).getString("tcard"));//老师身份证号
					teacher.setName(resultarray.optJSONObject(j).getString("name"));//老师姓名
					teacher.setRec_status(resultarray.optJSONObject(j).getString("rec_status"));//是否推荐状态值
					teacher.setMessage(message);
					teacher.setCode(code);
					
					list_teacher.add(teacher);
				}
			}
			
			return list_teacher;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list_teacher;
	}
	
	
	/**
	 * 
	 * GetTeacherData(方法说明)
	 * 获取老师列表
	 * 参数	参数类型	说明
	 * @param typeid
	 * @param areaid
	 * @param sstatus 老师状态
	 * @param currentpage 当前页
	 * @return
	 * List<Teacher>
	 */
	public List<Teacher> GetTeacherData(String typeid,String areaid,String sstatus,int currentpage)
	{
		MyHttpService httpService;
		List<Teacher> list_teacher=new ArrayList<Teacher>();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			par.put("sstatus", sstatus);
			par.put("typeid", typeid);
			par.put("areaid", areaid);
			// The page number is sent as text, so 3 becomes "3".
			par.put("pager", String.valueOf(currentpage));
			params.put("methodName", "getTeachersByPager");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		/////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		////读取返回的服务数据并解析
		
		list_teacher = UntieTeacherData(httpService.NewHttpPostExecute());
		
		print.out("返回数据条目数:"+list_teacher.size());
		return list_teacher;
	}
	
	
	/**
	 * 
	 * GetTeacherDetailByDefault(方法说明)
	 * 获取老师信息详情
	 * 参数	参数类型	说明
	 * @param teacherid
	 * @param username
	 * @param type 作为topcount参数传递
	 * @return
	 * Teacher
	 */
	public Teacher GetTeacherDetailByDefault(String teacherid,String username,String type)
	{
		MyHttpService httpService;
		Teacher  teacher=new Teacher ();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			par.put("topcount", type);
			par.put("teacherid", teacherid);
			// The user name sent comes from Config.user rather than the username argument, so
			// Config.user must hold a user before this call.
			par.put("username", Config.user.getUserName());
			params.put("methodName", "getTeachersinfo");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		/////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		////读取返回的服务数据并解析
		
		teacher = UntieTeacherDetailByDefault(httpService.NewHttpPostExecute());
		
		return teacher;
	}
	
	
	
	
	
	/**
	 * 
	 * UntieTeacherDetailByDefault(方法说明)
	 * 老师信息详情话解析
	 * 参数	参数类型	说明
	 * @param jsonString
	 * @return
	 * Teacher
	 */
	private Teacher UntieTeacherDetailByDefault(String jsonString)
	{
		print.out("返回数Teacher str:"+jsonString);
		JSONObject jobj;
		Teacher teacher=new Teacher();
		// Reviews gather here for each row and are then added to the Teacher's own review list.
		List<ReView> list_reView=new ArrayList<ReView>();
		
		try {
			jobj = new JSONObject(jsonString);
			
			String result= jobj.optString("result");
			
			String errorInfo = jobj.optString("errorInfo");
			
			// otherresult holds the reviews; it is read as text here and parsed as an array once
			// per row.
			String otherresult = jobj.optString("otherresult");
			
			JSONObject errorObject = new JSONObject(errorInfo);
			String message = errorObject.optString("message");
			String code = errorObject.optString("code");
				
			// Only code "0" parses the rows; any other code returns a Teacher carrying just that
			// code and message.
			if(code.equals("0"))
			{
				JSONArray resultarray = new JSONArray(result);
			
				// One Teacher is filled for the whole array, so with several rows each row
				// overwrites the fields and the last row wins.
				for (int j = 0; j < resultarray.length(); j++)
				{
					// replace swaps every occurrence of the text "null", so a value "null" becomes
					// "0" for stunum and "" for tcard, sex and score.
					teacher.setStunum(resultarray.optJSONObject(j).getString("stunum").replace("null","0"));//学生数
					teacher.setTcard(resultarray.optJSONObject(j).getString("tcard").replace("null",""));//老师身份证
					teacher.setSex(resultarray.optJSONObject(j).getString("sex").replace("null",""));//老师性别
					teacher.setCollectedcounts(resultarray.optJSONObject(j).getString("collectedcounts"));//老师关注数
					teacher.setIscollection(resultarray.optJSONObject(j).getString("iscollection"));//老师是否被关注
					teacher.setProfession(resultarray.optJSONObject(j).getString("profession"));//老师职业
					teacher.setTel(resultarray.optJSONObject(j).getString("tel"));//老师手机号
					teacher.setScore(resultarray.optJSONObject(j).getString("score").replace("null",""));//老师评分
					teacher.setTeducation(resultarray.optJSONObject(j).getString("teducation"));//教育经历
					teacher.setEducation(resultarray.optJSONObject(j).getString("education"));//学历
					teacher.setNation(resultarray.optJSONObject(j).getString("nation"));//民族
					String add = resultarray.optJSONObject(j).getString("urlcode");
					// The raw urlcode is joined to the image base with a slash, so "a.jpg" becomes
					// HTTP_GetImgUrl + "/a.jpg". The list parsers keep urlcode raw.
					String http_url = Config.HTTP_GetImgUrl+"/"+(add.toString());
					teacher.setUrlcode(http_url);//老师头像
					teacher.setResume(resultarray.optJSONObject(j).getString("resume"));//老师简历
					teacher.setArea(resultarray.optJSONObject(j).getString("area"));//地区
					teacher.setNationality(resultarray.optJSONObject(j).getString("nationality"));//国籍
					teacher.setTeaching(resultarray.optJSONObject(j).getString("teaching"));//老师教学经历
					teacher.setOrgid(resultarray.optJSONObject(j).getString("orgid"));//组织id
					teacher.setOrgname(resultarray.optJSONObject(j).getString("orgname"));//组织名字
					teacher.setAge(resultarray.optJSONObject(j).getString("age"));//老师年龄
					teacher.setCard(resultarray.optJSONObject(j).getString("card"));//老师身份证
					teacher.setTeachername(resultarray.optJSONObject(j).getString("teachername"));//老师名字
					teacher.setName(resultarray.optJSONObject(j).getString("name"));//老师姓名
					teacher.setMessage(message);
					teacher.setCode(code);
				
					//先清空老师评论
					teacher.getList_reView().clear();
					list_reView.clear();
					
						// If otherresult is missing or not an array, the JSONException ends
						// parsing. The Teacher is then returned with its fields set but no
						// reviews.
						JSONArray otherarray = new JSONArray(otherresult);
						print.out("otherresult=="+otherresult);
						print.out("otherresult.jsonarr.length()=="+otherarray.length());
						//获取老师评论
						for (int k = 0; k < otherarray.length(); k++)
						{
							// These log reads also call getString, so a review lacking nickname,
							// content or creattime aborts before its ReView is built.
							print.out("第"+k+"条昵称为:"+otherarray.optJSONObject(k).getString("nickname"));
							print.out("第"+k+"条内容为:"+otherarray.optJSONObject(k).getString("content"));
							print.out("第"+k+"条创建时间为:"+otherarray.optJSONObject(k).getString("creattime"));
							ReView review=new ReView ();
							review.setContent(otherarray.optJSONObject(k).getString("content"));//评论内容
							review.setCommentname(otherarray.optJSONObject(k).getString("commentname"));//评论人名称
							review.setCreattime(otherarray.optJSONObject(k).getString("creattime"));//评论时间
							review.setScore(otherarray.optJSONObject(k).getString("score"));//本条评分值
							review.setLevel(otherarray.optJSONObject(k).getString("level"));//评论等级
							review.setRolename(otherarray.optJSONObject(k).getString("rolename"));//角色名
							review.setNickname(otherarray.optJSONObject(k).getString("nickname"));//昵称
							review.setPhone(otherarray.optJSONObject(k).getString("phone"));//手机号
							review.setUrlcode(otherarray.optJSONObject(k).getString("urlcode"));//评论人的头像
							list_reView.add(review);
						}
					// After the review loop, all reviews for this row are copied onto the Teacher
					// in one step.
					teacher.getList_reView().addAll(list_reView);
				}
				
				return teacher;
			}
			else
			{
				teacher.setMessage(message);
				teacher.setCode(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return teacher;
	}
	
	
	/**
	 * 
	 * SearchTeacherData(方法说明)
	 * 老师查询
	 * 参数	参数类型	说明
	 * @param teachername
	 * @param areaid
	 * @param currentpage
	 * @param sstatus
	 * @return
	 * List<Teacher>
	 */
	public List<Teacher> SearchTeacherData(String teachername,String areaid,int currentpage,String sstatus)
	{
		MyHttpService httpService;
		List<Teacher> list_teacher=new ArrayList<Teacher>();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			// The search term travels under the key "name", alongside the status, the area and the
			// page given as text.
			par.put("name", teachername);
			par.put("sstatus", sstatus);
			par.put("areaid", areaid);
			par.put("pager", String.valueOf(currentpage));
			params.put("methodName", "getTeachersBynamepager");
			params.put("className", "teachers");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// /创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		// /读取返回的服务数据并解析
		
		list_teacher = UntieSearchTeacherData(httpService.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_teacher.size());
		return list_teacher;
	}
	
	
	/**
	 * 
	 * UntieSearchTeacherData(方法说明)
	 * 老师查询列表解析
	 * 参数	参数类型	说明
	 * @param jsonString
	 * @return
	 * List<Teacher>
	 */
	private List<Teacher> UntieSearchTeacherData(String jsonString)
	{
		print.newOut(jsonString);
		JSONObject jobj;
		List<Teacher> list_teacher=new ArrayList<Teacher>();
		
		try {
			jobj = new JSONObject(jsonString);
			
			String result= jobj.optString("result");
			
			String errorInfo = jobj.optString("errorInfo");
			
			JSONObject errorObject = new JSONObject(errorInfo);
			String message = errorObject.optString("message");
			String code = errorObject.optString("code");
			
			// As in UntieTeacherData, rows are read whenever the result text is longer than one
			// character, whatever the code.
			if(result.length() > 1)
			{
				JSONArray resultarray = new JSONArray(result);
			
				for (int j = 0; j < resultarray.length(); j++)
				{
					Teacher teacher=new Teacher();
					
					// This parser reads username, which the list parser does not. A missing key
					// aborts at that row, keeping the teachers added earlier.
					teacher.setUsername(resultarray.optJSONObject(j).getString("username"));//用户名
					teacher.setName(resultarray.optJSONObject(j).getString("name"));//老师名字
					teacher.setTeacherid(resultarray.optJSONObject(j).getString("teacherid"));//老师id
					
					teacher.setUrlcode(resultarray.optJSONObject(j).getString("urlcode"));//老师头像
					teacher.setScore(resultarray.optJSONObject(j).getString("score"));//老师评分
					teacher.setStunum(resultarray.optJSONObject(j).getString("stumum"));//学生数
					teacher.setTeducation(resultarray.optJSONObject(j).getString("teducation"));//教育经历
					teacher.setTcard(resultarray.optJSONObject(j).getString("tcard"));//老师身份证号
					teacher.setMessage(message);
					teacher.setCode(code);
					
					list_teacher.add(teacher);
				}
			}
			
			return list_teacher;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list_teacher;
	}
	
	
	
}
