/*
 * Turns a language code saved in SharedPreferences into a Locale and applies it to the process and
 * to a Context's resources; instances also hold one string per language under a key.
 * getsplocalinfo reads the stored code. getlocalinfo compares that code against the static codes
 * in a fixed chain and falls back to the device locale. setlocal caches the result in the shared
 * static localeinfo before applying it, so a code saved after the first setlocal call takes effect
 * only once localeinfo is set back to null.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.Locale;

/**
 * Serializable covers only the instance strings; the static codes and the cached locale belong to
 * the class and are not written with an instance.
 */
public class LanguageBean extends ShopBean implements Serializable {

    /**
     * Stored language codes, assigned in the static block below; getlocalinfo compares the saved
     * preference against these, so changing one changes which saved value selects its Locale.
     */
    public static String arvalue;
    public static String azvalue;
    public static String bgvalue;
    public static String cnvalue;
    public static String czvalue;
    public static String dkvalue;
    public static String envalue;
    public static String esvalue;
    public static String defaultvalue ;
    public static String devalue;
    public static String frvalue ;
    public static String grvalue ;
    public static String hrvalue ;
    public static String huvalue ;
    public static String inIDvalue;
    public static String invalue;
    public static String irvalue;
    public static String itvalue;
    public static String jpvalue;
    public static String krvalue ;
    /**
     * Locale cached by the first setlocal call and reused by later calls while it stays non-null;
     * null means it has not been resolved yet.
     */
    public static Locale localeinfo = null;
    public static String localvalue;
    public static String myvalue;
    public static String nlvalue ;
    public static String plvalue ;
    public static String ptvalue;
    public static String rovalue ;
    public static String rsvalue ;
    public static String ruvalue;
    public static String sevalue ;
    public static String skvalue ;
    public static String thvalue ;
    public static String trvalue ;
    public static String twvalue ;
    /**
     * Key that the per-language strings below belong to; toString prints it first.
     */
    private String key;
    private String arabic;
    private String azerbaijani;
    private String bulgarian;
    private String chinese;
    private String czech;
    private String danish;
    private String german;
    private String english;
    private String spanish;
    private String french;
    private String greek;
    private String hongKong;
    private String croatian;
    private String hungarian;
    private String indonesian;
    private String hindi;
    private String persian;
    private String italian;
    private String japanese;
    private String korean;
    private String malay;
    private String dutch;
    private String polish;
    private String portuguese;
    private String romanian;
    private String serbian;
    private String russian;
    private String swedish;
    private String slovak;
    private String thai;

    private String turkish;

