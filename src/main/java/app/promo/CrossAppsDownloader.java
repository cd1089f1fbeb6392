/*
 * Runnable that fetches a text resource over HTTP and copies it line by line into a file in the
 * app's cache directory. The server base comes from the crossapps.server system property, with a
 * fixed default, and a fixed path is appended. Every exception is printed and swallowed, so the
 * caller gets neither a result nor an error signal.
 */
package app.promo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public final class CrossAppsDownloader
  implements Runnable {

  public CrossAppsDownloader(Context context) {
    this.context = context;
  }

  // downloads the cross-promotion app list into the cache directory
  @Override
  public final void run() {
    Context context = this.context;
    int defaultFlags = CrossAppsDialog.DEFAULT_FLAGS;
    try {
      URL url = new URL(System.getProperty("crossapps.server", "https://api.crossapps.example")
        + "/afc_game/index.php//AppRoom/getorderby/priority/18/YOUR_API_KEY");
      URLConnection connection = url.openConnection();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        connection.getInputStream()))) {
        // Each run overwrites the same file. If the download fails midway, the lines written so
        // far stay in it.
        File file = new File(context.getCacheDir(), "cross_apps.txt.replace");
        try (FileOutputStream stream = new FileOutputStream(file)) {

          while(true) {
            String line = reader.readLine();
            if (line == null) {
              // Flushing and closing here does no harm: try-with-resources closes the stream
              // again, and a second close of a FileOutputStream does nothing.
              stream.flush();
              stream.close();
              return;
            }

            // readLine strips the original line ending, so each line is written with the platform
            // separator. The bytes use the default charset.
            byte[] bytes = line.getBytes();
            stream.write(bytes);
            bytes = System.lineSeparator().getBytes();
            stream.write(bytes);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final Context context;
}
