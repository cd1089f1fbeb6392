/*
 * Collects sticker file paths as a list of groups, each group a String array. Bundled stickers
 * come from numbered asset folders, and downloaded packs come from per-pack folders under external
 * storage chosen in StickerManager. The third mode builds numbered file paths in an external
 * folder, one path per group.
 */
package app.sticker.model;

import android.content.res.AssetManager;

import app.download2.StickerManager;
import app.video.maker.core.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class StickerItem {

    public String folder;
    public int count;
    public String extension;

    public ArrayList<String[]> files;

    public StickerItem(String folder, String s, int count, String extension, boolean isAssets, boolean pathFromSDcard) {

        this.folder = folder;
        this.count = count;
        this.extension = extension;

        // In asset mode the folder argument is replaced and groups are read from asset folders 1
        // to count. The first failure stops the loop, and downloaded packs are appended
        // afterwards.
        if (isAssets && !pathFromSDcard) {
            this.folder = "sticker/";
            files = new ArrayList<>();
            AssetManager am = AppUtils.appContext.getAssets();
            String[] pics = null;
            for (int i = 1; i <= this.count; i++) {
                try {
                    String assetsFolder = this.folder + i;
                    pics = am.list(assetsFolder);
                    for (int j = 0; j < pics.length; j++) {
                        pics[j] = assetsFolder + "/" + pics[j];
                    }
                    files.add(pics);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            loadDownloadedStickers();
        }
        else if(isAssets && pathFromSDcard){
            files = new ArrayList<>();
            loadDownloadedStickers();
        }
        else {

            files = new ArrayList<>();
            for (int i = 1; i <= this.count; i++) {
                try {
                    String filename;
                    // Names are zero-padded to two digits unless s contains "cartoon": i 3 with
                    // extension .png gives 03.png, or 3.png for cartoon.
                    if(s.contains("cartoon")){
                        filename = i + this.extension;
                    }else {
                        if (i < 10) {
                            filename = 0 + "" + i + this.extension;
                        } else {
                            filename = i + this.extension;
                        }
                    }
                    files.add(new String[]{AppUtils.externalDir + this.folder + "/" + filename});
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public final void loadDownloadedStickers() {
        // Creates the StickerManager singleton if none exists, then adds one group for each
        // selected pack whose folder exists, holding the absolute paths of its regular files.
        // Subfolders are skipped, and File.listFiles gives no guaranteed order.
        final File stickerRoot = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/", "stickers");

        StickerManager manager = StickerManager.instance;
        if(manager == null)
        {
            manager = StickerManager.instance = new StickerManager();
        }

        for (String selectedPackName : manager.selectedNames) {
            final File folder = new File(stickerRoot, selectedPackName);
            if (!folder.exists()) {
                continue;
            }

            final ArrayList<String> stickerPaths = new ArrayList<>();
            for (File file : folder.listFiles()) {
                if (!file.isFile()) {
                    continue;
                }

                stickerPaths.add(file.getAbsolutePath());
            }

            final String[] myStickerPackArray = stickerPaths.toArray(
                    new String[stickerPaths.size()]
            );

            files.add(myStickerPackArray);
        }


    }


}
