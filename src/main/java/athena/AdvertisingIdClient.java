/*
 * Fetches the device advertising ID by binding to the advertising-ID service and calling it
 * through raw Binder transactions. getAdvertisingInfo first checks that it is off the main thread
 * and that the com.android.vending package is installed. It then binds with a BinderCollector,
 * which passes the IBinder from the connection callback to the waiting thread through a one-slot
 * queue. The binder is wrapped in AdvertisingIdProxy, whose calls write an interface token and
 * read a reply parcel, and the ID is returned in an AdvertisingIdInfo. Once bindService has been
 * called, the connection is unbound on every path.
 */
package athena;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdClient {

    public static final class BinderCollector implements ServiceConnection {
        public boolean bound = false;
        /**
         * Holds at most one binder, which is enough because each collector serves a single
         * connection.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);

        public BinderCollector() {
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // Runs on the main thread when the connection comes up and hands the binder to the
                // thread blocked in awaitBinder.
                this.binderQueue.put(binder);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        // Single use: waits up to 10 seconds for the service to connect
        public IBinder awaitBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                // poll returns null when the 10 seconds pass with no connection, and
                // getAdvertisingInfo treats that null as a failed connection.
                return (IBinder) this.binderQueue.poll(10L, TimeUnit.SECONDS);
            }
        }
    }

    public static final class AdvertisingIdProxy implements IInterface {
        public IBinder remote;

        public AdvertisingIdProxy(IBinder binder) {
            this.remote = binder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 carries only the interface token; readException rethrows any
                // exception the service wrote into the reply before the string is read.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                return id;
            } finally {
                // Both parcels are recycled in the finally block even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 or 0, and any nonzero int in the reply is read
                // back as true.
                data.writeInt(defaultHint ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                boolean enabled;
                if (reply.readInt() != 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                result = enabled;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }
    }

    public static final class AdvertisingIdInfo {
        public final String advertisingId;

        public AdvertisingIdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }
    }

    public static AdvertisingIdInfo getAdvertisingInfo(Context context) throws Exception {
        // The connection callback is delivered on the main thread, so waiting here on that thread
        // would block it and the wait would always time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        } else {
            try {
                // getPackageInfo throws when the package is absent, and that exception goes
                // straight to the caller.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                throw e;
            }

            BinderCollector binderCollector = new BinderCollector();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not already
            // running.
            boolean bound = context.bindService(intent, binderCollector, 1);
            if (bound) {
                try {
                    IBinder binder = binderCollector.awaitBinder();
                    // A null binder means the wait timed out; finally still unbinds and control
                    // falls through to the IOException below.
                    if (binder != null) {
                        AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                        AdvertisingIdInfo info = new AdvertisingIdInfo(proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled(true));
                        return info;
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    context.unbindService(binderCollector);
                }
            } else {
                try {
                    // After a failed bind the connection may not be registered, so unbindService
                    // can throw IllegalArgumentException, which is ignored here.
                    context.unbindService(binderCollector);
                } catch (IllegalArgumentException e) {
                }
            }

            throw new IOException("Google Play connection failed");
        }
    }
}
