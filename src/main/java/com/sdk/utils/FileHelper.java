/*
 * Supplies gameId and appId by delegating straight to PubUtils, and can read a text asset into a
 * single string.
 */
package com.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHelper {

    /**
     *  获取gameId
     */
    public static String getGameId(Context context) {
       return  PubUtils.getGameID(context);
    }

    /**
     * 获取appId
     */
    public static String getAppId(Context context) {
         return PubUtils.getAppID(context);
    }

    /**
     * Reads the named asset as GBK text and appends the lines without their line breaks, so lines
     * a and b become ab. Any IOException, such as a missing asset, returns null.
     */
    private static String openFile(Context context, String fileName) {
        try {
            //获取应用程序的assets下asset_data
            InputStream is = context.getResources().getAssets().open(fileName);
            //需要将文件读成字符串，所以这里套用两个流
            InputStreamReader inputStreamReader =
                    new InputStreamReader(is,"gbk");
            BufferedReader bufferedReader =
                    new BufferedReader(inputStreamReader);
            String line = null;
            StringBuffer stringBuffer = new StringBuffer();
            while((line = bufferedReader.readLine())!= null){
                stringBuffer.append(line);
            }//while循环，读一行append一行
            String json = stringBuffer.toString();
            return json;
        } catch (IOException e) {
            return null;
        }
    }
}
