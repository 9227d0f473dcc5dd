/*
 * Concrete binder service that backs each DeviceService call with a DUHelper call, mostly on
 * DUService.a(service). It swallows failures and returns a default: 0 for ints, "" for the string
 * and an empty HashMap for maps.
 */
package app.device;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.DUService;

import java.util.HashMap;
import java.util.Map;

public class ServiceStubImpl extends ServiceStub {
	public final DUService service;

	public ServiceStubImpl(DUService service) {
		this.service = service;
	}
	
	@Override
	public int getConfigInt(String appKey, String value) {
		// 0 is returned when DUHelper.o0 throws, so callers cannot tell a failure from a real 0.
		int result = 0;
		try {
			result = DUHelper.o0(appKey, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public int setConfigInt(String key, String value) {
		int result = 0;
		try {
			// The int from DUHelper.n0 is passed straight back to the caller.
			result = DUHelper.n0(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void clearValue(String key, String value) {
		try {
			// Failures are only printed, so the remote caller sees a normal reply either way.
			DUHelper.e0(DUService.a(service), key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setValue(String key, String value) {
		try {
			DUHelper.m0(DUService.a(service), key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getStringValue(String key, String value) {
		// The default is an empty string, so a failed lookup reaches the caller as "" instead of
		// null.
		String result = "";
		try {
			result = DUHelper.b0(DUService.a(service), key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public Map fetchMap(String key, String appkey, String version) {
		// The empty map is kept only if DUHelper.k0 throws. If k0 returns null, null is returned.
		Map result = new HashMap();
		try {
			// Mode 0 with a null listener. The id-map variant below calls the same method with
			// mode 1 and its listener.
			result = DUHelper.k0(DUService.a(service), key, appkey, version, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map fetchMapWithCallback(String key, String appkey, DUListener listener) {
		Map result = new HashMap();
		try {
			// DUHelper.d0 gets mode 1 and the listener, but no version.
			result = DUHelper.d0(DUService.a(service), key, appkey, 1, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map fetchIdMap(String key, String appkey, String version, DUListener listener) {
		Map result = new HashMap();
		try {
			// Same call as fetchMap, except for mode 1 and the forwarded listener.
			result = DUHelper.k0(DUService.a(service), key, appkey, version, 1, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void registerCallback(DUListener listener) {
		try {
			// The listener is passed as given, and may be null if the client sent none.
			DUHelper.c(DUService.a(service), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
