/*
 * Builds the export sheet with 720 and 1080 radio buttons, a size label and an export button.
 * exportHeight starts at 720 with the 720 button checked. The two resolution listeners overwrite
 * it, and the export button reads it back when calling the ExportListener. Clicks only reach the
 * activity after setOnExportClickListener has supplied a listener.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.RCRelativeLayout;

public class ExportPanel extends RelativeLayout {
    /**
     * Chosen output height: 720 or 1080, as written by the constructor and the two resolution
     * click listeners.
     */
    public int exportHeight;
    public ExportListener exportClickListener;
    public RadioButton export720Button,export1080Button;
    public RCRelativeLayout exportButton;
    public TextView exportTextView;
    public TextView exportSizeTextView;
    public View export_root;
    public LinearLayout export_content;

    public ExportPanel(Context context) {
        super(context);
        this.exportHeight = 720;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_export_new,this,true);
        export720Button = findViewById(R.id.export_720);
        export1080Button = findViewById(R.id.export_1080);
        exportButton = findViewById(R.id.export_btn);
        export_root = findViewById(R.id.export_root);
        export_content = findViewById(R.id.export_content);
        exportTextView = findViewById(R.id.export_tv);
        String fontPath = AppUtils.fontName;
        exportTextView.setTypeface(null);
        exportSizeTextView = findViewById(R.id.export_size);
        exportSizeTextView.setTypeface(null);
        export720Button.setChecked(true);
        export720Button.setOnClickListener(new Export720ClickListener(this));
        export1080Button.setOnClickListener(new Export1080ClickListener(this));
        exportButton.setOnClickListener(new ExportButtonClickListener(this));
        export_root.setOnClickListener(new OwnerClickListener(this));
    }

    public void setContentVisible(boolean show) {
        // true sets export_content to GONE, and false sets it to VISIBLE.
        export_content.setVisibility(show ? GONE : VISIBLE);
    }

    public final void playClickAnimation(View view) {
        // Grows the view from 90% to 100% about its centre. The pivot is in absolute pixels, so a
        // 201 by 60 view pivots at (100, 30) after integer division.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f,0.9f,1.0f,view.getWidth() / 2,view.getHeight() / 2);
        animation.setDuration(100L);
        view.startAnimation(animation);
    }

    public RadioButton getExport720() {
        return export720Button;
    }
    public TextView getTvExport() {
        return exportSizeTextView;
    }

    public void setOnExportClickListener(ExportListener listener) {
        this.exportClickListener = listener;
    }

    /**
     * Declares no methods. Callers cast the listener to VideoMakerExportListener to use it.
     */
    public interface ExportListener {

    }
}
