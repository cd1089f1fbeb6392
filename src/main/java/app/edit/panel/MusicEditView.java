package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talmelor.vdmaker.R;

/**
 * Tool bar of the music track, with back, add, replace, trim, volume, split and delete entries.
 * Add and replace take turns in one place: add while no track is selected, replace otherwise.
 */
public class MusicEditView extends RelativeLayout {
    public View backiv;
    public View addmusicll, replacell, cutll, volumell, splitll, delll;

    public MusicEditView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_musicedit, this, true);
        backiv = findViewById(R.id.backiv);
        addmusicll = findViewById(R.id.addmusicll);
        replacell = findViewById(R.id.replacell);
        cutll = findViewById(R.id.cutll);
        volumell = findViewById(R.id.volumell);
        splitll = findViewById(R.id.splitll);
        delll = findViewById(R.id.delll);
    }

    public View getBackiv() {
        return backiv;
    }

    public View getAddmusicll() {
        return addmusicll;
    }

    public View getReplacell() {
        return replacell;
    }

    public View getCutll() {
        return cutll;
    }

    public View getVolumell() {
        return volumell;
    }

    public View getSplitll() {
        return splitll;
    }

    public View getDelll() {
        return delll;
    }
}
