/*
 * Holds one downloadable shop item (sticker, brush sticker, background, pattern, font or frame)
 * and builds its local save paths and online paths from a few raw fields. Callers set group, icon,
 * banner, sample and effect first, then call the init methods, which join constant directory
 * prefixes onto those values. initSample and initEffect append to lists; initBanner,
 * initLayoutBanner and initLayoutBg overwrite single strings. initLanguage copies localized
 * display names from a map keyed by icon. The group string picks the branch in each init method,
 * and a group with no matching branch leaves that method's paths as they were.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every list field except frameBeans starts as an empty ArrayList, so on a freshly constructed
 * instance the String overloads of the list setters can append without first setting a list.
 */
public class NewBannerBean extends ShopBean implements Serializable {

    /**
     * These group keys are compared with equals against either a group argument or the group field
     * in initSample, initLayoutBanner, initBanner and initLanguage; a string that matches none of
     * them selects no branch.
     */
    public static final String Background = "bg";
    public static final String BrushSticker = "brush_sticker";
    public static final String Font = "font";
    public static final String Frame = "frame";
    public static final String Pattern = "pattern";
    public static final String Sticker = "sticker";
    /**
     * These code strings are public static and not final, so an assignment anywhere changes the
     * value for every instance in the process.
     */
    public static String arvalue = "ar";
    public static String azvalue = "azAZ";
    public static String bgvalue = "bg";
    public static String cnvalue = "cn";
    public static String czvalue = "csCZ";
    public static String dkvalue = "da";
    public static String devalue = "deDE";
    public static String envalue = "en";
    public static String esvalue = "esES";
    public static String frvalue = "fr";
    public static String grvalue = "el";
    public static String hrvalue = "hr";
    public static String huvalue = "hu";
    public static String inIDvalue = "inID";
    public static String ptvalue = "ptBR";
    public static String irvalue = "ir";
    public static String itvalue = "it";
    public static String invalue = "hi";
    public static String jpvalue = "jaJP";
    public static String krvalue = "koKR";
    public static String myvalue = "msMY";
    public static String nlvalue = "nl";
    public static String plvalue = "pl";
    public static String rsvalue = "sr";
    public static String rovalue = "ro";
    public static String ruvalue = "ru";
    public static String sevalue = "se";
    public static String skvalue = "sk";
    public static String twvalue = "tw";
    public static String thvalue = "th";
    public static String trvalue = "trTR";
    private String fotocollageKey;
    private String fotocollageKey2;
    private String collagemarkerKey;
    private String photoeditorKey;
    private String insquareKey;
    private String squarequickliteKey;
    private String squarequickproKey;
    /**
     * initBanner puts back "#000000" if backColor has been set to null or empty, and does the same
     * with "#ffffff" for color.
     */
    private String backColor = "#000000";

    public boolean isBgCollage() {
        return bgCollage;
    }

    public void setBgCollage(boolean bgCollage) {
        this.bgCollage = bgCollage;
    }

    private boolean bgCollage = true;
    private String color = "#ffffff";
    private int column = 4;
    /**
     * initEffect fills effectSave and effectOnline together, so index i in one list and index i in
     * the other refer to the same numbered effect file.
     */
    private List<String> effectOnline = new ArrayList<>();
    private List<String> effectSave = new ArrayList<>();
    /**
     * Starts as "" rather than null, so getEn and getItemName return an empty string until
     * initLanguage or setEn supplies a name.
     */
    private String englishName = "";
    private String arabicName;
    private String azerbaijaniName;
    /**
     * The *Save constants begin with a slash and the *Online constants are relative; each init
     * method joins one of each onto the same file name, so the two resulting paths always differ
     * only in their prefix.
     */
    private static final String BannerSave = "/photocollage/.shopping/banner/";
    private static final String BannerOnline = "shopping/banner/";
    private String chineseName;
    private String czechName;
    private String danishName;
    private String germanName;
    private String spanishName;
    private String frenchName;
    private String greekName;
    private String croatianName;
    private String hungarianName;
    private String indonesianName;
    private String italianName;
    private String japaneseName;
    private String koreanName;
    private String malayName;
    private String hindiName;
    private String persianName;
    private String polishName;
    private String portugueseName;
    private String romanianName;
    private String russianName;
    private String serbianName;
    private String slovakName;
    private String swedishName;
    private String thaiName;
    private String turkishName;
    private String dutchName;
    private String traditionalChineseName;
    private String bulgarianName;
    private String effect;
    /**
     * Boxed Integers, so these can be null; the four effect fields are set together by the second
     * constructor.
     */
    private Integer effectNname;
    private Integer effectIconRes;
    private boolean effectIsNew;
    private int effectPos;
    private boolean adEnabled;
    private boolean pro;
    private int number;
    private String size;
    private boolean show;
    private String group;
    private String type;
    private String icon;
    private String resPath;
    private String price;

