/*
 * Binder interface for Room's multi-instance invalidation service, with three transaction codes.
 * Register (1) adds a callback under a name and returns an int id, unregister (2) removes a
 * callback and its id, and broadcast (3) is a one-way call carrying an int and table names. Proxy2
 * marshals register and broadcast for a remote caller. Stub decodes incoming parcels: it
 * dispatches codes 1 and 3 to the subclass and handles code 2 itself through
 * MultiInstanceInvalidationService.a.
 */
package app.dispatch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService;

import kotlin.jvm.internal.Intrinsics;

public interface MultiInstanceService extends IInterface {
    /**
     * Returns an int id for the caller. RemoteRunnable stores it as the client's clientId.
     */
    int register(MultiInstanceCallback multiInstanceInvalidationCallback, String str) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceService {
    public static final int DEFAULT_TRANSACTION = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

    public static final class Proxy2 implements MultiInstanceService {
        public IBinder remote;

        public Proxy2(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public final int register(MultiInstanceCallback multiInstanceInvalidationCallback, String str) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                // Writes the callback's binder so the service can call onInvalidated back into
                // this process.
                obtain.writeStrongInterface(multiInstanceInvalidationCallback);
                obtain.writeString(str);
                // Flag 0 makes this a blocking call. The reply carries an exception marker
                // followed by the id.
                remote.transact(1, obtain, obtain2, 0);
                // Rethrows any exception the service wrote before the id is read, so a failed
                // register surfaces here instead of reading a missing int.
                obtain2.readException();
                return obtain2.readInt();
            } finally {
                // Both parcels return to the pool on every path, including when transact or
                // readException throws.
                obtain2.recycle();
                obtain.recycle();
            }
        }

        @Override
        public final void broadcast(int i, String[] strArr) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                obtain.writeInt(i);
                obtain.writeStringArray(strArr);
                // The call is one-way with no reply parcel, so the caller cannot learn whether the
                // broadcast was delivered.
                remote.transact(3, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }
    }

        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Enforces the token only for ordinary user codes, as in the callback Stub.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            } else if (i == 1) {
                // The binder read from the parcel becomes either the local callback or a proxy,
                // through MultiInstanceCallback.Stub.asInterface.
                MultiInstanceCallback asInterface = MultiInstanceCallback.Stub.asInterface(parcel.readStrongBinder());
                int register = register(asInterface, parcel.readString());
                // writeNoException must come before the result, because Proxy2.register reads the
                // exception marker first and the int second.
                parcel2.writeNoException();
                parcel2.writeInt(register);
                return true;
            } else if (i != 2) {
                if (i != 3) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                // No reply is written because broadcast is sent one-way.
                broadcast(parcel.readInt(), parcel.createStringArray());
                return true;
            } else {
                MultiInstanceCallback asInterface2 = MultiInstanceCallback.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                // Unregister assumes this Stub is a MultiInstanceInvalidationService.a and reaches
                // its outer service through this$0.
                MultiInstanceInvalidationService.a binder = (MultiInstanceInvalidationService.a) this;
                Intrinsics.checkNotNullParameter(asInterface2, "callback");
                MultiInstanceInvalidationService multiInstanceInvalidationService = binder.this$0;
                // The callback list and the id-to-name map both change under the lock on e, so
                // other code locking e sees them in step.
                synchronized (multiInstanceInvalidationService.e) {
                    multiInstanceInvalidationService.e.unregister(asInterface2);
                    String str = (String) multiInstanceInvalidationService.d.remove(Integer.valueOf(readInt));
                }
                parcel2.writeNoException();
                return true;
            }
        }
    }

    void broadcast(int i, String[] strArr) throws RemoteException;
}
