/*
 * Sends form posts to the game server and turns each HTTP result into a success or failure call on
 * an IRealHttpClientPost. All callers share the static host state. setHostExternal and setHostPath
 * replace HOST and rebuild UPLOADURL, and post reads HOST when it is called, so the host must be
 * set before posting. On first use, post caches the channel, game id and game version from the
 * context and adds them to the caller's params. It then hands off to OkHttp3Utils, and dealSuccess
 * judges the reply by its HTTP code and a JSON status field.
 */
package com.sdk.RealName;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.utils.XLog;
import com.sdk.utils.PubUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RealHttpClientHelper {
	private static String HOST_EXTERNAL = "https://sdk.api.example";
	private static String HOST_INTERNAL = "http://192.168.1.115:8082";
	private static String PATH = "/GameServer/client/index.jsp";
	/**
	 * HOST starts as the external host. UPLOADURL is built from it once when the class loads, so
	 * each host setter must rebuild it as well.
	 */
	private static String HOST = HOST_EXTERNAL;
	public static String UPLOADURL = HOST + "/GameServer/androidUpload";
	private static String appId = null;	
	private static String gameId=null;
    private static int gameVersion=0;
	/**
	 * Sent as the version param on every post; setAppVersion overrides it.
	 */
	private static int APP_VERSION = 106;

	public static void setAppVersion(int appVersion) {
		RealHttpClientHelper.APP_VERSION = appVersion;
	}

	public static void setHostExternal(boolean isExternal) {
		if (isExternal) {
			HOST = HOST_EXTERNAL;
		} else {
			HOST = HOST_INTERNAL;
		}
		UPLOADURL = HOST + "/GameServer/androidUpload";
	}

	/**
	 * The host is used exactly as given. The paths appended here and in post begin with a slash,
	 * so a host that ends in one produces a double slash.
	 */
	public static void setHostPath(String host) {
		HOST = host;
        UPLOADURL = HOST + "/GameServer/androidUpload";
	}

	/**
	 * Changes the caller's params map in place, and the four keys added here overwrite any entries
	 * with the same names.
	 */
	public static void post(final Context context, Map<String, String> params, final IRealHttpClientPost callback) {

		final String url = HOST + PATH;
		// These values are read from the context only while unset and are then cached for every
		// later post. A game version that parses to 0 is read again on each call.
		if (appId == null) {
			appId = PubUtils.getAppID(context);
		}
		if(gameId == null){
			gameId = PubUtils.getGameID(context);
		}
	   if(gameVersion==0){
		 gameVersion = PubUtils.parseInt(PubUtils.getVserionCode(context));  
		   
	   }
		params.put("channelid", appId);
		params.put("version", APP_VERSION + "");
		params.put("game_version", gameVersion + "");
		params.put("gameid", gameId);
		// Logs only the url and the mid param, not the whole map.
		XLog.v("params="+url + "?mid=" + params.get("mid"));
		OkHttp3Utils.doPost(url, params, new Callback()  
        {   
		
            @Override  
            public void onFailure(Call call, IOException e)  
            {  
            	Log.v("hc","onFailureessssss:"+e);
                // Transport failures report code -1, which no HTTP status uses, so they stand
                // apart from replies the server sent.
                callback.onFailure(-1,e.getMessage());  
            }  
          
            @Override  
            public void onResponse(Call call, Response response) throws IOException  
            {  
        
             // A response body can be consumed only once, so it is read into jsonstr before any
             // parsing.
             String	jsonstr =response.body().string();
             int	code = response.code();
             XLog.v("json:"+jsonstr);
             dealSuccess( code,jsonstr,callback);
            }  
        });  

	
	}


	/**
	 * Success needs HTTP 200, a non-empty body and JSON whose status is 0. For example,
	 * {"status":1,"description":"x"} gives onFailure(200, "x"), {"status":1} gets the fixed status
	 * message, and a non-integer status throws into the parse-error branch. Every path makes
	 * exactly one callback.
	 */
	private static void dealSuccess(int code, String jsonstr, IRealHttpClientPost callback) {
		if (code == 200 && !TextUtils.isEmpty(jsonstr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonstr);
				if (jsonObject.has("status") && !jsonObject.isNull("status")) {
					if (jsonObject.getInt("status") == 0) {
						callback.onSuccess(jsonstr);
					} else if (jsonObject.has("description") && !jsonObject.isNull("description")) {
						callback.onFailure(code, jsonObject.getString("description"));
					} else {
						callback.onFailure(code, "json error status = -1");
					}
				} else {
					callback.onFailure(code, "json error");
				}
			} catch (JSONException e) {
				callback.onFailure(code, "parse json error");
			}
		} else {
			callback.onFailure(code, "network connect error");
		}

	}

	/**
	 * Splits "a=1&b=2" into a map. Every pair must contain '=', or indexing [1] throws. A value
	 * that contains '=' keeps only the text up to its next '=', and a repeated key keeps its last
	 * value.
	 */
	private static Map<String, String> parseQueryString(String queryString)
	{
		 	Map<String, String> map = new HashMap<String, String>();
		    String[] array = queryString.split("&");
		    for(String s : array){
		      String index0 = s.split("=")[0];
		      String index1 = s.split("=")[1];
		      map.put(index0, index1);
		    }
		    return map;
	  }
}
