/*
 * Wraps each group operation (listing groups, members and messages, creating and deleting groups,
 * approving or refusing members, joining and leaving) as one call. Each call builds a two-level
 * request object, passes it to MyHttpService and reads back the reply string from
 * NewHttpPostExecute. Replies are parsed as JSON with a "result" field and an "errorInfo" object,
 * and errorInfo code "0" means success. List readers turn result array rows into Group, Student or
 * GroupMessage objects that each carry the reply's message and code. They report problems in the
 * list itself, by returning a single placeholder item. Action calls return an ErrorInfo or a
 * boolean; the class has no fields, so its methods share no state and need no call order.
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Group;
import com.sytavan.entity.GroupMessage;
import com.sytavan.entity.Student;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组相关的网络请求与数据解析
 */
public class GroupServer {

	  // 获取群组列表数据
		public List<Group> GetGroupListData(String username,String usertype,int page){
		      
			 //USERTYPE 0为学生类型，获取学生群组列表
			    // USERTYPE 1：为老师用户类型，获取老师群组列表
			 int type=0;
			 //创建数据集对象
			 List<Group> list=new ArrayList<Group>();
			 
		        
		        // par holds the operation's arguments, and params wraps it with methodName and
		        // className; every public method here builds this same two-level request.
		        JSONObject par = new JSONObject();
		        JSONObject params = new JSONObject();
		        String rolename="";
		        // Only "0" and "1" are recognised. Any other usertype leaves rolename empty and
		        // type 0, so the request goes out with an empty role and the reply is parsed with
		        // the student field set.
		        if(usertype.equals("0")){rolename="学生";type=0;}
		        else if(usertype.equals("1")){rolename="教师";type=1;}
		        
		        try {	        	
					// The page number is sent as a string, e.g. page 2 goes out as "2".
					par.put("pager", String.valueOf(page));
					// In org.json, putting a null value removes the key, so a null username is
					// left out of the request rather than sent as null.
					par.put("username", username);
					par.put("rolename", rolename);
					
		            params.put("methodName", "getClassgroupByPager");
		            params.put("className", "classgroup");
		           
		            params.put("params", par);
		        } catch (Exception e) {
		            // Any failure while building the request is only printed; the call still goes
		            // ahead with whatever params holds by then.
		            e.printStackTrace();
		        }
		        final MyHttpService service = new MyHttpService(params);
		        //获取返回Str对数据
		        
		        list = UntieGroupListData(service.NewHttpPostExecute(),type);
		        // The count includes the single placeholder row returned for empty or failed
		        // replies, so a size of 1 does not by itself mean one real group.
		        print.out("返回订单数据条目数:"+list.size());
		        return list;	      
		    }
		
		/**
		 * Parses a reply shaped as {"result": array text, "errorInfo": {"message", "code"}}. Each
		 * row becomes a Group carrying the reply-wide message and code, so a caller can read the
		 * status from any element, usually the first.
		 */
		private List<Group> UntieGroupListData(String str, int type){

			print.out("str=="+str);
				
			List<Group> list=new ArrayList<Group>();
			// model is created here because the failure branch reuses it as its placeholder row.
			Group model=new Group();
			
			try{
				 //以str字符串创建JSON对象
	            JSONObject json = new JSONObject(str);  
	            
	            // optString returns "" for an absent key, so a missing result falls into the
	            // failure branch instead of throwing.
	            String str2= json.optString("result");//获取result对象数据
	            // errorInfo is read as text and parsed again as its own object. If it is absent,
	            // the empty string makes new JSONObject throw JSONException, and the method
	            // returns the still empty list.
	            String str3= json.optString("errorInfo");//获取errorInfo对象数据	
	            //以str字符串创建JSON对象
		        JSONObject json1 = new JSONObject(str3);  
		        String message= json1.optString("message");//获取Message对象数据
				// The success test below needs a result longer than one character and code "0".
				// Example: result "[]" has length 2, parses to an empty array and yields the code
				// "1" placeholder. An absent result has length 0 and takes the failure branch with
				// the server's own code.
				String code= json1.optString("code");//获取Code对象数据	
				//当返回数据长度大于1时表示成功，长度为0则数据请求失败
				if(str2.length()>1 && code.equals("0")){
					//成功
					print.out("111111111111111111111111");
					// A result that is not array text throws JSONException here, and the catch
					// returns the empty list.
					JSONArray jarr = new JSONArray(str2);//根据此数组对象创建JSONArray数组	
					//依次对JSONArray数组对象赋值			
					for (int i = 0; i < jarr.length(); i++) {
						// A fresh Group per row, so the list entries never share one object.
						model=new Group();	
						//依次对群组信息类对象赋值
						model.setGroupid(jarr.optJSONObject(i).getString("groupid"));
						model.setGroupname(jarr.optJSONObject(i).getString("groupname"));
						model.setActualnum(jarr.optJSONObject(i).getString("actualnum"));
						model.setTel(jarr.optJSONObject(i).getString("tel"));
						model.setCreatetime(jarr.optJSONObject(i).getString("createtime"));
						//判断用户为学生时
						if(type==0){
							// Student-role rows (type 0) carry creator name and status.
							// Teacher-role rows (type 1) carry scode and grouplimit instead, and
							// the other role's fields stay unset.
							model.setCreatorrealname(jarr.optJSONObject(i).getString("creatorrealname"));	
							model.setStatus(jarr.optJSONObject(i).getString("status"));
						}
						//判断用户为老师时
						else if(type==1){
							model.setScode(jarr.optJSONObject(i).getString("scode"));	
							model.setGrouplimit(jarr.optJSONObject(i).getString("grouplimit"));
						}
						// The same errorInfo message and code are copied onto every row.
						model.setMessage(message);
						model.setCode(code);
						list.add(model);
					}	
					
					//数据为空时设置错误代码为1
					if(list.size()==0){
						// A successful but empty array becomes one placeholder Group with code
						// "1". Callers get a non-empty list and must check code before treating an
						// element as a real group.
						model=new Group();
						model.setMessage(message);
						model.setCode("1");
						list.add(model);}
					return list;
				}
				else{
					print.out("222222222222222222222");
					//失败
					model.setMessage(message);
					model.setCode(code);
					list.add(model);
					return list;
				}			 			   
			}catch(JSONException ex){ex.printStackTrace();}
			// Reached only after a JSONException; the list is empty or holds the rows parsed
			// before the error.
			return list;
		}
		
