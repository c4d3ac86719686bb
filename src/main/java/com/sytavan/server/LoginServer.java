/*
 * Logs a user in against a remote service and turns the JSON reply into a User. Each entry point
 * builds a request object that names the "userLogic" class and a method, posts it through
 * MyHttpService, and passes the reply string to a parser. The credential Login also keeps or
 * clears the stored account through UserMgr, depending on the check flag and the reply code. The
 * context-only Login replays that stored account, and SignLogin sends a guid instead. Both parsers
 * read errorInfo, a nested JSON string with code and message, and result, a JSON array string of
 * user rows, then fill extra fields by LOGINTYPE.
 */
package com.sytavan.server;

import android.content.Context;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Account;
import com.sytavan.entity.User;
import com.sytavan.mgr.UserMgr;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields, so each call builds its own UserMgr, request objects and User, and calls do not
 * share state through this class.
 */
public class LoginServer {
	
	public LoginServer(){
		
	}
	
	//登陆
	public User Login(String account,String pwd,boolean check,Context context)
	{
		// Posts account and pwd to the "userLogin" method, parses the reply with ResolveUser, and
		// on a successful reply either saves the credentials (check true) or clears the local
		// table (check false).
		MyHttpService myHttpService=null;
		UserMgr user_mgr=new UserMgr(context);
		User user=new User();
		// json carries the credentials, and params wraps them under "params" beside the className
		// and methodName that route the request on the server.
		org.json.JSONObject json=new org.json.JSONObject();
		org.json.JSONObject params=new org.json.JSONObject();
		String code="0";
		String sql="";
		try
		{
			//账户密码
			json.put("pwd", pwd);
			json.put("account", account);					
			//请求参数		
			params.put("className", "userLogic");
			params.put("methodName", "userLogin");
			params.put("params", json);				
			
		}catch(Exception e)
		{
			// A failure while building the JSON is only printed, and the request is still sent
			// with whatever params holds at that point.
			e.printStackTrace();
		}
		myHttpService=new MyHttpService(params);
		// ResolveUser calls length() on this reply, so the post must return a non-null string.
		String str=myHttpService.NewHttpPostExecute();
		user=ResolveUser(str);
		// The flag becomes the text "1" or "0" because it is stored as text in the checkbox
		// column.
		if(check==true)
			code="1";
		else
			code="0";
		// The local table changes only when the server code is "0". With check set, one row of
		// account, password and "1" is inserted; without it the table is cleared. Any other code,
		// such as a wrong password, leaves the stored data as it was.
		if(user.getCode().equals("0")&&code.equals("1"))
		{
			// Builds the VALUES text in the same order as the column list, each value quoted. An
			// account O'Neil becomes 'O''Neil', so the quote cannot end the literal early. code is
			// not escaped because it is only ever "0" or "1" here.
			sql="'"+escapeSql(account)+"','"+escapeSql(pwd)+"','"+code+"'";
			user_mgr.insert("account,password,checkbox", sql);

		}else if(user.getCode().equals("0")&&code.equals("0"))
		{
			user_mgr.DeleteDateTable();
		}
		
		return user;
	}
	
	//把单引号写成两个，值才能安全地放进SQL字符串字面量
	private static String escapeSql(String value)
	{
		// A null value is returned unchanged rather than throwing.
		if(value==null)
			return null;
		// Doubling each single quote is the SQL rule for a quote inside a string literal, for
		// example it's becomes it''s.
		return value.replace("'", "''");
	}
	
