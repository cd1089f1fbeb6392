/*
 * Writes a bitmap as a PNG into the preview directory, in the file that EffectManager names after
 * the last path segment of the given name. EffectManager.saveBitmap queues this task on its single
 * save thread.
 */
package app.media.item;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaveTask implements Runnable {
  public final EffectManager manager;
  public final String fileName;
  public final Bitmap bitmap;

  @Override
  public final void run() {
    EffectManager mgr = this.manager;
    String name = this.fileName;
    Bitmap src = this.bitmap;

    File outFile = mgr.getPreviewFile(name);
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(outFile);
      // PNG is lossless, so the quality value 50 does not change the output.
      src.compress(Bitmap.CompressFormat.PNG, 50, fos);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      // Runs even when opening the file failed, so flush and close happen only on a stream that
      // was opened. An existing file with that name is overwritten.
      if (fos != null) {
        try {
          fos.flush();
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public BitmapSaveTask(EffectManager manager, String fileName, Bitmap bitmap) {
    this.manager = manager;
    this.fileName = fileName;
    this.bitmap = bitmap;
  }
}
