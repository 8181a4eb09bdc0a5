/*
 * Abstract base on the engine's UZModule that declares the device calls a concrete module must
 * implement. Each one takes the script call's context and answers the script through it. The
 * constructor only hands the web view to UZModule.
 */
package com.gizwits.module;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * The device module's calls that the sub-device module answers in its own way.
 */
public abstract class GizWifiDeviceModule extends UZModule {

	public GizWifiDeviceModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Each subclass decides how it answers these calls, including when its answers arrive.
	 */
	public abstract void jsmethod_registerNotifications(UZModuleContext moduleContext);

	public abstract void jsmethod_getDeviceStatus(UZModuleContext moduleContext);

	public abstract void jsmethod_write(UZModuleContext moduleContext);

	public abstract void jsmethod_getDeviceInfo(UZModuleContext moduleContext);

	public abstract void jsmethod_getIsOnline(UZModuleContext moduleContext);

	public abstract void jsmethod_getMac(UZModuleContext moduleContext);

	public abstract void jsmethod_getDid(UZModuleContext moduleContext);

	public abstract void jsmethod_getProductKey(UZModuleContext moduleContext);

	public abstract void jsmethod_getType(UZModuleContext moduleContext);
}
