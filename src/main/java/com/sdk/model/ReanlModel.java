/*
 * Submits a real-name check. saveRealName builds a form with mid 1055 from the name, ID number,
 * device identifiers, and the current account and role from XoSdk. It posts the form through
 * RealHttpClientHelper and passes the parsed RealNameModel, or the failure message, to the
 * IRealPresenter. Parsing tolerates missing fields and leaves age or message null.
 */
package com.sdk.model;

import android.content.Context;

import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.RealName.RealNameModel;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.presenter.IRealPresenter;
import com.sdk.utils.MacUtils;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReanlModel {
    private static final int GET_USER_CARDNO = 1055;
    private Context mContext;

    public ReanlModel(Context context) {
        mContext = context;
    }

    /**
     * 提交实名认证（姓名、身份证号），结果回调给 presenter
     */
    public void saveRealName(String realName, String cardNo, final IRealPresenter callBack) {
        String mac = "";
        String mac2 = "";
        String deviceID = MacUtils.getDeviceID(mContext);
        // A device id containing a comma supplies MAC and MAC2 from its first two parts. Otherwise
        // the IMEI goes into MAC and MAC2 stays empty. For example, a,b gives MAC a and MAC2 b.
        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];
        } else {
            mac = PubUtils.getImei(mContext);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", GET_USER_CARDNO + "");
        map.put("username", realName);
        map.put("cardno", cardNo);
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        // userid and usercode both carry the account id.
        map.put("userid", XoSdk.get_accountid());
        map.put("usercode", XoSdk.get_accountid());
        map.put("roleid", XoSdk.get_roleid());

        RealHttpClientHelper.post(mContext, map, new IRealHttpClientPost() {
            @Override
            public void onSuccess(String returnStr) {
                XLog.v("实名认证成功返回 " + returnStr);
                callBack.saveSuccess(parseRealNameJson(returnStr));
            }

            @Override
            public void onFailure(int what, String msg) {
                XLog.v("实名认证失败 " + what + " " + msg);
                callBack.saveFail(msg);
            }
        });
    }

    /**
     * 解析实名结果：description 为提示信息，content.age 为年龄
     */
    private RealNameModel parseRealNameJson(String result) {
        String age = null;
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Checking has together with isNull skips both absent keys and JSON null, so the field
            // stays null instead of becoming the text null.
            if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                msg = jsonObject.getString("description");
            }
            if (jsonObject.has("content") && !jsonObject.isNull("content")) {
                JSONObject content = jsonObject.getJSONObject("content");
                if (content.has("age") && !content.isNull("age")) {
                    age = content.getString("age");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.v("parse realname json error");
        }
        return new RealNameModel(age, msg);
    }
}
