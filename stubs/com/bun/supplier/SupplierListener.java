// Stand-in for the unserved MSA OAID SDK (miit_mdid, package com.bun.supplier): only the members this app calls.
package com.bun.supplier;

/** Receives the supplier's answer; the app only passes it along. */
public interface SupplierListener {
}
