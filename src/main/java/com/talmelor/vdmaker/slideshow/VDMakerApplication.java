/*
 * Application subclass that sets up process-wide static state at startup. onCreate reads the JSON
 * settings object from the save_config preferences into the static config, then starts a remote
 * config request and a billing connection. It fills static fields of AppUtils and other holders,
 * picks a storage directory, loads typefaces, installs a crash handler and opens an SQLite cache
 * table. Finally it submits three singleton warm-ups to a shared four-thread pool.
 * markConfigChanged, pushConfig and recordPurchase change the shared config and persist it through
 * saveConfig.
 */
package com.talmelor.vdmaker.slideshow;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Process;

import app.core.AppSettings;
import app.core.BillingQueryManager;
import app.core.ConfigResponseCallback;
import app.core.NoOpPurchaseHandler;
import app.edit.panel.TextStyleView;
import app.media.item.EffectManager;
import app.download2.MusicLibrary;
import app.preview.BitmapUtils;
import app.preview.MemoryStore;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashHandler;
import app.editor.text.CrashLogWriter;
import app.editor.text.FontManager;
import app.editor.text.TextCacheManager;
import app.editor.text.TextDrawerConfig;
import app.background.BackgroundCache;
import app.background.BitmapLoader;
import app.log.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;
import com.talmelor.vdmaker.slideshow.rest.TNHelper;
import com.velvovan.yjvideolib.yjvideolib;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VDMakerApplication extends Application {
    public BillingClient helper;
    public Listener listening;
    public static List<Typeface> fontList;
    public static File internalDir;
    /**
     * Static fixed pool of four threads shared across the process; tasks submitted here run off
     * the main thread.
     */
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(4);
    public static File externalDir;
    public static AppSettings config = new AppSettings();
    public static Context appContext;

    public static VDMakerApplication instance;

    public static TNHelper tnHelper = null;

    /**
     * Sets configChanged and writes the whole settings object; does nothing while config is null.
     */
    public final void markConfigChanged() {
        if (config != null) {
            config.configChanged = true;
            saveConfig();
        }
    }
    public final void pushConfig() {
        if (config != null) {
            config.configChanged = true;
            saveConfig();
        }
    }

    /**
     * Serializes the entire config as JSON into preferences file save_config under key app_config,
     * the same place onCreate reads from. apply() writes asynchronously. This needs AppUtils.gson
     * to be set, and onCreate only assigns it partway through startup.
     */
    public void saveConfig() {
        String string = AppUtils.gson.toJson(config);
        SharedPreferences.Editor edit =
                getSharedPreferences("save_config", 0).edit();
        edit.putString("app_config", string);
        edit.apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        tnHelper = RestHelper.getInstance();
        Gson gson = new Gson();
         // A missing key yields fresh defaults. Malformed JSON makes fromJson throw, which is
         // caught so startup continues with defaults. AppUtils.gson is not built until later in
         // this method, so a local Gson does the decoding.
         String string = getSharedPreferences("save_config", 0).getString("app_config", null);
        AppSettings config2;
        if (string == null) {
            config2 = new AppSettings();
        }else {
            try {
                config2 = gson.fromJson(string, AppSettings.class);
            } catch (Exception e) {
                e.printStackTrace();
                config2 = new AppSettings();
            }
        }
        config = config2;
        RestHelper.getConfig(getPackageName(), new ConfigResponseCallback(this));
        // Builds the billing client with NoOpPurchaseHandler as the purchase listener and pending
        // purchases enabled. It then starts the connection, with BillingQueryManager receiving the
        // setup callbacks.
        helper = BillingClient.newBuilder(this).setListener(new NoOpPurchaseHandler(this)).enablePendingPurchases().build();
        helper.startConnection(new BillingQueryManager(this));
        Logger.info("Application start");

        BitmapLoader.decodeOptions = new BitmapFactory.Options();
        BitmapLoader.decodeOptions.inSampleSize = 1;
        BitmapUtils.mode = 0;
        Logger.setLevel(0);
        // inSampleSize ends at 2, so bitmaps decoded with these shared options load at half width
        // and half height.
        BitmapLoader.decodeOptions.inSampleSize = 2;
        AppUtils.density = getResources().getDimension(R.dimen.size1);
        // Must be set before the storage lookup below, which calls AppUtils.appContext.
        AppUtils.appContext = this;
        File file = null;

        // Prefer the external files directory, falling back to internal storage.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                // Each directory is resolved once and cached in its static field. If
                // getExternalFilesDir throws, the internal files directory is used instead.
                boolean externalUnset = externalDir == null;
                if (externalUnset) {
                    externalDir = AppUtils.appContext.getExternalFilesDir((String) null);
                }

                file = externalDir;
            } catch (Exception e2) {
                e2.printStackTrace();
                if (internalDir == null) {
                    internalDir = AppUtils.appContext.getFilesDir();
                }
                file = internalDir;
            }
        } else {
            boolean internalUnset = internalDir == null;
            if (internalUnset) {
                internalDir = AppUtils.appContext.getFilesDir();
            }
            file = internalDir;
        }

        // If getExternalFilesDir returned null, file stays null and AppUtils.externalDir keeps its
        // previous value.
        if (file != null) {
            AppUtils.externalDir = file.getAbsolutePath();
        }

        AppUtils.context = getApplicationContext();
        AppUtils.px50 = AppUtils.dpToPx(50.0f);
        AppUtils.size25 = AppUtils.density * 25.0f;
        GsonBuilder builder = new GsonBuilder();
        builder.serializeSpecialFloatingPointValues();
        // This Gson writes NaN and infinite floats instead of throwing, and it becomes the
        // instance saveConfig serializes with.
        AppUtils.gson = builder.create();
        TextDrawerConfig.fontPaths = new ArrayList();
        AppUtils.initMMKV(this);

        boolean hasWritePermission = false;
        AppUtils.initialized = true;
        // fontList must exist before getList fills it and before TextStyleView receives it.
        fontList = new LinkedList();
        FontManager.appContext = this;
        FontManager fontManager = FontManager.getInstance();

        getList(fontManager);
        TextStyleView.setTfList(fontList);

        try {
            Context ctx2 = VDMakerApplication.appContext;
            int writepermissionCheck = ctx2.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid());
            // 0 is PackageManager.PERMISSION_GRANTED; only then is the flag file at
            // CrashLogWriter.signalFlagPath deleted.
            if (writepermissionCheck == 0) {
                hasWritePermission = true;
            }

            if (hasWritePermission) {
                File crashLog = new File(CrashLogWriter.signalFlagPath);
                if (crashLog.exists()) {
                    crashLog.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Example: with externalDir "/sd/app" the native player receives a log path starting
            // "/sd/app/FinalEditor/.photoplay".
            String logPath = AppUtils.externalDir + "/FinalEditor/.photoplay//log/crashc.log";
            AssetManager assets = this.getAssets();
            yjvideolib.YjInitFfplay(assets, logPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CrashHandler crashHandler = CrashHandler.INSTANCE;
        // The previous default handler is stored on the crash handler before it replaces it, so
        // the earlier handler stays reachable from it.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        Logger.printLog(5, "TEST", "Crash:init");
        // Logging is switched off right after the crash-init line is printed.
        Logger.logEnabled = false;

        TextCacheManager.getInstance();
        MemoryStore memoryStore = MemoryStore.getInstance();

        try {
            // Opens or creates online.db in the cache directory and makes sure a memory table of
            // path/value key pairs exists. Failures here are only printed.
            memoryStore.database = SQLiteDatabase.openOrCreateDatabase(getCacheDir().getPath() + "/online.db", null);
            memoryStore.database.execSQL("create table if not exists memory(id integer primary key autoincrement,pathKey text(100),valueKey text(100))");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three singletons are created on the pool, so onCreate returns without waiting for
        // them and their order is not fixed.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                EffectManager.getInstance();
            }
        });
        executor.submit(new Runnable() {
            @Override
            public void run() {
                MusicLibrary.getInstance();
            }
        });
        executor.submit(new Runnable() {
            @Override
            public void run() {
                BackgroundCache.Companion.getInstance();
            }
        });
    }
    /**
     * Scans the running processes for this pid. It returns "" if none matches, and the last match
     * if several do.
     */
    public static String getProcessName() {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) appContext.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
            }
        }
        return processName;
    }

    /**
     * Keeps the pro state of a subscription bought for this package.
     */
    public final void recordPurchase(Purchase purchase) {
        // Sets isPro and persists the config; nothing happens while config is null.
        if (config != null) {
            config.isPro = true;
            saveConfig();
        }
    }

    public interface Listener {
    }

    // Loads the typeface of every font known to the font manager into fontList.
    private  void getList(FontManager fontManager) {

        // Indices run from 0 to count-1 in order, so positions in fontList match FontManager
        // indices.
        int count = fontManager.getFontCount();

        for(int i = 0; i < count; i++) {
            Typeface typeface = fontManager.getFont(i).createTypeface(getApplicationContext());
            fontList.add(typeface);
        }
    }

}
