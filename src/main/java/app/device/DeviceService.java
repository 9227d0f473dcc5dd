/*
 * Binder interface that ServiceProxy marshals across processes and ServiceStub dispatches on the
 * receiving side. Each method maps to FIRST_CALL_TRANSACTION plus its index in ServiceStub's
 * table, from getConfigInt at 0 to registerCallback at 8.
 */
package app.device;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface DeviceService extends IInterface {
	// see: ServiceStub#onTransact
	public int getConfigInt(String appKey, String value) throws RemoteException;

	public int setConfigInt(String key, String value) throws RemoteException;

	public void clearValue(String key, String value) throws RemoteException;

	public void setValue(String key, String value) throws RemoteException;

	public String getStringValue(String key, String value) throws RemoteException;

	public Map fetchMap(String key, String appkey, String version) throws RemoteException;

	/**
	 * The listener crosses the process boundary as a binder, and a null listener is sent as a null
	 * binder.
	 */
	public Map fetchIdMap(String key, String appkey, String version, DUListener listener) throws RemoteException;

	public Map fetchMapWithCallback(String key, String appkey, DUListener listener) throws RemoteException;

	public void registerCallback(DUListener listener) throws RemoteException;
}
