/*
 * Keeps an Android Context for an InnerIdSupplier whose methods, from the support checks and the
 * UDID, OAID, AAID and VAID getters to listener registration and shutdown, are all declared native
 * and bound through JNI. The only Java logic is the constructor storing the context.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a_2 implements InnerIdSupplier {

    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private SupplierListener f;
    private Context a;

    public a_2(Context context) {
        // Keeps the reference without checking it, so a null context is accepted.
        a = context;
    }

    static native Context access$13900(a_2 supplier);

    static native String access$16900(a_2 supplier, String value);

    static native void access$17700(a_2 supplier);

    @Override
    public native boolean a();

    private native void b();

    @Override
    public native boolean isSupported();

    @Override
    public native String getUDID();

    @Override
    public native String getOAID();

    @Override
    public native String getAAID();

    @Override
    public native String getVAID();

    @Override
    public native void a(SupplierListener listenerFromCaller);

    @Override
    public native void shutDown();
}