    public int getJiange() {
        return jiange;
    }

    public void setJiange(int jiange) {
        this.jiange = jiange;
    }

    private int jiange = 100;
    private String layoutBannerSave;
    private String layoutBannerOnline;
    private boolean isLocal;
    private String banner;
    private String bannerSave;
    private String bannerOnline;
    private String sample;
    private List<String> sampleSave = new ArrayList<>();
    private List<String> sampleOnline = new ArrayList<>();
    private String layoutStickerBgSave;
    private String layoutStickerBgOnline;
    private int bgIcon;
    private String imgType = ".png";
    private boolean online = true;
    private String beans;
    /**
     * Unlike the sample and effect lists this starts as null, so toString prints frameBeans=null
     * until setFrameBeans is called.
     */
    private List<NewFrameItemBean> frameBeans;
    private String buyKey;
    private boolean buy;
    /**
     * SampleSave_sticker and StickerSaveLayoutBg name the same local folder, but their online
     * counterparts differ ("shopping/bg_sticker/" against "shopping/bg_sticker_2/"), so sticker
     * samples and layout backgrounds share a save folder but not an online folder.
     */
    private static final String SampleSave_bg = "/photocollage/.shopping/bg_bg/";
    private static final String SampleSave_font = "/photocollage/.shopping/font_bg/";
    private static final String SampleSave_pattern = "/photocollage/.shopping/pattern_bg/";
    private static final String SampleSave_sticker = "/photocollage/.shopping/sticker_bg/";
    private static final String SampleOnline_bg = "shopping/bg_bg/";
    private static final String SampleOnline_font = "shopping/bg_font/";
    private static final String SampleOnline_pattern = "shopping/bg_pattern/";
    private static final String SampleOnline_sticker = "shopping/bg_sticker/";
    private static final String StickerSaveEffect = "/photocollage/.shopping/effect/";
    private static final String StickerOnlineEffect = "shopping/effect/";
    /**
     * The frame group has an online layout-banner folder but no save folder, matching
     * initLayoutBanner's frame branch, which sets only layoutBannerOnline.
     */
    private static final String LayoutBannerOnline_bg = "background_2/bg_icon/";
    private static final String LayoutBannerOnline_frame = "newFramer_2/frame_icon/";
    private static final String LayoutBannerOnline_pattern = "pattern/pattern_icon/";
    private static final String LayoutBannerOnline_sticker = "stickers/sticker_icon/";
    private static final String LayoutBannerSave_bg = "/photocollage/.newbackgroud/bg_icon/";
    private static final String LayoutBannerSave_pattern = "/photocollage/.pattern/pattern_icon/";
    private static final String LayoutBannerSave_sticker = "/photocollage/.stickers/sticker_icon/";
    private static final String StickerSaveLayoutBg = "/photocollage/.shopping/sticker_bg/";
    private static final String StickerOnlineLayoutBg = "shopping/bg_sticker_2/";
    /**
     * Read through getIcon_temp, which falls back to icon when this is null or empty; resPathTemp
     * is built from that result.
     */
    private String icon_temp;
    private String resPathTemp;
    private String adKey;
    private String downPath;

    /**
     * Leaves every field at its declared default, including null group, icon and banner.
     */
    public NewBannerBean(){}
    /**
     * Sets only the four effect fields; group and banner stay null, so initLayoutBanner and
     * initLanguage would throw a NullPointerException on an instance built this way unless a group
     * is set first.
     */
    public NewBannerBean(Integer effectNname, Integer effectIconRes, boolean effectIsNew, int effectPos) {
        this.effectNname = effectNname;
        this.effectIconRes = effectIconRes;
        this.effectIsNew = effectIsNew;
        this.effectPos = effectPos;
    }

