/*
 * Parses the byhsdk.json asset into a channel-specific config subclass with shared base data.
 * parser reads the asset as UTF-8 text, maps the object under the platform's description key onto
 * clazz, and attaches the object under base through setBase.
 */
package com.eltavel.sdk.impl.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.impl.ByhSDKPlatform;

import java.io.IOException;
import java.io.InputStream;

/**
 * description： 读取渠道配置
 */
public class ByhSDKConfigData {
    private ByhSDKConfigBaseData base;

    public static <T extends ByhSDKConfigData> T parser(Context context, Class<T> clazz, ByhSDKPlatform platform) {
        AssetManager am = context.getAssets();

        InputStream is = null;

        String jsonStr = null;
        T ret = null;

        try {
            is = am.open("byhsdk.json");

            // The buffer is sized from available() and filled by a single read call.
            int length = is.available();

            byte[] buffer = new byte[length];

            is.read(buffer);

            jsonStr = new String(buffer, "UTF-8");

            JSONObject json = JSON.parseObject(jsonStr);

            // For example, Vivo selects the value stored under the vivo key.
            ret = JSON.parseObject(json.getString(platform.getDescription()), clazz);

            ret.setBase(JSON.parseObject(json.getString("base"), ByhSDKConfigBaseData.class));


        } catch (IOException e) {
            // An IOException from opening or reading is only printed, so the method returns null
            // and callers must handle that.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return ret;
    }

    public ByhSDKConfigBaseData getBase() {
        return base;
    }

    public void setBase(ByhSDKConfigBaseData base) {
        this.base = base;
    }
}
