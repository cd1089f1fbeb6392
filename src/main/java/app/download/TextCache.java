package app.download;

import app.video.maker.core.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloaded texts kept as files in the app's cache directory, one file per URL.
 */
public class TextCache {
    public File file;

    /** The text stored for url, or null when it has not been downloaded. */
    public String read(String url) {
        File cached = fileFor(url);
        if (!cached.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(cached)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Chooses where the next write goes. */
    public void prepare(String url) {
        file = fileFor(url);
    }

    public void write(InputStream in) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    static File fileFor(String url) {
        return new File(AppUtils.appContext.getCacheDir(), "text_" + Integer.toHexString(url.hashCode()));
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
