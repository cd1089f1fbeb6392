/*
 * Builds and holds the ordered list of fonts the text editor offers. loadFonts puts Roboto first,
 * then every file found under the storage .font/ directory, then eighteen bundled asset fonts. The
 * downloaded files are sorted newest first and named "down", so FontItem loads them from disk.
 * refreshFonts rebuilds this list and TextStyleView's typeface list in the same order, so position
 * i in both refers to the same font. appContext is shared static state that must be set before the
 * first getInstance, because every item receives it when created.
 */
package app.editor.text;

import android.content.Context;

import app.download2.ProgressDialogHelper;
import app.edit.panel.TextStyleView;
import app.log.Logger;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.BaseRes.BannerType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FontManager {

    /**
     * Created lazily by getInstance. refreshFonts reads this field directly, so getInstance must
     * have run first.
     */
    public static FontManager instance;
    public static Context appContext;
    /**
     * Positions shift with the number of downloaded fonts. With none, AbhayaLibre is at 1; with
     * three downloads, it is at 4.
     */
    public ArrayList<FontItem> fonts = new ArrayList<>();

    public ArrayList<String> fontFileNames = new ArrayList<>();

    /**
     * Constructing the manager fills the list at once.
     */
    public FontManager() {
        loadFonts();
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Appends to fonts without clearing it, so a caller that reloads must clear the list first, as
     * refreshFonts does. With N downloaded files, the list ends up holding 19 + N items.
     */
    public void loadFonts() {

        FontItem fontItem = new FontItem();
        fontItem.setContext(appContext);
        fontItem.setName("Roboto");
        fontItem.iconPath = "Roboto.png";
        fontItem.assetPath = "text_fonts/Roboto.ttf";
        fontItem.sourceType = BannerType.ASSERT;
        fonts.add(fontItem);

        try {
            // Any failure in this block is only printed. The bundled fonts after it are still
            // added, so a storage problem hides only the downloaded fonts.
            String fontDir = ProgressDialogHelper.getStorageDir(".font/").getPath() + File.separator;

            List<File> fnt = new ArrayList<>();
            collectFiles(fontDir, fnt);

            // Sorting newest first puts the most recently modified download right after Roboto, at
            // index 1.
            if (fnt.size() > 0) {
                Collections.sort(fnt, new ModifiedTimeComparator());
            }

            for (File file : fnt) {

                Logger.info("file.getAbsolutePath() = " + file.getAbsolutePath());

                FontItem fontItem2 = new FontItem();
                fontItem2.setContext(appContext);
                // The name "down" makes FontItem.createTypeface load assetPath as a file instead
                // of an asset. iconPath also points at the font file itself.
                fontItem2.setName("down");
                fontItem2.iconPath = file.getAbsolutePath();
                fontItem2.assetPath = file.getAbsolutePath();
                fontItem2.sourceType = BannerType.ASSERT;
                fonts.add(fontItem2);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The remaining bundled fonts keep a fixed relative order after the downloads.
        FontItem font = new FontItem();
        font.setContext(appContext);
        font.setName("AbhayaLibre");
        font.iconPath = "AbhayaLibre.png";
        font.assetPath = "text_fonts/AbhayaLibre.ttf";
        font.sourceType = BannerType.ASSERT;
        fonts.add(font);

        FontItem font2 = new FontItem();
        font2.setContext(appContext);
        font2.setName("OSTRICH");
        font2.iconPath = "OSTRICH.png";
        font2.assetPath = "text_fonts/OSTRICH.ttf";
        font2.sourceType = BannerType.ASSERT;
        fonts.add(font2);


        FontItem font3 = new FontItem();
        font3.setContext(appContext);
        font3.setName("PinyonScript");
        font3.iconPath = "PinyonScript.png";
        font3.assetPath = "text_fonts/PinyonScript.ttf";
        font3.sourceType = BannerType.ASSERT;
        fonts.add(font3);


        FontItem font16 = new FontItem();
        font16.setContext(appContext);
        font16.setName("Daniel");
        font16.iconPath = "Daniel.png";
        font16.assetPath = "text_fonts/Daniel.ttf";
        font16.sourceType = BannerType.ASSERT;
        fonts.add(font16);


        FontItem font17 = new FontItem();
        font17.setContext(appContext);
        font17.setName("DaddysGirl");
        font17.iconPath = "DaddysGirl.png";
        font17.assetPath = "text_fonts/DaddysGirl.ttf";
        font17.sourceType = BannerType.ASSERT;
        fonts.add(font17);

        FontItem font19 = new FontItem();
        font19.setContext(appContext);
        font19.setName("FONTL");
        font19.iconPath = "FONTL.png";
        font19.assetPath = "text_fonts/FONTL.TTF";
        font19.sourceType = BannerType.ASSERT;
        fonts.add(font19);


        FontItem font20 = new FontItem();
        font20.setContext(appContext);
        font20.setName("Fiolex Girl");
        font20.iconPath = "Fiolex Girl.png";
        font20.assetPath = "text_fonts/Fiolex Girl.TTF";
        font20.sourceType = BannerType.ASSERT;
        fonts.add(font20);


        FontItem font4 = new FontItem();
        font4.setContext(appContext);
        font4.setName("Sail");
        font4.iconPath = "Sail.png";
        font4.assetPath = "text_fonts/Sail.otf";
        font4.sourceType = BannerType.ASSERT;
        fonts.add(font4);


        FontItem font5 = new FontItem();
        font5.setContext(appContext);
        font5.setName("AmaticSC");
        font5.iconPath = "AmaticSC.png";
        font5.assetPath = "text_fonts/AmaticSC.ttf";
        font5.sourceType = BannerType.ASSERT;
        fonts.add(font5);

        FontItem font6 = new FontItem();
        font6.setContext(appContext);
        font6.setName("Geosans");
        font6.iconPath = "Geosans.png";
        font6.assetPath = "text_fonts/Geosans.ttf";
        font6.sourceType = BannerType.ASSERT;
        fonts.add(font6);

        FontItem font7 = new FontItem();
        font7.setContext(appContext);
        font7.setName("Nunito");
        font7.iconPath = "Nunito.png";
        font7.assetPath = "text_fonts/Nunito.ttf";
        font7.sourceType = BannerType.ASSERT;
        fonts.add(font7);


        FontItem font8 = new FontItem();
        font8.setContext(appContext);
        font8.setName("Langdon");
        font8.iconPath = "Langdon.png";
        font8.assetPath = "text_fonts/Langdon.otf";
        font8.sourceType = BannerType.ASSERT;
        fonts.add(font8);

        FontItem font9 = new FontItem();
        font9.setContext(appContext);
        font9.setName("ADVENTURE");
        font9.iconPath = "ADVENTURE.png";
        font9.assetPath = "text_fonts/ADVENTURE.otf";
        font9.sourceType = BannerType.ASSERT;
        fonts.add(font9);

        FontItem font10 = new FontItem();
        font10.setContext(appContext);
        font10.setName("alittlesunshine");
        font10.iconPath = "alittlesunshine.png";
        font10.assetPath = "text_fonts/alittlesunshine.ttf";
        font10.sourceType = BannerType.ASSERT;
        fonts.add(font10);

        FontItem font11 = new FontItem();
        font11.setContext(appContext);
        font11.setName("Simplicity");
        font11.iconPath = "Simplicity.png";
        font11.assetPath = "text_fonts/Simplicity.ttf";
        font11.sourceType = BannerType.ASSERT;
        fonts.add(font11);

        FontItem font12 = new FontItem();
        font12.setContext(appContext);
        font12.setName("Denne Shuffle");
        font12.iconPath = "Denne Shuffle.png";
        font12.assetPath = "text_fonts/Denne Shuffle.ttf";
        font12.sourceType = BannerType.ASSERT;
        fonts.add(font12);

        FontItem font13 = new FontItem();
        font13.setContext(appContext);
        font13.setName("WALTER");
        font13.iconPath = "WALTER.png";
        font13.assetPath = "text_fonts/WALTER.ttf";
        font13.sourceType = BannerType.ASSERT;
        fonts.add(font13);

        FontItem font14 = new FontItem();
        font14.setContext(appContext);
        font14.setName("BLACKOUT");
        font14.iconPath = "BLACKOUT.png";
        font14.assetPath = "text_fonts/BLACKOUT.ttf";
        font14.sourceType = BannerType.ASSERT;
        fonts.add(font14);

    }

    /**
     * Builds an item set up like the bundled ones but does not add it to fonts.
     */
    public FontItem createFontItem(String name, String assetPath, String iconPath) {
        FontItem fontItem = new FontItem();
        fontItem.setContext(appContext);
        fontItem.setName(name);
        fontItem.iconPath = iconPath;
        fontItem.assetPath = assetPath;
        fontItem.sourceType = BannerType.ASSERT;
        return fontItem;
    }

    /**
     * Walks path depth first, adding every plain file in it and its subdirectories to list, and
     * returns the same list. A path that is not a directory leaves list unchanged.
     */
    public static List<File> collectFiles(String path, List<File> list) {
        Logger.info("realpath = " + path);

        File realFile = new File(path);

        Logger.info("realFile.isDirectory() = " + realFile.isDirectory());

        if (realFile.isDirectory()) {
            File[] subfiles = realFile.listFiles();
            Logger.info("subfiles = " + subfiles.length);
            for (File file : subfiles) {

                if (file.isDirectory()) {
                    // The recursion appends nested files into the same list, at the point where
                    // their directory appears in the listing.
                    collectFiles(file.getAbsolutePath(), list);
                } else {
                    list.add(file);
                }
            }
        }

        Logger.info("subfiles = " + list.size());
        return list;
    }

    /**
     * Rebuilds fonts, then rebuilds TextStyleView's typeface list from it. An entry is null
     * wherever createTypeface returns null, which keeps the indexes aligned with fonts.
     */
    public static void refreshFonts() {
        Logger.info("字体刷新数据");

        // Clearing first avoids duplicating every entry when loadFonts appends again.
        instance.fonts.clear();

        instance.loadFonts();

        // TextPainter takes typefaces from this list by font index, so the list must be rebuilt
        // whenever the font list changes.
        TextStyleView.getTfList().clear();

        for (int i = 0; i < getInstance().getFontCount(); i++) {
            TextStyleView.getTfList().add(getInstance().getFont(i).createTypeface(appContext));
        }

    }

    public int getFontCount() {
        return fonts.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getFontCount() - 1.
     */
    public FontItem getFont(int position) {
        return fonts.get(position);
    }

    /**
     * Orders Files by lastModified, newest first. For times 2000 and 1000, compare returns -1, so
     * the 2000 file sorts first. Equal times compare as 0, and because Collections.sort is stable
     * they keep their listing order.
     */
    public static class ModifiedTimeComparator implements Comparator {

        public ModifiedTimeComparator() {

        }

        @Override
        public int compare(Object left, Object right) {

            // This is a raw Comparator, so any element that is not a File throws
            // ClassCastException here.
            File f1 = (File) left;
            File f2 = (File) right;

            long firstFileDate = f1.lastModified();
            long secondFileDate = f2.lastModified();

            if (firstFileDate < secondFileDate) {
                return 1;
            } else if (firstFileDate == secondFileDate) {
                return 0;
            } else {
                return -1;
            }
        }

    }

}
