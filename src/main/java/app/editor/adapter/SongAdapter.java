package app.editor.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.download2.CacheMusicTask;
import app.download2.DownloadInfo;
import app.download2.DownloadListener;
import app.download2.DownloadManager;
import app.download2.MusicLibrary;
import app.editor.text.MediaUtils;
import app.video.maker.core.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.List;

/**
 * Song list of the music chooser's favourites page (the list it is given) and online page (the
 * MusicLibrary list: bundled songs, downloaded ones and the online pages loaded so far; page is the
 * last page asked for). Only the selected row shows its wave and use button. A tap reports the
 * song's library tag and the song to listener.onMusicInfo, the use button to onMusicSelected. An
 * online song not on the device yet is downloaded first (DownloadManager, type 1) and kept in the
 * "CacheMusic" list.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    public final BaseActivity activity;
    public List<SelfMusicinfo> items;
    public DownloadListener listener;
    public int page = 1;
    /**
     * -1 means no row for selected and playing.
     */
    public int selected = -1;
    public int playing = -1;
    public boolean paused = true;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SongAdapter(BaseActivity activity) {
        this(activity, MusicLibrary.getInstance().musicList);
    }

    public SongAdapter(BaseActivity activity, List<SelfMusicinfo> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List<SelfMusicinfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * -1 clears the selection; the old and the new row are bound again.
     */
    public void setSelected(int position) {
        int last = selected;
        selected = position;
        if (last >= 0) {
            notifyItemChanged(last);
        }
        if (position >= 0 && position != last) {
            notifyItemChanged(position);
        }
    }

    /**
     * The row whose song was put on the timeline; -1 for none.
     */
    public void setPlaying(int position) {
        int last = playing;
        playing = position;
        if (last >= 0) {
            notifyItemChanged(last);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * true means the preview is paused. The selected row is bound again while a wave is shown.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (selected >= 0 && !MusicWavesView.hasNoWaves()) {
            notifyItemRangeChanged(selected, 1, 0);
        }
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        SelfMusicinfo song = items.get(position);
        holder.nameView.setText(song.getName());
        // Library songs carry their length, local songs their time.
        holder.timeView.setText(TextUtils.isEmpty(song.getTime()) ? song.getLength() : song.getTime());
        boolean isSelected = position == selected;
        holder.useLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.waveLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The wave bar runs on the selected row while its preview plays.
        if (isSelected && !paused) {
            if (holder.waveBar.getVisibility() != View.VISIBLE) {
                holder.waveBar.setAnimation(R.raw.wavebar);
                holder.waveBar.setRepeatCount(-1);
                holder.waveBar.setVisibility(View.VISIBLE);
                holder.waveBar.playAnimation();
            }
        } else {
            holder.waveBar.cancelAnimation();
            holder.waveBar.setVisibility(View.GONE);
        }
        holder.favoriteButton.setImageResource(isFavorite(song) ? R.drawable.ic_unfavorite : R.drawable.ic_favorite);
        holder.itemView.setOnClickListener(new SongClickListener(position));
        holder.useButton.setOnClickListener(new UseClickListener(position));
        holder.favoriteButton.setOnClickListener(new FavoriteClickListener(song));
    }

    /**
     * Favourites match by name, as in MusicAdapter.
     */
    public static boolean isFavorite(SelfMusicinfo song) {
        for (SelfMusicinfo favorite : MusicChooseView.favoriteMusic) {
            if (favorite.getName().equals(song.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads an online song to its save path; the row is selected and reported once it is there.
     */
    public final void download(int position, SelfMusicinfo song) {
        DownloadManager manager = DownloadManager.create(activity).attach(new SongDownloadCallback(position, song));
        DownloadInfo info = new DownloadInfo();
        // Type 1 shows the "music loading" dialog.
        info.type = 1;
        info.context = activity;
        String savePath = song.getSavePath();
        info.fileDirectory = savePath.substring(0, savePath.lastIndexOf("/") + 1);
        info.fileName = savePath.substring(savePath.lastIndexOf("/") + 1);
        info.fileNameTemp = info.fileName + ".temp";
        new File(info.fileDirectory).mkdirs();
        info.googlePath = song.getOnlinePath();
        info.aliyunPath = RestHelper.DOWNLOAD_URL + song.getOnlinePath();
        manager.startDownload(info);
    }

    public final class SongClickListener implements View.OnClickListener {
        public final int position;

        public SongClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            SelfMusicinfo song = items.get(position);
            if (song.isOnline() && !DownloadManager.fileExists(song.getSavePath())) {
                download(position, song);
                return;
            }
            setSelected(position);
            if (listener != null) {
                listener.onMusicInfo(song.getTag(), song);
            }
        }
    }

    /**
     * Acts only while the use button is shown, that is on the selected row.
     */
    public final class UseClickListener implements View.OnClickListener {
        public final int position;

        public UseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            SelfMusicinfo song = items.get(position);
            if (listener != null) {
                listener.onMusicSelected(song.getTag(), song);
            }
            setPlaying(position);
            setSelected(-1);
        }
    }

    /**
     * Toggles the favourite state; every favourite with the same name is removed.
     */
    public final class FavoriteClickListener implements View.OnClickListener {
        public final SelfMusicinfo song;

        public FavoriteClickListener(SelfMusicinfo song) {
            this.song = song;
        }

        @Override
        public void onClick(View view) {
            int text;
            if (isFavorite(song)) {
                song.setFavorite(false);
                for (int i = MusicChooseView.favoriteMusic.size() - 1; i >= 0; i--) {
                    if (MusicChooseView.favoriteMusic.get(i).getName().equals(song.getName())) {
                        MusicChooseView.favoriteMusic.remove(i);
                    }
                }
                text = R.string.collect_cancel;
            } else {
                song.setFavorite(true);
                MusicChooseView.favoriteMusic.add(song);
                text = R.string.collect_successful;
            }
            notifyDataSetChanged();
            MediaUtils.showShortToast(AppUtils.appContext.getString(text));
        }
    }

    /**
     * Download events of one online song: when the file is there it is cached, selected and
     * reported as a tap; a failure is reported as a cancel.
     */
    public final class SongDownloadCallback implements PickerCallback {
        public final int position;
        public final SelfMusicinfo song;

        public SongDownloadCallback(int position, SelfMusicinfo song) {
            this.position = position;
            this.song = song;
        }

        @Override
        public void onListShown() {
            MusicLibrary.executor.submit(new CacheMusicTask(MusicLibrary.getInstance(), song));
            setSelected(position);
            if (listener != null) {
                listener.onMusicInfo(song.getTag(), song);
            }
        }

        @Override
        public void onDataSetChanged() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onItemInserted(int start, int count) {
        }

        @Override
        public void onListReset() {
        }

        @Override
        public void onListHidden() {
        }

        @Override
        public void onListCleared() {
        }
    }

    public class SongHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public View useLayout;
        public ImageView useButton;
        public View waveLayout;
        public LottieAnimationView waveBar;
        public ImageView favoriteButton;

        public SongHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.nametv);
            timeView = view.findViewById(R.id.timetv);
            useLayout = view.findViewById(R.id.userl);
            useButton = view.findViewById(R.id.usetv);
            waveLayout = view.findViewById(R.id.counttv);
            waveBar = view.findViewById(R.id.music_wave_bar);
            favoriteButton = view.findViewById(R.id.music_favorite);
        }
    }
}
