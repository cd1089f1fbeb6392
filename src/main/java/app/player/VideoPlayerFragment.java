/*
 * Result screen for a finished video: shows a preview, shares the file to a chosen app, opens
 * full-screen playback and leads to the exit screen. initViews reads the path and playType from
 * the arguments and wires every button. The share buttons route to onClick, which maps each one to
 * an app package for shareToApp. Back goes through showAdThenExit, which shows the rating dialog
 * when it is due; otherwise, or after the rating, showExitScreen adds ExitVideoFragment on top. A
 * banner ad loads only when ads are enabled and not removed.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppSettings;
import app.promo.AdLoader;
import app.promo.RateAppHelper;

import com.bumptech.glide.Glide;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

import java.io.File;
import java.util.Objects;

public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener {

    public static final int defaultPlayType;
    /**
     * Passed on to ExitVideoFragment; the exit and home listeners branch on 0 versus any other
     * value.
     */
    public int playType = 0;
    public ImageView previewImage;
    public String videoPath;

    static {
        defaultPlayType = 0;
    }

    public void initViews() {
        // getArguments() must be non-null here, and a missing playType key gives 0.
        videoPath = getArguments().getString("key_video_path");
        playType = getArguments().getInt("key_type_play_video");
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        // Glide loads the file at videoPath into the preview image.
        Glide.with(this).load(videoPath).into(previewImage);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new PlayerBackListener(this));
        findViewById(R.id.iv_home).setOnClickListener(new PlayerHomeListener(this));
        findViewById(R.id.btn_share_fb).setOnClickListener(this);
        findViewById(R.id.btn_share_youtube).setOnClickListener(this);
        findViewById(R.id.btn_share_twitter).setOnClickListener(this);
        findViewById(R.id.btn_share_insta).setOnClickListener(this);
        findViewById(R.id.btn_whatapps).setOnClickListener(this);
        findViewById(R.id.btn_pinterest).setOnClickListener(this);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.btn_share_tiktok).setOnClickListener(this);

        boolean shouldShowAd = false;
        AppSettings config = VDMakerApplication.config;
        // Both flags are read from the shared VDMakerApplication.config, which must be non-null
        // here.
        if (config.adsEnabled && !config.adsRemoved) {
            shouldShowAd = true;
        }

        if (shouldShowAd) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.fl_ad_banner);
            Context ctx = getContext();
            String str = "";
            AdLoader adLoader = new AdLoader(ctx, layout, str, R.layout.layout_editpicbgitem, null);
            adLoader.loadAd();
            // AdLayoutListener shows fl_ad_banner when the ad loads and hides it on failure.
            adLoader.listener = new AdLayoutListener(this, layout);
        }
    }

    public void showAdThenExit() {
        // The rating dialog takes precedence, and the exit screen then appears only after
        // RateDoneCallback gets onComplete.
        if (RateAppHelper.getInstance(requireActivity()).shouldShowRating()) {
            RateAppHelper helper = RateAppHelper.getInstance(requireActivity());
            // The listener is set before showDialog so that the completion callback reaches this
            // fragment.
            helper.listener = new RateDoneCallback(this);
            helper.showDialog(requireActivity());
            return;
        }

        showExitScreen();
    }

    public void shareToApp(Context context, String appString) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(268435456);
        // setPackage limits the share to one app, and the chooser still wraps it.
        intent.setPackage(appString);
        intent.setType("video/*");
        File file = new File(videoPath);
        // The file is shared as a content URI from FileProvider under this authority, which must
        // match the provider declared for the app. videoPath must already be set by initViews.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.talmelor.vdmaker.provider",
                file));
        context.startActivity(Intent.createChooser(intent, getString(R.string.share)).addFlags(268435456));
    }

    public final void showExitScreen() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // fade in / fade out
        transaction.setCustomAnimations(17432576, 17432577, 17432576, 17432577);
        int playType = this.playType;
        Bundle bundle = new Bundle();
        bundle.putInt("key_type_play_video", playType);
        Fragment fragment = new ExitVideoFragment();
        fragment.setArguments(bundle);
        // Using add rather than replace keeps the player under the exit screen, so popping the
        // exit screen shows the player again. The back-stack name is this class's name.
        transaction.add(R.id.main_container, fragment, VideoPlayerFragment.class.getName());
        String name2 = VideoPlayerFragment.class.getName();
        transaction.addToBackStack(name2);
        transaction.commit();
    }

    public void onDestroy() {
        // Throws if VDMakerApplication.config is null when the fragment is destroyed.
        Objects.requireNonNull(VDMakerApplication.config);
        super.onDestroy();
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_video_player, viewGroup, false);
    }


    public void onClick(View view) {
        Context context;
        String appString;

        // Example: tapping btn_share_insta sets com.instagram.android and then calls shareToApp.
        // iv_play opens full-screen playback and returns, and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_pinterest:
                context = getContext();
                appString = "com.pinterest";
                break;
            case R.id.btn_share_fb:
                appString = "com.facebook.katana";
                context = getContext();
                break;
            case R.id.btn_share_insta:
                appString = "com.instagram.android";
                context = getContext();
                break;
            case R.id.btn_share_tiktok:
                appString = "com.ss.android.ugc.trill";
                context = getContext();
                break;
            case R.id.btn_share_twitter:
                appString = "com.twitter.android";
                context = getContext();
                break;
            case R.id.btn_share_youtube:
                appString = "com.google.android.youtube";
                context = getContext();
                break;
            case R.id.btn_whatapps:
                appString = "com.whatsapp";
                context = getContext();
                break;
            case R.id.iv_play:
                // Stops here when getActivity() returns null, since the intent, start and transition all use
                // it.
                if (getActivity() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), FullScreenActivity.class);
                // FullScreenActivity receives the video path as the intent's data URI.
                intent.setData(Uri.parse(videoPath));
                getActivity().startActivity(intent);
                // There is no enter animation, and the exit uses the nothing animation.
                getActivity().overridePendingTransition(0, R.anim.nothing);
                return;
            default:
                return;
        }

        shareToApp(context, appString);
    }
}
