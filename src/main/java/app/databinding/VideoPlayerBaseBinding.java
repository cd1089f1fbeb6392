/*
 * Base binding for the video player layout. It keeps four of the seven views its constructor
 * receives, and each field differs from its parameter: videoContainer holds rootview,
 * coverContainer holds btnBack, bottomView holds proBtView and playerContainer holds btView.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.talmelor.vdmaker.slideshow.baselibs.view.TextureVideoView;

public abstract class VideoPlayerBaseBinding extends ViewDataBinding {

    public VideoPlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout btView, ImageView backiv, FrameLayout btnBack, RelativeLayout countrl, TextureVideoView myvideo, View proBtView, FrameLayout rootview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoContainer = rootview;
        this.coverContainer = btnBack;
        this.bottomView = proBtView;
        this.playerContainer = btView;
    }

    public final FrameLayout videoContainer;

    public final FrameLayout coverContainer;

    public final View bottomView;

    public final FrameLayout playerContainer;

}
