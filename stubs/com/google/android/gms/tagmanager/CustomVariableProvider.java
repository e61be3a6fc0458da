// Stand-in for the unserved library com.google.android.gms:play-services-tagmanager: only the members this app calls.
package com.google.android.gms.tagmanager;

import java.util.Map;

/** A custom variable whose value Tag Manager asks for. */
public interface CustomVariableProvider {
    String getValue(Map<String, Object> map);
}
