// Stand-in for the unserved library com.zxy.android:tiny 1.1.x (image compressor): only the members this app calls.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        this.application = application;
    }

    public CompressEngine source(File file) {
        return new CompressEngine(application(), file, null);
    }

    public CompressEngine source(Bitmap bitmap) {
        return new CompressEngine(application(), null, bitmap);
    }

    private synchronized Application application() {
        if (application == null) throw new IllegalStateException("Tiny.init(Application) was not called");
        return application;
    }

    public static class FileCompressOptions {
        /** Largest output size in KB; 0 means the quality alone decides. */
        public float size;
        /** The pixels are always kept at the source size here; the field is accepted as given. */
        public boolean isKeepSampling;
        /** For a file source, write the result over that file instead of a new one. */
        public boolean overrideSource;
    }
}
