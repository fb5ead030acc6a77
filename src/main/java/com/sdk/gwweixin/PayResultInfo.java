/*
 * Parses the order query reply, reading result and errorMsg from JSON. A missing result or bad
 * JSON leaves result at -1 and puts the parse error into errorMsg. For example, {"result":1} gives
 * result 1 and an empty errorMsg.
 */
package com.sdk.gwweixin;

import org.json.JSONObject;

/**
 * H5 订单查询结果：{"result":0 成功 / 1 处理中 / 其他 失败, "errorMsg":""}
 */
public class PayResultInfo {
    private String errorMsg = "";
    private int result = -1;

    public static PayResultInfo parse(String json) {
        PayResultInfo info = new PayResultInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.result = object.getInt("result");
            info.errorMsg = object.optString("errorMsg");
        } catch (Exception e) {
            info.errorMsg = "查询结果解析错误：" + e.getMessage();
        }
        return info;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getResult() {
        return result;
    }
}
