// Stand-in for the unserved library com.zxy.android:tiny 1.1.x (image compressor): only the members this app calls.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

/** What to compress; asFile() writes the result to a JPEG file. */
public class CompressEngine {

    private final Application application;
    private final File file;
    private final Bitmap bitmap;

    public CompressEngine(Application application, File file, Bitmap bitmap) {
        this.application = application;
        this.file = file;
        this.bitmap = bitmap;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(application, file, bitmap);
    }
}
