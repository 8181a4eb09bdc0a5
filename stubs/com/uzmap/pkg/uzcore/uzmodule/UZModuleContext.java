/*
 * Stand-in for the engine's call context (stubs/): the script's JSON arguments, and the answers
 * (success or error) handed to a listener, which the host prints.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    public interface Listener {
        void onAnswer(UZModuleContext moduleContext, JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject mArgs;
    private final Context mContext;
    private final Listener mListener;
    private boolean mDeleted;

    public UZModuleContext(JSONObject args, Context context, Listener listener) {
        mArgs = args == null ? new JSONObject() : args;
        mContext = context;
        mListener = listener;
    }

    public String optString(String name) {
        return mArgs.optString(name);
    }

    public String optString(String name, String fallback) {
        return mArgs.optString(name, fallback);
    }

    public int optInt(String name) {
        return mArgs.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mArgs.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mArgs.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mArgs.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mArgs.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mArgs.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return mArgs.isNull(name);
    }

    /** fs:// is the app's files folder, widget:// its widget folder in it; other paths stay. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        File files = mContext.getFilesDir();
        if (path.startsWith("fs://")) {
            return new File(files, path.substring(5)).getPath();
        }
        if (path.startsWith("widget://")) {
            return new File(new File(files, "widget"), path.substring(9)).getPath();
        }
        if (path.startsWith("file://")) {
            return path.substring(7);
        }
        return path;
    }

    public void success(JSONObject ret, boolean delete) {
        error(ret, null, delete);
    }

    /** An answer with delete true is this callback's last: later ones are dropped, as the page no longer listens. */
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        if (!mDeleted) {
            mDeleted = delete;
            mListener.onAnswer(this, ret, err, delete);
        }
    }
}
