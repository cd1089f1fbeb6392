/*
 * Lists the effects of one category as thumbnails, tracks which one is selected, and downloads an
 * effect's file the first time it is picked. The list is the EffectManager category entry for the
 * given id, and the constructor asks the manager to load that category, then refreshes the adapter
 * on the main thread when the load succeeds. Each bind picks a thumbnail source: a bundled asset,
 * a remote URL with a caching listener, or the stored preview file. A tap on an effect whose file
 * is present reports the selection at once. Otherwise the tap caches the preview and starts a
 * DownloadManager download, and EffectDownloadListener reports the selection later; the
 * downloading flag links these two steps.
 */
package app.editor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.BitmapLoader;
import app.background.BitmapStore;
import app.download2.DownloadInfo;
import app.download2.DownloadManager;
import app.edit.panel.ClipEditListener;
import app.edit.panel.HostListenerAdapter;
import app.video.maker.core.util.AppUtils;
import app.media.item.BitmapSaveTask;
import app.media.item.DownloadRecordTask;
import app.media.item.EffectItem;
import app.media.item.EffectManager;
import app.media.item.LoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.ArrayList;

public class EffectAdapter2 extends RecyclerView.Adapter {

    /**
     * Held by reference from EffectManager.categories. getItemCount calls size on it without a
     * null check, so the constructor's id must map to a list.
     */
    public ArrayList<EffectItem> effects;
    /**
     * Receives selections and the refresh from onListCleared. It is assigned to ItemSelectListener
     * variables, so it serves as one.
     */
    public ClipEditListener clipEditListener;
    /**
     * Holds an EffectItem.index, not an adapter position, and starts at -1.
     */
    public int selectedIndex;
    public int thumbSize;
    /**
     * Optional. When set, it is cast to HostListenerAdapter so the host's no-network view is
     * updated after each load, whether the load succeeds or fails.
     */
    public EffectCallback downloadCallback;
    /**
     * Posts the adapter refresh to the UI thread, whatever thread the load callback arrives on.
     */
    public final Handler mainHandler;
    /**
     * Set to false before each download and to true by onListReset. onListShown does its work only
     * while this flag is still false.
     */
    public boolean downloading;
    /**
     * Incremented on each loadEffects call before it is passed to loadCategory. The first call
     * passes 1.
     */
    public int loadAttempt;
    public int effectId;

