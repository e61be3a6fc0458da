// Stand-in for the unserved library com.iceteck.silicompressorr:silicompressor 2.2.x: only the members this app calls.
// No video transcoder is available here, so compressVideo copies the video unchanged.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SiliCompressor {

    private static final String TAG = "SiliCompressor";

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Copies the video into destinationDir as VIDEO_<time>.mp4 and returns that path; size and
     * bit rate are left as they are. If the copy fails, the source path is returned.
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate) {
        File dir = new File(destinationDir);
        String name = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        File out = new File(dir, name);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            copy(new File(videoFilePath), out);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "Could not copy " + videoFilePath + " to " + out, e);
            return videoFilePath;
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream os = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) os.write(buffer, 0, read);
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
    }
}
