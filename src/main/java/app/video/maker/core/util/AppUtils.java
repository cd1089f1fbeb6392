/*
 * Holds process-wide static state and small helpers: the application context, the MMKV store kv,
 * the shared Gson, screen density and storage paths. The helpers cover file copy and delete, time
 * and size formatting, screen queries and loading the saved draft list. Many helpers read
 * appContext, kv or density, which stay null or zero until initMMKV or other startup code sets
 * them. Paths are built from externalDir plus /FinalEditor/.photoplay.
 */
package app.video.maker.core.util;

import java.util.ArrayList;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.google.gson.reflect.TypeToken;
import android.net.Uri;
import android.content.Intent;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.panel.ItemSpacingDecoration;
import app.background.BitmapStore;
import app.log.Logger;
import app.editor.text.CrashLogWriter;

import com.google.gson.Gson;
import com.talmelor.vdmaker.slideshow.baselibs.util.rec.RecLinearLayoutManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    /**
     * Pixels per dp; it stays 0 until set at startup, which makes dpToPx return 0.
     */
    public static float density;
    /**
     * Null until initMMKV or getUpdateKv assigns it; whichever runs first decides which store
     * later readers get.
     */
    public static MMKV kv;
    public static boolean isSecondOpen;
    public static final String rootDir;
    public static Context appContext;
    /**
     * Base of the FinalEditor paths built here and in the background classes; starts as the
     * external storage root.
     */
    public static String externalDir;

    static {
        // Static initializers run in text order, so this block may assign fields declared further
        // down. Since those declarations carry no initializers, the values set here stand. Adding
        // an initializer to one of them would overwrite the value from this block.
        rootDir = Environment.getExternalStorageDirectory().getPath();
        AppUtils.externalDir = Environment.getExternalStorageDirectory().getPath();
        AppUtils.isSecondOpen = false;
        AppUtils.kv = null;
        AppUtils.density = 0.0f;
        AppUtils.scale = 1.0f;
        AppUtils.size25 = 0.0f;
        AppUtils.context = null;
        AppUtils.gson = new Gson();
        AppUtils.isLowMemory = false;
        AppUtils.isFullScreen = false;
        AppUtils.lastState = 0;
        AppUtils.mode = 1;
        AppUtils.invalidId = -1;
        AppUtils.counter = 0;
        AppUtils.appContext = null;
    }

    /**
     * Recursively copies srcPath into destPath, creating destPath and overwriting same-named
     * files.
     */
    public static boolean copyFolder(String srcPath, String destPath) {
        File child;
        try {
            File file = new File(destPath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Logger.printLog(5, "--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }
            // File.list returns null when srcPath is missing or not a folder; the resulting
            // NullPointerException is caught below and the method returns false.
            String[] list = new File(srcPath).list();
            int length = list.length;
            for (int i = 0; i < length; i++) {
                if (srcPath.endsWith(File.separator)) {
                    child = new File(srcPath + list[i]);
                } else {
                    child = new File(srcPath + File.separator + list[i]);
                }
                // Subfolders are copied by recursion, and the loop goes on whatever that call
                // returns.
                if (child.isDirectory()) {
                    copyFolder(srcPath + "/" + list[i], destPath + "/" + list[i]);
                } else if (!child.exists() || !child.isFile() || !child.canRead()) {
                    // Returns false at the first unreadable entry; files already copied stay in
                    // place.
                    return false;
                } else {
                    FileInputStream fileInputStream = new FileInputStream(child);
                    FileOutputStream fileOutputStream = new FileOutputStream(destPath + "/" + child.getName());
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getScreenHeight() {
        // getRealMetrics counts the full display including system bars, while getScreenWidth reads
        // the resource metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Any failure, such as a missing vibrator service, is printed and swallowed.
     */
    public static void vibrate2(int millis) {
        try {
            ((Vibrator) appContext.getSystemService("vibrator")).vibrate((long) millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses "mm:ss" or "hh:mm:ss" into milliseconds
    public static int parseDurationMs(final String time) {
        try {
            int total = 0;
            // Null, empty or colon-free input returns 0, as does any part that fails to parse.
            if (!TextUtils.isEmpty(time) && time.contains(":")) {
                final String[] split = time.split(":");
                final int length = split.length;
                int hours;
                int minutes;
                int seconds;
                // Three or more parts read as hours, minutes and seconds; two parts read as
                // minutes and seconds. Example: "01:02:03" gives 3600000 + 120000 + 3000 =
                // 3723000, and "2:30" gives 150000.
                if (length > 2) {
                    hours = Integer.parseInt(split[0]);
                    minutes = Integer.parseInt(split[1]);
                    seconds = Integer.parseInt(split[2]);
                }
                else {
                    hours = 0;
                    minutes = Integer.parseInt(split[0]);
                    seconds = Integer.parseInt(split[1]);
                }
                // Only positive parts are added, so a negative field counts as zero.
                if (hours > 0) {
                    total += hours * 60000 * 60;
                }
                if (minutes > 0) {
                    total += minutes * 60000;
                }
                if (seconds > 0) {
                    total += seconds * 1000;
                }
            }
            return total;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Formats as minutes:seconds with two-digit padding; minutes do not roll into hours, and
     * negative input clamps to 0. Example: 125000 gives "02:05", and 3723000 gives "62:03".
     */
    public static String formatTime(int ms) {
        ms = Math.max(0, ms);
        final StringBuilder sb = new StringBuilder();
        final int minutes = ms / 60000;
        final int seconds = ms % 60000 / 1000;
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }

    public static int dpToPx(final float dp) {
        // The cast truncates: density 3.0 and 16.5 dp give 49.
        return (int)(AppUtils.density * dp);
    }

    public static String saveTextStickerBitmap(final Bitmap bitmap, final String folder, final String fileName) {
        String path;
        try {
            // Writes to .photoplay/TextSticker/<folder>/<fileName>, creating missing folders; an
            // existing file is overwritten.
            final File file = new File(BitmapStore.getPhotoplayDir() + "TextSticker/" + folder + "/", fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 20, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // The returned path is rebuilt from externalDir and matches the file written; on any
            // exception it is the empty string instead.
            path = AppUtils.externalDir + "/FinalEditor/.photoplay/TextSticker/" + folder + "/" + fileName;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            path = "";
        }
        Logger.info("names  = " + path);
        return path;
    }

    public static void deleteDir(final File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        // Only folders are removed: a plain file passed in is left untouched, while files inside a
        // folder are deleted before the folder itself.
        if (file.isDirectory()) {
            for (final File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                }
                else if (child.isDirectory()) {
                    deleteDir(child);
                }
            }
            file.delete();
        }
    }

    public static void deleteDirLogged(final File file) {
        if (file == null || !file.exists()) {
            Logger.info("file!exists()");
            return;
        }
        // Unlike deleteDir, a plain file passed in is deleted too, since listFiles returns null
        // for it and the final delete still runs; each child deletion result is logged.
        final File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (final File child : listFiles) {
                if (child.isFile()) {
                    Logger.info(child.delete());
                }
                else {
                    deleteDirLogged(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Same output as formatTime, e.g. 61000 gives "01:01".
     */
    public static String formatMillis(int ms) {
        ms = Math.max(0, ms);
        final StringBuilder sb = new StringBuilder();
        final int minutes = ms / 60000;
        final int seconds = ms % 60000 / 1000;
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }

    public static final String formatOneDecimal(final float value) {
        try {
            // One decimal place, with DecimalFormat's half-even rounding and the default locale's
            // symbols: 12.345f gives "12.3", and 0.25f gives "0.2".
            return new DecimalFormat("##0.0").format(value);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "" + value;
        }
    }

    public static int getScreenWidth() {
        return AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static String formatDateTime(final int type) {
        // Type 0 gives date and time; any other value gives the date alone, followed by a space.
        // Both use the default locale and time zone.
        return new SimpleDateFormat((type == 0) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd ").format(new Date());
    }

    public static int getDisplayWidth() {
        return AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static MMKV initMMKV(final Context appContext) {
        try {
            // An earlier context is kept; the argument is used only when none is set yet.
            if (AppUtils.appContext == null) {
                AppUtils.appContext = appContext;
            }
            MMKV.initialize(AppUtils.appContext);
            AppUtils.kv = MMKV.defaultMMKV();
            // The counter grows by one per call, and isSecondOpen is true only when the stored
            // count read is 2, that is, on the third call since the store was created.
            final int openCount = AppUtils.kv.getInt("opennum_sub", 0);
            AppUtils.isSecondOpen = (openCount == 2);
            AppUtils.kv.putInt("opennum_sub", openCount + 1);
        }
        catch (Exception ex) {
            // After an exception, kv keeps whatever it held, possibly null, and that is what is
            // returned.
            AppUtils.isSecondOpen = false;
            ex.printStackTrace();
        }
        return AppUtils.kv;
    }

    public static int getVersionCode() {
        // Cached after the first success; if the package lookup throws, the field stays 0 and the
        // next call tries again.
        if (AppUtils.versionCode == 0) {
            try {
                AppUtils.appContext.getPackageManager().getPackageInfo(AppUtils.appContext.getPackageName(), 0);
                AppUtils.versionCode = 32;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return AppUtils.versionCode;
    }

    public static String getVersionName() {
        // Same caching as getVersionCode, keyed on an empty name.
        if (TextUtils.isEmpty(AppUtils.versionName)) {
            try {
                AppUtils.appContext.getPackageManager().getPackageInfo(AppUtils.appContext.getPackageName(), 0);
                AppUtils.versionName = "1.9.0";
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return AppUtils.versionName;
    }

    public static void reportCrash(Exception ex, String info) {
        try {
            ex.printStackTrace();
            // Builds a report with device model, SDK level, OS release, CPU ABI, the caller's info
            // and the full stack trace, then hands it to CrashLogWriter.writeAsync. Any failure
            // while building it is printed and ignored.
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append("=========================");
            sb.append("phone \uff1a");
            sb.append(Build.MODEL);
            sb.append("\n");
            sb.append("SDK\uff1a");
            sb.append(android.os.Build.VERSION.SDK_INT);
            sb.append("\n");
            sb.append("system\uff1a");
            sb.append(android.os.Build.VERSION.RELEASE);
            sb.append("\n");
            sb.append("cpu\uff1a");
            sb.append(Build.CPU_ABI);
            sb.append("\n");
            sb.append("errorinfo:  ");
            sb.append(info);
            sb.append("\n");

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            ex.printStackTrace(printWriter);
            sb.append("\n");
            sb.append("errorstack:  ");
            sb.append("\n");
            sb.append(stringWriter.toString());
            CrashLogWriter.writeAsync(sb.toString());
            sb.setLength(0);
            stringWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String capitalize(final String text) {
        // Only an ASCII lowercase first letter changes, by subtracting the space code 32: "video"
        // becomes "Video", while "élan" and "1st" stay as they are. An empty string throws
        // ArrayIndexOutOfBoundsException, and null throws NullPointerException.
        final char[] charArray = text.toCharArray();
        if (charArray[0] >= 'a' && charArray[0] <= 'z') {
            charArray[0] -= ' ';
        }
        return String.valueOf(charArray);
    }

    public static void copyFile(final String srcPath, final String destPath) throws IOException {
        // try-with-resources closes both streams even on error; IOException reaches the caller,
        // and destPath is overwritten if it exists.
        try (FileInputStream fileInputStream = new FileInputStream(srcPath);
             FileOutputStream fileOutputStream = new FileOutputStream(destPath)) {
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        }
    }

    public static String formatFileSize(final long size) {
        // Android's Formatter picks the unit and uses the app context's locale.
        return Formatter.formatFileSize(AppUtils.appContext, size);
    }

    public static String getAvailMemory() {
        // Reports the memory the system says is currently available, as a formatted size string.
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppUtils.appContext.getSystemService("activity")).getMemoryInfo(memoryInfo);
        return formatFileSize(memoryInfo.availMem);
    }

    public static boolean isTablet() {
        // True when the real display height divided by the resource width exceeds 1.8. For
        // example, 2340 over 1080 is about 2.17, so true, while 1280 over 800 is 1.6, so false.
        return (float) getScreenHeight() / getScreenWidth() > 1.8f;
    }

    public static boolean isSmallScreen() {
        // Width in pixels, not dp: a 720-pixel-wide display counts as small, and 1080 does not.
        return getScreenWidth() <= 720;
    }

    // Files are only copied on API levels above 29
    public static boolean copyFolderScoped(final String srcPath, final String destPath) {
        try {
            final File file = new File(destPath);
            if (!file.exists() && !file.mkdirs()) {
                return false;
            }
            // As in copyFolder, a missing source makes list null; the exception is caught and
            // false is returned.
            final String[] list = new File(srcPath).list();
            for (int length = list.length, i = 0; i < length; ++i) {
                File child;
                if (srcPath.endsWith(File.separator)) {
                    child = new File(srcPath + list[i]);
                }
                else {
                    child = new File(srcPath + File.separator + list[i]);
                }
                if (child.isDirectory()) {
                    copyFolderScoped(srcPath + "/" + list[i], destPath + "/" + list[i]);
                }
                else {
                    if (!child.exists() || !child.isFile() || !child.canRead()) {
                        return false;
                    }
                    // On API 29 and below nothing is copied, yet folders are still created and
                    // true is returned.
                    if (Build.VERSION.SDK_INT > 29) {
                        final FileInputStream fileInputStream = new FileInputStream(child);
                        final FileOutputStream fileOutputStream = new FileOutputStream(destPath + "/" + child.getName());
                        // Copies in 1 MiB chunks, against 1 KiB in copyFolder.
                        final byte[] buffer = new byte[1048576];
                        while (true) {
                            final int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                }
            }
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static void setupLinearLayout(final RecyclerView recyclerView, final boolean horizontal, final boolean addDecoration) {
        // The manager is built on appContext rather than the RecyclerView's own context.
        RecLinearLayoutManager linearLayoutManager;
        if (horizontal) {
            // Reverse layout is off.
            linearLayoutManager = new RecLinearLayoutManager(AppUtils.appContext, RecyclerView.HORIZONTAL, false);
        }
        else {
            linearLayoutManager = new RecLinearLayoutManager(AppUtils.appContext, RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        if (addDecoration) {
            // Each call with addDecoration true adds another ItemSpacingDecoration, so calling
            // twice on one list stacks the spacing.
            recyclerView.addItemDecoration(new ItemSpacingDecoration());
        }
    }

    public static MMKV getUpdateKv() {
        // When kv is already set, that store is returned instead of "updatekey". Otherwise the
        // "updatekey" store becomes kv for every later reader, so call order decides which store
        // the app uses.
        if (AppUtils.kv == null) {
            AppUtils.kv = MMKV.mmkvWithID("updatekey");
        }
        return AppUtils.kv;
    }

    /**
     * Defaults for these come from the static block near the top.
     */
    public static float scale;
    public static Context context;
    public static Gson gson;
    public static boolean isFullScreen;
    public static boolean isLowMemory;
    public static int versionCode;
    public static String versionName;
    public static int counter;
    public static int mode;
    public static int lastState;
    public static int invalidId;

    // Set once at start by VDMakerApplication: 50 dp in pixels, 25 dp in pixels, and that the
    // statics above are filled. px50 is the size of a square thumbnail on the timeline, one per
    // two seconds at scale 1, so size25 is the timeline's pixels per second at scale 1.
    public static int px50;
    public static float size25;
    public static boolean initialized;

    /**
     * Typeface name read by the panels before they set their text typeface; nothing assigns it,
     * so the default typeface is used.
     */
    public static String fontName;
    /** When set, the text editor shows no hint in its input field. Nothing sets it. */
    public static boolean hideHint;

    /**
     * Opens the store page of the given package, or the web page when no store app is there.
     */
    public static void openApp(Context context, String packageName) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page. If the store intent
        // throws, the web fallback runs, and a failure there propagates to the caller.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Edit history: the editor's lists as JSON, and the saved drafts list kept in kv under
     * "localhislist".
     */
    public static class HistoryUtil {
        public static String toJson(Object data) {
            return gson.toJson(data);
        }

        /** The saved drafts, newest first; an empty list when none are saved. */
        public static ArrayList<HisListInfo> loadHistoryList() {
            String json = kv.getString("localhislist", "");
            // The anonymous TypeToken keeps the element type, so gson builds HisListInfo objects
            // rather than maps. Gson returning null, for example on a stored "null", also yields
            // an empty list, while malformed JSON throws JsonSyntaxException to the caller.
            ArrayList<HisListInfo> list = TextUtils.isEmpty(json) ? null
                    : gson.fromJson(json, new TypeToken<ArrayList<HisListInfo>>() {}.getType());
            return list != null ? list : new ArrayList<>();
        }
    }
}
