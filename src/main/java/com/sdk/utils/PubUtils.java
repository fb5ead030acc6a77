/*
 * Static helpers for an Android SDK. They cover device and network queries, package and version
 * lookups, string and number conversions, and settings read from the xo.config asset. They also
 * send HTTP GET and POST requests, keep purchase totals in SharedPreferences, and manage one
 * shared progress dialog. The config getters each reopen the asset and return the text of every
 * line that holds their key. doGet builds a query URL, reads the reply through
 * convertStreamToString, and unwraps it with getJsonValues. showProcessDialog, runnable, handler
 * and closeProgressDialog share the static mpDialog, so each dialog is dismissed 3000 ms after it
 * is shown.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.sdk.oaid.DemoHelper;
import com.tencent.mm.opensdk.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PubUtils {

	public static Activity mActivity;
	
	/**
	 * Returns true only when an active network exists and reports connected.
	 */
	public static boolean IsHaveInternet(final Context context){
		try{ 
			ConnectivityManager manger =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo(); 
			// getActiveNetworkInfo gives null when no network is active, which yields false.
			return (info != null && info.isConnected()); 
		}catch(Exception e){ 
			// Any failure, such as a SecurityException when the network-state permission is
			// missing, is reported as no internet.
			return false;
		}
	}

	public static int getVersionSDK(){
		return Build.VERSION.SDK_INT;
	}
	
	public static String getPackageName(Activity activity){
		return activity.getPackageName();
	}
	
	/**
	 * Loads the application label through the PackageManager; returns null only if looking up its
	 * own package fails.
	 */
	public static String getAppName(Activity activity) {
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			return info.applicationInfo.loadLabel(manager).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns 0 for null or unparsable input, e.g. "12a" or " 12", so a real 0 can't be told apart
	 * from a failure.
	 */
	public static int parseInt(String value) {
		if(value == null){
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * Last identifier delivered to the DemoHelper callback in getImei; it is shared across calls.
	 */
	private static String oaids;
	/**
	 * The pattern allows an optional sign and zero or more digits, so "", "-" and "+7" match while
	 * "12.3" does not; null input throws from matcher.
	 */
	public static boolean isInteger(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * Returns the telephony device id when it is all digits, otherwise whatever identifier the
	 * DemoHelper callback has stored in oaids.
	 */
	public static String getImei(final Context context) {
		String imei = null;
		try {
			// Any exception here is only logged, so imei stays null and the fallback branch runs.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null, empty or non-numeric ids all switch to the fallback.
		if(imei == null || "".equals(imei) || !PubUtils.isInteger(imei)) {
			new DemoHelper(new DemoHelper.AppIdsUpdater() {
				@Override
				public void OnIdsAvalid(@NonNull String ids) {
					oaids = ids;
				}
			}).getDeviceIds(context);
			Log.i("qx", "sssssssssssss"+oaids);
			// This returns oaids as it stands now, i.e. the value from the last callback that ran
			// before this line, possibly null on a first call.
			return oaids;
		}else{
			Log.i("qx", "aaaaaaaaaaaa"+imei);
			return imei;
		}
	}
	
	public static String getAndroidId(Context context) {
		// Reads through Settings.System while passing the key name defined in Settings.Secure.
		return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	// 按运营商代码区分: 1 移动, 2 联通, 3 电信, 0 其他
	public static int getIMSI(Context context) {
		// Classifies by getSimOperator; any other or null operator string falls through to 0.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSimOperator();
		if (imsi != null) {
			// The first group matches these codes anywhere in the operator string, while groups 2
			// and 3 need an exact match.
			if (imsi.indexOf("46000") >= 0 || imsi.indexOf("46002") >= 0 || imsi.indexOf("46007") >= 0 || imsi.indexOf("46020") >= 0)
				return 1;
			else if (imsi.equals("46001") || imsi.equals("46006") || imsi.equals("46009"))
				return 2;
			else if (imsi.equals("46003") || imsi.equals("46005") || imsi.equals("46011") || imsi.equals("20404"))
				return 3;
		}
		return 0;
	}

	public static String getIMSINUM(Context context) {
		String imsiNum = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns getSimOperator directly, so the initial "" is always replaced.
		imsiNum = telephonyManager.getSimOperator();
		return imsiNum;
	}
	public static boolean simCardReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown states give false.
		return (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
	}
	/**
	 * Returns null both for null input and for text that is not a valid JSON object.
	 */
	public static JSONObject parseJson(String json) {
		if (json == null)
			return null;
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
	/**
	 * Splits str by the regex split, then each piece at its first "="; e.g. "a=1&b=x=y" with "&"
	 * gives {"a":"1","b":"x=y"}.
	 */
	public static JSONObject string2JSON(String str, String split) {
		JSONObject json = new JSONObject();
		try {
			// split is a regex, so a separator such as "|" must be escaped by the caller.
			String[] arrStr = str.split(split);
			for (int i = 0; i < arrStr.length; i++) {
				String[] arrKeyValue = arrStr[i].split("=");
				// A piece without "=" makes substring run past the end. The exception is caught,
				// parsing stops, and only earlier pairs are kept. Null or "" input gives {}, and a
				// repeated key keeps its last value.
				json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Joins all lines without their terminators, e.g. "a\nb" becomes "ab", decodes with the
	 * platform default charset, and closes is when done.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Literal, non-regex replacement of every occurrence; null str gives "".
	 */
	public static String replace(final String str, final String substr, final String with) {
		int start = 0;
		String result = "";
		if (str == null) {
			return "";
		}
		int index = str.indexOf(substr, start);
		int len = str.length();
		while (index >= 0 && start < len) {
			// Trace for ("a-b-c","-","+"): index 1 gives "a+" and start 2, index 3 gives "a+b+"
			// and start 4, then index -1 ends the loop.
			result += str.substring(start, index) + with;
			start = index + substr.length();
			index = str.indexOf(substr, start);
		}
		// Appends the tail after the last match, "c" in the example.
		if (start < len) {
			result += str.substring(start, len);
		}
		return result;
	}

	/**
	 * Right-pads with '0' up to len characters, e.g. ("12",5) gives "12000"; longer input is
	 * returned unchanged.
	 */
	public static String strLen2(String payCode, int len) {
		if (payCode == null)
			payCode = "";
		int strCodeLen = payCode.length();
		for (int i = 0; i < len - strCodeLen; i++) {
			payCode += "0";
		}
		return payCode;
	}

	/**
	 * Appends "Z" when the code is shorter than 16 characters, then pads with '0' to len, e.g.
	 * ("12",6) gives "12Z000".
	 */
	public static String strLen(String payCode, int len) {
		if (payCode == null)
			payCode = "";
		if (payCode.length() < 16) {
			payCode += "Z";
		}
		int strCodeLen = payCode.length();
		for (int i = 0; i < len - strCodeLen; i++) {
			payCode += "0";
		}
		return payCode;
	}

	/**
	 * Trims and URL-encodes as UTF-8, so spaces become "+"; null becomes "".
	 */
	public static String urlEncodeUTF(String src) {
		if (src == null)
			src = "";
		try {
			src = URLEncoder.encode(src.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return src;
	}
	/**
	 * Lowercase hex without prefix, e.g. 255 gives "ff"; zero or negative input returns null.
	 */
	public static String toHexString(int dec) {
		if (dec > 0) {
			try {
				String hex = Integer.toHexString(dec);
				return hex;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Parses in the given radix, e.g. ("ff",16) gives 255; null or invalid input returns -1, same
	 * as a real "-1".
	 */
	public static int toParseInt(String str, int radix) {
		if (str != null) {
			try {
				int value = Integer.parseInt(str, radix);
				return value;
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}
	/**
	 * Produces a 32-character lowercase hex digest, or "" when the MD5 algorithm is unavailable.
	 */
	public static String MD5(String src) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] sbyte = src.toCharArray();
		byte[] sbytes = new byte[sbyte.length];
		for (int i = 0; i < sbyte.length; i++) {
			// Each char keeps only its low 8 bits, so ASCII hashes as its UTF-8 bytes but chars
			// above 0xFF lose their high byte.
			sbytes[i] = (byte) sbyte[i];
		}
		byte[] digest = md.digest(sbytes);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking turns the signed byte into 0..255, e.g. -1 becomes 255.
			int number = digest[i] & 0xff;
			// Adds the leading zero so every byte yields two digits, e.g. 10 becomes "0a".
			if (number < 16) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(number));
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Returns the version code as a decimal string, or "0" if the lookup fails.
	 */
	public static String getVserionCode(Context context){
		PackageManager packageManager=context.getPackageManager();   
	    int versionCode=0;   
	    try   
	    {   
	        PackageInfo packInfo=packageManager.getPackageInfo(context.getPackageName(), 0);   
	        versionCode=packInfo.versionCode;   
	    }   
	    catch (Exception e)   
	    {   
	        e.printStackTrace();   
	    }   
	    return ""+versionCode;
	}
	
	//16进制的版本号
	public static String getVserionCode_hex(Context context){
		// Same lookup as getVserionCode, but the result goes through toHexString, so 26 gives "1a"
		// and a failed lookup with code 0 gives null.
		PackageManager packageManager=context.getPackageManager();   
	    int versionCode=0;   
	    try   
	    {   
	        PackageInfo packInfo=packageManager.getPackageInfo(context.getPackageName(), 0);   
	        versionCode=packInfo.versionCode;   
	    }   
	    catch (Exception e)   
	    {   
	        e.printStackTrace();   
	    }   
	    return toHexString(versionCode);
	}
	
	
	/**
	 * Looks up any installed package by name; "" when it is not found.
	 */
	public static String getVersionName(Context context,String pkg){
		String version = "";
		try   
	    {   
	        PackageInfo packInfo=context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);   
	        version=packInfo.versionName;   
	    }   
	    catch (Exception e)   
	    {   
	        e.printStackTrace(); 
	        version = "";
	    }   
		return version;
	}

	/**
	 * Reads xo.config as GBK and concatenates, from every line containing "Channel:", that line
	 * with each occurrence of the key removed; e.g. "Channel:abc" gives "abc", and no match gives
	 * "".
	 */
	public static String getAppID(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				// contains matches anywhere in the line, so text before the key, as in
				// "xChannel:1", stays in the result as "x1".
				if(s.contains("Channel:")){
					sb.append(s.replace("Channel:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
	/**
	 * Same xo.config scan as getAppID, keyed on "MonitorName:".
	 */
	public static String getMonitorAppName(Activity context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("MonitorName:")){
					sb.append(s.replace("MonitorName:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
	/**
	 * Scans xo.config for "MonitorID:" and parses the joined text with parseInt. "MonitorID: 12"
	 * gives 0 because of the space. Two lines "MonitorID:1" and "MonitorID:2" give 12.
	 */
	public static int getMonitorID(Activity context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("MonitorID:")){
					sb.append(s.replace("MonitorID:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return parseInt(sb.toString());
	}

	/**
	 * Same numeric scan as getMonitorID, keyed on "TTiao:"; lines with "TTiaoAppName:" do not
	 * contain that key.
	 */
	public static int getTTiaoAppID(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("TTiao:")){
					sb.append(s.replace("TTiao:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return parseInt(sb.toString());
	}
	/**
	 * xo.config scan keyed on "IsHaiNanYs:", returned as raw text.
	 */
	public static String getHnCompanyInfo(Context context) {
		InputStream ips = null;
		InputStreamReader isr = null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			isr = new InputStreamReader(ips, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if (s.contains("IsHaiNanYs:")) {
					sb.append(s.replace("IsHaiNanYs:", ""));
				}
			}
            isr.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	/**
	 * xo.config scan keyed on "IsYSYSDK:", returned as raw text.
	 */
	public static String getCompanyInfo(Context context) {
		InputStream ips = null;
		InputStreamReader isr = null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			isr = new InputStreamReader(ips, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if (s.contains("IsYSYSDK:")) {
					sb.append(s.replace("IsYSYSDK:", ""));
				}
			}
            isr.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * xo.config scan keyed on "TTiaoAppName:".
	 */
	public static String getTTiaoAppName(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("TTiaoAppName:")){
					sb.append(s.replace("TTiaoAppName:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}

	/**
	 * xo.config scan keyed on "AppKey:".
	 */
	public static String getAppKey(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("AppKey:")){
					sb.append(s.replace("AppKey:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
	/**
	 * xo.config scan keyed on "Tracking:".
	 */
	public static String getTracking(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("Tracking:")){
					sb.append(s.replace("Tracking:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
	/**
	 * xo.config scan keyed on "GameID:"; returned as text, not parsed.
	 */
	public static String getGameID(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("GameID:")){
					sb.append(s.replace("GameID:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
	
	
	static URL infoUrl = null;
	static InputStream inStream = null;
	static String line = "";
	/**
	 * Writes param unencoded as the request body and returns the response lines joined without
	 * separators; any exception yields "" or whatever was read before it.
	 */
	public static String sendPost(String urlStr, String param) {
		String result = "";
		PrintWriter out = null;
		BufferedReader in = null;
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// Requesting output makes HttpURLConnection send a POST instead of a GET.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// PrintWriter uses the platform default charset, so param's encoding depends on the
			// device.
			out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}

		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * The single shared task that showProcessDialog posts to handler; it dismisses and clears
	 * mpDialog.
	 */
	static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			XLog.v("5秒钟已过，关闭dialog");
			closeProgressDialog();
		}
	};
	/**
	 * Returns the "body" field of a successful reply, or "fail" for a null or empty map, a non-200
	 * HTTP status, a network error, invalid JSON or a code other than "200".
	 */
	public static  String doGet(Context context, HashMap<String, String> hashMap, String url) {
		if (hashMap == null||hashMap.size()==0) {
			return "fail";
		}
		HttpURLConnection connection = null;
		String reqData = "fail";
		try {
			boolean flag = true;
			StringBuffer buffer = new StringBuffer(url);
			buffer.append(Regex.QUESTION_MARK.getRegext());
			// HashMap order is unspecified, so parameter order in the URL can vary; keys and
			// values are appended without URL encoding.
			Iterator iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (!flag) {
					buffer.append(Regex.AND.getRegext());
				}
				// Separators come from Regex, "?" once before the first pair and the AND value
				// before every later one, as tracked by flag.
				buffer.append((String) entry.getKey()).append(Regex.EQUALS.getRegext()).append((String) entry.getValue());
				flag = false;
			}
			URL url2 = new URL(buffer.toString());
			connection = (HttpURLConnection) url2.openConnection();
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);

			// Connect timeout 30 s and read timeout 18 s, in milliseconds.
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(18 * 1000);

			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String msg = convertStreamToString(connection.getInputStream());
				XLog.v("--" + msg);
				reqData = getJsonValues(msg);

			} else {
				XLog.v("--服务器连接出错,请稍后重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			XLog.v("--服务器连接异常,请稍后重试");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return reqData;
	}

	/**
	 * Needs both "code" and "body" keys; a missing key throws JSONException and returns "fail".
	 */
	public static String getJsonValues(String reqValue) {
		String reqData = null;
		boolean flag = false;
		try {
			JSONObject jsonObj = new JSONObject(reqValue);
			// getString coerces numbers, so {"code":200,"body":"x"} and {"code":"200","body":"x"}
			// both return "x"; an object body comes back as its JSON text.
			String codeValue = jsonObj.getString("code");
			reqData = jsonObj.getString("body");
			if (("200").equals(codeValue)) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (JSONException e) {
			reqData = "fail";
			e.printStackTrace();
			return reqData;
		}
		if (flag) {
			return reqData;
		} else {
			return "fail";
		}
	}

	/**
	 * Adds payMoney to three counters: the all-time key payCode, the daily key payCode_yyyyMMdd
	 * and the monthly key payCode_yyyyMM; commit writes synchronously.
	 */
	public static void setSaveBuyRecording(Context context, SharedPreferences record, int payMoney, String payCode) {
		if (record == null) {
			return;
		}
		Editor editor = record.edit();
		editor.putInt(payCode, record.getInt(payCode, 0) + payMoney);
		editor.putInt(payCode + "_" + getDate(), record.getInt(payCode + "_" + getDate(), 0) + payMoney);
		editor.putInt(payCode + "_" + getMonth(), record.getInt(payCode + "_" + getMonth(), 0) + payMoney);
		editor.commit();
	}

	public static int getBuyRecord(SharedPreferences record, String payCode) {
		if (record != null) {
			// The fallback reads the same key, so a missing record yields 0; null preferences
			// yield -1.
			return record.getInt(payCode, record.getInt(payCode, 0));
		}
		return -1;
	}

	public static int getBuyDayRecod(SharedPreferences record, String payCode) {
		if (record != null) {
			// Reads today's counter written by setSaveBuyRecording; the key uses the device's
			// current date.
			return record.getInt(payCode + "_" + getDate(), record.getInt(payCode + "_" + getDate(), 0));
		}
		return -1;
	}

    /**
     * Shared dialog used by showProcessDialog; closeProgressDialog always resets it to null so the
     * next show creates a fresh one.
     */
    public static ProgressDialog mpDialog;
    public static void closeProgressDialog() {
        if (mpDialog != null) {
            // Dismisses only when showing, but the field is cleared either way.
            if (mpDialog.isShowing()) {
                mpDialog.dismiss();
            }
        }
        mpDialog = null;
    }
	public static int getBuyMonthRecod(SharedPreferences record, String payCode) {
		if (record != null) {
			// Reads this month's counter under payCode_yyyyMM.
			return record.getInt(payCode + "_" + getMonth(), record.getInt(payCode + "_" + getMonth(), 0));
		}
		return -1;
	}

	public static String getDate() {
		Calendar cal = Calendar.getInstance();
		// Day key used by the daily counters, e.g. eight digits yyyyMMdd in the device's time
		// zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		return sf.format((cal.getTime()));
	}

	public static String getMonth() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
		return sf.format((cal.getTime()));
	}

	public static int getIdentifier(Context mContext, String name, String type) {
		// Resolves a resource id by name and type in the app's own package; 0 when not found.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getToMinute(int seconds) {
		if (seconds <= 0)
			return 0;
		// Divides by 60000 overall with integer truncation, e.g. 150000 gives 2; non-positive
		// input gives 0.
		return seconds / 1000 / 60;
	}


    public static boolean isEmpty(String s) {
        // True for null or ""; whitespace-only strings count as non-empty, unlike checkNotNull.
        return !(s != null && s.length() > 0);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

	public static String changeFen2Yuan(int fen) {
		// Moves the decimal point two places left, e.g. 1234 gives "12.34", 5 gives "0.05" and
		// -150 gives "-1.50".
		return new java.math.BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	public static void show(final Activity act, final String msg) {
		// Posting to the UI thread lets callers show the toast from any thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(act, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Instance method, so it needs a PubUtils object. It calls SystemProperties.get through
	 * reflection, trying ro.boot.serialno and then ro.serialno. It returns "" if the second value
	 * is null and null if reflection fails.
	 */
	public String getAndroidOsSystemSn(){
		try {
			Class<?> c =Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			String serialnumber = (String) (get.invoke(null, "ro.boot.serialno"));
			if (serialnumber != null && !serialnumber.isEmpty()) {
				return serialnumber;
			}
			serialnumber = (String) (get.invoke(null, "ro.serialno"));
			if (serialnumber != null) {
				return serialnumber;
			}else {
				return "";
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
			return null;
		}
	}

	//判断屏幕是否旋转
	public static boolean isScreenChange(Context context){
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		// Only ORIENTATION_LANDSCAPE gives true; portrait and undefined give false.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}else {
			return false;
		}
	}

	public static String getModels() {
		return Build.MODEL;
	}

	public static String getSdkSystem() {
		// String form of the SDK level, e.g. "19"; getVersionSDK returns the same as an int.
		return Build.VERSION.SDK;
	}

	public static String getNetIp() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			XLog.v("WifiPreference IpAddress---error-" + e.toString());
		}
		return "192.168.1.1";
	}


	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * that thread must have one.
	 */
	static Handler handler = new Handler();
	/**
	 * False for null, empty or whitespace-only text; "a " gives true.
	 */
	public static boolean checkNotNull(String content) {
		if (content == null)
			return false;
		if (content.trim().length() == 0)
			return false;
		return true;
	}

    public static String getCurrentTime() {
        // Fourteen-digit local timestamp yyyyMMddHHmmss.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

	public static String getNewCurrentTime() {
		// Readable local timestamp with dashes and colons.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		return format.format(curDate);
	}


	/**
	 * Splits args at src and keeps only the first two pieces, e.g. ("a_b_c","_") gives ["a","b"].
	 * ("ab","_") gives ["ab"], and null gives [null].
	 */
	public static String[] getArrayInfo(String args,String src){
		String [] arr=null;
		if(args != null && args.contains(src)){
			arr=new String[2];
			XLog.v("args="+1+"="+args);
			// contains treats src literally but split treats it as a regex, so src should hold no
			// regex metacharacters; limit -1 keeps empty trailing pieces.
			arr[0]= args.split(src, -1)[0];
			arr[1]= args.split(src, -1)[1];
		}else {
			arr=new String[]{args};
		}
		XLog.v("args="+1+"="+arr);
		return arr;
	}

	/**
	 * Creates the dialog only if none is shared yet, updates its message, shows it, and schedules
	 * runnable to close it after 3000 ms.
	 */
	public static void showProcessDialog(final Activity act,final String  Message) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mpDialog == null)
					mpDialog = new ProgressDialog(act);

				mpDialog.setMessage(Message);
				mpDialog.show();
				handler.postDelayed(runnable, 3000);
			}
		});
	}


//	获取SD卡路径
	public static String getSDCardPath() {
//		获取外部存储的状态
		String sdcardPath;
		String state = Environment.getExternalStorageState();
		// Returns the external storage root only when mounted read-write; any other state gives
		// null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
//			获取外部存储的目录
			File file = Environment.getExternalStorageDirectory();
			sdcardPath = file.toString();
		} else {
			sdcardPath = null;
		}
		return sdcardPath;
	}

	/**
	 * xo.config scan keyed on "WxAppid:".
	 */
	public static String getWxAppID(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("WxAppid:")){
					sb.append(s.replace("WxAppid:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}

	/**
	 * xo.config scan keyed on "WxSecret:".
	 */
	public static String getWxSecret(Context context) {
		InputStream ips = null;
		InputStreamReader isr=null;
		try {
			ips = context.getResources().getAssets().open("xo.config");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			isr = new InputStreamReader(ips,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		String s;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((s = br.readLine()) != null) {
				if(s.contains("WxSecret:")){
					sb.append(s.replace("WxSecret:", ""));
				}
			}
			isr.close();
			br.close();
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
}
