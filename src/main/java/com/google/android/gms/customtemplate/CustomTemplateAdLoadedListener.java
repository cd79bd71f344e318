/*
 * Lets a listener receive a loaded custom template ad across a Binder boundary. Stub.asInterface
 * gives callers either the in-process implementation or a Proxy. The Proxy packs the ad's binder
 * into a Parcel under a fixed descriptor token. On the receiving side, Stub.onTransact checks that
 * token, rebuilds the ad with CustomTemplateAd.Stub.asInterface and calls the concrete
 * onCustomTemplateAdLoaded. Both sides must agree on the descriptor string and on the transaction
 * code for a call to be dispatched.
 */
package com.google.android.gms.customtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTemplateAdLoadedListener extends IInterface {
    void onCustomTemplateAdLoaded(CustomTemplateAd customTemplateAd) throws RemoteException;

    public static abstract class Stub extends Binder implements CustomTemplateAdLoadedListener {
        /**
         * A null binder gives null. A binder that lives in this process and already implements the
         * interface is returned as is, so calls skip parceling. Any other binder is wrapped in a
         * Proxy.
         */
        public static CustomTemplateAdLoadedListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
            return !(local instanceof CustomTemplateAdLoadedListener) ? new Proxy(binder) : (CustomTemplateAdLoadedListener) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case FIRST_CALL_TRANSACTION:
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor, so a mismatched interface is rejected before any data is read.
                    data.enforceInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
                    onCustomTemplateAdLoaded(CustomTemplateAd.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CustomTemplateAdLoadedListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onCustomTemplateAdLoaded(CustomTemplateAd customTemplateAd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
                    data.writeStrongBinder(customTemplateAd != null ? customTemplateAd.asBinder() : null);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. Flags 0
                    // make the transact above wait for that reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
