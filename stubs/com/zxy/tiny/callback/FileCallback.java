// Stand-in for the unserved library com.zxy.android:tiny 1.1.x (image compressor): only the members this app calls.
package com.zxy.tiny.callback;

public interface FileCallback {
    /** outfile is set on success, t on failure. */
    void callback(boolean isSuccess, String outfile, Throwable t);
}
