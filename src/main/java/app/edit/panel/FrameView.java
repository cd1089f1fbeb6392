package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.EffectAdapter;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class FrameView extends RelativeLayout {
    public ImageView noneiv;
    public ImageView sureiv;
    public RecyclerView myrec;
    public EffectAdapter adapter;
    public ClipEditListener click;

    /**
     * The adapter reads its own clickListener field, so the listener is copied there as well as
     * being stored here.
     */
    public void setClick(ClipEditListener listener){
        click = listener;
        if (adapter != null){
            adapter.listener = listener;
        }
    }

    public EffectAdapter getAdapter() {
        return adapter;
    }

    public ImageView getNoneiv() {
        return noneiv;
    }

    public ImageView getSureiv() {
        return sureiv;
    }

    public FrameView(Context context) {
        super(context);
        // Inflate with attachToRoot true so the findViewById lookups below search this view's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_frame, this, true);
        noneiv = (ImageView) findViewById(R.id.noneiv);
        sureiv = (ImageView) findViewById(R.id.sureiv);
        myrec = findViewById(R.id.myrec);


        TextView textView = findViewById(R.id.nametv);
        textView.setTypeface(null);
        textView.setText(getContext().getString(R.string.frame));
        // Adapter gets 70 dp converted to pixels; the grid below puts four items in each row.
        adapter = new EffectAdapter(AppUtils.dpToPx(70.0F));
        myrec.setLayoutManager(new GridLayoutManager(getContext(), 4));
        myrec.setAdapter(adapter);
        if (click != null){
            adapter.listener = click;
        }

    }
}