		//获取群组人员信息的方法
		public List<Student> GetGroupPeopleData(String groupid,int page){
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();
			//创建web服务对象参数对象
			JSONObject par = new JSONObject();
			JSONObject params = new JSONObject();
			
	        try {
	        	
				par.put("pager", String.valueOf(page));
				par.put("groupid", groupid);
				
	            // GetGroupTGMData sends this same method with the same arguments; the two differ
	            // only in which parser reads the reply.
	            params.put("methodName", "getStudentsByGroupIdByPager");
	            params.put("className", "classgroup");
	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        final MyHttpService service = new MyHttpService(params);
	        //获取返回Str对数据
	        String te;
	        te=service.NewHttpPostExecute();
	        
	        print.out("返回值为:" + te);
	        // The reply is logged in full above, before parsing, so a parse failure can be matched
	        // against the raw text.
	        list = UntieGroupPeopleData(te);
			return list;
		}
		
		//解析群组人员方法
		private List<Student> UntieGroupPeopleData(String str){
			// Same reply contract as UntieGroupListData: one Student per row carrying the
			// errorInfo message and code, a code "1" placeholder for an empty array, a server-code
			// placeholder on failure, and an empty or partial list after a JSONException.
			print.out("解析 群组所含学生");
			print.out(str);
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();						
			try{
				 //以str字符串创建JSON对象
	            JSONObject json = new JSONObject(str);  
	            
	            String str2= json.optString("result");//获取result对象数据
	            String str3= json.optString("errorInfo");//获取errorInfo对象数据	
	            //以str字符串创建JSON对象
		        JSONObject json1 = new JSONObject(str3);  
		        String message= json1.optString("message");//获取Message对象数据
				String code= json1.optString("code");//获取Code对象数据	
				//当返回数据长度大于1时表示成功，长度为0则数据请求失败
				if(str2.length()>1 && code.equals("0")){
					//成功
					print.out("111111111111111111111111");
					JSONArray jarr = new JSONArray(str2);//根据此数组对象创建JSONArray数组	
					//依次对JSONArray数组对象赋值
					for (int i = 0; i < jarr.length(); i++) {
						Student model=new Student();
						//依次对群组人员类型赋值
						model.setId(jarr.optJSONObject(i).getString("id"));
						model.setJointime(jarr.optJSONObject(i).getString("jointime"));
						model.setStudentgroupid(jarr.optJSONObject(i).getString("studentgroupid"));	
						model.setStudentname(jarr.optJSONObject(i).getString("studentname"));
						//构建完整用户图片路径
						String url= jarr.optJSONObject(i).getString("urlcode");	
						// urlcode is joined to Config.HTTP_GetImgUrl with one slash, e.g. urlcode
						// "a/b.jpg" becomes HTTP_GetImgUrl + "/a/b.jpg". A value already starting
						// with "/" gives two slashes.
						model.setUrlcode(Config.HTTP_GetImgUrl+"/"+url);
						model.setMessage(message);
						model.setCode(code);
						list.add(model);
					}	
					//数据为空时设置错误代码为1
					if(list.size()==0){
						// Placeholder for a successful empty page; only message and code are set.
						Student student = new Student();
						student.setMessage(message);
						student.setCode("1");
						list.add(student);
					}
					return list;
				}
				else{
					print.out("222222222222222222222");
					//失败
					Student student = new Student();
					student.setMessage(message);
					student.setCode(code);
					list.add(student);
					return list;
				}			 			   
			}catch(JSONException ex){ex.printStackTrace();}
			return list;
		}
		
		//发送新建群组的方法
		public boolean SendNewGroup(String username,String realname,String groupname,String grouplimit,String remark){
			// res stays false unless the reply parses and errorInfo code is exactly "0", so any
			// parse problem reports as a failed create.
			boolean res=false;
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {
	        	// All five values are sent as given, including grouplimit as a string; nothing is
	        	// checked here.
	        	par.put("remark", remark);
	        	par.put("grouplimit", grouplimit);
	        	par.put("groupname", groupname);
	        	par.put("realname", realname);
	        	par.put("username", username);
	            params.put("methodName", "saveClassgroup");
	            params.put("className", "classgroup");
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        final MyHttpService service = new MyHttpService(params);
	        //获取网页服务器返回数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            // Unlike the list parsers, this path uses getString, so a missing errorInfo or
	            // code throws. The catch below swallows every Exception and leaves res false.
	            JSONObject json = new JSONObject(str);  
	            	//errorInfo
	            	str3= json.getString("errorInfo");//获取errorInfo对象数据	            	            
	            //以str3参数创建JSON对象
		        JSONObject json1 = new JSONObject(str3);
		        //获取errinfo对象数据
				String code= json1.getString("code");//获取Code对象数据
				//当判断errorInfo字符串对Code值为0时为成功
				if(code.equals("0")) {
					res=true;
				}	
			}catch(Exception ex){
				}
	        // The reply is logged after parsing, on every path.
	        print.out("返回值为:" + str);
	        return res;
		}
		
		/**
		 * Sends the same getStudentsByGroupIdByPager request as GetGroupPeopleData, but parses
		 * with UntieGroupTGM, which also reads each member's sstatus.
		 */
		public List<Student> GetGroupTGMData(String gid,int page){
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();
			//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {   	
				par.put("pager", String.valueOf(page));
				par.put("groupid", gid);			
	            params.put("methodName", "getStudentsByGroupIdByPager");
	            params.put("className", "classgroup");	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        final MyHttpService service = new MyHttpService(params);
	        //获取webservice返回字符串数据并解析数据
	        list = UntieGroupTGM(service.NewHttpPostExecute());
			return list;	
		}
		
		//解析数据的方法
		private List<Student> UntieGroupTGM(String str){
			// Same row fields and contract as UntieGroupPeopleData, plus the review status sstatus.
			print.out("老师页-下解析群组成员列表:");
			print.out(str);
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();						
			try{
				 //以str字符串数据创建json对象
	            JSONObject json = new JSONObject(str);  
	            //依次以json对象获取json中对参数对象
	            String str2= json.optString("result");//获取result对象数据
	            String str3= json.optString("errorInfo");//获取errorInfo对象数据	
	            //以str3字符串数据创建json对象
		        JSONObject json1 = new JSONObject(str3);  
		        //依次以json对象判断是否获取json中对参数对象
		        String message= json1.optString("message");//获取Message对象数据
				String code= json1.optString("code");//获取Code对象数据	
				//str2数据不为空且Code为0时表示成功
				if(str2.length()>1 && code.equals("0")){
					//成功
					print.out("111111111111111111111111");
					//创建JSONArray 用以获取json中对数组对象
					JSONArray jarr = new JSONArray(str2);
					//循环依次以jarr对象获取其中参数值
					for (int i = 0; i < jarr.length(); i++) {
						// Every row here also needs sstatus; a row without it throws, and the list
						// ends at the rows already parsed.
						Student s=new Student();
						s.setStudentname(jarr.optJSONObject(i).getString("studentname"));
						s.setJointime(jarr.optJSONObject(i).getString("jointime"));
						s.setId(jarr.optJSONObject(i).getString("id"));	
						//返回图片的绝对路径地址
						String url= jarr.optJSONObject(i).getString("urlcode");	
						// Same one-slash join with Config.HTTP_GetImgUrl as in
						// UntieGroupPeopleData.
						s.setUrlcode(Config.HTTP_GetImgUrl+"/"+url);
						s.setStudentgroupid(jarr.optJSONObject(i).getString("studentgroupid"));
						// The server key sstatus is stored through setStatus.
						s.setStatus(jarr.optJSONObject(i).getString("sstatus"));
						s.setMessage(message);
						s.setCode(code);
						list.add(s);
					}	
					//获取数据列表没有数据时设置CODE为1
					if(list.size()==0){
						// A successful empty page still returns one element, with code "1".
						Student s=new Student();
						s.setMessage(message);
						s.setCode("1");
						list.add(s);
					}
					return list;				
				}
				else{
					//Str2数据为空或code不为0时表示获取数据失败
					print.out("222222222222222222222");
					//失败
					Student s=new Student();
					s.setMessage(message);
					s.setCode(code);
					list.add(s);
					return list;
				}			 			   
			}catch(JSONException ex){ex.printStackTrace();}
			// Reached only after a JSONException; the list is empty or partial.
			return list;
		}
		
		
		/**
		 * Calls getStudentByGroupIdByPager (singular Student, not the method GetGroupPeopleData
		 * uses) for one page of a group's members. UntieNotReviewedGroupPeople parses the rows the
		 * same way UntieGroupTGM does, including sstatus.
		 */
		public List<Student> GetNotReviewedGroupPeopleData(String gid,int page){
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();
			//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
			try {
				
				par.put("pager", String.valueOf(page));
				par.put("groupid", gid);			
	            params.put("methodName", "getStudentByGroupIdByPager");
	            params.put("className", "classgroup");			          
	            params.put("params", par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final MyHttpService service = new MyHttpService(params);
			list = UntieNotReviewedGroupPeople(service.NewHttpPostExecute());
			return list;
		}
		
		//解析未审核群组学生数据的方法
		private List<Student> UntieNotReviewedGroupPeople(String str){
			// Same reply contract as the other list parsers: rows with the reply-wide message and
			// code, or one placeholder.
			print.out("解析老师群组详情下未审核学生信息:");
			print.out(str);
			//创建数据集对象
			List<Student> list=new ArrayList<Student>();						
			try{
				 //以str字符串创建JSON对象
	            JSONObject json = new JSONObject(str);  
	            
	            String str2= json.optString("result");//获取result对象数据
	            String str3= json.optString("errorInfo");//获取errorInfo对象数据	
	            //以str字符串创建JSON对象
		        JSONObject json1 = new JSONObject(str3);  
		        String message= json1.optString("message");//获取Message对象数据
				String code= json1.optString("code");//获取Code对象数据	
				//长度为0返回错误
				if(str2.length()>1 && code.equals("0")){
					//成功
					print.out("111111111111111111111111");
					JSONArray jarr = new JSONArray(str2);//根据此数组创建JSONArray数组	
					
					for (int i = 0; i < jarr.length(); i++) {
						Student model=new Student();
						//依次对群组学生类型赋值
						model.setStudentname(jarr.optJSONObject(i).getString("studentname"));
						model.setJointime(jarr.optJSONObject(i).getString("jointime"));
						model.setId(jarr.optJSONObject(i).getString("id"));	
						//构建完整用户头像地址
						String url= jarr.optJSONObject(i).getString("urlcode");	
						model.setUrlcode(Config.HTTP_GetImgUrl+"/"+url);
						model.setStudentgroupid(jarr.optJSONObject(i).getString("studentgroupid"));
						// sstatus is kept through setStatus, as in UntieGroupTGM.
						model.setStatus(jarr.optJSONObject(i).getString("sstatus"));
						model.setMessage(message);
						model.setCode(code);
						list.add(model);
					}	
					//获取内容为空时设置错误码为1
					if(list.size()==0){
						Student student = new Student();
						student.setMessage(message);
						student.setCode("1");
						list.add(student);
					}
					return list;
				}
				else{
					print.out("222222222222222222222");
					//失败
					Student student = new Student();
					student.setMessage(message);
					student.setCode(code);
					list.add(student);
					return list;
				}
			}catch(JSONException ex){ex.printStackTrace();}
			return list;
		}
		
		/**
		 * Fetches one member's detail by id through getStudentByIds and returns a single Student
		 * rather than a list. Success is read from its code.
		 */
		public Student GetGroupTStudentDetail(String id){
			Student s=new Student();
			//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
			try {
				par.put("id", id);
				params.put("methodName", "getStudentByIds");
	            params.put("className", "classgroup");
	            params.put("params", par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final MyHttpService service = new MyHttpService(params);
			s = UntieGroupTStudentPeople(service.NewHttpPostExecute());
			return s;
		}
		
		private Student UntieGroupTStudentPeople(String str){

			print.out("老师账号下解析群成员详情:");
			print.out(str);
			// Every path below, the catch included, returns this one object, so the parser never
			// returns null.
			Student student = new Student();			
			// Declared outside the try so the catch can still report any errorInfo message read
			// before the failure; it stays "" if the failure came earlier.
			String message="";
			try{
				 //以str字符串创建JSON对象
				print.out("str=");
				print.out(str);
	            JSONObject json = new JSONObject(str);  	            
	            String str2= json.optString("result");//获取result对象数据
	            print.out("result=="+str2);
	            String str3= json.optString("errorInfo");//获取errorInfo对象数据	
	            //以str字符串创建JSON对象
		        JSONObject json1 = new JSONObject(str3);  
		        message= json1.optString("message");//获取Message对象数据
				String code= json1.optString("code");//获取Code对象数据	
				// result is expected to be an array holding one object. When "]" appears after
				// position 0, every "[" and "]" character is removed so the text parses as a
				// single object. Example: [{"age":"9"}] becomes {"age":"9"}. An empty array "[]"
				// becomes "", whose length 0 sends it to the code "1" branch.
				int x=str2.indexOf("]");
				print.out("index=="+x);
				if(x>0){//去掉"[]"此符号
					str2=str2.replace("[", "").replace("]", "");
				}
				
				//当错误码为0且数据长度大于1表示数据请求成功
				if(str2.length()>1 && code.equals("0")){
					print.out("开始载入数据"+str2);
					// Fields are read with optString, so missing ones become "" rather than
					// failing; only text that is not a JSON object reaches the catch.
					JSONObject jb=new JSONObject(str2);
					
					student.setStudentname(jb.optString("studentname"));
					student.setSex(jb.optString("sex"));
					student.setAge(jb.optString("age"));
					student.setJointime(jb.optString("jointime"));
					student.setTel(jb.optString("tel"));
					student.setStatus(jb.optString("sstatus"));
					student.setMessage(message);
					student.setCode(code);					
					return student;
				}
				else{
					//没有数据则设置状态码为1
					student.setMessage(message);
					// Code is forced to "1" here even when the server sent another non-zero code,
					// so only the server's message is kept on this path.
					student.setCode("1");					
					return student;
				}			 			   
			}catch(Exception ex){
				// Any Exception, not only JSONException, ends here and is reported as code "1"
				// with the message read so far.
				print.out("ex=="+ex.getMessage());
				student.setMessage(message);
				student.setCode("1");					
				return student;
			}
		}
		
		
		/**
		 * Sends refuseStugro for the given member-group id. The two-argument overload sends
		 * agreeStugro instead, and the overloads differ only in argument count, so calling the
		 * wrong one performs the opposite action.
		 */
		public ErrorInfo SendGroupTStudentCheck(String stugroid){
			//创建返回数据的对象
			ErrorInfo errinfo=new ErrorInfo();
			//默认设置为-1
			errinfo.setCode("-1");
			// "-1" in both fields marks that no reply was parsed. The catch below leaves these
			// values in place when the reply or its errorInfo is not valid JSON.
			errinfo.setMessage("-1");
			//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
			try {
				par.put("stugroid", stugroid);
				params.put("methodName", "refuseStugro");
				params.put("className", "classgroup");
				params.put("params", par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final MyHttpService service = new MyHttpService(params);
		//获取网页服务器返回数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            JSONObject json = new JSONObject(str);  
	            	str3= json.optString("errorInfo");//获取errorInfo对象数据	            	            
	            //建errorInfo的JSON对象
		        JSONObject json1 = new JSONObject(str3);
		        
		        // optString replaces the "-1" default with "" when errorInfo parses but lacks a
		        // code key.
		        errinfo.setCode(json1.optString("code"));
				errinfo.setMessage(json1.optString("message"));	
			}catch(Exception ex){
				}
	        print.out("审核学生不通过结果");
	        print.out(str);
	        // These logs call toString on the getters' results, after either parsing or the "-1"
	        // defaults have filled them.
	        print.out("Message=="+errinfo.getMessage().toString());
	        print.out("code=="+errinfo.getCode().toString());
	        return errinfo;
		}
		
		//审核群组成员方法
		public ErrorInfo SendGroupTStudentCheck(String stugroid,String groupid){
			//创建返回数据的对象
					ErrorInfo errinfo=new ErrorInfo();
					//默认设置为-1
					errinfo.setCode("-1");
					// Same "-1" defaults as the one-argument overload; they remain if the reply
					// cannot be parsed.
					errinfo.setMessage("-1");
					
					JSONObject par = new JSONObject();
			        JSONObject params = new JSONObject();
					try {
						par.put("stugroid", stugroid);
						par.put("groupid", groupid);
						// Unlike refuseStugro, agreeStugro also receives the groupid.
						params.put("methodName", "agreeStugro");
						params.put("className", "classgroup");
						params.put("params", par);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final MyHttpService service = new MyHttpService(params);
				//获取网页服务器返回数据
			        String str;
			        str=service.NewHttpPostExecute();
			        //判断返回;字符串对解析值
			        try{
			            //以str参数创建JSON对象 
			        	String str3="";
			            JSONObject json = new JSONObject(str);  
			            	str3= json.optString("errorInfo");//获取errorInfo对象数据		            		            
			            //以str字符串创建JSON对象
				        JSONObject json1 = new JSONObject(str3); 
				        // A parsed errorInfo overwrites both defaults, with "" for any missing
				        // key.
				        errinfo.setCode(json1.optString("code"));
						errinfo.setMessage(json1.optString("message"));	
					}catch(Exception ex){}
			        print.out("审核学生通过结果");
			        print.out(str);
			        print.out("Message=="+errinfo.getMessage().toString());
			        print.out("code=="+errinfo.getCode().toString());
				return errinfo;
		}
		
		  //获取群组消息列表
		  public List<GroupMessage> GetTeacherGroupMessage(String gid,int page){
			  //创建数据集对象
			  List<GroupMessage> list=new ArrayList<GroupMessage>();
			//创建web服务对象参数对象
				JSONObject par = new JSONObject();
		        // The teacher view asks by group id and page only. GetStudentGroupMessage adds
		        // username and calls a different method, but both replies go through
		        // UntieGroupMessage.
		        JSONObject params = new JSONObject();
		        try {
					par.put("groupid", gid);
					par.put("pager", String.valueOf(page));
		            params.put("methodName", "getMessageByGroupIdpager");
		            params.put("className", "classgroup");	            
		            params.put("params", par);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		       
		        final MyHttpService service = new MyHttpService(params);
		        //获取返回Str对数据
		       
		        list = UntieGroupMessage(service.NewHttpPostExecute());
		        // The size includes the placeholder row, so 1 can mean an empty or failed reply.
		        print.out("list.size()=="+list.size());
				return list;
		  }
		  
		//解析数据的方法
		private List<GroupMessage> UntieGroupMessage(String str){
			// Same reply contract as the other list parsers; each row needs sendtime, title and
			// content, or parsing stops at that row.
			print.out(str);
			
			//创建数据集对象
			List<GroupMessage> list=new ArrayList<GroupMessage>();										
			try{
				 //以str字符串创建JSON对象
	            JSONObject json = new JSONObject(str);  
	            	//获取result字符串对数据
		            String str2= json.optString("result");
		            //获取errorInfo字符串数据
		            String str3= json.optString("errorInfo");	
		            //以str3创建JSON对象
			        JSONObject json1 = new JSONObject(str3);  
			        //获取json1字符串对Message字符串对数据
			        String message= json1.optString("message");
					//获取json1字符串对Code字符串对数据
			        String code= json1.optString("code");	
					//数据不为空且错误码为0
			        if(str2.length()>1 && code.equals("0")){
						//成功
						print.out("111111111111111111111111");
						JSONArray jarr = new JSONArray(str2);//根据此数组对象创建JSONArray数组	
						
						for (int i = 0; i < jarr.length(); i++) {
							//创建GroupMessage消息类型对象
							GroupMessage model=new GroupMessage();
							
							model.setSendtime(jarr.optJSONObject(i).getString("sendtime"));
							model.setTitle(jarr.optJSONObject(i).getString("title"));
							model.setContent(jarr.optJSONObject(i).getString("content"));
							// Every message row carries the reply-wide message and code.
							model.setMessage(message);
							model.setCode(code);
							list.add(model);
						}	
						//返回数据无数据时设置错误码为1
						if(list.size()==0){
							// A successful empty page gives one placeholder GroupMessage with code
							// "1".
							GroupMessage student = new GroupMessage();
							student.setMessage(message);
							student.setCode("1");
							//将数据集合到list中
							list.add(student);
						}
						return list;
					}
					else{
						print.out("222222222222222222222");
						//失败
						GroupMessage student = new GroupMessage();
						student.setMessage(message);
						student.setCode(code);
						list.add(student);
						return list;
					}			 			   
			}
			catch(JSONException ex){ex.printStackTrace();}
			// Reached only after a JSONException; the list is empty or partial.
			return list;
		}
		
		//获取学生群组消息
		public List<GroupMessage> GetStudentGroupMessage(String gid,String username,int page){
			  //创建数据集对象
			  List<GroupMessage> list=new ArrayList<GroupMessage>();
			//创建web服务对象参数对象
				JSONObject par = new JSONObject();
		        JSONObject params = new JSONObject();
		        try {
		        	
		        	
					// The student view also sends the username along with the group id and page.
					par.put("username", username);
					par.put("groupid", gid);
					par.put("pager", String.valueOf(page));
					
		            params.put("methodName", "getMessageForStupager");
		            params.put("className", "classgroup");
		           
		            params.put("params", par);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        final MyHttpService service = new MyHttpService(params);
		        //获取返回Str对数据
		        
		        list = UntieGroupMessage(service.NewHttpPostExecute());
		        
				// No size log here, unlike the teacher variant; the list has the same placeholder
				// rules.
				return list;
		  }
		
		
	  //发布群组消息方法
	  public ErrorInfo SendNewMessage(String username,String rolename,String groupid,String title,String content){
		  // No "-1" defaults are set here, unlike SendJoinGroup and the review calls, so an
		  // unparsable reply returns whatever a new ErrorInfo holds.
		  ErrorInfo errinfo=new ErrorInfo();
		//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {
	        	
				par.put("username", username);
				// rolename is passed through as given; this method does no user-type mapping like
				// the one in GetGroupListData.
				par.put("rolename", rolename);
				par.put("groupid", groupid);
				par.put("title", title);
				par.put("content", content);
				
	            params.put("methodName", "addMessage");
	            params.put("className", "classgroup");
	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        final MyHttpService service = new MyHttpService(params);
	        //获取返回Str对数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            // The code and message fields change only if both the reply and its errorInfo
	            // parse; any Exception is swallowed.
	            JSONObject json = new JSONObject(str);  
	            	str3= json.optString("errorInfo");//获取errorInfo对象数据		            		            
	            //以str3 errorInfo创建JSON对象
		        JSONObject json1 = new JSONObject(str3);        
			        errinfo.setCode(json1.optString("code"));
					errinfo.setMessage(json1.optString("message"));	
			}catch(Exception ex){

				}
	        print.out("新增群组消息结果");
	        print.out(str);
	        print.out("Message=="+errinfo.getMessage().toString());
	        print.out("code=="+errinfo.getCode().toString());
	        return errinfo;
	  }
	  
	  //删除群组方法
	  public ErrorInfo DeleteGroup(String groupid){
		  // As in SendNewMessage, no defaults are set before the call.
		  ErrorInfo errinfo=new ErrorInfo();
		//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {
	        	
				// Only the group id is sent, to deleteClassgroup.
				par.put("groupid", groupid);				
	            params.put("methodName", "deleteClassgroup");
	            params.put("className", "classgroup");
	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        final MyHttpService service = new MyHttpService(params);
	        //获取返回Str对数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            JSONObject json = new JSONObject(str);  
	            	str3= json.optString("errorInfo");//获取errorInfo对象数据		            		            
	            //以str3 errorInfo创建JSON对象
		        JSONObject json1 = new JSONObject(str3);        
			        errinfo.setCode(json1.optString("code"));
					errinfo.setMessage(json1.optString("message"));	
			}catch(Exception ex){

				}
	        print.out("删除群组消息结果");
	        print.out(str);
	        print.out("Message=="+errinfo.getMessage().toString());
	        print.out("code=="+errinfo.getCode().toString());
	        return errinfo;
	  }
	  
	  //删除课程方法
	  public ErrorInfo deleteCourseItem(String courseid){
		  // Same response handling as DeleteGroup, but the call goes to the teachers class, not
		  // classgroup.
		  ErrorInfo errinfo=new ErrorInfo();
		//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {
	        	
				// The course id is the only argument.
				par.put("courseid", courseid);				
	            params.put("methodName", "deleteCourse");
	            params.put("className", "teachers");
	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        final MyHttpService service = new MyHttpService(params);
	        //获取返回Str对数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            JSONObject json = new JSONObject(str);  
	            	str3= json.optString("errorInfo");//获取errorInfo对象数据		            		            
	            //以str3 errorInfo创建JSON对象
		        JSONObject json1 = new JSONObject(str3);        
			        // optString leaves code "" when errorInfo lacks it, so callers should test for
			        // "0" rather than for a non-empty code.
			        errinfo.setCode(json1.optString("code"));
					errinfo.setMessage(json1.optString("message"));	
			}catch(Exception ex){

				}
	        print.out("删除课程结果");
	        print.out(str);
	        print.out("Message=="+errinfo.getMessage().toString());
	        print.out("code=="+errinfo.getCode().toString());
	        return errinfo;
	  }
	  
	//获取可以加入群组列表
	  public List<Group> GetJoinGroupData(String username,int page){
		  // Pages through groups a student may join via stuClassgroupslistPager.
		  // GetSearchJoinGroupData adds a search text and shares the UntieJoinGroupData parser.
		  print.out("获取可以加入的群组");
	      
		 
		 //创建数据集对象
		 List<Group> list=new ArrayList<Group>();
		 
		 
		//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        
	        try {
				par.put("username", username);
				par.put("pager", String.valueOf(page));
				
	            params.put("methodName", "stuClassgroupslistPager");
	            params.put("className", "classgroup");
	           
	            params.put("params", par);
	        } catch (Exception e1) {
	            e1.printStackTrace();
	        }
	        final MyHttpService service = new MyHttpService(params);
	        
	        list = UntieJoinGroupData(service.NewHttpPostExecute());
	        
	        return list;	      
	    }
	  
	//解析群组列表数据
	  private List<Group> UntieJoinGroupData(String str){
			// Same reply contract as UntieGroupListData, with a different row shape: groupid,
			// groupname, createrrealname, createtime and allowadd.
			print.out("str=="+str);			
				
			List<Group> list=new ArrayList<Group>();
			// Created here because the failure branch reuses it as the placeholder.
			Group model=new Group();
			
			try{
				 //以str字符串对创建JSON对象
	            JSONObject json = new JSONObject(str);  
	            //获取result字符串对数据
	            String str2= json.optString("result");
	            //获取errorInfo字符串对数据
	            String str3= json.optString("errorInfo");	
	            //以此字符串创建JSON对象 
		        JSONObject json1 = new JSONObject(str3);  
		        //获取errorInfo字符串对数据
		        String message= json1.optString("message");
				String code= json1.optString("code");
				//当str 字符串对数据大于1且Code等于0时表示成功
				if(str2.length()>1 && code.equals("0")){
					print.out("111111111111111111111111");
					JSONArray jarr = new JSONArray(str2);//根据此数组对象创建JSONArray数组	
					
					for (int i = 0; i < jarr.length(); i++) {
						model=new Group();	
						
						model.setGroupid(jarr.optJSONObject(i).getString("groupid"));
						model.setGroupname(jarr.optJSONObject(i).getString("groupname"));
						// This parser reads the creator name from key createrrealname, while
						// UntieGroupListData reads creatorrealname; the two keys are not
						// interchangeable between the parsers.
						model.setCreatorrealname(jarr.optJSONObject(i).getString("createrrealname"));
						model.setCreatetime(jarr.optJSONObject(i).getString("createtime"));
						// allowadd is stored as its raw string; no check of its value is made
						// here.
						model.setAllowadd(jarr.optJSONObject(i).getString("allowadd"));	
						
						model.setMessage(message);
						model.setCode(code);
						list.add(model);
					}	
					//length等于0表示没有更多信息
					if(list.size()==0){
						model=new Group();
						model.setMessage(message);
						model.setCode("1");
						list.add(model);
					}
					return list;
				}
				else{
					print.out("222222222222222222222");
					// The failure placeholder keeps the server's code and message, with no group
					// fields.
					model.setMessage(message);
					model.setCode(code);
					list.add(model);
					return list;
				}			 			   
			}catch(JSONException ex){ex.printStackTrace();}
			// Reached only after a JSONException; the list is empty or partial.
			return list;
		}
	  
	  //获取搜索群组列表
	  public List<Group> GetSearchJoinGroupData(String username,String text,int page){
		  //创建数据集对象
		  List<Group> list=new ArrayList<Group>();		
		//创建web服务对象参数对象
			JSONObject par = new JSONObject();
	        JSONObject params = new JSONObject();
	        try {
				par.put("username", username);
				// The search text is sent under groupinput. The reply is parsed by
				// UntieJoinGroupData exactly like the unfiltered list, so the same placeholder
				// rules apply.
				par.put("groupinput", text);
				par.put("pager", String.valueOf(page));
				
	            params.put("methodName", "stuClassgroupsPager");
	            params.put("className", "classgroup");	           
	            params.put("params", par);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        final MyHttpService service = new MyHttpService(params);
	        list = UntieJoinGroupData(service.NewHttpPostExecute());
	        return list;
	  }
	  
	  /**
	   * Sends joinClassgroup for the group and user. It returns errorInfo's code and message, or
	   * "-1" in both when no reply could be parsed.
	   */
	  public ErrorInfo SendJoinGroup(String groupid,String username){
		  //创建返回数据的对象
			ErrorInfo errinfo=new ErrorInfo();
			//默认设置为-1
			errinfo.setCode("-1");
			errinfo.setMessage("-1");
		  JSONObject par = new JSONObject();
		  JSONObject params = new JSONObject();
		  
		  try {
				par.put("groupid", groupid);
				par.put("username", username);	
		      params.put("methodName", "joinClassgroup");
		      params.put("className", "classgroup");	           
		      params.put("params", par);
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
		  final MyHttpService service = new MyHttpService(params);
		  
		  
		  //获取网页服务器返回数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            JSONObject json = new JSONObject(str);
            	str3= json.optString("errorInfo");//获取errorInfo对象数据
	            	
	        	
	            //以str3 errorInfo数据创建JSON对象
		        JSONObject json1 = new JSONObject(str3);
		        // Once errorInfo parses, optString gives "" for any missing key in place of the
		        // "-1" default.
		        errinfo.setCode(json1.optString("code"));
				errinfo.setMessage(json1.optString("message"));			     
		  }catch(Exception ex){

			}
	        
		  print.out("学生申请加入群组结果");
        print.out(str);
        print.out("Message=="+errinfo.getMessage().toString());
        print.out("code=="+errinfo.getCode().toString());
        return errinfo;
	  }
	  
	  /**
	   * Sends outClassgroup with the same arguments, defaults and result handling as
	   * SendJoinGroup.
	   */
	  public ErrorInfo SendOutGroup(String groupid,String username){
		  //创建返回数据的对象
			ErrorInfo errinfo=new ErrorInfo();
			//默认设置为-1
			errinfo.setCode("-1");
			errinfo.setMessage("-1");
		  JSONObject par = new JSONObject();
		  JSONObject params = new JSONObject();
		  
		  try {
				par.put("groupid", groupid);
				par.put("username", username);	
		      params.put("methodName", "outClassgroup");
		      params.put("className", "classgroup");	           
		      params.put("params", par);
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
		  final MyHttpService service = new MyHttpService(params);
		  
		  
		  //获取网页服务器返回数据
	        String str;
	        str=service.NewHttpPostExecute();
	        //判断返回;字符串对解析值
	        try{
	            //以str参数创建JSON对象 
	        	String str3="";
	            JSONObject json = new JSONObject(str);
            	str3= json.optString("errorInfo");//获取errorInfo对象数据
	            	
	        	
	            //以str3 errorInfo数据创建JSON对象
		        JSONObject json1 = new JSONObject(str3);
		        // Code "0" from errorInfo means the leave succeeded; "-1" means the reply was
		        // never parsed.
		        errinfo.setCode(json1.optString("code"));
				errinfo.setMessage(json1.optString("message"));			     
		  }catch(Exception ex){

			}
	        
		  print.out("发送退出群组结果");
    print.out(str);
    print.out("Message=="+errinfo.getMessage().toString());
    print.out("code=="+errinfo.getCode().toString());
    // The returned ErrorInfo is never null; callers read code and message from it directly.
    return errinfo;
	  }
}
