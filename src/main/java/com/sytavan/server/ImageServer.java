/*
 * Uploads a photo, given as a username, an image string and an image type, to the remote
 * uploadphotoInterface class. Each method picks its own remote method name (uploadtest,
 * uploadstudentphoto or uploadteacherphoto). Each builds the same request envelope, posts it
 * through MyHttpService and copies the reply's errorInfo code and message onto an ErrorInfo. The
 * result starts as code 1 with a failure message, so a reply that cannot be parsed keeps that
 * failure. On code 0, the student and teacher methods also copy urlcode from the result into
 * otherresult.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONObject;

public class ImageServer {
    /**
     * Reads only code and message; the reply's result is not read.
     */
    public ErrorInfo TestSendImg(String username, String image, String imagetype) {
        ErrorInfo res = new ErrorInfo();
        // These defaults are what the caller gets when the reply cannot be parsed, because the
        // catch below is empty.
        res.setCode("1");
        res.setMessage("上传失败!");
        JSONObject par = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            par.put("username", username);
            par.put("image", image);
            par.put("imagetype", imagetype);

            // 放入调用方法名
            params.put("methodName", "uploadtest");
            // 放入调用类名
            params.put("className", "uploadphotoInterface");
            // 放入调用参数
            params.put("params", par);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyHttpService service = new MyHttpService(params);
        String jsonMsg = service.NewHttpPostExecute();
        // Parse errors are swallowed, e.g. a reply without errorInfo makes optString return "" and
        // new JSONObject("") throws, so the defaults stay.
        try {
            JSONObject json_user = new JSONObject(jsonMsg);
            String errorinfo = json_user.optString("errorInfo");
            print.out("errorInfo==" + errorinfo);
            JSONObject json_error = new JSONObject(errorinfo);
            // A parsed errorInfo lacking code or message sets that field to "", replacing the
            // default.
            res.setCode(json_error.optString("code"));
            res.setMessage(json_error.optString("message"));


        } catch (Exception e) {

        }
        print.out("上传头像通过结果");
        print.out(jsonMsg);
        print.out("Message==" + res.getMessage().toString());
        print.out("code==" + res.getCode().toString());
        return res;
    }

    /**
     * Same request shape as TestSendImg under uploadstudentphoto, and on success also reads the
     * stored photo's urlcode.
     */
    public ErrorInfo UploadStudentPhoto(String username, String image, String imagetype) {
        ErrorInfo res = new ErrorInfo();
        res.setCode("1");
        res.setMessage("上传失败!");
        JSONObject par = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            par.put("username", username);
            par.put("image", image);
            par.put("imagetype", imagetype);

            // 放入调用方法名
            params.put("methodName", "uploadstudentphoto");
            // 放入调用类名
            params.put("className", "uploadphotoInterface");
            // 放入调用参数
            params.put("params", par);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyHttpService service = new MyHttpService(params);
        String jsonMsg = service.NewHttpPostExecute();
        try {
            JSONObject json_user = new JSONObject(jsonMsg);
            String result = json_user.optString("result");
            String errorinfo = json_user.optString("errorInfo");
            print.out("errorInfo==" + errorinfo);
            print.out("reuslt==" + result);
            JSONObject json_error = new JSONObject(errorinfo);
            res.setCode(json_error.optString("code"));
            res.setMessage(json_error.optString("message"));
            // Code is compared as a string, so only exactly "0" counts as success.
            if (res.getCode().equals("0")) {
                // The result is treated as a one-element array: removing every bracket turns
                // [{"urlcode":"x"}] into {"urlcode":"x"}, which parses as an object. With two
                // elements the text is no longer one object, the parse throws, and code and
                // message are already set.
                result = result.replace("[", "");
                result = result.replace("]", "");
                json_error = new JSONObject(result);
                res.setOtherresult(json_error.optString("urlcode"));
            }

        } catch (Exception e) {
        }
        print.out("学生---上传头像通过结果");
        print.out(jsonMsg);
        print.out("Message==" + res.getMessage().toString());
        print.out("code==" + res.getCode().toString());
        print.out("urlcode==" + res.getOtherresult().toString());
        return res;
    }

    /**
     * Mirrors UploadStudentPhoto under the remote method uploadteacherphoto.
     */
    public ErrorInfo UploadTeacherPhoto(String username, String image, String imagetype) {
        ErrorInfo res = new ErrorInfo();
        res.setCode("1");
        res.setMessage("上传失败!");
        // otherresult starts as "", so it stays empty unless code is 0 and the result yields a
        // urlcode.
        res.setOtherresult("");
        JSONObject par = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            par.put("username", username);
            par.put("image", image);
            par.put("imagetype", imagetype);

            // 放入调用方法名
            params.put("methodName", "uploadteacherphoto");
            // 放入调用类名
            params.put("className", "uploadphotoInterface");
            // 放入调用参数
            params.put("params", par);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyHttpService service = new MyHttpService(params);
        String jsonMsg = service.NewHttpPostExecute();
        try {
            JSONObject json_user = new JSONObject(jsonMsg);
            String result = json_user.optString("result");
            String errorinfo = json_user.optString("errorInfo");
            print.out("errorInfo==" + errorinfo);
            print.out("reuslt==" + result);
            JSONObject json_error = new JSONObject(errorinfo);
            res.setCode(json_error.optString("code"));
            res.setMessage(json_error.optString("message"));
            // If the result parse throws here, code 0 and its message remain while otherresult
            // stays "".
            if (res.getCode().equals("0")) {
                result = result.replace("[", "");
                result = result.replace("]", "");
                json_error = new JSONObject(result);
                res.setOtherresult(json_error.optString("urlcode"));
            }

        } catch (Exception e) {
        }
        print.out("学生---上传头像通过结果");
        print.out(jsonMsg);
        print.out("Message==" + res.getMessage().toString());
        print.out("code==" + res.getCode().toString());
        print.out("urlcode==" + res.getOtherresult().toString());
        return res;
    }
}
