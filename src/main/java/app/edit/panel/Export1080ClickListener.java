/*
 * Handles a click on the 1080 option: plays the click animation, records 1080 as the panel's
 * export height, and asks the activity for a size estimate.
 */
package app.edit.panel;

import android.view.View;

import app.core.listeners.VideoMakerExportListener;

public final class Export1080ClickListener implements View.OnClickListener {
    public final ExportPanel panel;

    public Export1080ClickListener(ExportPanel exportPanel) {
        this.panel = exportPanel;
    }

    @Override
    public final void onClick(View v) {
        ExportPanel exportPanel = this.panel;
        exportPanel.playClickAnimation(exportPanel.export1080Button);
        this.panel.exportHeight = 1080;
        ExportPanel.ExportListener exportListener = this.panel.exportClickListener;
        // ExportListener declares nothing, so it is cast to VideoMakerExportListener to reach the
        // activity. Any other type throws ClassCastException.
        if (exportListener != null) {
            ((VideoMakerExportListener)exportListener).activity.showEstimatedSize(1080);
        }
    }
}
