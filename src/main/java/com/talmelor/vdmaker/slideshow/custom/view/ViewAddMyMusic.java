/*
 * Builds a music picker panel by inflating its layout into itself: a search field, an add button,
 * a vertical music list, and a nine-column index grid inside a panel that can be toggled. Search,
 * touch, focus and click handling is delegated to listener objects that receive this view. The
 * adapter is still null when the constructor attaches it, so setAdapter must run before the list
 * shows anything; refresh and the getters then work on that adapter and layout manager. The
 * find-music and stop listeners are only stored here.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.view.util.ViewUtils;
import app.editor.adapter.MusicAdapter;
import app.edit.panel.FindMusicClickListener;
import app.edit.panel.MusicAddClickListener;
import app.edit.panel.MusicFocusListener;
import app.edit.panel.MusicSearchWatcher;
import app.edit.panel.MusicTouchListener;
import app.video.maker.core.util.AppUtils;
import app.ui.effect.BounceTouchListener;

import com.talmelor.vdmaker.R;

import java.util.ArrayList;

public class ViewAddMyMusic extends RelativeLayout implements MusicAdapter.MusicActionListener {
    public MusicAdapter adapter;

    public LinearLayoutManager layoutManager;

    public EditText searchEdit;

    public View ed;

    public ImageView addButton;

    public RecyclerView myrec;

    public RecyclerView myrecnum;

    public View rl;

    public View view;

    public MusicChooseView.MusicStopListener stopListener;

    public FindMusicListener findMusicListener;

    /**
     * Set on the letter panel rl: clicking it closes the panel and brings back its button.
     */
    public class HideLetterListener implements OnClickListener {
        public void onClick(View v) {
            ViewAddMyMusic.this.setLetterVisible(false);
        }
    }

    public class LayoutManager extends WrapContentLinearLayoutManager {
        public LayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    /**
     * Set on the letter button: clicking it opens the panel.
     */
    public class ShowLetterListener implements OnClickListener {
        public void onClick(View v) {
            ViewAddMyMusic.this.setLetterVisible(true);
        }
    }

    /**
     * Declares no methods; setFindMusic only keeps a reference of this type.
     */
    public interface FindMusicListener {
    }

    public ViewAddMyMusic(Context context) {
        super(context);
        ArrayList arrayList = new ArrayList();
        AppUtils.dpToPx(60.0f);
        LayoutInflater.from(context).inflate(R.layout.addselfmusicview, this, true);
        this.ed = findViewById(R.id.searchmusic);
        this.searchEdit = (EditText) findViewById(R.id.edt_search);
        this.addButton = (ImageView) findViewById(R.id.iv_add_manual);
        View view2 = this.ed;
        Context context2 = getContext();
        if (view2 != null) {
            // Gives the search bar BounceTouchListener's touch effect; it is skipped when the id
            // is not found.
            view2.setOnTouchListener(new BounceTouchListener(context2, view2));
        }
        this.addButton.setOnClickListener(new FindMusicClickListener(this));
        setOnFocusChangeListener(new MusicFocusListener(this));
        this.searchEdit.addTextChangedListener(new MusicSearchWatcher(this));
        this.searchEdit.setOnTouchListener(new MusicTouchListener(this));
        this.searchEdit.setOnClickListener(new MusicAddClickListener(this));
        this.myrec = (RecyclerView) findViewById(R.id.myrec);
        // Orientation 1 is LinearLayoutManager.VERTICAL. The subclass inherits from
        // WrapContentLinearLayoutManager the swallowing of IndexOutOfBoundsException during
        // layout.
        this.layoutManager = new LayoutManager(getContext(), 1, false);
        this.myrec.setLayoutManager(this.layoutManager);
        this.myrec.setAdapter(this.adapter);
        EditText editText = this.searchEdit;
        String str = AppUtils.externalDir;
        editText.setTypeface(null);
        this.myrecnum = (RecyclerView) findViewById(R.id.myrecnum);
        ViewUtils.initList(this.myrecnum);
        this.myrecnum.setLayoutManager(new GridLayoutManager(getContext(),9));
        this.rl = findViewById(R.id.letterrl);
        this.rl.setOnClickListener(new HideLetterListener());
        this.view = findViewById(R.id.letter);
        this.view.setOnClickListener(new ShowLetterListener());
        // The letter button starts hidden and reappears only after setLetterVisible(false), for
        // example from a click on rl.
        this.view.setVisibility(View.GONE);
        ImageView youtube = findViewById(R.id.youtube);
    }

    public void hideKeyboard() {
        // Focus is cleared first so the search field gives it up; then the soft keyboard is hidden
        // for this view's window.
        clearFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Keeps the panel and its button mutually exclusive: true shows rl and hides view, and false
     * does the opposite.
     */
    public void setLetterVisible(boolean show) {
        if (this.myrecnum != null) {
            this.rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        View view = this.view;
        if (view != null) {
            view.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public MusicAdapter getAdapter() {
        return this.adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    public RecyclerView getMyrec() {
        return this.myrec;
    }

    public void setAdapter(MusicAdapter adapter2) {
        this.adapter = adapter2;
        // Attaches the adapter to the list at once, replacing whatever the list showed before.
        this.myrec.setAdapter(adapter2);
    }

    /**
     * Binds the list again (favourite marks may have changed); true also scrolls it to the top.
     */
    public void refresh(boolean toTop) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (toTop) {
            this.myrec.scrollToPosition(0);
        }
    }

    public void setFindMusic(FindMusicListener listener) {
        this.findMusicListener = listener;
    }

    public void setStopListener(MusicChooseView.MusicStopListener listener) {
        this.stopListener = listener;
    }
}
