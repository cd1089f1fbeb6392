// Stand-in for the platform's native GIF decoder behind android.graphics.Movie (libandroid_runtime's
// Movie natives; Robolectric has none, so on the host Movie.decodeStream returns null): a Robolectric
// shadow, registered in src/test/resources/robolectric.properties beside the engine's. It reads the
// GIF's size from its header and its duration from its frames' delays, and draws the GIF's first frame
// (decoded by BitmapFactory) whatever the time.
package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(Movie.class)
public class ShadowGifMovie {

    private int width;
    private int height;
    private int duration;
    private Bitmap firstFrame;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return null;
        }
        Movie movie = ReflectionHelpers.callConstructor(Movie.class,
                ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ShadowGifMovie shadow = Shadow.extract(movie);
        shadow.width = (data[6] & 0xFF) | (data[7] & 0xFF) << 8;
        shadow.height = (data[8] & 0xFF) | (data[9] & 0xFF) << 8;
        // each graphic control extension (21 F9 04 flags delayLo delayHi ...) holds a frame's delay in 1/100 s
        for (int i = 0; i + 5 < data.length; i++) {
            if ((data[i] & 0xFF) == 0x21 && (data[i + 1] & 0xFF) == 0xF9 && data[i + 2] == 4) {
                shadow.duration += ((data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8) * 10;
            }
        }
        shadow.firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, x, y, paint);
        }
    }

    @Implementation
    protected void finalize() {
    }
}
