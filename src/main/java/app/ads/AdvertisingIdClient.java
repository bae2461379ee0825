/*
 * Fetches the advertising identifier from the Google Play services identifier service over a raw
 * Binder connection, blocking the calling worker thread until the service answers.
 * getAdvertisingInfo checks the thread and that com.android.vending is installed, binds with an
 * AdvertisingConnection, then waits in takeBinder for the IBinder that onServiceConnected queues.
 * It wraps that binder in AdvertisingInterface, which sends two hand-built Parcel transactions,
 * and packs the ID into AdInfo. The binding is released in a finally block whether the
 * transactions succeed or throw.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    /**
     * Refuses the main thread because takeBinder blocks until onServiceConnected runs, and
     * bindService delivers that callback on the main thread, so waiting there would never return.
     */
    public static AdInfo getAdvertisingInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws PackageManager.NameNotFoundException when the package is
            // absent, and the catch below passes it on to the caller unchanged.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }
        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean booleanbindservice = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // A false result means no binding was made, but the connection must still be unbound.
        if (!booleanbindservice) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
            }
            throw new IOException("Google Play connection failed");
        }
        try {
            // Blocks until onServiceConnected places the binder in the queue.
            AdvertisingInterface aif = new AdvertisingInterface(connection.takeBinder());
            // Both transactions go over the same binder, getId first and then isAdTrackingLimited.
            return new AdInfo(aif.getId(), aif.isAdTrackingLimited(true));
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on any exception from the transactions, so the binding made
            // above is always released once it has succeeded.
            context.unbindService(connection);
        }
    }

    /**
     * Immutable result holder exposing the ID string returned by the service.
     */
    public static final class AdInfo {
        public final String advertisingId;

        public AdInfo(String advertisingId, boolean isLimitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    /**
     * Hands the service binder from the main-thread callback to the waiting worker thread through
     * a queue of capacity one.
     */
    public static final class AdvertisingConnection implements ServiceConnection {
        public boolean retrieved = false;
        public final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks when the queue is full, so the size check keeps the callback from
                // blocking; only the first binder is kept until it is taken or cleared.
                if (queue.size() == 0) queue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Clearing on disconnect stops a binder from a dropped connection being handed out
                // later.
                queue.clear();
            } catch (Exception e) {
            }
        }

        public IBinder takeBinder() throws InterruptedException {
            // One-shot: a second call throws, and the flag is set before take, so even an
            // interrupted wait uses up the single call.
            if (retrieved) throw new IllegalStateException();
            retrieved = true;
            return queue.take();
        }
    }

    /**
     * Speaks the service protocol by hand: each call writes the interface token, transacts, then
     * calls readException so a remote error is rethrown before any result is read.
     */
    public static final class AdvertisingInterface implements IInterface {
        public IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Sends transaction code 1 with no arguments and reads the reply as a string.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Recycling in finally returns both pooled Parcels even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isAdTrackingLimited(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitedAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 for true and 0 for false.
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int reads as true, so a reply of 1 gives true and 0 gives false.
                limitedAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitedAdTracking;
        }
    }
}
