/*
 * Starts the export at whatever height the panel holds: 720 by default, or the last resolution
 * button clicked. Nothing happens when no listener is set, and a listener of another type fails
 * the cast.
 */
package app.edit.panel;

import android.view.View;

import app.core.listeners.VideoMakerExportListener;

public final class ExportButtonClickListener implements View.OnClickListener {
    public final ExportPanel panel;

    public ExportButtonClickListener(ExportPanel exportPanel) {
        this.panel = exportPanel;
    }

    @Override
    public final void onClick(View v) {
        ExportPanel.ExportListener exportListener = this.panel.exportClickListener;
        if (exportListener != null) {
            ((VideoMakerExportListener)exportListener).onExport(this.panel.exportHeight);
        }
    }
}
