/*
 * Sends every API request as a POST to HOST plus a fixed client path through OkHttp3Utils, adding
 * shared fields, and routes the reply to onSuccess or onFailure on an IHttpClientPost. HOST and
 * UPLOADURL are static and are changed together by setHostExternal or setHostPath, so a switch
 * affects every later request in the process. appId, gameId and gameVersion are read on first use
 * and then cached in static fields.
 */
package com.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper {

	private static String HOST_EXTERNAL = "https://sdk.example";
	private static String HOST_INTERNAL = "http://192.168.1.115:8082";
	private static String PATH = "/GameServer/client/index.jsp";

	private static String HOST_CREATE = "http://203.0.113.1:8080";

	/**
	 * UPLOADURL is computed from HOST when the class loads. The setters below recompute it
	 * whenever HOST changes.
	 */
	private static  String HOST = HOST_EXTERNAL;
	public static String UPLOADURL = HOST+"/GameServer/androidUpload";
	private static String appId=null;
	private static String gameId=null;
	/**
	 * 0 means not yet read, so post reads it again while it is still 0.
	 */
	private static int gameVersion=0;


	/**
	 * 选择使用哪个服务器
	 * @param isExternal
	 *              1：isExternal=true  --外网
	 *              2：isExternal=false  --内网
	 */
	public static void setHostExternal(boolean isExternal) {
		if(isExternal){
			//服务器-外网
			HOST = HOST_EXTERNAL;
		}else{
			//服务器-内网
			HOST = HOST_INTERNAL;
		}
		UPLOADURL = HOST+"/GameServer/androidUpload";
	}

	/**
	 * 设置请求的路径
	 * @param host
	 */
	public static void setHostPath(String host) {
		// The given value replaces the whole base. Example: host h gives requests to
		// h/GameServer/client/index.jsp and uploads to h/GameServer/androidUpload.
		HOST = host;
		UPLOADURL = HOST+"/GameServer/androidUpload";
	}

	/**
	 *整合了所有对外的接口网络数据的请求
	 */
	public static void post(Context context, final Map<String, String> params,
			final IHttpClientPost callback) {
		String url = HOST + PATH;

		// Lookups happen on first use. A null result leaves the field null, so the lookup is
		// retried on the next call.
		if (appId == null) {
			appId = FileHelper.getAppId(context);
		}
		if (gameId == null) {
			gameId = FileHelper.getGameId(context);
		}
		if (gameVersion == 0) {
			gameVersion = PhoneUtil.getVersionCode(context);
		}
		// The caller's map is changed in place, and these keys overwrite any same-named entries it
		// already held.
		params.put("channelid", appId);
		params.put("version", "103");
		params.put("game_version", gameVersion + "");
		params.put("gameid", gameId);
		params.put("sdkversion", "103");
		XLog.v("params=" + url + "?mid=" + params.get("mid"));
		Log.i("qx","params=" + url + "?mid=" + params.get("mid"));

		OkHttp3Utils.doPost(url, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.v("hc","onFailureessssss:"+e);
				//网络加载失败

				callback.onFailure(-1, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				//网络加载成功
				String body = response.body().string();
				dealSuccess(response.code(),body, callback);
			}
		});
	}

	private static void dealSuccess(int statusCode, String content, IHttpClientPost callback) {
		// Only HTTP 200 with a non-empty body is parsed. Example: {"status":0} calls onSuccess
		// with the full body, {"status":3,"description":"x"} calls onFailure(200, "x"), and a 404
		// gives network connect error.
		if (200 == statusCode && !TextUtils.isEmpty(content)) {
			try {
				JSONObject jo = new JSONObject(content);

				if (jo.has("status") && !jo.isNull("status")) {
					// getInt also accepts a numeric string such as "0". A non-numeric value throws
					// and is reported as parse json error.
					int status = jo.getInt("status");

					if (status == 0) {
						// 成功
						callback.onSuccess(content);

					} else {
						// 失败
						if (jo.has("description") && !jo.isNull("description")) {
							callback.onFailure(statusCode, jo.getString("description"));

						} else {
							callback.onFailure(statusCode, "json error status = -1");
						}
					}


				} else {
					callback.onFailure(statusCode, "json error");

				}


			} catch (JSONException e) {
				callback.onFailure(statusCode, "parse json error");

			}

		} else {
			callback.onFailure(statusCode, "network connect error");

		}


	}



	//将请求参数转化为map
	 private static Map<String, String> parseQueryString(String paramsStr) {

		 Map<String, String> mp = new HashMap<String, String>();
		 String[] params = paramsStr.split("&");
		 for (String item : params) {
			 String name = item.split("=")[0];
			 String value = item.split("=")[1];
			 mp.put(name, value);
		 }
		 return mp;
	 }

}
