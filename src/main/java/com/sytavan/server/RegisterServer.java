/*
 * Sends registration-related requests to the server's "userRegister" class and turns the replies
 * into result objects. Each public method fills a params object and wraps it in an envelope with
 * className, methodName and params. It posts that envelope through a new MyHttpService and hands
 * the reply text to a private parser. SendCode and SendCodeByForgotAndZfb share ResolveSendCode,
 * both RegisterUser overloads share ResolveRegister, and SignRegisterUser uses
 * ResolveSignRegister. Each parser reads the nested "errorInfo" object for its code and message,
 * and no state is kept between calls.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.RegistResult;
import com.sytavan.entity.User;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterServer
{
	
	public RegisterServer()
	{
	
	}
	
	/**
	 * 
	 * SendCode(方法说明)
	 * 发送注册验证码
	 * 参数	参数类型	说明
	 * @param username
	 * @return
	 * ErrorInfo
	 */
	public ErrorInfo SendCode(String username)
	{
		ErrorInfo err = new ErrorInfo();
		MyHttpService httpService;
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		// If a put fails, the trace is printed and the envelope is still posted with whatever keys
		// were already added.
		try
		{
			par.put("telphone", username);
			params.put("className", "userRegister");
			params.put("methodName", "sendmessage");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		///创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		//读取返回的服务数据并赋给返回值err
		err = ResolveSendCode(httpService.NewHttpPostExecute());
		print.out("发送验证码返回值为"+err.getCode());
		return err;
	}

	
	/**
	 * 
	 * ResolveSendCode(方法说明)
	 * 发送验证码条目信息解析
	 * 参数	参数类型	说明
	 * @param str
	 * @return
	 * ErrorInfo
	 */
	private ErrorInfo ResolveSendCode(String str)
	{
		JSONObject jobj;
		ErrorInfo err = new ErrorInfo();
		// Preset so that an empty reply or any parse failure comes back as code "-1". For example,
		// str "" skips the block and returns "-1" with no message.
		err.setCode("-1");
		
		try
		{
			print.out("str=="+str);
			if(str.length() > 0)
			{
				jobj = new JSONObject(str);
				
				//获取错误代码
				String errorInfo = jobj.getString("errorInfo");
				JSONObject errorObject = new JSONObject(errorInfo);
				err.setCode(errorObject.getString("code"));//获取错误代码
				// If "message" is missing, code has already been set, so the result carries the
				// server code with no message.
				err.setMessage(errorObject.getString("message"));//获取错误信息
				
			}
		}catch(Exception e)
		{
		}
		return err;
	}
	
	
	
	/**
	 * 
	 * 找回密码模块
	 * SendCodeByForgotAndZfb(方法说明)
	 * 发送忘记密码注册验证码
	 * 参数	参数类型	说明
	 * @param phone
	 * @return
	 * ErrorInfo
	 */
	public ErrorInfo SendCodeByForgotAndZfb(String phone)
	{
		MyHttpService httpService;
		ErrorInfo err = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			par.put("telphone", phone);
			params.put("className", "userRegister");
			// Differs from SendCode only in the method name, "sendmessages" here against
			// "sendmessage" there; the reply is parsed the same way.
			params.put("methodName", "sendmessages");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		///创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		//读取返回的服务数据并赋给返回值err
		err = ResolveSendCode(httpService.NewHttpPostExecute());
		print.out("发送验证码返回值为"+err.getCode());
		return err;
	}

	public User Register()
	{
		
		return null;
	}
	
	/** 
	 * 
	 * RegisterUser(方法说明)
	 * 新版注册校验
	 * 参数	参数类型	说明
	 * @param username 注册账号
	 * @param phone 手机号
	 * @param validate 验证码
	 * @param name 姓名
	 * @param email 邮箱
	 * @param regist_type 学员注册时为groupid，老师注册时为orgid
	 * @param pwd 密码
	 * @param true_pwd 确认密码
	 * @param regist_type2 1:学员注册，2老师注册
	 * @return
	 * RegistResult
	 */
	public RegistResult RegisterUser(String username, String phone,
			String validate, String name, String email, String regist_type,
			String pwd, String true_pwd, int regist_type2)
	{
		RegistResult rr = new RegistResult();
		MyHttpService httpService;
		String requrl = "";
		String flag = "";
		
		print.out("account=="+username);
		print.out("phone=="+phone);
		print.out("validate=="+validate);
		print.out("name=="+name);
		print.out("email=="+email);
		// regist_type2 picks both the server method and the key for regist_type: 1 gives
		// StudentRegist with "groupid", and 2 gives TeacherRegist with "orgid". Any other value
		// leaves both empty, so methodName is "" and regist_type goes under the key "".
		if(regist_type2 == 1)
		{
			requrl = "StudentRegist";
			flag = "groupid";
		}
		else if(regist_type2 == 2)
		{
			requrl = "TeacherRegist";
			flag = "orgid";
		}
		print.out(flag+"=="+regist_type);
		// Passwords are logged only as "***" or "null", never in clear.
		print.out("pwd=="+(pwd == null ? "null" : "***"));
		print.out("true_pwd=="+(true_pwd == null ? "null" : "***"));
		print.out("type=="+regist_type2);
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			par.put("username", username);
			par.put("telphone", phone);
			par.put("code", validate);
			par.put("realname", name);
			par.put(flag, regist_type);
			par.put("email", email);
			par.put("password", pwd);
	    	params.put("className", "userRegister");
			params.put("methodName", requrl);
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		//读取返回的服务数据并赋给注册结果
		rr = ResolveRegister(httpService.NewHttpPostExecute(),regist_type2);
		
		return rr;
	}
	
	
	/**
	 * 
	 * 
	 * ResolveRegister(方法说明)
	 * 注册用户反馈信息条目信息解析
	 * 参数	参数类型	说明
	 * @param str
	 * @param type
	 * @return
	 * RegistResult
	 */
	private RegistResult ResolveRegister(String str,int type)
	{
		print.out("注册用户返回值为"+str);
		JSONObject jobj;
		RegistResult rr = new RegistResult();
		
		// A reply of zero or one character returns a RegistResult with nothing set.
		if(str.length()>1)
		{
			try {
				jobj = new JSONObject(str);
				// optString yields "" for a missing key, and parsing "" as an object throws, so a
				// reply without errorInfo also returns an unset result.
				String errorInfo = jobj.optString("errorInfo");
				String result = jobj.optString("result");
				
				JSONObject errorObject = new JSONObject(errorInfo);
				
				rr.setMessage(errorObject.optString("message"));//获取错误信息
				rr.setCode(errorObject.optString("code"));//获取错误代码
				rr.setType(type);
				
			
				//获取用户信息
				JSONArray array = new JSONArray(result);
				for (int j = 0; j < array.length(); j++)
				{
					rr.setIntergar(array.getJSONObject(j).optString("intergar"));
				}
			
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		return rr;
	}
	

	
	/**
	 * 
	 * RegisterUser(方法说明)
	 * 注册时进行校验
	 * 参数	参数类型	说明
	 * @param phone
	 * @param validate
	 * @param pwd
	 * @param yqm 邀请码
	 * @param type 1:学员注册，2老师注册
	 * @return
	 * RegistResult
	 */
	public RegistResult RegisterUser(String phone,String validate,String pwd,String yqm,int type)
	{
		MyHttpService httpService;
		RegistResult err = new RegistResult();
		
		String url = "";
		
		
	
		print.out("phone=="+phone);
		print.out("validate=="+validate);
	
		// Same method choice as the other overload, but this request carries an invite code and no
		// name, email, group id or org id.
		if(type == 1)
		{
			url = "StudentRegist";
		}
		else if(type == 2)
		{
			url = "TeacherRegist";
		}
		print.out("pwd=="+(pwd == null ? "null" : "***"));
		print.out("type=="+type);

		JSONObject par = new JSONObject();
		JSONObject param = new JSONObject();
		
		try
		{
			par.put("telphone", phone);
			par.put("invitecode", yqm);
			par.put("code", validate);
			par.put("password", pwd);
			param.put("className", "userRegister");
			param.put("methodName", url);
			param.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(param);
		//读取返回的服务数据并赋给返回值err
		err = ResolveRegister(httpService.NewHttpPostExecute(),type);
		return err;
	}
	
	
	/**
	 * 
	 * SignRegisterUser(方法说明)
	 * 第三方用户注册时候机型验证码并完成信息填写
	 * 参数	参数类型	说明
	 * @param userName 第三方用户名
	 * @param phone 手机号
	 * @param validate 验证码
	 * @param login_user_type 第三方类型
	 * @return
	 * ErrorInfo
	 */
	public ErrorInfo SignRegisterUser(String userName, String phone,String validate,int login_user_type)
	{
		MyHttpService httpService;
		ErrorInfo err = new ErrorInfo();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			par.put("telphone", phone);
			par.put("code", validate);
			par.put("username", userName);
			// The third-party type travels as text, so 2 becomes "2", under the server method
			// "QQRegist".
			par.put("type", String.valueOf(login_user_type));
	    	params.put("className", "userRegister");
			params.put("methodName", "QQRegist");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		//读取返回的服务数据并赋给返回值err
		err = ResolveSignRegister(httpService.NewHttpPostExecute());
		print.out("发送验证码返回值为"+err.getCode());
		return err;
	}
	
	
	/**
	 * 
	 * ResolveSignRegister(方法说明)
	 * 第三方完善信息解析
	 * 参数	参数类型	说明
	 * @param str
	 * @return
	 * ErrorInfo
	 */
	private ErrorInfo ResolveSignRegister(String str)
	{
		JSONObject jobj;
		ErrorInfo errInfo=new ErrorInfo();
		print.out("第三方完善信息返回值为:");
		print.out(str);
		
		try {
			jobj=new JSONObject(str);
			
			//获取错误代码
			String errorInfo = jobj.optString("errorInfo");
			
			print.out("errorInfo=="+errorInfo);
			
			// Unlike ResolveSendCode, no default code is preset here, so a parse failure returns
			// the ErrorInfo as it was constructed. optString turns a missing code or message into
			// "" rather than an error.
			JSONObject errorObject = new JSONObject(errorInfo);
			
			errInfo.setCode(errorObject.optString("code"));//获取错误代码
			errInfo.setMessage(errorObject.optString("message"));//获取错误信息
		} catch (Exception e) {
		}
		
		print.out("第三方登录完善信息结果");
		print.out(str);
		print.out("Message=="+errInfo.getMessage().toString());
		print.out("code=="+errInfo.getCode().toString());
		return errInfo;
	}

}
