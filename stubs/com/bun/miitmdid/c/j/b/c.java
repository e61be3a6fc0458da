package com.bun.miitmdid.c.j.b;

/**
 * Stand-in for an internal class of the OAID (MSA) SDK that com.bun.miitmdid.c.j.b.b names only as a field type;
 * the SDK itself is not served anywhere, and b's methods are all native.
 */
class c {
}
