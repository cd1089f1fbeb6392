/*
 * Lists music tracks and expands the selected row with its cover, play animations and a use
 * button. It also keeps track of which row is playing and which tracks are favorites. Two lists
 * are kept: allMusic is the caller's full list, and displayed is the copy that rows are bound
 * from, which MusicSearchRunnable clears and refills. A row tap moves state between LOADING and
 * STOP and reselects the row through setSelected, whose refresh makes onBindViewHolder redraw the
 * row for that state. Taps and uses are reported to the DownloadListener by index into allMusic,
 * matched by path.
 */
package app.editor.adapter;

import app.common.view.util.ViewUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.DownloadListener;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.MarqueeTextView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MusicAdapter extends RecyclerView.Adapter {
    public ArrayList<SelfMusicinfo> displayed;
    public ArrayList<SelfMusicinfo> allMusic;
    public final ExecutorService executor;
    public Drawable defaultCover;

    /**
     * Row last passed to setPlaying; -1 means no row is playing.
     */
    public int lastPlaying = -1;
    /**
     * Row drawn as selected; -1 means none. Each bind compares its position with this value.
     */
    public int selected = -1;
    /**
     * Set to the tapped row whenever a tap leaves state at LOADING.
     */
    public int pending = -1;
    /**
     * Cover reused for the selected row while it is not recycled. It is cleared on a new selection
     * and when a bind sees STOP.
     */
    public Bitmap coverBitmap;
    /**
     * True while MusicSearchRunnable scans; during that time setSelected only stores the index and
     * refreshes no rows.
     */
    public final AtomicBoolean searching;
    public final Handler handler;
    /**
     * Play state drawn by the selected row; it starts at STOP.
     */
    public final AtomicReference<PlayState> state;
    /**
     * Optional. When it is set, a row tap casts it to ViewAddMyMusic to hide the keyboard, so it
     * must be of that type.
     */
    public MusicAdapter.MusicActionListener chooser;
    /**
     * One-shot flag set by a tap on row 1. The next bind of the selected row in the PLAYING state
     * clears it and posts a full refresh.
     */
    public boolean autoPlay;
    /**
     * Receives allMusic indexes for row taps and uses; reporting is skipped while it is null.
     */
    public DownloadListener listener;

    /**
     * A null displayed list counts as zero rows.
     */
    @Override public int getItemCount() { return displayed == null ? 0 : displayed.size(); }

    /**
     * Payloads are ignored, so partial updates such as notifyItemRangeChanged(pos, 1, null) still
     * do a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder((MusicViewHolder) holder, position);
    }

    public enum PlayState { LOADING, PLAYING, STOP }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) AppUtils.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_music, null);
        return new MusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicViewHolder holder = (MusicViewHolder) viewHolder;
        SelfMusicinfo music = displayed.get(position);
        // 选中状态 加载视图
        if (position == selected) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#ff292929"));
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.titleView.setMarqueeEnable(true);
            RequestBuilder request;
            // A cached cover bitmap is reused when present. Otherwise loadCover reads the track's
            // embedded picture bytes during the bind and hands them to Glide, which shows
            // defaultCover until the image is ready.
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                request = Glide.with(holder.coverView.getContext())
                        .load(coverBitmap);
            } else {
                request = Glide.with(holder.coverView.getContext())
                        .load(loadCover(music.getPath()))
                        .listener(new CoverLoadListener(this));
            }
            ((RequestBuilder) ((RequestBuilder) request.placeholder(defaultCover))
                    .centerCrop())
                    .into(holder.coverView);
            // LOADING shows the cover and hides the wave bar, and the loading animation set above
            // stays visible.
            if (state.get() == PlayState.LOADING) {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.waveBar.setVisibility(View.GONE);
            } else if (state.get() == PlayState.PLAYING) {
                // The animation is loaded only while the bar is hidden. That is the case after the
                // holder constructor hides it and after any LOADING or STOP bind. A repeat count
                // of -1 makes it loop without end.
                if (holder.waveBar.getVisibility() == View.GONE) {
                    holder.waveBar.setAnimation(R.raw.wavebar);
                    holder.waveBar.setVisibility(View.VISIBLE);
                }
                holder.waveBar.playAnimation();
                holder.waveBar.setRepeatCount(-1);
                holder.loadingView.setVisibility(View.GONE);
                holder.waveView.invalidate();
                // autoPlay is cleared before posting, so only one delayed full refresh follows.
                // That refresh binds this row again while it is still PLAYING, but now with
                // autoPlay false.
                if (autoPlay) {
                    autoPlay = false;
                    handler.postDelayed(new NotifyDataRunnable(this), 100L);
                }
            } else {
                // STOP hides both animations and drops the cached cover, so the next selected bind
                // reads the cover from the file again.
                holder.waveBar.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
                coverBitmap = null;
            }
        } else {
            // An unselected row collapses the extra views, sets a transparent background (color
            // 0), stops the marquee and loads the cover from the file on every bind.
            holder.rootLayout.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(0);
            holder.loadingView.setVisibility(View.GONE);
            holder.titleView.setMarqueeEnable(false);
            holder.waveBar.setVisibility(View.GONE);
            Glide.with(holder.coverView.getContext())
                    .load(loadCover(music.getPath()))
                    .placeholder(defaultCover).centerCrop()
                    .into(holder.coverView);
        }
        holder.titleView.setText(music.getName());
        holder.timeView.setText(music.getTime());
        // The listeners are rebuilt on each bind so that they capture this row's current position.
        holder.itemView.setOnClickListener(new ItemClickListener(position, holder));
        holder.useButton.setOnClickListener(new UseClickListener(holder, position));
        // The favorite icon follows the track's favorite flag, and the favorite listener toggles
        // that flag and the icon together.
        holder.favoriteButton.setImageResource(
                music.isFavorite() ? R.drawable.ic_unfavorite : R.drawable.ic_favorite);
        holder.favoriteButton.setOnClickListener(new FavoriteClickListener(music, holder));
    }

    /**
     * Copies musicInfo into displayed, keeps musicInfo itself as allMusic, and marks a track as
     * favorite when MusicChooseView.favoriteMusic holds a track with the same name.
     */
    public MusicAdapter(ArrayList<SelfMusicinfo> musicInfo, ArrayList<String> downloaded) {
        executor = Executors.newSingleThreadExecutor();
        searching = new AtomicBoolean(false);
        handler = new Handler(Looper.getMainLooper());
        state = new AtomicReference<>(PlayState.STOP);
        chooser = null;
        autoPlay = false;
        displayed = new ArrayList<>(musicInfo);
        allMusic = musicInfo;
        // The inner loop sets the flag on every comparison and stops at the first match. The flag
        // therefore ends true only on a name match, and with an empty favorites list it keeps its
        // earlier value.
        for (SelfMusicinfo musicinfo : displayed) {
            for (SelfMusicinfo collect : MusicChooseView.favoriteMusic) {
                musicinfo.setFavorite(musicinfo.getName().equals(collect.getName()));
                if (musicinfo.isFavorite()) {
                    break;
                }
            }
        }

        // The default cover is decoded once here from an asset and shared by all rows as their
        // placeholder.
        defaultCover = new BitmapDrawable(AppUtils.context.getResources(),
                ViewUtils.decodeAsset(AppUtils.appContext.getResources(), "music/localmusic.png"));
    }

    /**
     * Returns the audio file's embedded picture bytes, or null when the file has none or cannot be
     * read. The retriever is released in every case.
     */
    public final byte[] loadCover(String audioPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
            return retriever.getEmbeddedPicture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Marks a row as playing and redraws both the new row and the previous one, e.g. going from 2
     * to 5 redraws rows 5 and 2. Passing the same row again redraws only that row, and -1 clears
     * the mark.
     */
    public void setPlaying(int position) {
        if (position != lastPlaying) {
            int last = lastPlaying;
            lastPlaying = position;
            if (position >= 0) {
                notifyItemRangeChanged(position,1,null);
            }
            if (last >= 0) {
                notifyItemChanged(last);
            }
        } else if (position >= 0) {
            notifyItemRangeChanged(position, 1, null);
        }
    }

    /**
     * When no search is running, redraws the old selection and then the new one, e.g. 3 to 7
     * redraws 3 and then 7, while -1 redraws only 3. During a search only the index is stored,
     * because the search is rebuilding the rows.
     */
    public void setSelected(int selected) {
        if (!searching.get()) {
            if (this.selected > -1) {
                notifyItemChanged(this.selected);
            }
            if (selected != this.selected) {
                this.selected = selected;
                if (selected > -1) {
                    notifyItemRangeChanged(selected, 1, null);
                }
            } else {
                if (selected >= 0) {
                    notifyItemRangeChanged(selected, 1, null);
                }
            }
        } else {
            this.selected = selected;
        }
    }

    /**
     * Replaces both lists the same way as the constructor, recomputes the favorite flags and
     * redraws every row. selected and lastPlaying keep their old indexes.
     */
    public void setMusicList(ArrayList<SelfMusicinfo> musicInfo) {
        ArrayList<SelfMusicinfo> displayed = this.displayed = new ArrayList<>(musicInfo);
        allMusic = musicInfo;
        for (SelfMusicinfo musicinfo : displayed) {
            for (SelfMusicinfo collect : MusicChooseView.favoriteMusic) {
                musicinfo.setFavorite(musicinfo.getName().equals(collect.getName()));
                if (musicinfo.isFavorite()) {
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Handles a row tap by choosing the next play state, selecting the row and reporting the
     * track. A different row starts LOADING and clears the wave lines and the cached cover.
     * Tapping the selected row stops it when it is LOADING or PLAYING, and restarts LOADING when
     * it is stopped.
     */
    public final class ItemClickListener implements View.OnClickListener {
        public final int position;
        public void onClick(View view) {
            PlayState loading = PlayState.LOADING;
            int i;
            if (chooser != null) {
                ((ViewAddMyMusic) chooser).hideKeyboard();
            }
            if (position != selected) {
                state.set(loading);// PlayState.LOADING
                MusicWavesView.setWavelines(null);
                coverBitmap = null;
            } else if (state.get() != PlayState.STOP) {
                state.set(PlayState.STOP);// PlayState.STOP
            } else {
                state.set(loading);// PlayState.LOADING
            }
            if (state.get() == loading) {
                pending = position;
            }
            // Row index 1 sets autoPlay; i only holds the position.
            if ((i = position) == 1) {
                autoPlay = true;
            }
            setSelected(i);
            // The listener gets the track's index in allMusic, found by path, so search results
            // map back to the full list. If no path matches, the displayed position is sent
            // instead.
            if (listener != null) {
                for (int index=0; index < allMusic.size(); ++index) {
                    if (allMusic.get(index).getPath().equals(displayed.get(position).getPath())) {
                        listener.onMusicInfo(index,null);
                        return;
                    }
                }
                listener.onMusicInfo(position,null);
            }
        }
        public ItemClickListener(int position, MusicViewHolder holder) { this.position = position; }
    }

    /**
     * Handles the use button and acts only while the button is visible. When the listener finds
     * the track's path in allMusic, it reports that index and returns. With no listener, no match
     * or an exception, the row is instead marked as playing and the selection is cleared.
     */
    public final class UseClickListener implements View.OnClickListener {
        public final MusicViewHolder holder;
        public final int position;
        public void onClick(View view) {
            if (holder.useButton.getVisibility() == View.VISIBLE) {
                try {
                    if (listener !=null) {
                        for (int index=0; index < allMusic.size(); ++index) {
                            if (allMusic.get(index).getPath().equals(displayed.get(position).getPath())) {
                                listener.onMusicSelected(index,null);
                                return;
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                setPlaying(position);
                setSelected(-1);
            }
        }
        public UseClickListener(MusicViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }
    }

    /**
     * Toggles the track's favorite flag, its icon and the shared MusicChooseView.favoriteMusic
     * list, then shows a short toast.
     */
    public final class FavoriteClickListener implements View.OnClickListener {
        public final SelfMusicinfo music;
        public final MusicViewHolder holder;
        public void onClick(View view) {
            int text;
            Context context;
            if (music.isFavorite()) {
                music.setFavorite(false);
                holder.favoriteButton.setImageResource(R.drawable.ic_favorite);
                // The loop walks backward so that removals do not shift entries still to be
                // checked, and every entry with the same name is removed.
                for (int i=MusicChooseView.favoriteMusic.size()-1; i >= 0; i--) {
                    SelfMusicinfo selfMusicinfo = MusicChooseView.favoriteMusic.get(i);
                    if (selfMusicinfo.getName().equals(music.getName())) {
                        MusicChooseView.favoriteMusic.remove(selfMusicinfo);
                    }
                }
                context = AppUtils.appContext;
                text = R.string.collect_cancel;
            } else {
                music.setFavorite(true);
                // Adds this same object to the list, so later name checks will match it.
                MusicChooseView.favoriteMusic.add(music);
                holder.favoriteButton.setImageResource(R.drawable.ic_unfavorite);
                context = AppUtils.appContext;
                text = R.string.collect_successful;
            }
            MediaUtils.showShortToast(context.getString(text));
        }
        public FavoriteClickListener(SelfMusicinfo music, MusicViewHolder holder) {
            this.music = music;
            this.holder = holder;
        }
    }

    /**
     * Looks up the row views, hides the wave bar and resets the text typefaces to default. The use
     * area is fixed at 70 dp wide.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView waveBar;
        public ImageView useButton;
        public LottieAnimationView loadingView;
        public MarqueeTextView titleView;
        public TextView timeView;
        public View countView;
        public TextView promptView;
        public ImageView coverView;
        public MusicWavesView waveView;
        public TextView letterView;
        public RelativeLayout rootLayout;
        public ImageView favoriteButton;
        public MusicViewHolder(View view) {
            super(view);
            useButton = view.findViewById(R.id.usetv);
            loadingView = view.findViewById(R.id.loadiv);
            titleView = view.findViewById(R.id.nametv);
            timeView = view.findViewById(R.id.timetv);
            countView = view.findViewById(R.id.counttv);
            promptView = view.findViewById(R.id.prompttv);
            coverView = view.findViewById(R.id.myroate);
            waveView = view.findViewById(R.id.wave);
            letterView = view.findViewById(R.id.lettertv);
            this.waveBar = view.findViewById(R.id.music_wave_bar);
            this.waveBar.setVisibility(View.GONE);
            TextView timeView = this.timeView;
            String externalDir = AppUtils.externalDir;
            timeView.setTypeface(null);
            titleView.setTypeface(null);
            promptView.setTypeface(null);
            letterView.setTypeface(null);
            // Lets links in the prompt text respond to taps.
            promptView.setMovementMethod(LinkMovementMethod.getInstance());
            rootLayout = view.findViewById(R.id.userl);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = AppUtils.dpToPx(70);
            rootLayout.setLayoutParams(layoutParams);
            favoriteButton = view.findViewById(R.id.music_favorite);
        }
    }

    public interface MusicActionListener {}
}
