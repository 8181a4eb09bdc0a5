/*
 * Exposes line charts to JavaScript as a module. open builds a LineChatView, inserts it into the
 * current window and answers with a numeric id. close, reloadData, show and hide look the view up
 * by that id in one shared map, and a call with an unknown id does nothing.
 */
package com.dorrobex.linechat;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UILineChat extends UZModule {
    /**
     * Views are keyed by the id handed back to JavaScript. Closing removes the view from the
     * window and from the map.
     */
    private Map<Integer, LineChatView> mLineChatViewMap = new HashMap<Integer, LineChatView>();
    /**
     * Next id to hand out. It starts at 1, so a missing id, which optInt reads as 0, never matches
     * a view.
     */
    public int id = 1;

    public UILineChat(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(final UZModuleContext moduleContext) {
        JSONObject rectJson = moduleContext.optJSONObject("rect");
        // Without rect the chart fills the screen at position 0,0.
        int x = 0,y = 0,w = Utils.getScreenWidth((Activity) context()),h = Utils.getScreenHeight((Activity) context());
        if (rectJson != null) {
            x = rectJson.optInt("x", 0);
            y = rectJson.optInt("y", 0);
            // With a rect, w and h come from parseCssPixel of the given strings, while x and y
            // default to 0.
            w = UZUtility.parseCssPixel(rectJson.optString("w"));
            h = UZUtility.parseCssPixel(rectJson.optString("h"));
        }

        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        // The view gets w passed through dipToPix, while the layout params below use w as it
        // stands.
        LineChatView lineChatView = new LineChatView(context(), moduleContext, id, UZUtility.dipToPix(w));
        mLineChatViewMap.put(id, lineChatView);
        // Incremented after storing, so callback must subtract one. Example: the first open stores
        // key 1, id becomes 2, and callback reports 1.
        id += 1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins(x, y, 0, 0);
        insertViewToCurWindow(lineChatView, params, fixedOn, fixed);

        callback(id, moduleContext);
    }

    /**
     * A JSONException is swallowed, in which case JavaScript gets no success callback.
     */
    private void callback(int id, UZModuleContext moduleContext) {
        try {
            JSONObject result = new JSONObject();
            result.put("id", id - 1);
            moduleContext.success(result, false);
        } catch (JSONException e) {

        }
    }

    public void jsmethod_close(final UZModuleContext moduleContext) {
        int id = moduleContext.optInt("id");
        // Removing from the map first means a second close with the same id finds nothing and does
        // nothing.
        LineChatView lineChatView = mLineChatViewMap.remove(id);
        if (lineChatView != null) {
            removeViewFromCurWindow(lineChatView);
        }
    }

    public void jsmethod_reloadData(final UZModuleContext moduleContext) {
        int id = moduleContext.optInt("id");
        LineChatView lineChatView = mLineChatViewMap.get(id);
        if (lineChatView != null) {
            JSONArray valuesArray = moduleContext.optJSONArray("valuesArray");
            // valuesArray is null when absent; what happens then depends on
            // LineChatView.reloadData.
            lineChatView.reloadData(valuesArray);
        }
    }

    public void jsmethod_show(final UZModuleContext moduleContext) {
        int id = moduleContext.optInt("id");
        LineChatView lineChatView = mLineChatViewMap.get(id);
        if (lineChatView != null) {
            lineChatView.setVisibility(View.VISIBLE);
        }
    }

    public void jsmethod_hide(final UZModuleContext moduleContext) {
        int id = moduleContext.optInt("id");
        LineChatView lineChatView = mLineChatViewMap.get(id);
        if (lineChatView != null) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            lineChatView.setVisibility(View.GONE);
        }
    }
}
