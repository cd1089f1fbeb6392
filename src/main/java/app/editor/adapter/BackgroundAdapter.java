/*
 * RecyclerView adapter for background images, backed by the item list of the BackgroundCache
 * singleton. The constructor asks the cache for the first page. BackgroundImageCallback then posts
 * a full refresh to the main-thread handler, or steps the page counter back on error. A row shows
 * a non-enabled item from its url, and an enabled item from a copy under the external
 * FinalEditor/.photoplay folder. If that copy is missing, a download starts, and its callback
 * rebinds the row and queues a CacheAddTask. A tap moves selectedPosition, redraws all rows and
 * passes the position and a path to the ItemSelectListener.
 */
package app.editor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.background.BackgroundCache;
import app.background.CacheAddTask;
import app.download2.DownloadInfo;
import app.download2.DownloadManager;
import app.video.maker.core.util.AppUtils;
import app.media.item.AssetItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class BackgroundAdapter extends RecyclerView.Adapter {

    /**
     * Holds the reference the cache exposes, so later changes to that list show up here after a
     * notify call.
     */
    public List<AssetItem> items;
    /**
     * View type reported for the selected row; every other row reports 0.
     */
    public int selectedType;
    /**
     * Index of the selected row, -1 while nothing is selected.
     */
    public int selectedPosition;
    /**
     * Main-looper handler that load callbacks use to post list refreshes onto the UI thread.
     */
    public final Handler handler;

    /**
     * Last page requested from the cache; it is incremented before each request and decremented by
     * BackgroundImageCallback.onError.
     */
    public int counter;
    /**
     * Pixel size of 50dp, used as both width and height in the Glide override.
     */
    public int thumbnailSize;

    public ItemSelectListener listener;

    public BackgroundAdapter(){
        items = BackgroundCache.Companion.getInstance().items;
        selectedType = 1;
        selectedPosition = -1;
        counter = 0;
        handler = new Handler(Looper.getMainLooper());
        // The counter goes from 0 to 1 before the call, so page 1 is the first page requested.
        BackgroundCache.Companion.getInstance().loadEffectPage(++counter,new BackgroundImageCallback(this));
        thumbnailSize = AppUtils.dpToPx(50f);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SelBorderView thumbnail;
        public ImageView downloadIcon;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.showiv);
            downloadIcon = (ImageView) itemView.findViewById(R.id.downiv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(AppUtils.appContext).inflate(R.layout.item_bgimg, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder holder2 = (ImageViewHolder) holder;
        // Both views are reset first because a recycled holder may still show another row's
        // download state.
        holder2.downloadIcon.setVisibility(View.GONE);
        holder2.thumbnail.setVisibility(View.VISIBLE);
        Context context = holder2.itemView.getContext();
        AssetItem item = items.get(position);
        // Key stored on a non-enabled item's thumbnail and compared on rebinding, so a thumbnail
        // already holding it is not reloaded.
        String url = "file:///android_asset/" + item.name;
        // Enabled items are read from local storage and downloaded first if absent; other items
        // load straight from item.url.
        if (item.enabled) {
            File file = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/" + item.name);
            if (!file.exists()) {
                holder2.downloadIcon.setVisibility(View.VISIBLE);
                holder2.thumbnail.setVisibility(View.GONE);
                // The callback keeps this position so the finished download rebinds exactly this
                // row.
                DownloadManager manager = DownloadManager.create(AppUtils.appContext).attach(new ImageDownloadCallback(position));
                String name = item.name;
                Objects.requireNonNull(manager);
                DownloadInfo info = new DownloadInfo();
                info.type = DownloadManager.IMAGE_TYPE;
                if (!TextUtils.isEmpty(name)) {
                    // Example: a name of bg/sky.jpg gives fileName sky.jpg, fileNameTemp
                    // sky.jpg.temp and folder bg, so the directory becomes
                    // <externalDir>/FinalEditor/.photoplay/bg/.
                    info.fileName = name.substring(name.lastIndexOf("/") + 1);
                    info.fileNameTemp = name.substring(name.lastIndexOf("/") + 1) + ".temp";
                    String folder = name.substring(0, name.lastIndexOf("/"));
                    String externalDir = AppUtils.externalDir;
                    String separator = File.separator;
                    info.fileDirectory = externalDir + "/FinalEditor/.photoplay/" + folder + separator;
                    // Creates the target folder and any missing parents before the download
                    // starts.
                    if (!new File(info.fileDirectory).exists()) {
                        new File(info.fileDirectory).mkdirs();
                    }
                    // The same relative name serves as googlePath and, prefixed by
                    // RestHelper.DOWNLOAD_URL, as aliyunPath.
                    info.googlePath = name;
                    info.aliyunPath = RestHelper.DOWNLOAD_URL + name;
                    info.isExists = new File(info.fileDirectory + separator + info.fileName).exists();
                }
                info.done = true;
                manager.startDownload(info);
                // While the download runs the row has no click listener and cannot be selected;
                // the early return also skips the selection border below.
                holder2.itemView.setOnClickListener(null);
                return;
            } else if (TextUtils.isEmpty(holder2.thumbnail.getPath()) || !holder2.thumbnail.getPath().equals(url)) {
                RequestBuilder requestBuilder = Glide.with(context).load(file.getAbsoluteFile());
                int size = thumbnailSize;
                ((RequestBuilder) ((RequestBuilder) requestBuilder.override(size, size)).centerCrop()).into(holder2.thumbnail);
                holder2.thumbnail.setPath(file.getAbsolutePath());
            }
        } else if (TextUtils.isEmpty(holder2.thumbnail.getPath()) || !holder2.thumbnail.getPath().equals(url)) {
            RequestBuilder requestBuilder2 = Glide.with(context).load(item.url);
            int size2 = thumbnailSize;
            ((RequestBuilder) ((RequestBuilder) requestBuilder2.override(size2, size2)).centerCrop()).into(holder2.thumbnail);
            holder2.thumbnail.setPath(url);
        }

        int currentPosition = position;
        int selectedPosition = this.selectedPosition;
        // The border is shown only on the row whose position equals selectedPosition.
        holder2.thumbnail.setIsshow(currentPosition == selectedPosition);
        // A fresh listener is created on each bind so that it captures this row's current position
        // and item.
        holder2.itemView.setOnClickListener(new BackgroundAdapter.ImageItemClickListener(position, item));
    }

    /**
     * Download listener for a single row; only onListShown does any work, and the other
     * notifications are ignored.
     */
    public class ImageDownloadCallback implements PickerCallback {

        public final int position;

        public ImageDownloadCallback(int position) {
            this.position = position;
        }

        @Override
        public void onListReset() {
        }

        @Override
        public void onListCleared() {
        }

        @Override
        public void onItemInserted(int firstItemPosition, int lastItemPosition) {
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onListShown() {
            // Rebinds the row, which now finds the file and loads it, then queues the item on the
            // cache executor. Any exception, such as a position that is no longer in the list, is
            // printed and dropped.
            try {
                notifyItemChanged(position);
                BackgroundCache.Companion.getInstance();
                AssetItem imageItem = items.get(position);
                BackgroundCache.executor.submit(new CacheAddTask(imageItem));//caching bkg
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onListHidden() {
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the selected row and 0 for all others; onCreateViewHolder does not read
        // the type, so every row uses the same layout.
        return position == selectedPosition? selectedType : 0;
    }

    /**
     * Tap handler for one row; taps on the already selected row do nothing.
     */
    public class ImageItemClickListener implements View.OnClickListener{
        public final int position;
        public final AssetItem item;

        public ImageItemClickListener(int position, AssetItem item){
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v){
            if(selectedPosition != position){
                int oldSelectedPosition = selectedPosition;
                if (oldSelectedPosition != position) {
                    selectedPosition = position;
                    // notifyDataSetChanged redraws every row, which moves the border from the old
                    // row to the new one.
                    notifyDataSetChanged();
                }
                if(listener!=null) {
                    String path = item.name;
                    // Enabled items resolve to an absolute local path; others pass the bare name.
                    // For example, bg/sky.jpg becomes
                    // <externalDir>/FinalEditor/.photoplay/bg/sky.jpg when enabled and stays
                    // bg/sky.jpg otherwise.
                    if (item.enabled)
                        path = AppUtils.externalDir + "/FinalEditor/.photoplay/" + path;
                    Log.d("ImageViewAdapter","path : "+path);
                    listener.onItemSelected(position, path);
                }
            }
        }
    }
}
