/*
 * Click handler that asks the export panel's listener to export with the argument -1; that
 * listener must be a VideoMakerExportListener, or the cast throws.
 */
package app.edit.panel;

import android.view.View;

import app.core.listeners.VideoMakerExportListener;

public final class OwnerClickListener implements View.OnClickListener {
    public final ExportPanel owner;

    public OwnerClickListener(ExportPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        ((VideoMakerExportListener) owner.exportClickListener).onExport(-1);
    }
}