    /**
     * getSticker and getBackground are instance methods while getPattern is static, but all three
     * return the same literals as the Sticker, Background and Pattern constants.
     */
    public String getSticker() {
        return "sticker";
    }

    public static String getPattern() {
        return "pattern";
    }

    public String getBackground() {
        return "bg";
    }

    /**
     * Branches on the group argument, not the group field, and appends one entry to each sample
     * list. Example: group "pattern", sample "p1.jpg" gives
     * "/photocollage/.shopping/pattern_bg/p1.jpg" and "shopping/bg_pattern/p1.jpg". Each call
     * appends again, so calling twice leaves two copies. A frame or unknown group adds nothing,
     * and a null group throws a NullPointerException.
     */
    public void initSample(String group) {
        if (group.equals(Sticker)||group.equals(BrushSticker)) {
            setSampleSave(SampleSave_sticker + sample);
            setSampleOnline(SampleOnline_sticker + sample);
        } else if (group.equals(Background)) {
            setSampleSave(SampleSave_bg + sample);
            setSampleOnline(SampleOnline_bg + sample);
        } else if (group.equals(Pattern)) {
            setSampleSave(SampleSave_pattern + sample);
            setSampleOnline(SampleOnline_pattern + sample);
        } else if (group.equals(Font)) {
            setSampleSave(SampleSave_font + sample);
            setSampleOnline(SampleOnline_font + sample);
        }
    }

