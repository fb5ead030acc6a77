/*
 * Builds signed reports for device start-up, registration, login and recharge, and posts each as
 * JSON to the game platform server on a background thread. Each builder puts its fields in a
 * string map and has SignUtil filter and join them. It appends SignUtil.SIGN and takes the MD5 of
 * the result as the sign, copies the values into a typed record, and hands the record's fastjson
 * text to postXiaoaoPlatform. The instance builders read the Activity last passed to getInstance,
 * so getInstance must run first. Each caller asks for a stored copy of the JSON, which is deleted
 * once a response has been read.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.utils.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class XiaoaoPlatform {

	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	public static XiaoaoPlatform instance;
	/**
	 * Static and replaced on every getInstance call, so all instance builders use the most recent
	 * caller's activity.
	 */
	private static Activity ctx;
	/**
	 * Returns the one shared instance, creating it only when none exists, but always overwrites
	 * ctx with the given activity.
	 */
	public static XiaoaoPlatform getInstance(Activity activity) {
		ctx = activity;
		if (instance == null) {
			instance = new XiaoaoPlatform();
		}
		return instance;
	}

	/**
	 * When savedb is nonzero, stores the JSON with the flag as text. It then starts a new thread
	 * per call, so it returns before any network work. The flag picks the endpoint: 1 register, 2
	 * login, 3 recharge, 5 device init.
	 */
	public static void postXiaoaoPlatform(final String obj, final int flag, int savedb) {
		if (savedb != 0)
			XoSdk.dbHelper.insert(obj, "" + flag);
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					URL url = null;
					if (flag == 1) {
						url = new URL(
								"https://api.sdkhost.example/gameplatform/registerAction/register.do");
					} else if (flag == 2) {
						url = new URL(
								"https://api.sdkhost.example/gameplatform/loginAction/login.do");
					} else if (flag == 3) {
						url = new URL(
								"https://api.sdkhost.example/gameplatform/rechargeAction/recharge.do");
					}else if (flag == 5) {
						url = new URL(
								"https://api.sdkhost.example/gameplatform/DeviceInitAction/deviceinit.do");
					}

					conn = (HttpURLConnection) url.openConnection();

					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// 输出数据
					OutputStream out = conn.getOutputStream();
					// writeBytes sends only the low eight bits of each char, so every JSON
					// character becomes exactly one byte of the body.
					DataOutputStream dos = new DataOutputStream(out);
					String content = obj;
					dos.writeBytes(content);
					dos.flush();
					dos.close();

					// 发送数据成功，判断返回信息
					in = conn.getInputStream();
					// The buffer is sized from available() at this moment and filled by one read;
					// the response text is only logged, never parsed.
					byte[] temp = new byte[in.available()];
					in.read(temp);
					String result = new String(temp);
					XLog.v(result + "=====" + obj);
					// Reached only when nothing above threw, so a request that fails keeps its
					// stored copy, matched here by its exact JSON text.
					XoSdk.dbHelper.deleteJson(obj);
				} catch (Exception e) {
					XLog.v("event=" + e.getMessage());
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							XLog.v("event=error=" + e.getMessage());
							e.printStackTrace();
						}
					} 
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Each byte becomes exactly two lowercase hex digits, so a 16-byte MD5 digest gives a
	 * 32-character string.
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			resultSb.append(byteToHexString(b[i]));
		return resultSb.toString();
	}

	/**
	 * Java bytes are signed, so negatives are moved into 0..255 first; for example -1 becomes 255,
	 * d1 = 15 and d2 = 15, giving "ff".
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * Hashes the UTF-8 bytes of origin; any exception, including a null origin, is printed and the
	 * empty string is returned.
	 */
	public static String getMD5Str(String origin) {
		String reStr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(origin.getBytes("utf-8"));
			reStr = byteArrayToHexString(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * The sign is computed over params, not over xop. Here goodname is signed as given but sent
	 * URL-encoded in the JSON, so the two values must stay in step with what the server checks.
	 * Any exception is printed and nothing is sent.
	 */
	public void postRecharge(String accountid, String serverid, String channel,
			String amt, String gold, String goodid, String goodname,
			String testflag, String levelno, String orderid, String roleid, String recharge_type, String platformid) {
		try {
			// An empty channel falls back to the app ID from the stored activity, and that value
			// is both signed and parsed into the record.
			if (PubUtils.isEmpty(channel)) {
				channel = PubUtils.getAppID(ctx);
			}
			String createDate = PubUtils.getNewCurrentTime();
			XiaoaoRecharge xop = new XiaoaoRecharge();
			// The map below reads values back from the record's getters, so numeric fields are
			// signed in their parsed int form, not as the caller's text.
			xop.setAccountid(PubUtils.parseInt(accountid));
			xop.setAmt(amt);
			xop.setChannel(PubUtils.parseInt(channel));
			xop.setConnectionid(1);
			xop.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
			xop.setGold(PubUtils.parseInt(gold));
			xop.setGoodid(goodid);
			xop.setGoodname(URLEncoder.encode(goodname, "UTF-8"));
			xop.setLevelno(PubUtils.parseInt(levelno));
			xop.setServerid(PubUtils.parseInt(serverid));
			xop.setTestflag(testflag);
			xop.setOrderid(orderid);
			xop.setRoleid(roleid);
			xop.setRecharge_type(recharge_type);
			xop.setPlatformid(platformid);
			xop.setCreateDate(createDate);
			Map<String, String> params = new HashMap<String, String>();
			params.put("gameid", xop.getGameid() + "");
			params.put("connectionid", xop.getConnectionid() + "");
			params.put("serverid", xop.getServerid() + "");
			params.put("channel", xop.getChannel() + "");
			params.put("accountid", xop.getAccountid() + "");
			params.put("amt", xop.getAmt());
			params.put("gold", xop.getGold() + "");
			params.put("goodid", xop.getGoodid());
			params.put("goodname", goodname);
			params.put("testflag", xop.getTestflag());
			params.put("levelno", xop.getLevelno()+ "");
			params.put("orderid", xop.getOrderid());
			params.put("roleid", xop.getRoleid());
			params.put("recharge_type", xop.getRecharge_type());
			params.put("platformid", xop.getPlatformid());
			params.put("createDate", xop.getCreateDate()+"");
			Map<String, String> filterParms = SignUtil.paraFilter(params);
			String spilce = SignUtil.createLinkString(filterParms, true, true);
			spilce = spilce + SignUtil.SIGN;
			String sign = SignUtil.getMD5Str(spilce);
			XLog.v("sign=" + sign);
			xop.setSign(sign);
			// The sign is set after hashing, so it appears in the JSON but never in the signed
			// text.
			String obj = JSON.toJSONString(xop);
			// Flag 3 selects the recharge endpoint, and 1 keeps a stored copy until a response
			// arrives.
			postXiaoaoPlatform(obj, 3,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void postregister(String accountid, String serverid, String channel,
			String roleid) {
		// Taken once, so the signed timestamp and the sent one are the same value.
		String createDate = PubUtils.getNewCurrentTime();
		if (PubUtils.isEmpty(channel)) {
			channel = PubUtils.getAppID(ctx);
		}
		XiaoaoRegister xrg = new XiaoaoRegister();
		Map<String, String> params = new HashMap<String, String>();
		// Unlike postRecharge, the map holds the caller's strings while the record holds parsed
		// ints. The sent values match the signed ones only when parsing leaves a field's text
		// unchanged.
		params.put("accountid", accountid);
		params.put("gameid", PubUtils.getGameID(ctx));
		params.put("connectionid", "1");
		params.put("serverid", serverid);
		params.put("channel", channel);
		// The device, model, system and IP lookups run again at the setters below, and each pair
		// must return the same value for the record to match its sign.
		params.put("devicecode", PubUtils.getImei(ctx));
		params.put("models", PubUtils.getModels());
		params.put("opersystem", PubUtils.getSdkSystem());
		params.put("ip", PubUtils.getNetIp());
		params.put("roleid", roleid);
		params.put("createDate", createDate);
		Map<String, String> filterParms = SignUtil.paraFilter(params);
		String spilce = SignUtil.createLinkString(filterParms, true, true);
		spilce = spilce + SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(spilce);
		xrg.setAccountid(PubUtils.parseInt(accountid));
		xrg.setChannel(PubUtils.parseInt(channel));
		xrg.setConnectionid(1);
		xrg.setDevicecode(PubUtils.getImei(ctx));
		xrg.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
		xrg.setIp(PubUtils.getNetIp());
		xrg.setModels(PubUtils.getModels());
		xrg.setOpersystem(PubUtils.getSdkSystem());
		xrg.setServerid(PubUtils.parseInt(serverid));
		xrg.setRoleid(roleid);
		xrg.setCreateDate(createDate);
		xrg.setSign(sign);

		String obj = JSON.toJSONString(xrg);
		// Flag 1 selects the register endpoint.
		postXiaoaoPlatform(obj, 1,1);
	}
	/**
	 * Static, so it uses the Context passed in rather than the shared activity and does not need
	 * getInstance first.
	 */
	public static void postDeviceInit(Context ctx) {
		
		String createDate = PubUtils.getNewCurrentTime();
		
		XiaoaoDeviceInit dvi = new XiaoaoDeviceInit();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", PubUtils.getGameID(ctx));
		params.put("devicecode", PubUtils.getImei(ctx));
		params.put("models", PubUtils.getModels());
		params.put("opersystem", PubUtils.getSdkSystem());
		params.put("createDate", createDate);
		Map<String, String> filterParms = SignUtil.paraFilter(params);
		String spilce = SignUtil.createLinkString(filterParms, true, true);
		spilce = spilce + SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(spilce);
		dvi.setDevicecode(PubUtils.getImei(ctx));
		dvi.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
		dvi.setModels(PubUtils.getModels());
		dvi.setOpersystem(PubUtils.getSdkSystem());
		dvi.setCreateDate(createDate);
		dvi.setSign(sign);

		String obj = JSON.toJSONString(dvi);
		// Flag 5 selects the device-init endpoint.
		postXiaoaoPlatform(obj, 5,1);
	}
	public void postlogin(String accountid, String serverid, String channel,
			String levelno, String roleid) {
		// Follows the same pattern as postregister, adding levelno to both the signed map and the
		// record.
		if(PubUtils.isEmpty(channel)){
			channel = PubUtils.getAppID(ctx);
		}
		String createDate = PubUtils.getNewCurrentTime();
		XiaoaoLogin xlg = new XiaoaoLogin();
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", accountid);
		params.put("gameid", PubUtils.getGameID(ctx));
		params.put("connectionid", "1");
		params.put("serverid", serverid);
		params.put("channel", channel);
		params.put("levelno", levelno);
		params.put("roleid", roleid);
		params.put("devicecode", PubUtils.getImei(ctx));
		params.put("models", PubUtils.getModels());
		params.put("opersystem", PubUtils.getSdkSystem());
		params.put("ip", PubUtils.getNetIp());
		params.put("createDate", createDate+"");
		Map<String, String> filterParms = SignUtil.paraFilter(params);
		String spilce = SignUtil.createLinkString(filterParms, true, true);
		spilce = spilce + SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(spilce);
		xlg.setAccountid(PubUtils.parseInt(accountid));
		xlg.setChannel(PubUtils.parseInt(channel));
		xlg.setConnectionid(1);
		xlg.setDevicecode(PubUtils.getImei(ctx));
		xlg.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
		xlg.setIp(PubUtils.getNetIp());
		xlg.setLevelno(PubUtils.parseInt(levelno));
		xlg.setModels(PubUtils.getModels());
		xlg.setOpersystem(PubUtils.getSdkSystem());
		xlg.setServerid(PubUtils.parseInt(serverid));
		xlg.setRoleid(roleid);
		xlg.setCreateDate(createDate);
		xlg.setSign(sign);
		
		String obj = JSON.toJSONString(xlg);
		XLog.v("obj=" + obj);
		// Logs the same JSON a second time through the WeChat SDK logger under the tag "qx".
		Log.i("qx", "obj="+obj);
		// Flag 2 selects the login endpoint.
		postXiaoaoPlatform(obj, 2,1);
	}

}
