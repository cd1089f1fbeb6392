// Stand-in for the frame the native video engine renders into the editor's preview TextureView
// (the host's TextureView has no surface, and the engine stand-in renders nothing): a Robolectric
// shadow, registered in src/test/resources/robolectric.properties beside the engine's, whose
// getBitmap gives that frame as a plain black bitmap of the view's size.
package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

@Implements(TextureView.class)
public class ShadowPreviewTextureView extends ShadowTextureView {

    @Implementation
    protected Bitmap getBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }
}
