/*
 * Connects script calls made through UZModuleContext to gateway sub-devices of the Gizwits SDK.
 * Each jsmethod_ reads a "device" object holding mac, did and subDid and looks the device up in
 * the GizWifiDevicesCache singleton. Most methods reply at once with an error or with cached
 * values. getDeviceStatus and write instead save their context and start an SDK call whose answer
 * comes later. A single listener, handed to the cache in the constructor and set on each device
 * these methods act on, delivers those later answers: the context saved by registerNotifications
 * gets every report, and the saved write and status contexts each get one final reply and are then
 * cleared.
 */
package com.gizwits.module;

import android.util.Log;

import com.gizwits.gizwifisdk.api.GizWifiBinary;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSubDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.XPGWifiDeviceType;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.log.SDKLog;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the parent's script methods so that each one targets a sub-device chosen by mac, did
 * and subDid. Each context field holds at most one caller, so a second call of the same kind
 * replaces the first before it is answered.
 */
public class GizWifiSubDeviceModule extends GizWifiDeviceModule {
	/**
	 * 指令下发返回的结果回调
	 */
	private UZModuleContext didWriteModuleContext;
	/**
	 * The sn of that write: only the report with the same sn answers it
	 */
	private int didWriteSn;
	/**
	 * 无指令下发的设备状态数据回调
	 */
	private UZModuleContext didGetDeviceStatusModuleContext;
	/**
	 * 接收设备数据回调
	 */
	private UZModuleContext didReceiveDataModuleContext;
	/**
	 * 子设备在线状态回调
	 */
	private UZModuleContext didDeviceOnlineModuleContext;

	/**
	 * Java runs field initializers after super(webView) and before the rest of this body, so
	 * subDevicelistener already exists when it is passed to the cache below.
	 */
	public GizWifiSubDeviceModule(UZWebView webView) {
		super(webView);
		GizWifiDevicesCache.getInstance().setSubDevicelistener(subDevicelistener);
	}
	
