/*
 * Handles a click on the 720 option: plays the click animation, stores 720 as the export height,
 * and requests a size estimate for 720.
 */
package app.edit.panel;

import android.view.View;

import app.core.listeners.VideoMakerExportListener;

public final class Export720ClickListener implements View.OnClickListener {
    public final ExportPanel panel;

    public Export720ClickListener(ExportPanel exportPanel) {
        this.panel = exportPanel;
    }

    @Override
    public final void onClick(View v) {
        ExportPanel exportPanel = this.panel;
        exportPanel.playClickAnimation(exportPanel.export720Button);
        // This stored height is the value ExportButtonClickListener later passes to onExport.
        this.panel.exportHeight = 720;
        ExportPanel.ExportListener exportListener = this.panel.exportClickListener;
        if (exportListener != null) {
            ((VideoMakerExportListener)exportListener).activity.showEstimatedSize(720);
        }
    }
}
