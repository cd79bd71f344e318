/*
 * Wraps an untyped host object and casts it on request. The getters throw ClassCastException when
 * the host is not of the requested type, so callers should check isFragment first.
 */
package com.google.android.gms.customtemplate;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class HostHolder {
    private Object host;

    public HostHolder(Object host) {
        this.host = host;
    }

    public boolean isFragment() {
        return this.host instanceof FragmentActivity;
    }

    public Activity getActivity() {
        return (Activity) this.host;
    }

    public FragmentActivity getFragment() {
        return (FragmentActivity) this.host;
    }
}
