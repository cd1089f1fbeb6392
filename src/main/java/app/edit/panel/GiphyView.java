package app.edit.panel;

import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.BitmapStore;
import app.core.listeners.GifDownloadListener;
import app.editor.adapter.ItemSelectListener;
import app.video.maker.core.util.AppUtils;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHRequestType;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GPHGridCallback;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.liulishuo.filedownloader.FileDownloader;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.GiphyViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel for browsing and searching GIPHY content. It starts pushed down by a third of the
 * screen height and is dragged by its top bar to open or close. Up to ten past searches are kept
 * under "historyDataList".
 */
public class GiphyView extends RelativeLayout {

    public GiphyViewListener listener;
    public RelativeLayout topSearchLayout;
    public RadioButton recentRadio;
    public RadioButton gifRadio;
    public RadioButton stickerRadio;
    public RadioButton textRadio;
    public RadioButton emojiRadio;
    public ImageView searchIcon;
    public GiphyGridView giphyGrid;
    public RadioGroup contentTypeGroup;
    public ImageView clearButton;
    public EditText searchInput;
    public ImageView backButton;
    public MediaType mediaType = MediaType.gif;
    public float py;
    public int hideOffset;
    public RelativeLayout loadingLayout;
    public RecyclerView historyRecycler;
    public List<String> historyList;
    public GiphyHistoryAdapter historyAdapter;
    /**
     * Index of the highlighted history entry; -1 means none is highlighted. Any edit to the search
     * text resets it.
     */
    public int selectedHistoryIndex = -1;

    /**
     * Puts the entry first and removes any case-insensitive duplicates. Example: ["#cat", "#dog"]
     * plus "#CAT" gives ["#CAT", "#dog"].
     */
    public void setHistoryData(String str) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Walk backwards so a removal never shifts an index that has not been visited yet.
        for (int i2 = historyList.size() - 1; i2 >= 0; i2--) {
            if (historyList.get(i2).equalsIgnoreCase(str)) {
                historyList.remove(i2);
            }
        }
        historyList.add(0, str);
        // Each call adds exactly one entry, so dropping only the oldest one keeps the list at ten.
        if (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }
        // Uses the same key the constructor reads back, so history survives the view being
        // recreated.
        AppUtils.kv.putString("historyDataList", AppUtils.gson.toJson(historyList));
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the trimmed text, the current mediaType and a pg13 rating. The listener must be a
     * VideoMakerActivity.GiphyViewCallback and must be set before this runs, or the cast fails.
     */
    public final void search(){
        loadingLayout.setVisibility(VISIBLE);
        GPHContent content = GPHContent.Companion.searchQuery(searchInput.getText().toString().trim(), mediaType, RatingType.pg13);
        content.setRequestType(GPHRequestType.search);
        giphyGrid.setContent(content);
        ((GiphyViewCallback) listener).onHideKeyboard();
    }


    public class GiphyHistoryAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // A null list counts as empty, so binding before the list is loaded shows nothing.
            return historyList == null ? 0 : historyList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            if (position == selectedHistoryIndex) {
                holder.nameText.setTextColor(Color.parseColor("#1F1F1F"));
                holder.nameText.setBackgroundResource(R.drawable.giphy_item_bg);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#808080"));
                holder.nameText.setBackground(null);
            }
            holder.nameText.setText(historyList.get(position));
            // A new click handler is created on each bind and fixes the position at that moment,
            // so the list has to be rebound after it changes.
            holder.rootView.setOnClickListener(new HistoryItemClickListener(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
            return new HistoryViewHolder (LayoutInflater.from(getContext()).inflate(R.layout.giphy_history_item, viewGroup, false));
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView nameText;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.nameText = (TextView) this.rootView.findViewById(R.id.giphy_history_name);
                this.nameText.setTypeface(null);
            }
        }

        public class HistoryItemClickListener implements View.OnClickListener {
            public final int position;

