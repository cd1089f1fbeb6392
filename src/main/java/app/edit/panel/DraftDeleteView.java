/*
 * Confirmation overlay for deleting a draft, inflated from a layout into this RelativeLayout. It
 * sets the prompt, cancel and delete labels from string resources with the default typeface.
 * Cancel hides the view itself. The delete button gets no listener here, so the owner must attach
 * one through getDeltv.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class DraftDeleteView extends RelativeLayout {

    public TextView cancelTv;
    public TextView deleteTv;

    /**
     * GONE means the hidden overlay takes no layout space; the view stays attached and can be made
     * visible again.
     */
    public class DismissClickListener implements OnClickListener {
        public void onClick(View view) {
            DraftDeleteView.this.setVisibility(View.GONE);
        }
    }

    public DraftDeleteView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.draft_del, this, true);
        String fontPath = AppUtils.fontName;
        ((TextView) findViewById(R.id.showtv)).setTypeface(null);
        ((TextView) findViewById(R.id.showtv)).setText(getContext().getString(R.string.draftdelshow));
        this.cancelTv = (TextView) findViewById(R.id.canceltv);
        this.cancelTv.setTypeface(null);
        this.cancelTv.setText(getContext().getString(R.string.cancle));
        this.deleteTv = (TextView) findViewById(R.id.deltv);
        this.deleteTv.setTypeface(null);
        this.deleteTv.setText(getContext().getString(R.string.delete));
        this.cancelTv.setOnClickListener(new DismissClickListener());
    }

    public TextView getCanceltv() {
        return this.cancelTv;
    }

    public TextView getDeltv() {
        return this.deleteTv;
    }
}
