/*
 * RecyclerView adapter for frame effects, backed by the FrameStickerRepository singleton. The
 * constructor requests page 1 of FRAMER configs through RestHelper. The response goes to a
 * FrameListCallback built with the repository and a FramerLoadCallback, which on success posts a
 * full refresh to the main handler. Each row loads a preview from assets or from the download URL
 * and shows a download badge on checked items that are not yet loaded. Tapping such an item
 * downloads its zip, and the download callback then selects the row and notifies the
 * ClipEditListener; any other tap selects the row at once.
 */
package app.editor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.frame.FrameItem;
import app.cache.frame.FrameListCallback;
import app.cache.frame.FrameStickerRepository;
import app.download2.DownloadInfo;
import app.download2.DownloadManager;
import app.edit.panel.ClipEditListener;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;
import com.talmelor.vdmaker.slideshow.rest.EffectType;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.Objects;

public class EffectAdapter extends RecyclerView.Adapter {

    /**
     * Pixel edge of the square Glide override, taken from the constructor argument.
     */
    public int size;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ClipEditListener listener;

    /**
     * Set by the download callback's onListReset and cleared before each new download; while it is
     * true, onListShown does not select the item.
     */
    public boolean loading = false;
    /**
     * Last page requested; only the constructor increments it.
     */
    public int counter;
    /**
     * Index of the selected row, -1 until a row is selected.
     */
    public int selectedPosition;

