/*
 * Reads the player view's rectangle, access credentials and fixed placement from the init call's
 * arguments into public fields. Without a rect object the view sits at 0,0 and is 300 by 300.
 */
package com.dorrobex.aliyunLive;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Player settings read from the init call, like StreamConfig.
 */
public class PlayerConfig {
    public int x, y, width = 300, height = 300;
    public String fixedOn;
    public boolean fixed;

    public String businessId;
    public String accessKeyId;
    public String accessKeySecret;

    public PlayerConfig(UZModuleContext uzContext) {
        JSONObject rectObj = uzContext.optJSONObject("rect");
        if (rectObj != null) {
            x = rectObj.optInt("x");
            y = rectObj.optInt("y");
            // Inside rect, a missing x or y becomes 0 and a missing w or h becomes 300. An
            // explicit 0 is kept as 0.
            width = rectObj.optInt("w", 300);
            height = rectObj.optInt("h", 300);
        }

        businessId = uzContext.optString("businessId");
        accessKeyId = uzContext.optString("accessKeyId");
        accessKeySecret = uzContext.optString("accessKeySecret");

        fixedOn = uzContext.optString("fixedOn");
        fixed = uzContext.optBoolean("fixed");
    }
}
