/*
 * Binder interface for Room's multi-instance invalidation callback, whose single one-way call,
 * onInvalidated, carries changed table names between processes. Stub is the receiving side and
 * routes transaction 1 to the owning MultiInstanceClient's executor. Proxy2 is the sending side
 * that marshals the names. asInterface chooses between the two depending on whether the binder
 * lives in this process.
 */
package app.dispatch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

public interface MultiInstanceCallback extends IInterface {

    abstract class Stub extends Binder implements MultiInstanceCallback {

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements MultiInstanceCallback {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final void onInvalidated(String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // The token must equal the descriptor the Stub enforces, or the receiving side
                    // rejects the parcel.
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(strArr);
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the caller
                    // does not wait for the other process.
                    remote.transact(1, obtain, null, 1);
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
            // Registers this object as the local implementation for the descriptor, which lets
            // asInterface return it directly inside the same process.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        public static MultiInstanceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // A null or foreign local interface means the binder belongs to another process, so
            // calls go through a marshalling proxy instead.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MultiInstanceCallback)) {
                return new Proxy2(iBinder);
            }
            return (MultiInstanceCallback) queryLocalInterface;
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The token is checked only for ordinary user transaction codes. The descriptor query
            // code lies outside this range and skips the check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }
            // Answers the interface-descriptor query by writing the descriptor into the reply.
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                String[] createStringArray = parcel.createStringArray();
                // The Stub assumes it is a MultiInstanceClient.ClientCallback. Any other subclass
                // fails this cast on transaction 1.
                MultiInstanceClient.ClientCallback callback = (MultiInstanceClient.ClientCallback) this;
                Intrinsics.checkNotNullParameter(createStringArray, "tables");
                MultiInstanceClient client = callback.owner;
                // The table list is handed to the client's executor so the binder thread returns
                // at once. TableRunnable kind 0 then notifies the local observers.
                client.executor.execute(new TableRunnable(client, createStringArray, 0));
                return true;
            }
        }
    }

    void onInvalidated(String[] strArr) throws RemoteException;
}
