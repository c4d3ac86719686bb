/*
 * Fetches hot search terms by posting a request that names the remote class dictionaryLogic and
 * method getKeyword with no arguments. GetHotTerm builds and sends the request, then UntieHot
 * turns the reply into Hot objects. Each item gets the name from its entry in the reply's result
 * array, plus the code and message from the reply's errorInfo.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.util.Hot;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTeamServer {
    /**
     * 获取热搜词
     *
     */
    public List<Hot> GetHotTerm() {
        // par stays empty because getKeyword takes no arguments.
        JSONObject par = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // 放入调用方法名
            params.put("methodName", "getKeyword");
            // 放入调用类名
            params.put("className", "dictionaryLogic");
            // 放入调用参数
            params.put("params", par);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyHttpService service = new MyHttpService(params);
        String jsonRel = service.NewHttpPostExecute();
        List<Hot> hotList = UntieHot(jsonRel);
        print.out("热搜词:" + hotList);

        return hotList;
    }

    /**
     * Expects errorInfo to be a JSON object string and result a JSON array of objects with a name.
     * A JSONException ends parsing and returns what was built so far, e.g. an empty list when
     * errorInfo is absent, since optString gives "" and new JSONObject("") throws.
     */
    private List<Hot> UntieHot(String str) {
        print.out(str);
        List<Hot> list = new ArrayList<Hot>();
        try {
            JSONObject json_user = new JSONObject(str);
            String result = json_user.optString("result");
            String errorInfo = json_user.optString("errorInfo");
            json_user.optString("otherresult");
            JSONObject json_user_er = new JSONObject(errorInfo);
            String message = json_user_er.optString("message");
            String code = json_user_er.optString("code");
            JSONArray jarr = new JSONArray(result);
            for (int i = 0; i < jarr.length(); i++) {
                Hot hot = new Hot();
                hot.setCode(code);
                hot.setMessage(message);
                JSONObject json = jarr.optJSONObject(i);
                // getString throws when name is missing, so the loop stops there and earlier items
                // are kept.
                hot.setName(json.getString("name"));
                list.add(hot);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return list;
    }

}
