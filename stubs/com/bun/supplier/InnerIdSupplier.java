// Stand-in for the unserved MSA OAID SDK (miit_mdid, package com.bun.supplier): only the members this app calls.
package com.bun.supplier;

public interface InnerIdSupplier {
    boolean a();

    boolean isSupported();

    String getUDID();

    String getOAID();

    String getAAID();

    String getVAID();

    void a(SupplierListener listener);

    void shutDown();
}