	/**
	 * Parses a login reply into a User. Server errors come back with sign false plus the server's
	 * code and message, and a success fills the common fields and then the student or teacher
	 * fields. JSON errors are printed, and the User is returned as filled so far.
	 */
	public User ResolveUser(String str)
	{
		
		User user=new User();
		JSONObject json;
		JSONArray Jsonarray;
		String errorInfo="";
		String result="";
		JSONObject js;
		String message="";
		String code="";
		print.out(str);
		// A reply of zero or one character skips parsing and yields a blank User.
		if(str.length()>1)
		{
			try {
				json = new JSONObject(str);
				try {
					errorInfo=json.optString("errorInfo");
					result=json.optString("result");
					// errorInfo is a JSON object sent as a string, so it is parsed a second time.
					// optString gives "" when the key is missing, parsing "" throws, and the catch
					// below returns the still-empty User.
					js=new JSONObject(errorInfo);
					message=js.optString("message");
					code=js.optString("code");
					// Any code other than "0" returns early, so result is never read for a failed
					// login.
					if(!code.equals("0"))
					{	user.setSign(false);
						user.setMessage(message);
						user.setCode(code);
						
						return user;
					}
					try {
						Jsonarray=new JSONArray(result);
						int	len=Jsonarray.length();
						// An empty result array with code "0" is turned into code "1" below, so
						// Login treats it as a failure and does not touch the stored account.
						if(len>0)
						{
							
							// Every row writes into the same User, so with several rows the last
							// one wins for the common fields. A branch field set by an earlier row
							// stays if a later row takes the other branch.
							for(int i=0;i<len;i++)
							{
									user.setMessage(message);
									user.setCode(code);
									// optString returns "" for a missing key. replace removes the
									// text null anywhere in the value, so a JSON null (read as
									// "null") becomes "", but "nullable" would become "able". ID
									// is stored without this step.
									user.setLogintype(Jsonarray.getJSONObject(i).optString("LOGINTYPE").replace("null", ""));
									user.setGuid(Jsonarray.getJSONObject(i).optString("GUID").replace("null", ""));
							 
									user.setName(Jsonarray.getJSONObject(i).optString("NAME").replace("null", ""));
									user.setAge(Jsonarray.getJSONObject(i).optString("AGE").replace("null", ""));
									user.setCreate_time(Jsonarray.getJSONObject(i).optString("CREATE_TIME").replace("null", ""));
									user.setJointime(Jsonarray.getJSONObject(i).optString("JOINTIME").replace("null", ""));
									user.setStatus(Jsonarray.getJSONObject(i).optString("STATUS").replace("null", ""));
									user.setRealname(Jsonarray.getJSONObject(i).optString("REALNAME").replace("null", ""));
									user.setPhone(Jsonarray.getJSONObject(i).optString("PHONE").replace("null", ""));
									user.setUsername(Jsonarray.getJSONObject(i).optString("username").replace("null", ""));//username
									user.setTel(Jsonarray.getJSONObject(i).optString("TEL").replace("null", ""));
									user.setSex(Jsonarray.getJSONObject(i).optString("SEX").replace("null", ""));
									user.setId(Jsonarray.getJSONObject(i).optString("ID"));
									user.setEmail(Jsonarray.getJSONObject(i).optString("EMAIL").replace("null", ""));
									user.setOrganization_id(Jsonarray.getJSONObject(i).optString("ORGANIZATION_ID").replace("null", ""));
									user.setUserName(Jsonarray.getJSONObject(i).optString("USERNAME").replace("null", ""));
									user.setSexname(Jsonarray.getJSONObject(i).optString("SEXNAME").replace("null", ""));
									user.setNickname(Jsonarray.getJSONObject(i).optString("nickname").replace("null", ""));
									user.setPay(Jsonarray.getJSONObject(i).optString("pay").replace("null", ""));
									user.setSign(false);
									
								// LOGINTYPE "0" reads student fields, mostly from lowercase keys.
								// "1" reads teacher fields, mostly from uppercase keys. Any other
								// value keeps only the common fields, and Nusertype and Iusertype
								// stay at whatever User starts with.
								if(user.getLogintype().equals("0"))//登陆者身份为学生
								{	user.setNusertype(0);
									user.setIusertype(0);
									user.setNation(Jsonarray.getJSONObject(i).optString("nation").replace("null", ""));
									user.setNationname(Jsonarray.getJSONObject(i).optString("nationname").replace("null", ""));
									user.setUrlcode(Jsonarray.getJSONObject(i).optString("urlcode").replace("null", ""));
									user.setIntegral(Jsonarray.getJSONObject(i).optString("integral").replace("null", ""));
									user.setStudentid(Jsonarray.getJSONObject(i).optString("STUDENTID").replace("null", ""));
									user.setStudentcode(Jsonarray.getJSONObject(i).optString("studentcode").replace("null", ""));
									user.setCountry(Jsonarray.getJSONObject(i).optString("country").replace("null", ""));
									user.setCountryname(Jsonarray.getJSONObject(i).optString("countryname").replace("null", ""));
									user.setIntroduct(Jsonarray.getJSONObject(i).optString("introduct").replace("null", ""));
									user.setInvitecode(Jsonarray.getJSONObject(i).optString("INVITECODE").replace("null", ""));	
								} 
								else if(user.getLogintype().equals("1"))//登陆者身份为老师
								{	user.setNusertype(1);
									user.setIusertype(1);
									user.setTeaching(Jsonarray.getJSONObject(i).optString("teaching").replace("null", ""));
									user.setNation(Jsonarray.getJSONObject(i).optString("NATION").replace("null", ""));							
									user.setNationname(Jsonarray.getJSONObject(i).optString("NATIONNAME").replace("null", ""));										
									user.setUrlcode(Jsonarray.getJSONObject(i).optString("URLCODE").replace("null", ""));	
									user.setIntegral(Jsonarray.getJSONObject(i).optString("INTEGRAL").replace("null", ""));	
									user.setTeacherid(Jsonarray.getJSONObject(i).optString("TEACHERID").replace("null", ""));	
									user.setNationality(Jsonarray.getJSONObject(i).optString("NATIONALITY").replace("null", ""));	
									user.setOrgid(Jsonarray.getJSONObject(i).optString("ORGID").replace("null", ""));	
									user.setProfession(Jsonarray.getJSONObject(i).optString("PROFESSION").replace("null", ""));	
									user.setResume(Jsonarray.getJSONObject(i).optString("RESUME").replace("null", ""));	
									user.setEducationcertification(Jsonarray.getJSONObject(i).optString("EDUCATIONCERTIFICATION").replace("null", ""));	
									user.setRoleid(Jsonarray.getJSONObject(i).optString("ROLEID").replace("null", ""));
									
									user.setTeachercertification(Jsonarray.getJSONObject(i).optString("TEACHERCERTIFICATION").replace("null", ""));
									user.setCard(Jsonarray.getJSONObject(i).optString("CARD").replace("null", ""));
									user.setEducation(Jsonarray.getJSONObject(i).optString("EDUCATION").replace("null", ""));
									user.setAreaname(Jsonarray.getJSONObject(i).optString("AREANAME").replace("null", ""));
									user.setNationalityname(Jsonarray.getJSONObject(i).optString("NATIONALITYNAME").replace("null", ""));
									user.setCityname(Jsonarray.getJSONObject(i).optString("CITYNAME").replace("null", ""));
									user.setArea(Jsonarray.getJSONObject(i).optString("AREA").replace("null", ""));
									user.setEducationname(Jsonarray.getJSONObject(i).optString("EDUCATIONNAME").replace("null", ""));
									user.setProvince(Jsonarray.getJSONObject(i).optString("PROVINCE").replace("null", ""));
									user.setCity(Jsonarray.getJSONObject(i).optString("CITY").replace("null", ""));
									user.setProvincename(Jsonarray.getJSONObject(i).optString("PROVINCENAME").replace("null", ""));
									user.setInvitecode(Jsonarray.getJSONObject(i).optString("INVITECODE").replace("null", ""));
									user.setOrgname(Jsonarray.getJSONObject(i).optString("orgname").replace("null", ""));
								} 
													
							}
						}else
						{	
						
							user.setSign(false);
							user.setMessage(message);
							user.setCode("1");
						}
						
					} catch (JSONException e) {
						// If result is not a JSON array, this is printed and the User is returned
						// without a code or message set.
						e.printStackTrace();
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			
		}
		return user;
	}
	
	//（自动登陆）首页登录
	public	User Login(Context context){
		// Replays the stored account as a fresh "userLogin" request so the user can be logged in
		// at startup without typing credentials.
		UserMgr user_mgr=new UserMgr(context);
		User user=new User();
		Account act=new Account();
		org.json.JSONObject json=new org.json.JSONObject();
		org.json.JSONObject params=new org.json.JSONObject();
		MyHttpService myHttpService=null;
		try
		{
			// The read returns an Account whose count tells whether any stored row exists. Only
			// then are its account and pwd read.
			act=user_mgr.ReadAllUserAccount();
			print.out("666666666666666666");
			if(act.getCount()>0)
			{			
				json.put("account",act.getAccount().toString());
				json.put("pwd", act.getPwd().toString()); 
				params.put("className", "userLogic");
				params.put("methodName", "userLogin");
				params.put("params", json);
				myHttpService=new MyHttpService(params);
				String str=myHttpService.NewHttpPostExecute();
				
				user=ResolveUser(str);
			}else{
				print.out(" 首页自动登录没有账户");
				// Code "9" marks that no account is stored, which keeps this case apart from the
				// server's "0" and "1".
				user.setCode("9");
			}
			
		}catch(Exception e){
			// Any exception, including a failed read of the local table, is printed, and the User
			// is returned as it stands.
			e.printStackTrace();
		}
		print.out("777777777777777777");
		return user;
	}
	
	//登陆
	public User SignLogin(String id){
		// Sends only the guid to the "QQuserLogin" method and returns the parsed User. Nothing is
		// saved locally here.
		MyHttpService myHttpService=null;
		User user=new User();
		org.json.JSONObject json=new org.json.JSONObject();
		org.json.JSONObject params=new org.json.JSONObject();
		try
		{
			//账户
			json.put("guid", id);					
			//请求参数		
			params.put("className", "userLogic");
			params.put("methodName", "QQuserLogin");
			params.put("params", json);				
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		myHttpService=new MyHttpService(params);
		String str=myHttpService.NewHttpPostExecute();
		user=ResolveSignLogin(str,id);
		return user;
	}
	    /**
	     * Parses a guid login reply. Unlike ResolveUser, it marks the User signed and sets the
	     * shared Config.checkLogin flag before parsing. Those values stay even when parsing fails
	     * or the server reports an error.
	     */
	    private User ResolveSignLogin(String str,String guid){
		User user=new User();
		JSONObject json;
		JSONArray Jsonarray;
		String errorInfo="";
		String result="";
		JSONObject js;
		String message="";
		String code="";
		if(str=="")
			return user;
		// Setting this static flag is visible to every other reader of Config, whatever the reply
		// code turns out to be.
		Config.checkLogin=true;
		user.setSign(true);
		user.setGuid(guid);
		print.out("str=");
		print.out(str);
		if(str.length()>1)
		{			
			try {
				json = new JSONObject(str);
				try {
					errorInfo=json.optString("errorInfo");
					result=json.optString("result");
					js=new JSONObject(errorInfo);
					message=js.optString("message");
					code=js.optString("code");
					// For code "0" with an empty array, code and message stay unset, whereas
					// ResolveUser would set code "1". GUID is stored without the null stripping,
					// and a later row overwrites it just as in ResolveUser.
					if(code.equals("0"))
					{
							Jsonarray=new JSONArray(result);
					int	len=Jsonarray.length();
							if(len>0)
							{
								for(int i=0;i<len;i++)
								{
									print.out("开始循环");
									user.setMessage(message);
									user.setCode(code);
									user.setLogintype(Jsonarray.getJSONObject(i).optString("LOGINTYPE").replace("null", ""));
									user.setGuid(Jsonarray.getJSONObject(i).optString("GUID"));
									
									user.setName(Jsonarray.getJSONObject(i).optString("NAME").replace("null", ""));
									user.setAge(Jsonarray.getJSONObject(i).optString("AGE").replace("null", ""));
									user.setCreate_time(Jsonarray.getJSONObject(i).optString("CREATE_TIME").replace("null", ""));
									user.setJointime(Jsonarray.getJSONObject(i).optString("JOINTIME").replace("null", ""));
									user.setStatus(Jsonarray.getJSONObject(i).optString("STATUS").replace("null", ""));
									user.setRealname(Jsonarray.getJSONObject(i).optString("REALNAME").replace("null", ""));
									user.setPhone(Jsonarray.getJSONObject(i).optString("PHONE").replace("null", ""));
									user.setUsername(Jsonarray.getJSONObject(i).optString("username").replace("null", ""));//username
									user.setTel(Jsonarray.getJSONObject(i).optString("TEL").replace("null", ""));
									user.setSex(Jsonarray.getJSONObject(i).optString("SEX").replace("null", ""));
									user.setId(Jsonarray.getJSONObject(i).optString("ID"));
									user.setEmail(Jsonarray.getJSONObject(i).optString("EMAIL").replace("null", ""));
									user.setOrganization_id(Jsonarray.getJSONObject(i).optString("ORGANIZATION_ID").replace("null", ""));
									user.setUserName(Jsonarray.getJSONObject(i).optString("USERNAME").replace("null", ""));
									user.setSexname(Jsonarray.getJSONObject(i).optString("SEXNAME").replace("null", ""));
									user.setNickname(Jsonarray.getJSONObject(i).optString("nickname").replace("null", ""));
									user.setPay(Jsonarray.getJSONObject(i).optString("pay").replace("null", ""));
									user.setSign(true);
								// The same LOGINTYPE split as in ResolveUser: "0" reads student
								// keys, "1" reads teacher keys, and any other value keeps the
								// common fields only.
								if(user.getLogintype().equals("0"))//登陆者身份为学生
									{	user.setNusertype(0);
										user.setIusertype(0);
										user.setNation(Jsonarray.getJSONObject(i).optString("nation").replace("null", ""));
										user.setNationname(Jsonarray.getJSONObject(i).optString("nationname").replace("null", ""));
										user.setUrlcode(Jsonarray.getJSONObject(i).optString("urlcode").replace("null", ""));
										user.setIntegral(Jsonarray.getJSONObject(i).optString("integral").replace("null", ""));
										user.setStudentid(Jsonarray.getJSONObject(i).optString("STUDENTID").replace("null", ""));
										user.setStudentcode(Jsonarray.getJSONObject(i).optString("studentcode").replace("null", ""));
										user.setCountry(Jsonarray.getJSONObject(i).optString("country").replace("null", ""));
										user.setCountryname(Jsonarray.getJSONObject(i).optString("countryname").replace("null", ""));
										user.setIntroduct(Jsonarray.getJSONObject(i).optString("introduct").replace("null", ""));
										user.setInvitecode(Jsonarray.getJSONObject(i).optString("INVITECODE").replace("null", ""));	
									} 
								else if(user.getLogintype().equals("1"))//登陆者身份为老师
									{	user.setNusertype(1);
										user.setIusertype(1);
										user.setTeaching(Jsonarray.getJSONObject(i).optString("teaching").replace("null", ""));
										user.setNation(Jsonarray.getJSONObject(i).optString("NATION").replace("null", ""));							
										user.setNationname(Jsonarray.getJSONObject(i).optString("NATIONNAME").replace("null", ""));										
										user.setUrlcode(Jsonarray.getJSONObject(i).optString("URLCODE").replace("null", ""));	
										user.setIntegral(Jsonarray.getJSONObject(i).optString("INTEGRAL").replace("null", ""));	
										user.setTeacherid(Jsonarray.getJSONObject(i).optString("TEACHERID").replace("null", ""));	
										user.setNationality(Jsonarray.getJSONObject(i).optString("NATIONALITY").replace("null", ""));	
										user.setOrgid(Jsonarray.getJSONObject(i).optString("ORGID").replace("null", ""));	
										user.setProfession(Jsonarray.getJSONObject(i).optString("PROFESSION").replace("null", ""));	
										user.setResume(Jsonarray.getJSONObject(i).optString("RESUME").replace("null", ""));	
										user.setEducationcertification(Jsonarray.getJSONObject(i).optString("EDUCATIONCERTIFICATION").replace("null", ""));	
										user.setRoleid(Jsonarray.getJSONObject(i).optString("ROLEID").replace("null", ""));
										
										user.setTeachercertification(Jsonarray.getJSONObject(i).optString("TEACHERCERTIFICATION").replace("null", ""));
										user.setCard(Jsonarray.getJSONObject(i).optString("CARD").replace("null", ""));
										user.setEducation(Jsonarray.getJSONObject(i).optString("EDUCATION").replace("null", ""));
										user.setAreaname(Jsonarray.getJSONObject(i).optString("AREANAME").replace("null", ""));
										user.setNationalityname(Jsonarray.getJSONObject(i).optString("NATIONALITYNAME").replace("null", ""));
										user.setCityname(Jsonarray.getJSONObject(i).optString("CITYNAME").replace("null", ""));
										user.setArea(Jsonarray.getJSONObject(i).optString("AREA").replace("null", ""));
										user.setEducationname(Jsonarray.getJSONObject(i).optString("EDUCATIONNAME").replace("null", ""));
										user.setProvince(Jsonarray.getJSONObject(i).optString("PROVINCE").replace("null", ""));
										user.setCity(Jsonarray.getJSONObject(i).optString("CITY").replace("null", ""));
										user.setProvincename(Jsonarray.getJSONObject(i).optString("PROVINCENAME").replace("null", ""));
										user.setInvitecode(Jsonarray.getJSONObject(i).optString("INVITECODE").replace("null", ""));
										user.setOrgname(Jsonarray.getJSONObject(i).optString("orgname").replace("null", ""));
									} 
														
								}
							}
					}else if(code.equals("1"))
					{
						user.setMessage(message);
						user.setCode(code);
						Jsonarray=new JSONArray(result);
						int len=Jsonarray.length();
						for (int i = 0; i < len; i++) {
							
						}
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		// Both username fields are logged because they come from the keys "username" and
		// "USERNAME", which the server may fill differently.
		print.out("username="+user.getUsername());
		print.out("username="+user.getUserName());
	}
	return user;
	}

}
