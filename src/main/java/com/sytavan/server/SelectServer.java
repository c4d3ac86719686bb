/*
 * Fetches three pick lists from the server's "dictionaryLogic" class: education, nation and
 * country. Each getter posts an envelope with an empty params object through a new MyHttpService.
 * It then passes the reply to UntieChooseData, which turns each result entry into a Choose with
 * id, name and value.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectServer
{
	public SelectServer(){}
	
	
	/**
	 * 
	 * getEdu(方法说明)
	 * 获取学历数据
	 * 参数	参数类型	说明
	 * @return
	 * List<Choose>
	 */
	public List<Choose> getEdu()
	{
		MyHttpService httpService;
		List<Choose> list_choose=new ArrayList<Choose>();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			// The dictionary methods take no arguments, so par stays empty but is still sent as
			// "params".
			params.put("methodName", "getEducation");
			params.put("className", "dictionaryLogic");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		/////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		////读取返回的服务数据并解析
		list_choose =UntieChooseData(httpService.NewHttpPostExecute());
		print.out("返回数据条目数:"+list_choose.size());
		return list_choose;
	}
	

	/**
	 * 
	 * getNation(方法说明)
	 * 获取民族
	 * 参数	参数类型	说明
	 * @return
	 * List<Choose>
	 */
	public List<Choose> getNation()
	{
		MyHttpService httpService;
		List<Choose> list_choose=new ArrayList<Choose>();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			params.put("methodName", "getNation");
			params.put("className", "dictionaryLogic");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		/////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		////读取返回的服务数据并解析
		list_choose =UntieChooseData(httpService.NewHttpPostExecute());
		print.out("返回数据条目数:"+list_choose.size());
		return list_choose;
	}
	
	/**
	 * 
	 * getCountry(方法说明)
	 * 获取国籍数据
	 * 参数	参数类型	说明
	 * @return
	 * List<Choose>
	 */
	public List<Choose> getCountry()
	{
		MyHttpService httpService;
		List<Choose> list_choose=new ArrayList<Choose>();
		///创建json格式参数
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try
		{
			params.put("methodName", "getCountry");
			params.put("className", "dictionaryLogic");
			params.put("params", par);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		/////创建一个利用网络框架的实例,把参数传递进去
		httpService = new MyHttpService(params);
		////读取返回的服务数据并解析
		
		list_choose =UntieChooseData(httpService.NewHttpPostExecute());
		
		print.out("返回数据条目数:"+list_choose.size());
		return list_choose;
	}
	
	
	
	
	
	
	
	/**
	 * 
	 * UntieChooseData(方法说明)
	 * 个人中心选择数据解析
	 * 参数	参数类型	说明
	 * @param jsonString
	 * @return
	 * List<Choose>
	 */
	private List<Choose> UntieChooseData(String jsonString)
	{
		print.out("个人中心获取数据");
		print.out(jsonString);
		JSONObject jobj;
		// Created up front so that both the normal path and the JSONException path return a list
		// rather than null, which lets the getters log its size directly.
		List<Choose> list_choose=new ArrayList<Choose>();
		
		try {
			jobj = new JSONObject(jsonString);
			
			String result= jobj.optString("result");
			
			String errorInfo = jobj.optString("errorInfo");
			
			JSONObject errorObject = new JSONObject(errorInfo);
			String message = errorObject.optString("message");
			String code = errorObject.optString("code");
				
			// Rows are read only when the result text is longer than one character and the code is
			// "0". A code of "1" returns an empty list even if rows were sent.
			if(result.length() > 1&&code.equals("0"))
			{
				print.out("111111111111111111111111");
				JSONArray resultarray = new JSONArray(result);
				
				for (int j = 0; j < resultarray.length(); j++)
				{
					Choose cho=new Choose();
					
					// getString throws if id, name or value is missing, and the catch then returns
					// the entries added before that row. A bad third row therefore yields a list
					// of two.
					cho.setId(resultarray.optJSONObject(j).getString("id"));//id
					cho.setName(resultarray.optJSONObject(j).getString("name"));//名称
					cho.setValue(resultarray.optJSONObject(j).getString("value"));//值
					
					list_choose.add(cho);
				}
			}
			
			return list_choose;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list_choose;
	}
}