    /**
     * Reads effect as a count N and appends N numbered webp paths to each effect list, numbered
     * from 1. Example: effect "3", icon "cat" gives "/photocollage/.shopping/effect/cat_1.webp"
     * through "cat_3.webp", plus "shopping/effect/cat_1.webp" through "cat_3.webp". Repeated calls
     * append again rather than replacing earlier entries.
     */
    public void initEffect(String type) {
        try {
            // A null or empty effect skips parsing altogether, so both lists keep their current
            // contents.
            if (!TextUtils.isEmpty(effect)) {
                // Text that is not a plain integer, such as "two" or " 3", throws
                // NumberFormatException here; the catch below absorbs it before anything is
                // appended.
                int num = Integer.valueOf(effect);
                // Zero or a negative count appends nothing.
                if (num >= 1) {
                    for (int i = 0; i < num; i++) {
                        setEffectSave(StickerSaveEffect + icon + "_" +
                                (i + 1) + ".webp");
                        setEffectOnline(StickerOnlineEffect + icon + "_" +
                                (i + 1) + ".webp");
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets no signal; the lists
            // simply keep whatever they held before the call.
            e.printStackTrace();
        }
    }

    /**
     * Branches on the group field, which must be non-null. For the sticker, brush sticker,
     * background and pattern groups, banner must also be non-null, because replaceAll is called on
     * it.
     */
    public void initLayoutBanner() {
        String groupPath = "";
        if (group.equals(Sticker) || group.equals(BrushSticker)) {
            // replaceAll treats "webp" as a regular expression and replaces every occurrence:
            // "leaf.webp" becomes "leaf.png", and a name containing "webp" twice has both
            // occurrences changed.
            layoutBannerSave = LayoutBannerSave_sticker + banner.replaceAll("webp", "png");
            layoutBannerOnline = LayoutBannerOnline_sticker + banner.replaceAll("webp", "png");
            groupPath = "stickers/";
            // Built from icon, not from the banner name. Example: icon "cat" gives
            // "stickers/cat.zip"; the background and pattern branches give "background_2/cat.zip"
            // and "pattern/cat.zip".
            resPath = groupPath + icon + ".zip";

        } else if (group.equals(Background)) {
            layoutBannerSave = LayoutBannerSave_bg + banner.replaceAll("webp", "png");
            layoutBannerOnline = LayoutBannerOnline_bg + banner.replaceAll("webp", "png");
            groupPath = "background_2/";
            resPath = groupPath + icon + ".zip";
        } else if (group.equals(Pattern)) {
            layoutBannerSave = LayoutBannerSave_pattern + banner.replaceAll("webp", "png");
            layoutBannerOnline = LayoutBannerOnline_pattern + banner.replaceAll("webp", "png");
            groupPath = "pattern/";
            resPath = groupPath + icon + ".zip";
        } else if (group.equals(Frame)) {
            //frame is no banner but icon
            layoutBannerOnline = LayoutBannerOnline_frame + icon + ".png";
            // Returning here skips the resPathTemp line, so a frame item keeps whatever
            // layoutBannerSave, resPath and resPathTemp held before. Its online icon path is built
            // from icon, e.g. "f3" gives "newFramer_2/frame_icon/f3.png".
            return;
        } else {
            // Font and any unmatched group leave every layout and resource path unchanged.
            return;
        }
        // Only the sticker, brush sticker, background and pattern branches reach this line. It
        // uses getIcon_temp(), so a null or empty icon_temp falls back to icon.
        resPathTemp = groupPath + getIcon_temp() + ".zip";
    }

    /**
     * Unlike initLayoutBanner this neither checks the group nor swaps webp for png; string
     * concatenation turns a null banner into the text "null" instead of throwing.
     */
    public void initLayoutBg() {
        layoutStickerBgSave = StickerSaveLayoutBg + banner;
        layoutStickerBgOnline = StickerOnlineLayoutBg + banner;
    }

    private String newBannerOnline;

    /**
     * Branches on the group argument. TextUtils.isEmpty is true for both null and "", so either
     * value is reset to its default color before the paths are built.
     */
    public void initBanner(String group) {
        if (TextUtils.isEmpty(color)) {
            color = "#ffffff";
        }
        if (TextUtils.isEmpty(backColor)) {
            backColor = "#000000";
        }
        // Only "sticker" matches here; a "brush_sticker" group matches no branch in this method.
        // Example: icon "cat", banner "b.webp" gives bannerSave
        // "/photocollage/.shopping/banner/b.webp", bannerOnline "shopping/banner/b.webp" and
        // newBannerOnline "stickers/sticker_banner/cat.webp".
        if (group.equals(Sticker)) {
            setBannerSave(BannerSave + banner);
            setBannerOnline(BannerOnline + banner);
            setNewBannerOnline("stickers/sticker_banner/" + icon + ".webp");
        } else if (group.equals(Background)) {
            setBannerSave(BannerSave + banner);
            setBannerOnline(BannerOnline + banner);
            setNewBannerOnline("background_2/bg_banner/" + icon + ".webp");
        } else if (group.equals(Pattern)) {
            setBannerSave(BannerSave + banner);
            setBannerOnline(BannerOnline + banner);
            setNewBannerOnline("pattern/pattern_banner/" + icon + ".webp");
        } else if (group.equals(Font)) {
            setBannerSave(BannerSave + banner);
            setBannerOnline(BannerOnline + banner);
        }
    }

    //fills the localized names from the language map
    public void initLanguage(Map<String, LanguageBean> bannerItemMap) {
        // The lookup key is icon, except for backgrounds, which are prefixed with the group: group
        // "bg", icon "sunset" gives key "bg_sunset". This reads the group field, which must be
        // non-null.
        String filename = icon;
        if (group.equals(NewBannerBean.Background)) {
            filename = group + "_" + icon;
        }
        LanguageBean bean = bannerItemMap.get(filename);
        // With no entry for the key, every name keeps its current value. With an entry, all thirty
        // names are overwritten, including with nulls the LanguageBean returns.
        if (bean != null) {
            englishName = bean.getEn();

            arabicName = bean.getAr();

            azerbaijaniName = bean.getAz();

            bulgarianName = bean.getBg();

            chineseName = bean.getCn();

            traditionalChineseName = bean.getHk();

            croatianName = bean.getHr();

            czechName = bean.getCz();

            danishName = bean.getDA();

            dutchName = bean.getNl();

            frenchName = bean.getFr();

            germanName = bean.getDe();

            greekName = bean.getGr();

            hindiName = bean.getIn();

            hungarianName = bean.getHu();

            indonesianName = bean.getId();

            italianName = bean.getIt();

            japaneseName = bean.getJp();

            koreanName = bean.getKr();

            malayName = bean.getMy();

            persianName = bean.getIr();

            polishName = bean.getPl();

            portugueseName = bean.getPt();

            romanianName = bean.getRo();

            russianName = bean.getRu();

            serbianName = bean.getRs();

            slovakName = bean.getSk();

            spanishName = bean.getEs();

            swedishName = bean.getSe();

            thaiName = bean.getTh();

            turkishName = bean.getTr();


        }
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    private boolean isGif;

    public boolean isEffectIsNew() {
        return effectIsNew;
    }

    public void setEffectIsNew(boolean effectIsNew) {
        this.effectIsNew = effectIsNew;
    }

    public int getEffectPos() {
        return effectPos;
    }

    public void setEffectPos(int effectPos) {
        this.effectPos = effectPos;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public List<NewFrameItemBean> getFrameBeans() {
        return frameBeans;
    }

    public void setFrameBeans(List<NewFrameItemBean> frameBeans) {
        this.frameBeans = frameBeans;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public List<String> getSampleOnline() {
        return sampleOnline;
    }

    /**
     * The List overload replaces the list reference itself, while the String overload appends to
     * whichever list is current. After setSampleOnline(null) the String overload throws a
     * NullPointerException, and after an unmodifiable list it throws
     * UnsupportedOperationException.
     */
    public void setSampleOnline(List<String> sampleOnline) {
        this.sampleOnline = sampleOnline;
    }

    /**
     * Although named as a setter, this adds to the list instead of replacing it; initSample relies
     * on this to build its entries.
     */
    public void setSampleOnline(String sampleOnline) {
        this.sampleOnline.add(sampleOnline);
    }

    public List<String> getSampleSave() {
        return sampleSave;
    }

    /**
     * The same replace-or-append split as the sampleOnline overloads applies here and to the
     * effect list setters.
     */
    public void setSampleSave(List<String> sampleSave) {
        this.sampleSave = sampleSave;
    }

    public void setSampleSave(String sampleSave) {
        this.sampleSave.add(sampleSave);
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerSave() {
        return bannerSave;
    }

    public void setBannerSave(String bannerSave) {
        this.bannerSave = bannerSave;
    }

    public String getBannerOnline() {
        return bannerOnline;
    }

    public void setBannerOnline(String bannerOnline) {
        this.bannerOnline = bannerOnline;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLayoutBannerSave() {
        return layoutBannerSave;
    }

    public void setLayoutBannerSave(String layoutBannerSave) {
        this.layoutBannerSave = layoutBannerSave;
    }

    public String getLayoutBannerOnline() {
        return layoutBannerOnline;
    }

    public void setLayoutBannerOnline(String layoutBannerOnline) {
        this.layoutBannerOnline = layoutBannerOnline;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<String> getEffectOnline() {
        return effectOnline;
    }

    public void setEffectOnline(List<String> effectOnline) {
        this.effectOnline = effectOnline;
    }

    /**
     * initEffect calls this once per numbered file, so the list grows by one entry per call.
     */
    public void setEffectOnline(String effectOnline) {
        this.effectOnline.add(effectOnline);
    }

    public List<String> getEffectSave() {
        return effectSave;
    }

    public void setEffectSave(List<String> effectSave) {
        this.effectSave = effectSave;
    }

    public void setEffectSave(String effectSave) {
        this.effectSave.add(effectSave);
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isAd() {
        return adEnabled;
    }

    public void setAd(boolean ad) {
        this.adEnabled = ad;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getLayoutStickerBgSave() {
        return layoutStickerBgSave;
    }

    public void setLayoutStickerBgSave(String layoutStickerBgSave) {
        this.layoutStickerBgSave = layoutStickerBgSave;
    }

    public String getLayoutStickerBgOnline() {
        return layoutStickerBgOnline;
    }

    public void setLayoutStickerBgOnline(String layoutStickerBgOnline) {
        this.layoutStickerBgOnline = layoutStickerBgOnline;
    }

    /**
     * The short-code accessors mirror LanguageBean's getters that initLanguage reads, e.g. getIn
     * returns hindiName and getIr returns persianName.
     */
    public String getEn() {
        return englishName;
    }

    public String getNewBannerOnline() {
        return newBannerOnline;
    }

    public void setNewBannerOnline(String newBannerOnline) {
        this.newBannerOnline = newBannerOnline;
    }

    public void setEn(String en) {
        this.englishName = en;
    }

    public String getAr() {
        return arabicName;
    }

    public void setAr(String ar) {
        this.arabicName = ar;
    }

    public String getAz() {
        return azerbaijaniName;
    }

    public void setAz(String az) {
        this.azerbaijaniName = az;
    }

    public String getBg() {
        return bulgarianName;
    }

    public void setBg(String bg) {
        this.bulgarianName = bg;
    }

    public String getCn() {
        return chineseName;
    }

    public void setCn(String cn) {
        this.chineseName = cn;
    }

    public String getHk() {
        return traditionalChineseName;
    }

    public void setHk(String hk) {
        this.traditionalChineseName = hk;
    }

    public String getHr() {
        return croatianName;
    }

    public void setHr(String hr) {
        this.croatianName = hr;
    }

    public String getCz() {
        return czechName;
    }

    public void setCz(String cz) {
        this.czechName = cz;
    }

    /**
     * Danish uses getDk for reading and setDa for writing; both refer to danishName.
     */
    public String getDk() {
        return danishName;
    }

    public void setDa(String dk) {
        this.danishName = dk;
    }

    public String getNl() {
        return dutchName;
    }

    public void setNl(String nl) {
        this.dutchName = nl;
    }

    public String getEs() {
        return spanishName;
    }

    public void setEs(String es) {
        this.spanishName = es;
    }

    public String getFr() {
        return frenchName;
    }

    public void setFr(String fr) {
        this.frenchName = fr;
    }

    public String getDe() {
        return germanName;
    }

    public void setDe(String de) {
        this.germanName = de;
    }

    public String getGr() {
        return greekName;
    }

    public void setGr(String gr) {
        this.greekName = gr;
    }

    public String getHu() {
        return hungarianName;
    }

    public void setHu(String hu) {
        this.hungarianName = hu;
    }

    public String getId() {
        return indonesianName;
    }

    public void setId(String id) {
        this.indonesianName = id;
    }

    public String getIn() {
        return hindiName;
    }

    public void setIn(String in) {
        this.hindiName = in;
    }

    public String getIt() {
        return italianName;
    }

    public void setIt(String it) {
        this.italianName = it;
    }

    public String getJp() {
        return japaneseName;
    }

    public void setJp(String jp) {
        this.japaneseName = jp;
    }

    public String getKr() {
        return koreanName;
    }

    public void setKr(String kr) {
        this.koreanName = kr;
    }

    public String getMy() {
        return malayName;
    }

    public void setMy(String my) {
        this.malayName = my;
    }

    public String getIr() {
        return persianName;
    }

    public void setIr(String ir) {
        this.persianName = ir;
    }

    public String getPl() {
        return polishName;
    }

    public void setPl(String pl) {
        this.polishName = pl;
    }

    public String getPt() {
        return portugueseName;
    }

    public void setPt(String pt) {
        this.portugueseName = pt;
    }

    public String getRo() {
        return romanianName;
    }

    public void setRo(String ro) {
        this.romanianName = ro;
    }

    public String getRu() {
        return russianName;
    }

    public void setRu(String ru) {
        this.russianName = ru;
    }

    public String getRs() {
        return serbianName;
    }

    public void setRs(String rs) {
        this.serbianName = rs;
    }

    public String getSk() {
        return slovakName;
    }

    public void setSk(String sk) {
        this.slovakName = sk;
    }

    public String getSe() {
        return swedishName;
    }

    public void setSe(String se) {
        this.swedishName = se;
    }

    public String getTh() {
        return thaiName;
    }

    public void setTh(String th) {
        this.thaiName = th;
    }

    public String getTr() {
        return turkishName;
    }

    public void setTr(String tr) {
        this.turkishName = tr;
    }

    public Integer getEffectNname() {
        return effectNname;
    }

    public void setEffectNname(Integer effectNname) {
        this.effectNname = effectNname;
    }

    public Integer getEffectIconRes() {
        return effectIconRes;
    }

    public void setEffectIconRes(Integer effectIconRes) {
        this.effectIconRes = effectIconRes;
    }

    public String getFotocollageKey() {
        return fotocollageKey;
    }

    public void setFotocollageKey(String fotocollageKey) {
        this.fotocollageKey = fotocollageKey;
    }

    public String getFotocollageKey2() {
        return fotocollageKey2;
    }

    public void setFotocollageKey2(String fotocollageKey2) {
        this.fotocollageKey2 = fotocollageKey2;
    }

    public String getCollagemarkerKey() {
        return collagemarkerKey;
    }

    public void setCollagemarkerKey(String collagemarkerKey) {
        this.collagemarkerKey = collagemarkerKey;
    }

    public String getPhotoeditorKey() {
        return photoeditorKey;
    }

    public void setPhotoeditorKey(String photoeditorKey) {
        this.photoeditorKey = photoeditorKey;
    }

    public String getInsquareKey() {
        return insquareKey;
    }

    public void setInsquareKey(String insquareKey) {
        this.insquareKey = insquareKey;
    }

    public String getSquarequickliteKey() {
        return squarequickliteKey;
    }

    public void setSquarequickliteKey(String squarequickliteKey) {
        this.squarequickliteKey = squarequickliteKey;
    }

    public String getSquarequickproKey() {
        return squarequickproKey;
    }

    public void setSquarequickproKey(String squarequickproKey) {
        this.squarequickproKey = squarequickproKey;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    /**
     * Returns icon when icon_temp is null or empty. Example: icon_temp "" with icon "cat" returns
     * "cat". The result is null only when icon_temp is empty and icon is null.
     */
    public String getIcon_temp() {
        if (TextUtils.isEmpty(icon_temp)){
            return icon;
        }
        return icon_temp;
    }

    public void setIcon_temp(String icon_temp) {
        this.icon_temp = icon_temp;
    }

    public String getResPathTemp() {
        return resPathTemp;
    }

    public void setResPathTemp(String resPathTemp) {
        this.resPathTemp = resPathTemp;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    /**
     * The Context argument is not consulted; this returns englishName in every case, which is ""
     * until a name is set.
     */
    public String getItemName(Context context) {
        return englishName;
    }


    @Override
    public String toString() {
        // Prints a subset of the fields: localized names other than en and cn, the key fields,
        // price, backColor and the temp fields are left out. Null fields print as "null", and
        // lists print their elements.
        final StringBuilder sb = new StringBuilder("NewBannerBean{");
        sb.append("group='").append(group).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", ad=").append(adEnabled);
        sb.append(", pro=").append(pro);
        sb.append(", number=").append(number);
        sb.append(", size='").append(size).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", en='").append(englishName).append('\'');
        sb.append(", cn='").append(chineseName).append('\'');
        sb.append(", column=").append(column);
        sb.append(", show=").append(show);
        sb.append(", effect='").append(effect).append('\'');
        sb.append(", effectSave=").append(effectSave);
        sb.append(", effectOnline=").append(effectOnline);
        sb.append(", layoutBannerSave='").append(layoutBannerSave).append('\'');
        sb.append(", layoutBannerOnline='").append(layoutBannerOnline).append('\'');
        sb.append(", isLocal=").append(isLocal);
        sb.append(", banner='").append(banner).append('\'');
        sb.append(", bannerSave='").append(bannerSave).append('\'');
        sb.append(", bannerOnline='").append(bannerOnline).append('\'');
        sb.append(", sample='").append(sample).append('\'');
        sb.append(", sampleSave=").append(sampleSave);
        sb.append(", sampleOnline=").append(sampleOnline);
        sb.append(", layoutStickerBgSave='").append(layoutStickerBgSave).append('\'');
        sb.append(", layoutStickerBgOnline='").append(layoutStickerBgOnline).append('\'');
        sb.append(", bgIcon=").append(bgIcon);
        sb.append(", imgType='").append(imgType).append('\'');
        sb.append(", beans=").append(beans);
        sb.append(", frameBeans=").append(frameBeans);
        sb.append('}');
        return sb.toString();
    }



}
