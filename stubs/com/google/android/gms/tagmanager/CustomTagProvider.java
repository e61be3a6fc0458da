// Stand-in for the unserved library com.google.android.gms:play-services-tagmanager: only the members this app calls.
package com.google.android.gms.tagmanager;

import java.util.Map;

/** A custom tag that Tag Manager fires with the tag's variables. */
public interface CustomTagProvider {
    void execute(Map<String, Object> map);
}
