/*
 * Stand-in for the hybrid engine's web view (stubs/): it holds the Activity, creates each module
 * once from the module list in assets/modules.json, calls jsmethod_<name> by reflection and hands
 * activity results and teardown to the modules. The page and its script engine are not rebuilt.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class UZWebView {
    private final Activity mActivity;
    private final JSONObject mModuleList;
    private final Map<String, UZModule> mModules = new LinkedHashMap<String, UZModule>();
    private final Map<Integer, UZModule> mWaitingForResult = new LinkedHashMap<Integer, UZModule>();

    public UZWebView(Activity activity) {
        mActivity = activity;
        UZResourcesIDFinder.init(activity);
        try (InputStream in = activity.getAssets().open("modules.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            mModuleList = new JSONObject(scanner.next());
        } catch (Exception e) {
            throw new IllegalStateException("module list", e);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** The module of that script name, created on first use; null when the list has none. */
    public UZModule getModule(String name) throws ReflectiveOperationException {
        UZModule module = mModules.get(name);
        String className = mModuleList.optString(name, null);
        if (module == null && className != null) {
            module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(this);
            mModules.put(name, module);
        }
        return module;
    }

    /** Calls jsmethod_<method> of the named module with the context; false when there is none. */
    public boolean call(String name, String method, UZModuleContext moduleContext) throws ReflectiveOperationException {
        UZModule module = getModule(name);
        if (module == null) {
            return false;
        }
        Method m;
        try {
            m = module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        try {
            m.invoke(module, moduleContext);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw e;
        }
        return true;
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        mWaitingForResult.put(requestCode, module);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** Hands a finished activity's result to the module that started it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UZModule module = mWaitingForResult.remove(requestCode);
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Teardown: every module's onClean(). */
    public void clean() throws ReflectiveOperationException {
        Method onClean = UZModule.class.getDeclaredMethod("onClean");
        onClean.setAccessible(true);
        for (UZModule module : mModules.values()) {
            onClean.invoke(module);
        }
    }

    /** The value of a param of a feature in the app's widget/config.xml, or "" when absent. */
    public String getFeatureValue(String feature, String key) {
        try (InputStream in = mActivity.getAssets().open("widget/config.xml")) {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            boolean inFeature = false;
            for (int ev = parser.getEventType(); ev != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == org.xmlpull.v1.XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    inFeature = feature.equals(parser.getAttributeValue(null, "name"));
                } else if (ev == org.xmlpull.v1.XmlPullParser.END_TAG && "feature".equals(parser.getName())) {
                    inFeature = false;
                } else if (inFeature && ev == org.xmlpull.v1.XmlPullParser.START_TAG && "param".equals(parser.getName())
                        && key.equals(parser.getAttributeValue(null, "name"))) {
                    String value = parser.getAttributeValue(null, "value");
                    return value == null ? "" : value;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