    /**
     * The list is taken from the manager before loading starts. effectId is assigned after its -1
     * default, so loadEffects sees the real id.
     */
    public EffectAdapter2(int effectId, int thumbSize) {
        this.downloading = false;
        this.loadAttempt = 0;
        this.effectId = -1;
        this.selectedIndex = -1;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.effects = EffectManager.getInstance().categories.get(effectId);
        this.thumbSize = thumbSize;
        this.effectId = effectId;
        // Must come last, because loadEffects reads effectId and mainHandler, which are set above.
        this.loadEffects();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int index) {
        EffectHolder holder = (EffectHolder)view;
        EffectManager manager = EffectManager.getInstance();
        EffectItem effect = effects.get(index);
        holder.preview.setVisibility(View.VISIBLE);
        RequestOptions glideOptions = new RequestOptions().centerCrop().placeholder(R.drawable.img_load);
        RequestManager glideManager = Glide.with(holder.itemView.getContext());
        RequestBuilder<Drawable> glideBuilder;
        // Example: an effect that is available and not downloaded, with no file in previewDir,
        // takes the remote branch and gets a BitmapLoadListener. Every available effect is sized
        // to thumbSize by thumbSize.
        if (!effect.available) {
            // Unavailable effects take their preview from the app's assets.
            glideBuilder = glideManager.load("file:///android_asset/" + effect.previewUrl).override(this.thumbSize, this.thumbSize);
        } else if (effect.available && !effect.downloaded && !new File(EffectManager.previewDir, manager.getFileName(effect.previewUrl)).exists()) {
            glideBuilder = glideManager.load(RestHelper.DOWNLOAD_URL + effect.previewUrl).override(this.thumbSize, this.thumbSize).listener(new BitmapLoadListener(this, manager, effect));
        } else {
            // Used for available effects that are downloaded or whose preview file already exists.
            File previewFile = manager.getPreviewFile(effect.previewUrl);
            glideBuilder = glideManager.asDrawable().load(previewFile).override(this.thumbSize, this.thumbSize);
        }
        // The shared options add center-crop and the img_load placeholder to whichever builder was
        // chosen.
        glideBuilder.apply(glideOptions).into(holder.preview);
        // The border shows only on the effect whose index equals selectedIndex.
        holder.preview.setIsshow(effect.index == this.selectedIndex);
        holder.downloadIcon.setVisibility(View.GONE);
        // The download icon appears when the effect file is missing from the photoplay directory.
        // The click handler reads this visibility to decide whether to download, so the two stay
        // in step.
        if (effect.available && !DownloadManager.fileExists(BitmapStore.getPhotoplayDir() + effect.effectUrl)) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        // The pro label shows only for pro effects while the app config is not pro.
        if (effect.pro && !VDMakerApplication.config.isPro) {
            holder.proLabel.setVisibility(View.VISIBLE);
        } else {
            holder.proLabel.setVisibility(View.GONE);
        }
        // The listener captures the effect, this holder and the bound position for use in the
        // download callbacks.
        holder.itemView.setOnClickListener(new EffectClickListener(effect, holder, index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView supplies default layout params.
        return new EffectHolder(((LayoutInflater)AppUtils.appContext.getSystemService("layout_inflater")).inflate(R.layout.item_effect2, (ViewGroup)null));
    }

    @Override
    public int getItemCount() {
        return this.effects.size();
    }

    /**
     * Category 0 is never requested here. Every other id bumps loadAttempt and loads through
     * EffectManager.
     */
    public void loadEffects() {
        if (this.effectId != 0) {
            EffectManager.getInstance().loadCategory(this.effectId, ++this.loadAttempt, new LoadCallback() {
                @Override
                public void onSuccess() {
                    // Only the refresh is posted to the main thread. The no-network update is
                    // called directly on whatever thread runs this callback.
                    EffectAdapter2.this.mainHandler.post(new AdapterRefreshRunnable(EffectAdapter2.this));
                    if (EffectAdapter2.this.downloadCallback != null) {
                        ((HostListenerAdapter)EffectAdapter2.this.downloadCallback).host.updateNoNetworkVisibility();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (EffectAdapter2.this.downloadCallback != null) {
                        ((HostListenerAdapter)EffectAdapter2.this.downloadCallback).host.updateNoNetworkVisibility();
                    }
                }
            });
        }
    }

    /**
     * Declares no methods. It is cast to HostListenerAdapter where it is used.
     */
    public interface EffectCallback {
    }

    public class EffectHolder extends RecyclerView.ViewHolder {
        public final SelBorderView preview;
        public final ImageView downloadIcon;
        public final TextView proLabel;

        public EffectHolder(View view) {
            super(view);
            this.preview = view.findViewById(R.id.showiv);
            this.downloadIcon = view.findViewById(R.id.downiv);
            this.proLabel = view.findViewById(R.id.effect_pro);
        }
    }

    /**
     * Handles a tap on one effect cell. It either selects the effect at once or starts its
     * download first.
     */
    public class EffectClickListener implements View.OnClickListener {
        public final EffectItem effect;
        public final EffectHolder holder;
        public final int position;

        public EffectClickListener(EffectItem effect, EffectHolder holder, int position) {
            this.effect = effect;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Tapping the effect that is already selected does nothing.
            if (EffectAdapter2.this.selectedIndex != this.effect.index) {
                EffectAdapter2.this.selectedIndex = this.effect.index;
                // A full rebind moves the selection border to the new effect.
                EffectAdapter2.this.notifyDataSetChanged();
                // Without a clipEditListener, a tap only moves the border and starts no download.
                if (EffectAdapter2.this.clipEditListener != null) {
                    // A hidden download icon means the effect file is present, so it is selected
                    // now. Otherwise it is selected from onListShown.
                    if (this.holder.downloadIcon.getVisibility() != View.VISIBLE) {
                        ItemSelectListener listener = EffectAdapter2.this.clipEditListener;
                        listener.onItemSelected(this.effect.index, this.effect);
                    } else {
                        // Reset before each download. onListReset sets it, and onListShown acts
                        // only while it is still false.
                        EffectAdapter2.this.downloading = false;
                        // Cache the preview bitmap while the effect itself downloads
                        Glide.with(view.getContext())
                                .asBitmap()
                                .listener(new RequestListener<Bitmap>() {
                                    // Puts the bitmap in the shared cache under the preview file's
                                    // absolute path and queues a BitmapSaveTask on saveExecutor to
                                    // write it to disk. Returning false lets Glide carry on with
                                    // its normal handling.
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        String absolutePath = EffectManager.getInstance().getPreviewFile(EffectClickListener.this.effect.previewUrl).getAbsolutePath();
                                        BitmapLoader.bitmapCache.put(absolutePath, resource);
                                        EffectManager manager = EffectManager.getInstance();
                                        String previewUrl = EffectClickListener.this.effect.previewUrl;
                                        manager.saveExecutor.submit(new BitmapSaveTask(manager, previewUrl, resource));
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // A failed preview load is ignored, and the effect
                                        // download below goes ahead anyway.
                                        return false;
                                    }
                                })
                                .load(RestHelper.DOWNLOAD_URL + this.effect.previewUrl)
                                .preload();
                        // attach registers an EffectDownloadListener, created inside this click
                        // listener, for the download's callbacks.
                        DownloadManager downloadManager = DownloadManager.create(view.getContext())
                                .attach(new EffectDownloadListener());
                        String effectUrl = this.effect.effectUrl;
                        DownloadInfo info = new DownloadInfo();
                        // With an empty effect URL no paths are filled in, but the info is still
                        // marked done and passed on.
                        if (!TextUtils.isEmpty(effectUrl)) {
                            // The target directory is created when it is missing, so the download
                            // has somewhere to write.
                            info.fileDirectory = AppUtils.externalDir + "/FinalEditor/.photoplay/" + "effect/videos/";
                            if (!new File(info.fileDirectory).exists()) {
                                new File(info.fileDirectory).mkdirs();
                            }
                            // The file name is the URL's last path segment. For example,
                            // effects/a/b.mp4 gives b.mp4 and the temp name b.mp4.temp; a URL with
                            // no slash is used whole, because lastIndexOf returns -1.
                            info.fileName = effectUrl.substring(effectUrl.lastIndexOf("/") + 1);
                            info.fileNameTemp = effectUrl.substring(effectUrl.lastIndexOf("/") + 1) + ".temp";
                            // The two path fields hold the raw relative URL and the same URL
                            // prefixed with DOWNLOAD_URL.
                            info.googlePath = effectUrl;
                            info.aliyunPath = RestHelper.DOWNLOAD_URL + effectUrl;
                            info.isExists = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/effect/videos/" + info.fileName).exists();
                        }
                        // done is set just before startDownloadIfNeeded receives the info.
                        info.done = true;
                        downloadManager.startDownloadIfNeeded(info);
                    }
                }
            }
        }

        /**
         * Reacts to the download started by the enclosing click. It is bound to that click's
         * effect, position and adapter state.
         */
        public class EffectDownloadListener implements PickerCallback {

            @Override
            public void onListShown() {
                EffectAdapter2 adapter = EffectAdapter2.this;
                if (!adapter.downloading) {
                    // Redraws the cell so the download icon hides, reports the selection if this
                    // effect is still selected, and records the download on loadExecutor.
                    adapter.notifyItemChanged(EffectClickListener.this.position);
                    ItemSelectListener listener = EffectAdapter2.this.clipEditListener;
                    EffectItem selected = EffectClickListener.this.effect;
                    // The selection is checked again here because the user may have tapped another
                    // effect while the download ran. In that case only the redraw and the record
                    // task happen.
                    if (adapter.selectedIndex == selected.index) {
                        listener.onItemSelected(selected.index, selected);
                    }
                    EffectManager manager = EffectManager.getInstance();
                    EffectItem item = EffectClickListener.this.effect;
                    manager.loadExecutor.submit(new DownloadRecordTask(manager, item));
                }
            }

            @Override
            public void onListReset() {
                // Setting the flag makes any later onListShown for this download do nothing.
                EffectAdapter2.this.downloading = true;
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onListCleared() {
                // Calls clipEditListener with no null check. The click path that attached this
                // listener already required it to be set.
                EffectAdapter2.this.clipEditListener.refresh();
            }

            @Override
            public void onListHidden() {
            }

            @Override
            public void onItemInserted(int current, int total) {
            }
        }
    }
}