            public HistoryItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Tapping the entry that is already selected does nothing; only a different entry
                // starts a search.
                if (GiphyView.this.selectedHistoryIndex != this.position) {
                    itemListener.onItemSelected(this.position, historyList.get(this.position));
                    GiphyView.this.selectedHistoryIndex = this.position;
                }
            }
        }

        public ItemSelectListener itemListener;
    }

    /**
     * The adapter is created before the stored history is loaded, and its item listener is
     * attached afterwards. Until the listener is set, clicks on history rows would fail.
     */
    public GiphyView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_giphy_view, this, true);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.giphy_rootview);
        backButton = (ImageView) findViewById(R.id.giphy_back);
        clearButton = (ImageView) findViewById(R.id.giphy_search_clear);
        searchInput = (EditText) findViewById(R.id.giphy_search_content);
        searchIcon = (ImageView) findViewById(R.id.giphy_search_iv);
        topSearchLayout = (RelativeLayout) findViewById(R.id.giphy_top_search);
        recentRadio = (RadioButton) findViewById(R.id.giphy_recent_rb);
        gifRadio = (RadioButton) findViewById(R.id.giphy_gif_rb);
        stickerRadio = (RadioButton) findViewById(R.id.giphy_sticke_rb);
        textRadio = (RadioButton) findViewById(R.id.giphy_text_rb);
        emojiRadio = (RadioButton) findViewById(R.id.giphy_emjio_rb);
        historyRecycler = (RecyclerView) findViewById(R.id.giphy_search_history);
        recentRadio.setTypeface(null);
        gifRadio.setTypeface(null);
        stickerRadio.setTypeface(null);
        textRadio.setTypeface(null);
        emojiRadio.setTypeface(null);
        contentTypeGroup = (RadioGroup) findViewById(R.id.giphy_contentType);
        giphyGrid = (GiphyGridView) findViewById(R.id.giphy_gridView);
        clearButton.setImageResource(R.drawable.giphy_search);
        giphyGrid.setDirection(1);
        giphyGrid.setSpanCount(3);
        // Padding is 10 dp scaled by screen density.
        giphyGrid.setCellPadding((int) (AppUtils.density * 10));
        giphyGrid.setFixedSizeCells(false);
        giphyGrid.setShowCheckeredBackground(false);
        giphyGrid.setBackgroundColor(getResources().getColor(R.color.themecolor));
        searchInput.setTypeface(null);
        AppUtils.setupLinearLayout(historyRecycler, true, false);
        historyAdapter = new GiphyHistoryAdapter();
        historyList = (List<String>) AppUtils.gson.fromJson(AppUtils.kv.getString("historyDataList", ""), new HistoryListToken().getType());
        // If nothing could be read from storage, start with an empty list so later add and size
        // calls have a list to work on.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.itemListener = new HistorySelectListener();
        loadingLayout = (RelativeLayout) findViewById(R.id.load_giphy_rl);
        TextView loadTitle = (TextView) findViewById(R.id.load_giphy_tv);
        loadTitle.setTypeface(null);

        contentTypeGroup.setOnCheckedChangeListener(new ContentTypeChangeListener());
        giphyGrid.setGiphyLoadingProvider(new GiphyLoadingProvider());
        giphyGrid.setCallback(new GiphyCallback());
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnFocusChangeListener(new SearchFocusListener());
        searchInput.setOnEditorActionListener(new SearchEditorActionListener());
        clearButton.setOnClickListener(new ClearSearchListener());
        topSearchLayout.setOnLongClickListener(new LongClickFocusListener());
        topSearchLayout.setOnTouchListener(new GiphyTouchListener());
        backButton.setOnClickListener(new SubmitClickListener());
        // Example: on a 2400 px tall screen, hideOffset is 800, and the panel starts 800 px below
        // its open position.
        hideOffset = AppUtils.getScreenHeight() / 3;
        setTranslationY(hideOffset);

        // Trending GIFs load one second after construction, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new LoadTrendingGifsRunnable(this), 1000L);
    }

    public class ContentTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i2) {
            loadingLayout.setVisibility(VISIBLE);
            String trim = searchInput.getText().toString().trim();
            GPHContent gpContent = null;
            ViewGroup.LayoutParams params = giphyGrid.getLayoutParams();
            // Height is reset to MATCH_PARENT on every tab change, so only the recent tab keeps a
            // fixed height.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (i2 == R.id.giphy_recent_rb) {
                // Example: hideOffset 800 and 108 dp at 3x density (324 px) give 1600 - 324 = 1276
                // px.
                params.height = (hideOffset * 2 - AppUtils.dpToPx(108.0F));
                giphyGrid.setSpanCount(3);
                int size = Giphy.INSTANCE.getRecents().getContent().size();
                // Recents load only when some exist; otherwise the grid keeps its current content.
                // mediaType is not changed here, so a later search uses the previous tab's type.
                if (size > 0) {
                    gpContent = GPHContent.Companion.getRecents();
                    gpContent.setMediaType(MediaType.video);
                }

            } else if (i2 == R.id.giphy_gif_rb) {
                giphyGrid.setSpanCount(3);
                mediaType = MediaType.gif;
                if (TextUtils.isEmpty(trim)) {
                    gpContent = GPHContent.Companion.getTrendingGifs();
                } else {
                    gpContent = GPHContent.Companion.searchQuery(trim, mediaType, RatingType.pg13);
                }

            } else if (i2 == R.id.giphy_sticke_rb) {
                giphyGrid.setSpanCount(3);
                mediaType = MediaType.sticker;
                if (TextUtils.isEmpty(trim)) {
                    gpContent = GPHContent.Companion.getTrendingStickers();
                } else {
                    gpContent = GPHContent.Companion.searchQuery(trim, mediaType, RatingType.pg13);
                }

            } else if (i2 == R.id.giphy_text_rb) {
                giphyGrid.setSpanCount(3);
                mediaType = MediaType.text;
                if (TextUtils.isEmpty(trim)) {
                    gpContent = GPHContent.Companion.getTrendingText();
                } else {
                    gpContent = GPHContent.Companion.searchQuery(trim, mediaType, RatingType.pg13);
                }

            } else if (i2 == R.id.giphy_emjio_rb) {
                // The emoji tab ignores any typed query and uses four columns instead of three.
                giphyGrid.setSpanCount(4);
                mediaType = MediaType.emoji;
                gpContent = GPHContent.Companion.getEmoji();
            }
            giphyGrid.setLayoutParams(params);
            if (gpContent != null) {
                giphyGrid.setContent(gpContent);
            } else {
                loadingLayout.setVisibility(GONE);
            }
        }
    }

    public class SearchFocusListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Slides up from hideOffset to 0 over 300 ms. The translation is set to 0 at the
                // same moment, so the view finishes fully open.
                TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, hideOffset, 0);
                animation.setDuration(300L);
                startAnimation(animation);
                setTranslationY(0);
            }
        }
    }

    public class HistorySelectListener implements ItemSelectListener {

        @Override
        public boolean onItemSelected(int index, Object item) {
            String query = item.toString();
            if (TextUtils.isEmpty(query)) {
                return false;
            }
            // Saved searches carry a leading "#", which is stripped before searching. Entries
            // without it search whatever text is already in the field.
            if (query.startsWith("#")) {
                searchInput.setText(query.substring(1));
            }
            search();
            return false;
        }
    }

    public class HistoryListToken extends TypeToken<List<String>> {

    }

    public interface GiphyViewListener {
    }

    public void setGiphyViewListener(GiphyViewListener listener) {
        this.listener = listener;
    }

    public class SearchEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    search();
                    // The query is read for the search first and saved to history afterwards, with
                    // a "#" marking it as a typed search.
                    setHistoryData("#"+searchInput.getText().toString().trim());
                    return true;
            }
            return false;
        }
    }

    public class LongClickFocusListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            searchInput.setFocusable(false);
            return false;
        }
    }

    public class ClearSearchListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Only clear when there is text, because setText triggers the watcher, which would
            // reload trending content.
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                searchInput.setText("");
            }
        }
    }

    public class GiphyCallback implements GPHGridCallback {

        @Override
        public void contentDidUpdate(int resultCount) {
            loadingLayout.setVisibility(GONE);
        }

        /**
         * The picked GIF is downloaded under the photoplay dir's giphy/ folder; GifDownloadListener
         * then adds it to the editor as a GIF sticker (its URL kept as the sticker's gif uri). The
         * panel closes as with the back button.
         */
        @Override
        public void didSelectMedia(Media media) {
            VideoMakerActivity activity = (VideoMakerActivity) getContext();
            String url = media.getImages().getOriginal().getGifUrl();
            String savedPath = BitmapStore.getPhotoplayDir() + "giphy/" + media.getId() + ".gif";
            activity.showProcessDialog("");
            FileDownloader.setup(activity);
            FileDownloader.getImpl().create(url).setPath(savedPath)
                    .setListener(new GifDownloadListener(activity, true, savedPath, url)).start();
            ((GiphyViewCallback) listener).onClose();
            ((GiphyViewCallback) listener).onHideKeyboard();
        }
    }

    public class GiphyLoadingProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {

    }

    public class SearchTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Typing does not search; searching runs only from the keyboard's search action or a
         * history tap. An empty field restores the recent and emoji tabs and reloads trending
         * content for the current type.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                searchIcon.setVisibility(VISIBLE);
            } else {
                searchIcon.setVisibility(GONE);
            }
            GiphyView.this.selectedHistoryIndex = -1;
            GiphyView.this.historyAdapter.notifyDataSetChanged();
            GPHContent gpContent = null;
            if (TextUtils.isEmpty(s)) {
                recentRadio.setVisibility(VISIBLE);
                emojiRadio.setVisibility(VISIBLE);
                clearButton.setImageResource(R.drawable.giphy_search);
                if (mediaType == MediaType.gif) {
                    gpContent = GPHContent.Companion.getTrendingGifs();
                }
                if (mediaType == MediaType.sticker) {
                    gpContent = GPHContent.Companion.getTrendingStickers();
                }
                if (mediaType == MediaType.text) {
                    gpContent = GPHContent.Companion.getTrendingText();
                }
                if (mediaType == MediaType.emoji) {
                    gpContent = GPHContent.Companion.getEmoji();
                }
                if (gpContent != null) {
                    gpContent.setRequestType(GPHRequestType.trending);
                }
            } else {
                recentRadio.setVisibility(GONE);
                emojiRadio.setVisibility(GONE);
                clearButton.setImageResource(R.drawable.giphy_close);
                // The recent tab is hidden while there is text, so selection moves to GIFs. That
                // change runs the tab listener, which searches the typed text.
                if (recentRadio.isChecked()) {
                    gifRadio.setChecked(true);
                }
            }
            if (gpContent != null) {
                loadingLayout.setVisibility(VISIBLE);
                giphyGrid.setContent(gpContent);
            }
        }

    }

    /**
     * The close callback runs before the action callback, in the same order as a drag-to-close.
     */
    public class SubmitClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ((GiphyViewCallback) listener).onClose();
            ((GiphyViewCallback) listener).onHideKeyboard();
        }
    }

    /**
     * Drag the top bar to move the panel. Translation never goes below 0, which is the fully open
     * position.
     */
    public class GiphyTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    TranslateAnimation animation;
                    float tranY = GiphyView.this.getTranslationY();
                    // Example: with a 2400 px screen and hideOffset 800, letting go below 1600
                    // closes the panel, and letting go between 800 and 1600 springs back to 800.
                    if (tranY >= (float) hideOffset) {
                        if (tranY > (AppUtils.getScreenHeight() - hideOffset) / 2 + hideOffset) {
                            ((GiphyViewCallback) listener).onClose();
                            ((GiphyViewCallback) listener).onHideKeyboard();
                        } else {
                            // Start the animation from the current offset relative to hideOffset,
                            // so the slide begins where the finger let go.
                            animation = new TranslateAnimation(0, 0, tranY - (float) hideOffset, 0);
                            animation.setDuration(300L);
                            GiphyView.this.startAnimation(animation);
                        }
                        setTranslationY(hideOffset);
                    } else {
                        // Above the resting offset, a panel past half of hideOffset (integer half)
                        // snaps open; otherwise it returns to hideOffset.
                        if (tranY < hideOffset / 2) {
                            animation = new TranslateAnimation(0.0F, 0.0F, tranY, 0.0F);
                            animation.setDuration(300L);
                            startAnimation(animation);
                            setTranslationY(0.0F);
                        } else {
                            animation = new TranslateAnimation(0.0F, 0.0F, -(hideOffset - tranY), 0.0F);
                            animation.setDuration(300L);
                            startAnimation(animation);
                            setTranslationY(hideOffset);
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    py = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newTranY = GiphyView.this.getTranslationY() + (event.getY() - GiphyView.this.py);
                    if (newTranY < 0.0F) {
                        GiphyView.this.setTranslationY(0.0F);
                        break;
                    }
                    GiphyView.this.setTranslationY(newTranY);
                    break;
            }
            // Always consume the touch so the later move and up events of the gesture reach this
            // listener.
            return true;
        }
    }
}
