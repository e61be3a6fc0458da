// Stand-in for the unserved library com.zxy.android:tiny 1.1.x (image compressor): only the members this app calls.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Encodes the source as JPEG, lowering the quality until the size limit is met, and writes it to
 * a file in the cache dir (or over the source file). The callback runs on the main thread.
 */
public class FileCompressEngine {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int START_QUALITY = 76;
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 6;

    private final Application application;
    private final File file;
    private final Bitmap bitmap;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileCompressEngine(Application application, File file, Bitmap bitmap) {
        this.application = application;
        this.file = file;
        this.bitmap = bitmap;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) this.options = options;
        return this;
    }

    public void compress(final FileCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String outfile = null;
                Throwable error = null;
                try {
                    outfile = compressNow();
                } catch (Throwable t) {
                    error = t;
                }
                final String result = outfile;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.callback(failure == null, result, failure);
                    }
                });
            }
        });
    }

    private String compressNow() throws IOException {
        Bitmap source = bitmap;
        if (source == null) {
            if (file == null) throw new IOException("No source to compress");
            source = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (source == null) throw new IOException("Not a decodable image: " + file);
        }
        long limit = (long) (options.size * 1024);
        int quality = START_QUALITY;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (limit > 0 && bytes.size() > limit && quality > MIN_QUALITY) {
            quality = Math.max(MIN_QUALITY, quality - QUALITY_STEP);
            bytes.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }

        File out;
        if (file != null && options.overrideSource) {
            out = file;
        } else {
            File dir = new File(application.getCacheDir(), "tiny");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            out = File.createTempFile("tiny-", ".jpg", dir);
        }
        OutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
