/*
 * Server side of the DeviceService binder protocol. asInterface gives callers either the local
 * object or a ServiceProxy, and onTransact decodes each incoming parcel, calls the abstract method
 * and writes the reply. Argument order, reply layout and transaction codes must match ServiceProxy
 * exactly, since each side reads blindly in the order the other wrote.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class ServiceStub extends Binder implements DeviceService {
	/**
	 * Interface token written by the proxy and checked by enforceInterface. The two sides must use
	 * the identical string or every call fails.
	 */
	static final String DESCRIPTOR = "cn.shuzilm.core.IDUService";

	public ServiceStub() {
		// Attaching the interface lets queryLocalInterface find this object, so callers in the
		// same process skip parceling.
		this.attachInterface(this, ServiceStub.DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into a DeviceService interface, generating a
	 * proxy if needed.
	 */
	public static DeviceService asInterface(IBinder obj) {
		// A null binder, for example before the service connects, gives a null interface rather
		// than a proxy.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// The instanceof check guards against a different interface registered under the same
		// descriptor.
		if (((iin != null) && (iin instanceof DeviceService))) {
			return ((DeviceService) iin);
		}
		// A binder from another process is wrapped, so calls become transact calls through the
		// proxy.
		return new ServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Each case reads the arguments in the same order the proxy wrote them. Codes not listed
		// fall through to Binder's default handling.
		switch (code) {
		// The system's interface query is answered with the descriptor and no token check.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getConfigInt: {
			// enforceInterface rejects a parcel whose token differs from DESCRIPTOR before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			String appKey = data.readString();
			String value = data.readString();
			int res = getConfigInt(appKey, value);
			// The no-exception marker must come before the result, because the proxy calls
			// readException before reading the int.
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		}
		case TRANSACTION_setConfigInt: {
			data.enforceInterface(DESCRIPTOR);
			String appKey = data.readString();
			String value = data.readString();
			int res = setConfigInt(appKey, value);
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		}
		case TRANSACTION_clearValue: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String value = data.readString();
			clearValue(key, value);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setValue: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String value = data.readString();
			setValue(key, value);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getStringValue: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String value = data.readString();
			String res = getStringValue(key, value);
			reply.writeNoException();
			// A null result is written as a null string, which the proxy reads back as null.
			reply.writeString(res);
			return true;
		}
		case TRANSACTION_fetchMap: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String appkey = data.readString();
			String version = data.readString();
			Map map = fetchMap(key, appkey, version);
			reply.writeNoException();
			// writeMap here pairs with readHashMap on the proxy side. A null map is written as
			// null.
			reply.writeMap(map);
			return true;
		}
		case TRANSACTION_fetchIdMap: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String appkey = data.readString();
			String version = data.readString();
			// The listener arrives as a strong binder after the three strings and is turned back
			// into a DUListener.
			DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());
			Map map = fetchIdMap(key, appkey, version, listener);
			reply.writeNoException();
			reply.writeMap(map);
			return true;
		}
		case TRANSACTION_fetchMapWithCallback: {
			data.enforceInterface(DESCRIPTOR);
			String key = data.readString();
			String appkey = data.readString();
			// Here the binder follows only two strings, matching the proxy's layout for this call.
			DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());
			Map map = fetchMapWithCallback(key, appkey, listener);
			reply.writeNoException();
			reply.writeMap(map);
			return true;
		}
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			// This call carries only the binder, with no strings before it.
			DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());
			registerCallback(listener);
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes go to Binder, which returns false for them.
		return super.onTransact(code, data, reply, flags);
		}
	/**
	 * Codes run from FIRST_CALL_TRANSACTION up by one. ServiceProxy hard-codes the same offsets,
	 * so changing or reordering any value breaks calls between the two sides.
	 */
	static final int TRANSACTION_getConfigInt = FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_setConfigInt = (FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_clearValue   = (FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_setValue     = (FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_getStringValue = (FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_fetchMap     = (FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_fetchIdMap   = (FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_fetchMapWithCallback = (FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_registerCallback = (FIRST_CALL_TRANSACTION + 8);
}
