/*
 * Stand-in for the ads SDK's custom-template ad interface, which cannot be had here. It holds only
 * what CustomTemplateAdLoadedListener calls: the binder interface and Stub.asInterface.
 */
package com.google.android.gms.customtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CustomTemplateAd extends IInterface {

    public static abstract class Stub extends Binder implements CustomTemplateAd {
        private static final String DESCRIPTOR = "com.google.android.gms.customtemplate.CustomTemplateAd";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CustomTemplateAd asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CustomTemplateAd) {
                return (CustomTemplateAd) local;
            }
            return new CustomTemplateAd() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
