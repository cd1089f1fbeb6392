/*
 * Shows other apps as a three-column grid in a dialog. onCreateView builds the GridView in code,
 * and onViewCreated sets the tap listener and starts LoadAppsTask. That task parses the cached
 * JSON list off the main thread and hands the result to AppSorterListener on the main thread.
 * ClickSubmitTask logs an app's bundleId as a CrossApps click event in the background.
 */
package app.promo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import app.editor.text.MediaUtils;
import app.video.maker.core.util.AppUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Cross-promotion dialog: a grid of the apps in the list CrossAppsDownloader caches; a tap opens
 * the app (AppItemClickListener).
 */
public class CrossAppsDialog extends DialogFragment {
    public static int DEFAULT_FLAGS;
    public List<AppInfo> apps = new ArrayList<>();
    public AppAdapter adapter;
    public GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code with no layout file and is the dialog's whole content.
        gridView = new GridView(requireContext());
        gridView.setNumColumns(3);
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridView.setOnItemClickListener(new AppItemClickListener(this));
        // executeOnExecutor runs the task on the shared pool instead of the default serial
        // executor, so it does not wait behind other AsyncTasks.
        new LoadAppsTask(requireContext(), new AppSorterListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public GridView getGridView() {
        return gridView;
    }

    /** One entry of the server's JSON array. */
    public static class AppInfo {
        public String name;
        public String icon;
        public String bundleId;
        public int bundleType;
        public String directLink;
        public int priority;
    }

    /** Reads the cached list in the background; an absent or broken file gives an empty list. */
    public static class LoadAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {
        public static int DEFAULT_STATE;
        public final Context context;
        public final LoadAppsCallback callback;

        public LoadAppsTask(Context context, LoadAppsCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            try {
                // The file is read whole as UTF-8 from the cache directory; a missing file throws
                // and ends in the catch below.
                String json = new String(Files.readAllBytes(new File(context.getCacheDir(), "cross_apps.txt.replace").toPath()), StandardCharsets.UTF_8);
                List<AppInfo> list = AppUtils.gson.fromJson(json, new TypeToken<ArrayList<AppInfo>>() {}.getType());
                // Gson returns null for empty input, so null also becomes an empty list and the
                // callback never receives null.
                return list != null ? list : new ArrayList<AppInfo>();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<AppInfo> loadedApps) {
            // This runs on the main thread, so the callback may touch the grid and its adapter.
            callback.onLoaded(loadedApps);
        }

        public interface LoadAppsCallback {
            void onLoaded(List loadedApps);
        }
    }

    /** Reports the tapped app to analytics. */
    public static class ClickSubmitTask extends AsyncTask<AppInfo, Void, Void> {
        public ClickSubmitTask(Object unused) {
        }

        @Override
        protected Void doInBackground(AppInfo... clicked) {
            // Only the first app passed to execute is reported.
            MediaUtils.logEvent("CrossApps", "click", clicked[0].bundleId);
            return null;
        }
    }
}