	/**
	 * 监听网关下挂子设备相关消息
	 */
	@Override
	public void jsmethod_registerNotifications(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			// The error reply is sent when the device argument is missing, null or not returned as
			// a JSON object.
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
				result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
				SDKLog.d("result = " + result);
				// The third argument of error and success is true on every error and on the final
				// write and status replies, and false on the notification and getter successes.
				moduleContext.error(null, result, true);
			} else {
				// A missing key reads as "", which no device has, so the script gets the error below.
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				// The caller's own device object is echoed in every reply, error or not, so the
				// script can tell which sub-device the reply concerns.
				result.put("device", deviceobj);
				
				// All three keys are passed to the lookup, and a null result means no cached
				// sub-device matches them.
				GizWifiSubDevice subdevice = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (subdevice == null) {
					result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
					result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
					SDKLog.d("result = " + result);
					moduleContext.error(null, result, true);
				} else {
					// No immediate success is sent; this context only receives events later. A new
					// registerNotifications call for any sub-device replaces it, and after that
					// every data, net-status and online event from any device using this listener
					// goes to the new caller.
					this.didReceiveDataModuleContext = moduleContext;
					// Without this, events from this sub-device would not reach subDevicelistener
					// and so would not reach the saved context.
					subdevice.setListener(subDevicelistener);
					SDKLog.d("subdevice hashcode: " + hashCode() + ", listener hashcode: " + subDevicelistener.hashCode() + "moduleContext: "
							+ didReceiveDataModuleContext.hashCode());
				}
			}
		} catch (JSONException e) {
			// If a JSONException is thrown here, it is only printed and no reply is sent.
			e.printStackTrace();
		}
	}
	

	/**
	 * 查询子设备状态
	 */
	@Override
	public void jsmethod_getDeviceStatus(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			SDKLog.d("moduleContext is null");
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
				result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
				SDKLog.d("result = " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				GizWifiSubDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
					result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
					moduleContext.error(null, result, true);
				} else {
					// The listener is attached before the request so that the status report is
					// delivered to it.
					device.setListener(subDevicelistener);
					SDKLog.d("moduleContext: " + moduleContext.hashCode());
					// The context is saved before the request is sent, so the answer finds it
					// whenever it arrives.
					this.didGetDeviceStatusModuleContext = moduleContext;
					// The answer arrives in didReceiveData. The first report after this call
					// answers and clears the context, whatever that report's sn is.
					device.getDeviceStatus();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下发指令
	 */
	@Override
	public void jsmethod_write(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			SDKLog.d("moduleContext is null");
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject dataobj = moduleContext.optJSONObject("data");
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			// A write needs both arguments, and either one missing or not an object gives the same
			// error reply.
			if (moduleContext.isNull("data") || moduleContext.isNull("device") || dataobj == null
					|| deviceobj == null) {
				result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
				result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
				SDKLog.d("result = " + result);
				moduleContext.error(null, result, true);
			} else {
				
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
					result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
					SDKLog.d("result = " + result);
					moduleContext.error(null, result, true);
				} else {
					SDKLog.d("moduleContext: " + moduleContext.hashCode());
					// The context and listener are set before write is called, for the same
					// ordering reason as in getDeviceStatus.
					this.didWriteModuleContext = moduleContext;
					device.setListener(subDevicelistener);					
					
					// There are two forms. An entity0 object becomes a name-to-value map sent with
					// the caller's sn; anything else is sent as the JSON text of the whole data
					// object.
					JSONObject entity0 = dataobj.optJSONObject("entity0");
					if (entity0 != null) {
						// sn is read from the top-level arguments, not from inside data. For
						// example, {device:{…}, data:{entity0:{power:true}}, sn:5} sets didWriteSn
						// to 5 and calls write({power=true}, 5). Only a report carrying sn 5 then
						// answers this caller.
						int sn = moduleContext.optInt("sn");
						this.didWriteSn = sn;
						// Each key comes from entity0's own iterator, so get finds every one of
						// them. The values are copied as they are into the map type that write
						// takes.
						Iterator<String> keys = entity0.keys();
						ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();						
						while (keys.hasNext()) {
							String key = keys.next();
							map.put(key, entity0.get(key));					
						}
						
						device.write(map, sn);
					} else {
						// A write of the raw data carries no sn, so its report comes with sn 0.
						this.didWriteSn = 0;
						device.write(dataobj.toString());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取子设备详细信息
	 */
	@Override
	public void jsmethod_getDeviceInfo(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			SDKLog.d("moduleContext is null");
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
				result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
				SDKLog.d("result = " + result);
				moduleContext.error(null, result, true);
			} else {			
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult());// invalid subdid param
					result.put("msg", GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.name());
					SDKLog.d("result = " + result);
					moduleContext.error(null, result, true);
				} else {
					// The caller's own device object is filled in place with the sub-device's
					// cached fields and is then put back under "device".
					deviceobj.put("productKey", device.getProductKey());
					deviceobj.put("productName", device.getProductName());
					deviceobj.put("subProductKey", device.getSubProductKey());
					deviceobj.put("subProductName", device.getSubProductName());
					deviceobj.put("isOnline", device.isOnline());
					// Normal maps to 0 and CenterControl to 1. Any other product type keeps the
					// default 0.
					int type = 0;
					if (device.getProductType() == GizWifiDeviceType.GizDeviceNormal) {
						type = 0;
					} else if (device.getProductType() == GizWifiDeviceType.GizDeviceCenterControl) {
						type = 1;
					}
					deviceobj.put("type", type);
					// Offline maps to 0, Online to 1 and Controlled to 2, and any other status
					// stays 0. This is the same mapping the listener uses.
					int netStatus = 0;
					if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline) {
						netStatus = 0;
					} else if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
						netStatus = 1;
					} else if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
						netStatus = 2;
					}
					deviceobj.put("netStatus", netStatus);
					result.put("device", deviceobj);
					// The reply is built only from the cached object, with no request to the
					// device.
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回设备的当前在线状态
	 */
	@Override
	public void jsmethod_getIsOnline(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getIsOnline(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				// The methods from here on report errors as fixed strings rather than
				// GizWifiErrorCode values.
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getIsOnline(): " + result);
				moduleContext.error(null, result, true);
			} else {
				// This is set before the lookup, so the log lines below, which read its hash code,
				// always find it non-null.
				this.didDeviceOnlineModuleContext = moduleContext;
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getIsOnline(): didDeviceOnlinemoduleContext = " + this.didDeviceOnlineModuleContext.hashCode()
							+ ", result = " + result);
					moduleContext.error(null, result, true);
				} else {
					// The online flag is read from the cached object at the time of the call.
					boolean online = device.isOnline();
					result.put("isOnline", online);
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getIsOnline(): didDeviceOnlinemoduleContext = " + this.didDeviceOnlineModuleContext.hashCode()
							+ ", result = " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取子设备编号
	 */
	public void jsmethod_getSubDid(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getSubDid(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubDid(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice subDevice = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (subDevice == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubDid(): " + result);
					moduleContext.error(null, result, true);
				} else {
					// Replies with the sub-device number held by the cached sub-device, alongside
					// the echoed device object.
					result.put("subDid", subDevice.getSubDid());
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getSubDid(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取子设备所属产品的唯一标识
	 */
	public void jsmethod_getSubProductKey(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getSubProductKey(): no moduleContext");
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubProductKey(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice subDevice = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (subDevice == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubProductKey(): " + result);
					moduleContext.error(null, result, true);
				} else {
					// Replies with the product key of the sub-device itself, as opposed to
					// getProductKey below, which uses the mac-and-did lookup.
					result.put("subProductKey", subDevice.getSubProductKey());
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getSubProductKey(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取子设备所属产品名称
	 */
	public void jsmethod_getSubProductName(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getSubProductName(): no moduleContext");
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubProductName(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice subDevice = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (subDevice == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getSubProductName(): " + result);
					moduleContext.error(null, result, true);
				} else {
					// Replies with the sub-device's product name from the cached object, using the
					// same reply shape as getSubProductKey.
					result.put("subProductName", subDevice.getSubProductName());
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getSubProductName(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备物理地址
	 */
	@Override
	public void jsmethod_getMac(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getMac(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getMac(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				
				GizWifiSubDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getMac(): did = " + result);
					moduleContext.error(null, result, true);
				} else {
					// The address comes from the sub-device found by all three keys, not from the
					// mac the caller passed in.
					String macAddress = device.getMacAddress();
					result.put("mac", macAddress);
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getMac(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备编号
	 */
	@Override
	public void jsmethod_getDid(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getDid(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getDid(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				String subDid = deviceobj.optString("subDid");
				result.put("device", deviceobj);
				
				GizWifiSubDevice device = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
				if (device == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getDid(): did = " + result);
					moduleContext.error(null, result, true);
				} else {
					// Replies with the did held by the cached sub-device, which may differ in form
					// from the did string the caller sent.
					result.put("did", device.getDid());
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getDid(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备所属产品的唯一标识
	 */
	@Override
	public void jsmethod_getProductKey(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getProductKey(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getProductKey(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				// subDid is not needed: the lookup is by mac and did alone.
				result.put("device", deviceobj);
				
				
				// findDeviceByMac yields a GizWifiDevice, and the product key comes from that
				// device.
				GizWifiDevice device = GizWifiDevicesCache.getInstance().findDeviceByMac(mac, did);
				if (device == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					moduleContext.error(null, result, true);
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getProductKey(): " + result);
				} else {
					result.put("productKey", device.getProductKey());
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getProductKey(): " + result);
					moduleContext.success(result, false);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备类型
	 */
	@Override
	public void jsmethod_getType(UZModuleContext moduleContext) {
		if (moduleContext == null) {
			Log.i("GizWifiSubDeviceModule", "getType(): no moduleContext");
			return;
		}

		JSONObject result = new JSONObject();
		JSONObject deviceobj = moduleContext.optJSONObject("device");
		try {
			if (moduleContext.isNull("device") || deviceobj == null) {
				result.put("errorCode", "-20");// invalid param
				result.put("msg", "GizWifiError_INVALID_PARAM");
				Log.i("GizWifiSubDeviceModule", "moduleContext.error->getType(): " + result);
				moduleContext.error(null, result, true);
			} else {
				String mac = deviceobj.optString("mac");
				String did = deviceobj.optString("did");
				// As in getProductKey, subDid is not needed, and the type is that of the device
				// found by mac and did.
				result.put("device", deviceobj);
				GizWifiDevice device = GizWifiDevicesCache.getInstance().findDeviceByMac(mac, did);
				if (device == null) {
					result.put("errorCode", "-61");// device is invalid
					result.put("msg", "GizWifiError_DEVICE_IS_INVALID");
					Log.i("GizWifiSubDeviceModule", "moduleContext.error->getType(): " + result);
					moduleContext.error(null, result, true);
				} else {
					// type() returns an XPGWifiDeviceType, not the GizWifiDeviceType read in
					// getDeviceInfo. Normal gives 0 and CenterControl gives 1. Any other value
					// leaves "type" out of the reply, instead of defaulting to 0 as getDeviceInfo
					// does.
					XPGWifiDeviceType type = device.type();
					if (type.equals(XPGWifiDeviceType.XPGWifiDeviceTypeNormal)) {
						result.put("type", 0);
					} else if (type.equals(XPGWifiDeviceType.XPGWifiDeviceTypeCenterControl)) {
						result.put("type", 1);
					}
					Log.i("GizWifiSubDeviceModule", "moduleContext.success->getType(): " + result);
					moduleContext.success(result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every device this module touches carries this one listener. Its callbacks read the saved
	 * context fields, so which caller hears an event depends on the last jsmethod call of each
	 * kind, not on which device sent the event.
	 */
	private GizWifiDeviceListener subDevicelistener = new GizWifiDeviceListener() {
		// 设备返回数据信息
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			
			// The cast treats every reporting device as a sub-device. When device is null, the
			// cast succeeds and the defaults below are reported: false, false and 0.
			GizWifiSubDevice subDevice = (GizWifiSubDevice) device;
			JSONObject resultJson = new JSONObject();
			boolean isConnected = false;
			boolean isOnline = false;
			int netStatus = 0;
			try {
				JSONObject deviceobj = new JSONObject();
				// The device object is built from the reporting sub-device, so replies name the
				// device that sent the report rather than the one the caller asked about.
				if (subDevice != null) {
					deviceobj.put("mac", subDevice.getMacAddress());
					deviceobj.put("did", subDevice.getDid());
					deviceobj.put("subDid",subDevice.getSubDid());
					resultJson.put("device", deviceobj);
					
					
					isConnected = subDevice.isConnected();
					isOnline = subDevice.isOnline();
					if (subDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline) {
						netStatus = 0;
					} else if (subDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
						netStatus = 1;
					} else if (subDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
						netStatus = 2;
					}
				}
				
				// On success, a status object is built and sent to the saved contexts. On failure,
				// only a pending write or status caller is told, and the notification context gets
				// nothing.
				if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
					// With a null or empty map, no "status" key is added, but the contexts below
					// are still answered.
					if (dataMap != null && dataMap.size() > 0) {
						JSONObject status = new JSONObject();
						JSONObject entity0 = new JSONObject();
						
						// A "data" entry is copied key by key into a JSON object and appears both
						// at the top level and under status.data.entity0.
						if (dataMap.containsKey("data")) {
							// The value is read as a ConcurrentHashMap of data-point names to
							// values. For example, {power=true, level=3} becomes
							// data:{power:true,level:3} at the top level and
							// status:{data:{entity0:{power:true,level:3}}}.
							String data = dataMap.get("data").toString();
							if ((data != null) && (data.length() != 0)) {
								JSONObject json = new JSONObject();
								@SuppressWarnings("unchecked")
								ConcurrentHashMap<String, Object> object = (ConcurrentHashMap<String, Object>) dataMap.get("data");
								Iterator<String> keys = object.keySet().iterator();
								while (keys.hasNext()) {
									String key = keys.next();
									json.put(key, object.get(key));	
								}								
								if (json != null) {
									entity0.put("entity0", json);
									status.put("data", entity0);
									resultJson.put("data", json);
								}
							}
						}
						
						if (dataMap.containsKey("alerts")) {
							String alerts = dataMap.get("alerts").toString();
							if ((alerts != null) && (alerts.length() != 0)) {
								// Alerts and faults are turned back into objects by parsing their
								// toString text. If that text is not valid JSON, control jumps to
								// the final catch and no context is answered for this report.
								JSONObject json = new JSONObject(alerts);
								if (json != null) {
									status.put("alerts", json);
									resultJson.put("alerts", json);
								}
							}
						}
						
						if (dataMap.containsKey("faults")) {
							String faults = dataMap.get("faults").toString();
							if ((faults != null) && (faults.length() != 0)) {
								JSONObject json = new JSONObject(faults);
								if (json != null) {
									status.put("faults", json);
									resultJson.put("faults", json);
								}
							}
						}
						
						if (dataMap.containsKey("binary")) {
							// The raw bytes are encoded to a string by GizWifiBinary.encode, and
							// the same string is placed at the top level and under status.
							byte [] byteStr = (byte[]) dataMap.get("binary");
							if (byteStr != null) {
								String binary = GizWifiBinary.encode(byteStr);
								if ((binary != null) && (binary.length() != 0)) {
									status.put("binary", binary);
									resultJson.put("binary", binary);
								}
							}
						}
						
						resultJson.put("status", status);
					}
					
					// The notification context receives every successful report. success(…, false)
					// is used here, as for every notification reply.
					if (didReceiveDataModuleContext != null) {
						SDKLog.d("moduleContext hashCode = " + didReceiveDataModuleContext.hashCode() + ", deviceListener = " + this + ", result = " + result);
						// These three keys go into the shared resultJson, so the write and status
						// replies below carry them too.
						resultJson.put("isConnected", isConnected);
						resultJson.put("isOnline", isOnline);
						resultJson.put("netStatus", netStatus);
						didReceiveDataModuleContext.success(resultJson, false);
					} else {
						SDKLog.d("moduleContext is null");
					}
					
					// The write caller is matched by sn. A write sent with sn 5 ignores reports
					// carrying sn 0. A raw-data write, which sets didWriteSn to 0, is answered by
					// the first report carrying sn 0.
					if (didWriteModuleContext != null && sn == didWriteSn) {
						SDKLog.d("moduleContext hashCode = " + didWriteModuleContext.hashCode() + ", deviceListener = " + this + ", result = " + result);
						resultJson.put("sn", sn);
						didWriteModuleContext.success(resultJson, true);
						// The context is cleared so that one write gets exactly one reply.
						didWriteModuleContext = null;
					} else {
						SDKLog.d("moduleContext is null");
					}
					
					// The status caller takes the first successful report without checking sn. If
					// a write was just answered from the same report, this reply also carries that
					// "sn".
					if (didGetDeviceStatusModuleContext != null) {
						SDKLog.d("moduleContext hashCode = " + didGetDeviceStatusModuleContext.hashCode() + ", deviceListener = " + this + ", result = " + result);
						didGetDeviceStatusModuleContext.success(resultJson, true);
						didGetDeviceStatusModuleContext = null;
					} else {
						SDKLog.d("moduleContext is null");
					}
				} else {					
					if (didWriteModuleContext != null && sn == didWriteSn) {
						SDKLog.d("moduleContext hashCode = " + didWriteModuleContext.hashCode() + ", deviceListener = " + this + ", result = " + result);
						// errorCode and msg come from the SDK's result for this report, and sn
						// lets the script match the failure to its write.
						resultJson.put("errorCode", result.getResult());
						resultJson.put("msg", result.name());
						resultJson.put("sn", sn);
						didWriteModuleContext.error(null, resultJson, true);
						didWriteModuleContext = null;
					} else {
						SDKLog.d("moduleContext is null");
					}
					
					if (didGetDeviceStatusModuleContext != null) {
						SDKLog.d("moduleContext hashCode = " + didGetDeviceStatusModuleContext.hashCode() + ", deviceListener = " + this + ", result = " + result);
						// If the write caller was answered first, resultJson already holds these
						// keys, and they are set again to the same values.
						resultJson.put("errorCode", result.getResult());
						resultJson.put("msg", result.name());
						didGetDeviceStatusModuleContext.error(null, resultJson, true);
						didGetDeviceStatusModuleContext = null;
					} else {
						SDKLog.d("moduleContext is null");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 设备的网络状态改变
		@Override
		public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
			// Net-status changes go only to the notification context. When none is saved, the
			// event is only logged.
			if (didReceiveDataModuleContext == null) {
				SDKLog.d("moduleContext is null");
			} else {
				SDKLog.d("moduleContext hashCode = " + didReceiveDataModuleContext.hashCode());
				GizWifiSubDevice subDevice = (GizWifiSubDevice) device;
				JSONObject resultJson = new JSONObject();
				try {
					JSONObject deviceobj = new JSONObject();
					if (subDevice != null) {
						deviceobj.put("mac", subDevice.getMacAddress());
						deviceobj.put("did", subDevice.getDid());
						deviceobj.put("subDid",subDevice.getSubDid());
						resultJson.put("device", deviceobj);
					}
					
					// The mapping uses the netStatus argument, not the device's stored status,
					// with the same numbering as didReceiveData: 0, 1 or 2, and 0 for anything
					// else.
					int _netStatus = 0;
					if (netStatus == GizWifiDeviceNetStatus.GizDeviceOffline) {
						_netStatus = 0;
					} else if (netStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {
						_netStatus = 1;
					} else if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
						_netStatus = 2;
					}
					
					resultJson.put("netStatus", _netStatus);
					didReceiveDataModuleContext.success(resultJson, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void didDeviceOnline(GizWifiDevice device, boolean isOnline) {
			// Online changes also go only to the notification context. The reply holds the device
			// and isOnline, with no netStatus.
			if (didReceiveDataModuleContext == null) {
				SDKLog.d("moduleContext is null");
			} else {
				SDKLog.d("moduleContext hashCode = " + didReceiveDataModuleContext.hashCode() + ", isOnline = " + isOnline);
				GizWifiSubDevice subDevice = (GizWifiSubDevice) device;
				try {
					JSONObject deviceobj = new JSONObject();
					// device and subDevice are the same object. When it is null, the reply carries
					// an empty device object.
					if (device != null) {
						deviceobj.put("mac", subDevice.getMacAddress());
						deviceobj.put("did", subDevice.getDid());
						deviceobj.put("subDid",subDevice.getSubDid());
					}
					
					JSONObject json = new JSONObject();
					json.put("device", deviceobj);
					json.put("isOnline", isOnline);
					didReceiveDataModuleContext.success(json, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Drops every saved context so that no later callback answers them. The listener stays set on
	 * the cache and on the devices, so later events are only logged.
	 */
	@Override
	protected void onClean() {
		if (didGetDeviceStatusModuleContext != null) {
			didGetDeviceStatusModuleContext = null;
		}
		if (didReceiveDataModuleContext != null) {
			didReceiveDataModuleContext = null;
		}
		if (didWriteModuleContext != null) {
			didWriteModuleContext = null;
		}
		if (didDeviceOnlineModuleContext != null) {
			didDeviceOnlineModuleContext = null;
		}
	}
}
