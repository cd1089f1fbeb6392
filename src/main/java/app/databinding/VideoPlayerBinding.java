/*
 * Concrete binding for the video player layout. Seven ids map to slots 1–7, and mapBindings fills
 * an 8-slot array from the root. The private constructor passes slots 1–7 to
 * VideoPlayerBaseBinding and keeps slot 0, the root RelativeLayout, as mboundView0. Rebinding only
 * clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talmelor.vdmaker.R;

public class VideoPlayerBinding extends VideoPlayerBaseBinding {

    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pro_btView, 1);
        sViewsWithIds.put(R.id.countrl, 2);
        sViewsWithIds.put(R.id.myvideo, 3);
        sViewsWithIds.put(R.id.rootview, 4);
        sViewsWithIds.put(R.id.btn_back, 5);
        sViewsWithIds.put(R.id.backiv, 6);
        sViewsWithIds.put(R.id.animation_bg, 7);
    }
    public final android.widget.RelativeLayout mboundView0;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sViewsWithIds));
    }

    private VideoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7, animation_bg, is passed as btView, so playerContainer holds the animation_bg
        // frame.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.talmelor.vdmaker.slideshow.baselibs.view.TextureVideoView) bindings[3]
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[4]
        );
        // Slot 0 is the root view. Its tag is cleared, and the root is then tagged with this
        // binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Marks one initial binding pass as due before requestRebind schedules it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