    public EffectAdapter(int APPLIED_MAP){
        selectedPosition = -1;
        size = APPLIED_MAP;
        counter = 0;
        FrameStickerRepository repository = FrameStickerRepository.getInstance();
        // The pre-increment makes the first request ask for page 1.
        int page = ++counter;
        FramerLoadCallback callback = new FramerLoadCallback(this);
        Objects.requireNonNull(repository);
        RestHelper.getInstance().getEffectConfigByType(EffectType.FRAMER.name(), page, 0)
                .enqueue(new FrameListCallback(repository, callback));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the repository's frames list, so it grows once a fetched
        // page is stored there and a refresh runs.
        return FrameStickerRepository.getInstance().frames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EffectAdapter.EffectViewHolder  holder2 = (EffectAdapter.EffectViewHolder) holder;
        FrameItem frameItem = FrameStickerRepository.getInstance().loadStickers(position);
        String url = frameItem.previewUrl;

        // For GIF previews no image request is made and visibility is not set, so the thumbnail
        // keeps whatever it last showed.
        if (!url.contains(".gif")){
            holder2.thumbnail.setVisibility(View.VISIBLE);
            RequestManager glideRequestManager = Glide.with(AppUtils.appContext);
            RequestBuilder requestBuilder = glideRequestManager.load("file:///android_asset/" + url);
            // Network items load from RestHelper.DOWNLOAD_URL plus previewUrl, others from the
            // assets folder; the asset builder is created in both cases.
            RequestBuilder reqBuilder = frameItem.fromNetwork
                    ? glideRequestManager.load(RestHelper.DOWNLOAD_URL + frameItem.previewUrl)
                    : requestBuilder;

            // The image is scaled to a square of size pixels on each side, with no crop.
            int SIZE = size;
            ((RequestBuilder) reqBuilder.override(SIZE, SIZE)).into(holder2.thumbnail);
        }

        int currentPosition = position;
        int selectedPosition = this.selectedPosition;
        holder2.thumbnail.setIsshow(currentPosition == selectedPosition);
        // The badge shows only for checked items that are not yet loaded, which is the same test
        // the click listener uses to decide whether to download.
        if (!frameItem.checked || frameItem.loaded) {
            holder2.downloadIcon.setVisibility(View.GONE);
        } else {
            holder2.downloadIcon.setVisibility(View.VISIBLE);
        }

        holder2.itemView.setOnClickListener(new EffectItemClickListener(position ,frameItem));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) AppUtils.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_effect2, (ViewGroup) null);
        return new EffectViewHolder(view);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder{

        public final SelBorderView thumbnail;
        public final ImageView downloadIcon;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.showiv);
            downloadIcon = (ImageView) itemView.findViewById(R.id.downiv);
            TextView proView = (TextView) itemView.findViewById(R.id.effect_pro);
        }
    }
    /**
     * Tap handler that captures a row's position and frame item when the row is bound.
     */
    public class EffectItemClickListener implements View.OnClickListener{
        public final int position;
        public final FrameItem item;

        public EffectItemClickListener(int position, FrameItem item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The tap is ignored on the selected row and when no ClipEditListener is set.
            if (selectedPosition == position || listener == null) {
                return;
            }

            // A checked item that is not loaded needs its zip fetched first, so selection waits
            // for the download callback.
            if (item.checked && !item.loaded) {
                Logger.logExecute();

                // Reset so that a true value left from an earlier download cannot stop this
                // download's onListShown.
                loading = false;

                DownloadManager manager = DownloadManager.create(AppUtils.appContext).attach(new EffectDownloadCallback());
                String effectUrl = item.effectUrl;
                Objects.requireNonNull(manager);
                DownloadInfo info = new DownloadInfo();
                if (!TextUtils.isEmpty(effectUrl)) {
                    info.isZip = true;
                    // Resolves to <externalDir>/FinalEditor/.photoplay/framer/.
                    info.fileDirectory = TextUtils.isEmpty(null)
                            ? AppUtils.externalDir + "/FinalEditor/.photoplay/" + "framer/"
                            : AppUtils.externalDir + "/FinalEditor/.photoplay/framer/" + (String) null + File.separator;
                    if (!new File(info.fileDirectory).exists()) {
                        new File(info.fileDirectory).mkdirs();
                    }
                    // Example: an effectUrl of frames/f1.zip gives a fileName of f1.zip and a
                    // fileNameTemp of f1.zip.temp.
                    String fileName = effectUrl.substring(effectUrl.lastIndexOf("/") + 1);
                    info.fileNameTemp = effectUrl.substring(effectUrl.lastIndexOf("/") + 1) + ".temp";
                    info.googlePath = effectUrl;
                    info.aliyunPath = RestHelper.DOWNLOAD_URL + effectUrl;
                    // the unpacked frame lands in playframe/
                    info.isExists = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/playframe/" + fileName).exists();
                }
                info.done = true;
                manager.startDownload(info);
            } else {
                selectItem(position);
                // Passes the frame's index and the position as a string, whereas the download path
                // passes an empty string.
                listener.onItemSelected(item.index,position+"");
            }
        }

        /**
         * Listener for the tapped item's download; it reads position and item from the enclosing
         * click listener.
         */
        public class EffectDownloadCallback implements PickerCallback {

            @Override
            public void onListReset() {
                // Once this is set, onListShown returns without selecting anything.
                loading = true;
            }

            @Override
            public void onListCleared() {
                listener.refresh();
            }

            @Override
            public void onItemInserted(int firstItemPosition, int lastItemPosition) {
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onListShown() {
                if (loading) {
                    return;
                }

                // Selects and redraws the row, then marks the item loaded so later taps skip the
                // download, and finally notifies the listener with an empty string.
                selectItem(position);
                notifyItemChanged(position);
                item.loaded = true;
                EffectItemClickListener.this.getOuter().listener.onItemSelected(item.index, "");
            }

            @Override
            public void onListHidden() {
            }
        }

        /**
         * Gives the nested download callback an explicit reference to the adapter instance.
         */
        final EffectAdapter getOuter() {
            return EffectAdapter.this;
        }
    }

    /**
     * Ignores a repeated position or one at or beyond the item count, and otherwise redraws only
     * the old and new rows. Example: with row 2 selected, selectItem(5) notifies row 2 and then
     * row 5; selectItem(-1) clears the selection and redraws only the old row.
     */
    public void selectItem(int position) {
        if(position == selectedPosition || (position >= getItemCount()))
            return;

        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        if(oldSelectedPosition != -1) {
            notifyItemChanged(oldSelectedPosition);
        }
        if(position != -1)
            notifyItemRangeChanged(position, 1, null);
    }
}
