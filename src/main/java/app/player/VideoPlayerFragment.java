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

import app.core.AppSettings;
import app.promo.AdLoader;
import app.promo.RateAppHelper;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

import i.n.b.c0;

import java.io.File;
import java.util.Objects;

public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener {

    public static final int defaultPlayType;
    public int playType = 0;
    public ImageView previewImage;
    public String videoPath;

    static {
        defaultPlayType = 0;
    }

    public void initViews() {
        videoPath = t_2.getString("key_video_path");
        // Bundle.getInt returns 0 when the key is absent, which gives the same branches as
        // playType 0.
        playType = t_2.getInt("key_type_play_video");
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        b.d.a.b_2.c(j()).g(this).n(videoPath).L(previewImage);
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

        // The banner loads only when ads are enabled and have not been removed.
        boolean shouldShowAd = false;
        AppSettings config = VDMakerApplication.config;
        if (config.adsEnabled && !config.adsRemoved) {
            shouldShowAd = true;
        }

        if (shouldShowAd) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.fl_ad_banner);
            Context ctx = j();
            String str = "";
            AdLoader adLoader = new AdLoader(ctx, layout, str, R.layout.layout_editpicbgitem, null);
            adLoader.loadAd();
            adLoader.listener = new AdLayoutListener(this, layout);
        }
    }

    /**
     * When a rating prompt is due, the exit screen waits for RateDoneCallback. Otherwise it is
     * shown immediately.
     */
    public void showAdThenExit() {
        if (RateAppHelper.getInstance(p0()).shouldShowRating()) {
            RateAppHelper helper = RateAppHelper.getInstance(p0());
            helper.listener = new RateDoneCallback(this);
            helper.showDialog(p0());
            return;
        }

        showExitScreen();
    }

    /**
     * setPackage limits the share to the one app named by appString. The intent and the chooser
     * that wraps it carry the same flag.
     */
    public void shareToApp(Context context, String appString) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(268435456);
        intent.setPackage(appString);
        intent.setType("video/*");
        File file = new File(videoPath);
        intent.putExtra("android.intent.extra.STREAM", FileProvider.a(context, "com.talmelor.vdmaker.provider")
                .b(file));
        context.startActivity(Intent.createChooser(intent, D(R.string.share)).addFlags(268435456));
    }

    /**
     * The player's playType is passed on so the exit screen's buttons take the same branch as this
     * fragment's.
     */
    public final void showExitScreen() {
        c0 fragmentManager = p0().t();
        i.n.b.a transaction = new i.n.b.a(fragmentManager);
        // fade in / fade out
        transaction.b_4 = 17432576;
        transaction.c = 17432577;
        transaction.d_3 = 17432576;
        transaction.e = 17432577;
        int playType = this.playType;
        Bundle bundle = new Bundle();
        bundle.putInt("key_type_play_video", playType);
        i.n.b.m_2 fragment = new ExitVideoFragment();
        fragment.v0(bundle);
        // The transaction tag and the back-stack name are both the VideoPlayerFragment class name.
        transaction.d(R.id.main_container, fragment, VideoPlayerFragment.class.getName(), 1);
        String name2 = VideoPlayerFragment.class.getName();
        // Throws IllegalStateException when transaction.h is false, before anything is committed.
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i_3 = name2;
        transaction.h();
    }

    public void S() {
        // Throws NullPointerException if the application config has not been set.
        Objects.requireNonNull(VDMakerApplication.config);
        Q = true;
    }


    public View R(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_video_player, viewGroup, false);
    }


    public void onClick(View view) {
        Context context;
        String appString;

        // Each share button maps to one package name. iv_play opens FullScreenActivity instead,
        // and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_pinterest:
                context = j();
                appString = "com.pinterest";
                break;
            case R.id.btn_share_fb:
                appString = "com.facebook.katana";
                context = j();
                break;
            case R.id.btn_share_insta:
                appString = "com.instagram.android";
                context = j();
                break;
            case R.id.btn_share_tiktok:
                appString = "com.ss.android.ugc.trill";
                context = j();
                break;
            case R.id.btn_share_twitter:
                appString = "com.twitter.android";
                context = j();
                break;
            case R.id.btn_share_youtube:
                appString = "com.google.android.youtube";
                context = j();
                break;
            case R.id.btn_whatapps:
                appString = "com.whatsapp";
                context = j();
                break;
            case R.id.iv_play:
                // Stops here when g() returns null, since the intent, start and transition all use
                // it.
                if (g() == null) {
                    return;
                }

                Intent intent = new Intent(g(), FullScreenActivity.class);
                intent.setData(Uri.parse(videoPath));
                g().startActivity(intent);
                g().overridePendingTransition(0, R.anim.nothing);
                return;
            default:
                return;
        }

        shareToApp(context, appString);
    }
}
