/*
 * Reads push options from a module call into public fields, filling in defaults for missing ones.
 * AliyunLive keeps the object and reads it for the view layout, recorder options, watermark and
 * stream url.
 */
package com.dorrobex.aliyunLive;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Stream push streaming
 *
 */
public class StreamConfig {
    /**
     * Without a rect object, x and y stay 0, and w and h stay 300.
     */
    public int x, y, w = 300, h = 300;
    public String fixedOn;
    public boolean fixed;

    /*
    推流地址
     */
    public String streamUrl;

    /*
    码率信息
     */

    //最大码率
    public int videoMaxBitRate = 800000;
    //最小码率
    public int videoMinBitRate = 500000;
    //标准码率
    public int videoBitRate = 600000;
    //音频码率
    public int audioBitRate;

    //帧率
    public int fps = 20;

    //屏幕朝向
    public String screenOrientation;

    //重连接超时时间
    public int reconnectTimeout;

    //视频质量
    public String videoResolution;

    //分辨率
    public String videoPreset;

    //摄像头
    public String cameraPosition = "front";

    //水印
    public String waterMarkImagePath;
    //水印位置
    public String waterMarkLocation = "leftTop";
    //水印间隔x
    public int waterMarkMarginX = 20;
    //水印间隔y
    public int waterMarkMarginY = 20;

    public StreamConfig(UZModuleContext uzContext) {
        JSONObject rectObj = uzContext.optJSONObject("rect");
        if (rectObj != null) {
            x = rectObj.optInt("x");
            y = rectObj.optInt("y");
            w = rectObj.optInt("w", 300);
            h = rectObj.optInt("h", 300);
        }

        streamUrl = uzContext.optString("url");

        JSONObject bitRateObj = uzContext.optJSONObject("bitRate");
        if (bitRateObj != null) {
            // Once a bitRate object is present, each missing key becomes 0 instead of the field
            // default. For example {"videoBitRate":700000} leaves the max and min at 0.
            videoMaxBitRate = bitRateObj.optInt("videoMaxBitRate");
            videoMinBitRate = bitRateObj.optInt("videoMinBitRate");
            videoBitRate = bitRateObj.optInt("videoBitRate");
            audioBitRate = bitRateObj.optInt("audioBitRate");
        }

        fps = uzContext.optInt("fps", 20);

        screenOrientation = uzContext.optString("screenOrientation");

        reconnectTimeout = uzContext.optInt("reconnectTimeout", 3);

        videoResolution = uzContext.optString("videoResolution");

        // A missing cameraPosition stays "front"; only "back" changes the camera.
        cameraPosition = uzContext.optString("cameraPosition", "front");

        JSONObject waterMarkImageObj = uzContext.optJSONObject("waterMarkImage");
        if (waterMarkImageObj != null) {
            // Only the path is read from the waterMarkImage object and resolved to a real path.
            // Location and the "maginX" and "maginY" margins come from the top-level parameters. A
            // missing location then falls back to 2 in getWatermakeSiteByKey.
            waterMarkImagePath = uzContext.makeRealPath(waterMarkImageObj.optString("path"));
            waterMarkLocation = uzContext.optString("location");
            waterMarkMarginX = uzContext.optInt("maginX", 20);
            waterMarkMarginY = uzContext.optInt("maginY", 20);
        }

        fixedOn = uzContext.optString("fixedOn");
        fixed = uzContext.optBoolean("fixed");

    }
}