    static {
        // Several codes carry a country part (azAZ, csCZ, jaJP, koKR, msMY, trTR, ptBR, deDE,
        // esES, inID), while the rest are bare two-letter codes.
        arvalue = "ar";
        azvalue = "azAZ";
        bgvalue = "bg";
        cnvalue = "cn";
        czvalue = "csCZ";
        dkvalue = "da";
        // getsplocalinfo returns this when nothing is saved; it equals none of the codes and does
        // not start with "hr", so getlocalinfo then falls through to the device locale.
        defaultvalue = "defaultvalue";
        inIDvalue = "inID";
        invalue = "hi";
        irvalue = "ir";
        itvalue = "it";
        jpvalue = "jaJP";
        krvalue = "koKR";
        // Used both as the SharedPreferences file name and as the key inside that file.
        localvalue = "localvalue";

        myvalue = "msMY";
        nlvalue = "nl";
        plvalue = "pl";
        frvalue = "fr";
        grvalue = "el";
        hrvalue = "hr";
        huvalue = "hu";
        sevalue = "se";
        trvalue = "trTR";
        ruvalue = "ru";
        ptvalue = "ptBR";
        rsvalue = "sr";
        rovalue = "ro";
        skvalue = "sk";
        devalue = "deDE";
        envalue = "en";
        esvalue = "esES";
        thvalue = "th";
        twvalue = "tw";

    }
    /**
     * Tests each code in turn and returns on the first match; for example, a saved "csCZ" returns
     * cs_CZ, and a saved "en" returns Locale.ENGLISH with no country.
     */
    public static Locale getlocalinfo(Context context){
        String localinfo = getsplocalinfo(context);
        // localinfo comes from getsplocalinfo, which returns defaultvalue rather than null when no
        // code is saved.
        if (localinfo.equals(azvalue)){
            return new Locale("az","AZ");
        }else
        if (localinfo.equals(bgvalue)){
            return new Locale("bg","BG");
        }else
        if (localinfo.equals(czvalue)){
            return new Locale("cs","CZ");
        }else
        if (localinfo.equals(rsvalue)){
            // Serbian gets a language with no country, as English does further down.
            return new Locale("sr");
        }else
        if (localinfo.equals(dkvalue)){
            return new Locale("da","DK");
        }else
        if (localinfo.equals(grvalue)){
            return new Locale("el","GR");
        }else
        if (localinfo.startsWith(hrvalue)){
            return new Locale("hr","HR");
        }else
        if (localinfo.equals(huvalue)){
            return new Locale("hu","HU");
        }else
        if (localinfo.equals(myvalue)){
            return new Locale("ms","MY");
        }else
        if (localinfo.equals(nlvalue)){
            return new Locale("nl","NL");
        }else
        if (localinfo.equals( plvalue)){
            return new Locale("pl","PL");
        }else
        if (localinfo.equals(rovalue)){
            return  new Locale("ro","RO");
        }else
        if (localinfo.equals(skvalue)){
            return new Locale("sk","SK");
        }else
        if (localinfo.equals(sevalue)){
            return new Locale("sv","SE");
        }else
        if (localinfo.equals(thvalue)){
            return new Locale("th","TH");
        }else
        if (localinfo.equals(irvalue)){
            return new Locale("fa","IR");
        }else
        if (localinfo.equals(invalue)){
            return new Locale("hi","IN");
        }else
        if (localinfo.equals(envalue)){
            return Locale.ENGLISH;
        }else
        if (localinfo.equals(cnvalue)){
            // cn and tw give the JDK constants for zh_CN and zh_TW.
            return Locale.CHINA;
        }else
        if (localinfo.equals(twvalue)){
            return Locale.TRADITIONAL_CHINESE;
        }else
        if (localinfo.equals(esvalue)){
            return new Locale("es","ES");
        }else
        if (localinfo.equals(ptvalue)){
            return new Locale("pt","BR");
        }else
        if (localinfo.equals(frvalue)){
            return new Locale("fr","FR");
        }else
        if (localinfo.equals(devalue)){
            return new Locale("de","DE");
        }else
        if (localinfo.equals(jpvalue)){
            return new Locale("ja","JP");
        }else
        if (localinfo.equals(itvalue)){
            return new Locale("it","IT");
        }else
        if (localinfo.equals(arvalue)){
            return new Locale("ar","IL");
        }else
        if (localinfo.equals(krvalue)){
            return new Locale("ko","KR");
        }else
        if (localinfo.equals(inIDvalue)){
            // "inID" yields language in with country ID, which is separate from "hi" above, which
            // yields hi_IN.
            return new Locale("in","ID");
        }else
        if (localinfo.equals(trvalue)){
            return new Locale("tr","TR");
        }else
        if (localinfo.equals(ruvalue)){
            return new Locale("ru","RU");
        }
        else{
            // No stored choice matched: use the device's current locale
            return context.getResources().getConfiguration().locale;
        }


    }
    /**
     * Does not cache, so each call reads the preferences file again.
     */
    public static String getsplocalinfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(localvalue, Context.MODE_PRIVATE);
        return sp.getString(localvalue, defaultvalue);
    }

    /**
     * Resolves the locale once, sets it as the JVM default and writes it into the context's
     * resource configuration, so lookups through that context's resources use it.
     */
    public static void setlocal(Context context) {
        // Only the first call consults the preferences; later calls apply the cached locale even
        // if the saved code has changed since.
        if (LanguageBean.localeinfo ==null) {
            LanguageBean.localeinfo = LanguageBean.getlocalinfo(context);
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Locale.setDefault affects everything in the process that uses the default locale, not
        // just this context.
        Locale.setDefault(LanguageBean.localeinfo);
        configuration.setLocale(LanguageBean.localeinfo);
        context.createConfigurationContext(configuration);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // updateConfiguration pushes the changed configuration into these Resources with the
        // current display metrics, so later string lookups resolve for the chosen locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * The accessors below read and write one string per language field and use short names, for
     * example getDA for danish and getGr for greek.
     */
    public String getAr() {
        return this.arabic;
    }

    public String getAz() {
        return this.azerbaijani;
    }

    public String getBg() {
        return this.bulgarian;
    }

    public String getCn() {
        return this.chinese;
    }

    public String getCz() {
        return this.czech;
    }

    public String getDA() {
        return this.danish;
    }

    public String getDe() {
        return this.german;
    }

    public String getEn() {
        return this.english;
    }

    public String getEs() {
        return this.spanish;
    }

    public String getFr() {
        return this.french;
    }

    public String getGr() {
        return this.greek;
    }

    public String getHk() {
        return this.hongKong;
    }

    public String getHr() {
        return this.croatian;
    }

    public String getHu() {
        return this.hungarian;
    }

    /**
     * getId returns the indonesian field, not an identifier, and getIn returns hindi.
     */
    public String getId() {
        return this.indonesian;
    }

    public String getIn() {
        return this.hindi;
    }

    /**
     * getIr returns persian, matching the code "ir" that getlocalinfo maps to fa_IR.
     */
    public String getIr() {
        return this.persian;
    }

    public String getIt() {
        return this.italian;
    }

    public String getJp() {
        return this.japanese;
    }

    public String getKey() {
        return this.key;
    }

    public String getKr() {
        return this.korean;
    }

    public String getMy() {
        return this.malay;
    }

    public String getNl() {
        return this.dutch;
    }

    public String getPl() {
        return this.polish;
    }

    public String getPt() {
        return this.portuguese;
    }

    public String getRo() {
        return this.romanian;
    }

    /**
     * getRs returns serbian, and getSe returns swedish.
     */
    public String getRs() {
        return this.serbian;
    }

    public String getRu() {
        return this.russian;
    }

    public String getSe() {
        return this.swedish;
    }

    public String getSk() {
        return this.slovak;
    }

    public String getTh() {
        return this.thai;
    }

    public String getTr() {
        return this.turkish;
    }

    public void setAr(String arabic) {
        this.arabic = arabic;
    }

    public void setAz(String azerbaijani) {
        this.azerbaijani = azerbaijani;
    }

    public void setBg(String bulgarian) {
        this.bulgarian = bulgarian;
    }

    public void setCn(String chinese) {
        this.chinese = chinese;
    }

    public void setCz(String czech) {
        this.czech = czech;
    }

    public void setDA(String danish) {
        this.danish = danish;
    }

    public void setDe(String german) {
        this.german = german;
    }

    public void setEn(String english) {
        this.english = english;
    }

    public void setEs(String spanish) {
        this.spanish = spanish;
    }

    public void setFr(String french) {
        this.french = french;
    }

    public void setGr(String greek) {
        this.greek = greek;
    }

    public void setHk(String hongKong) {
        this.hongKong = hongKong;
    }

    public void setHr(String croatian) {
        this.croatian = croatian;
    }

    public void setHu(String hungarian) {
        this.hungarian = hungarian;
    }

    public void setId(String indonesian) {
        this.indonesian = indonesian;
    }

    public void setIn(String hindi) {
        this.hindi = hindi;
    }

    public void setIr(String persian) {
        this.persian = persian;
    }

    public void setIt(String italian) {
        this.italian = italian;
    }

    public void setJp(String japanese) {
        this.japanese = japanese;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKr(String korean) {
        this.korean = korean;
    }

    public void setMy(String malay) {
        this.malay = malay;
    }

    public void setNl(String dutch) {
        this.dutch = dutch;
    }

    public void setPl(String polish) {
        this.polish = polish;
    }

    public void setPt(String portuguese) {
        this.portuguese = portuguese;
    }

    public void setRo(String romanian) {
        this.romanian = romanian;
    }

    public void setRs(String serbian) {
        this.serbian = serbian;
    }

    public void setRu(String russian) {
        this.russian = russian;
    }

    public void setSe(String swedish) {
        this.swedish = swedish;
    }

    public void setSk(String slovak) {
        this.slovak = slovak;
    }

    public void setTh(String thai) {
        this.thai = thai;
    }

    public void setTr(String turkish) {
        this.turkish = turkish;
    }

    @Override
    public String toString() {
        // Labels here differ from the accessor names in places: chinese prints as ch, danish as
        // dk, hindi as in and indonesian as id; null fields print as null.
        return "LanguageBean{" +
                "key='" + key + '\'' +
                ", en='" + english + '\'' +
                ", ar='" + arabic + '\'' +
                ", az='" + azerbaijani + '\'' +
                ", bg='" + bulgarian + '\'' +
                ", ch='" + chinese + '\'' +
                ", hk='" + hongKong + '\'' +
                ", hr='" + croatian + '\'' +
                ", cz='" + czech + '\'' +
                ", dk='" + danish + '\'' +
                ", nl='" + dutch + '\'' +
                ", fr='" + french + '\'' +
                ", de='" + german + '\'' +
                ", gr='" + greek + '\'' +
                ", in='" + hindi + '\'' +
                ", hu='" + hungarian + '\'' +
                ", id='" + indonesian + '\'' +
                ", it='" + italian + '\'' +
                ", jp='" + japanese + '\'' +
                ", kr='" + korean + '\'' +
                ", my='" + malay + '\'' +
                ", ir='" + persian + '\'' +
                ", pl='" + polish + '\'' +
                ", pt='" + portuguese + '\'' +
                ", ro='" + romanian + '\'' +
                ", ru='" + russian + '\'' +
                ", rs='" + serbian + '\'' +
                ", sk='" + slovak + '\'' +
                ", es='" + spanish + '\'' +
                ", se='" + swedish + '\'' +
                ", th='" + thai + '\'' +
                ", tr='" + turkish + '\'' +
                '}';
    }

}
