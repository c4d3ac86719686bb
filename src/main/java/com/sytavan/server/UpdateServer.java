package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.update.Apk;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServer
{
	public UpdateServer(){}
	
	/**
	 * 
	 * GetNewVersion(方法说明)
	 * 获取版本服务器
	 * 参数	参数类型	说明
	 * @return
	 * Apk
	 */
	public Apk GetNewVersion()
	{
		///创建json格式参数
		MyHttpService httpService;
		Apk apk=new Apk();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			params.put("methodName", "getNewversion");
			params.put("className", "versionInterface");
			params.put("params", par);
            
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		///创建一个利用网络框架的实例,把Json参数传递进去
		////到服务器取回版本信息并解析
		httpService=new MyHttpService(params);
		apk = UntieNewVersion( httpService.NewHttpPostExecute());
		return apk;
	}
	
	
	

	
	/**
	 * 
	 * UntieNewVersion(方法说明)
	 * 解析新版本信息
	 * 参数	参数类型	说明
	 * @param jsonString
	 * @return
	 * Apk
	 */
	private Apk UntieNewVersion(String jsonString)
	{
		JSONObject jobj;
		print.out("检查更新返回值:");
		print.out(jsonString);
		Apk apk=new Apk ();
		// "-1" remains unless result holds at least one entry, and also when the reply does not
		// parse.
		apk.setCode("-1");
		
		try {
			jobj = new JSONObject(jsonString);
			
			String result= jobj.optString("result");
			
			String errorInfo = jobj.optString("errorInfo");
			
			String otherresult= jobj.optString("otherresult");
			
			JSONObject errorObject = new JSONObject(errorInfo);
			String message = errorObject.optString("message");
			String code = errorObject.optString("code");
				
			if(result.length() > 1)
			{
				JSONArray resultarray = new JSONArray(result);
				
				for (int j = 0; j < resultarray.length(); j++)
				{
				
					apk.setCode(code);//错误代码
					apk.setMessage(message);//错误信息
					// The download address comes from Config.update_url, not from the reply.
					apk.setAPKUR(Config.update_url);
					String version_code = resultarray.optJSONObject(j).optString("version_code");
					apk.setVersion_code(version_code);//版本名称
					apk.setCreat_time(resultarray.optJSONObject(j).optString("creat_time"));//创建时间 
					apk.setSize(resultarray.optJSONObject(j).optString("size"));//APK大小
					// The float version is set only when version_code contains a dot that is not
					// the first character. For example, "2.1" gives 2.1f, while "21" or ".5" leave
					// it unset, as does "2.1.3", which is no float.
					if(version_code.length()>0&&version_code.indexOf(".")>0)
					{
						try {
							apk.setVersion(Float.valueOf(version_code));//版本
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				
				}
			}
			
			return apk;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return apk;
	}
}
