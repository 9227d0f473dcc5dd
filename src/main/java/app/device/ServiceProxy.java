package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Client side of DeviceService over a binder. Each method writes ServiceStub.DESCRIPTOR and then
 * its arguments in exactly the order ServiceStub.onTransact reads them, so both sides must change
 * together.
 */
public class ServiceProxy implements DeviceService {
	public IBinder remote;

	public ServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Sent with code FIRST_CALL_TRANSACTION + 1, which ServiceStub dispatches to setConfigInt.
	 * Every offset in this class must match a TRANSACTION_ constant there.
	 */
	@Override
	public int setConfigInt(String appKey, String value) throws RemoteException {
		int result = 0;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			// The stub's enforceInterface checks this token and rejects a parcel written for
			// another interface.
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(appKey);
			data.writeString(value);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);

			// readException rethrows an exception the remote side wrote. It must come before
			// readInt because the reply is read in the order it was written.
			reply.readException();
			result = reply.readInt();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	/**
	 * Uses FIRST_CALL_TRANSACTION with no offset, the code ServiceStub maps to getConfigInt.
	 */
	@Override
	public int getConfigInt(String appKey, String value) throws RemoteException {
		int result = 0;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(appKey);
			data.writeString(value);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION, data, reply, 0);

			reply.readException();
			result = reply.readInt();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public void setValue(String key, String value) throws RemoteException {
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(value);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);

			// No result follows the exception header, so nothing more is read.
			reply.readException();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getStringValue(String key, String value) throws RemoteException {
		String result = null;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(value);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);

			reply.readException();
			// readString returns null when the remote side wrote a null string.
			result = reply.readString();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public Map fetchMap(String key, String appkey, String version) throws RemoteException {
		Map map = null;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(appkey);
			data.writeString(version);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 5, data, reply, 0);

			reply.readException();
			// The map comes from writeMap on the stub side. This class's loader resolves any
			// values in it that are not framework types.
			map = reply.readHashMap(this.getClass().getClassLoader());
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return map;
	}

	/**
	 * Offset 7 here while fetchIdMap uses 6: the numbers follow ServiceStub's constants, not the
	 * order of the methods in this file.
	 */
	@Override
	public Map fetchMapWithCallback(String key, String appkey, DUListener listener) throws RemoteException {
		Map map = null;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(appkey);
			// writeStrongBinder accepts null, so a missing listener is sent as a null binder
			// instead of failing.
			IBinder b = null;
			if (listener != null) {
				b = listener.asBinder();
			}
			data.writeStrongBinder(b);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);

			reply.readException();
			map = reply.readHashMap(this.getClass().getClassLoader());
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return map;
	}
	
	@Override
	public Map fetchIdMap(String key, String appkey, String version, DUListener listener) throws RemoteException {
		Map map = null;
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(appkey);
			data.writeString(version);
			IBinder b = null;
			if (listener != null) {
				b = listener.asBinder();
			}
			data.writeStrongBinder(b);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 6, data, reply, 0);

			reply.readException();
			map = reply.readHashMap(this.getClass().getClassLoader());
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}

		return map;
	}
	
	@Override
	public void registerCallback(DUListener listener) throws RemoteException {
		// Parcel class helps to write data to a transaction
		Parcel data = Parcel.obtain();

		// this will be populated with data from the transaction return value
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			IBinder b = null;
			if (listener != null) {
				b = listener.asBinder();
			}
			data.writeStrongBinder(b);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 8, data, reply, 0);

			reply.readException();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void clearValue(String key, String value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(ServiceStub.DESCRIPTOR);

			// add everything to the parcel
			data.writeString(key);
			data.writeString(value);

			// transact to the remote
			remote.transact(Binder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);

			reply.readException();
		} finally {
			// release object when finished
			reply.recycle();
			data.recycle();
		}
	}
}
