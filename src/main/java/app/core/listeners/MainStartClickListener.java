package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Click handler for the main screen. It starts work once requiredPermissions are held; otherwise
 * it requests them, or reports them as granted, under request code 1001.
 */
public final class MainStartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View unused) {
        MainActivity self = this.activity;
        // When permissions are held, the work goes to a new thread only if the source path exists
        // and the output path does not. In every other case views are set up and projects loaded
        // directly on the calling thread.
        if (MediaUtils.hasPermissions(self, self.requiredPermissions)) {
            String sourceDir = self.sourcePath;
            String outputDir = self.outputPath;
            File srcFile = new File(sourceDir);
            File outFile = new File(outputDir);
            if (srcFile.exists() && !outFile.exists()) {
                self.progressView.setVisibility(View.VISIBLE);
                new Thread(new ResetPositionTask(self)).start();
            } else {
                self.setupViews();
                self.loadProjects();
            }
        } else {
            // From here on, only the filtered list is requested or reported, never
            // requiredPermissions itself.
            String[] permissions0 = MediaUtils.filterPermissions(self.requiredPermissions);
            // EasyPermissions asks for them under request code 1001 with the rationale "need", or,
            // when all are already held, reports them as granted and runs the methods annotated
            // with @AfterPermissionGranted(1001).
            EasyPermissions.requestPermissions(self, "need", 1001, permissions0);
        }
    }

    public MainStartClickListener(MainActivity p1) {
        this.activity = p1;
    }
}
