/*
 * Holds one music track: its location (path, a uri string, online and save paths), a realtime
 * value, display text, flags and an optional list of child entries in beans. One constructor takes
 * a Uri and a file path and derives the display name from the file name. The other takes an
 * explicit name and uri string and formats the time text from realtime. getUri later chooses
 * between the stored uri string and a file Uri built from path.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.net.Uri;

import app.video.maker.core.util.AppUtils;

import java.io.File;
import java.util.List;

public class SelfMusicinfo {
    private String author;
    private String banner;
    /**
     * Entries of the same type; stays null until setBeans is called.
     */
    private List<SelfMusicinfo> beans;
    private String format;
    private String group;
    private String icon;
    private int id;
    private boolean isAnimation;
    private boolean isFavorite;
    private String length;
    private String name;
    private boolean online;
    private String onlinePath;
    private String onlinePathAudition;
    private String path;
    private String preloadPath;
    private int realtime;
    private String saveAuditionPath;
    private String savePath;
    private String size;
    private String source;
    private String source_url;
    private int tag;
    private String time;
    private String type;
    /**
     * Kept as a string by both constructors and both setUri overloads; getUris returns it
     * unchanged, and getUri reinterprets it.
     */
    private String uri;
    private String url;

    /**
     * uri and path must be non-null, since both are dereferenced here; time and url stay null,
     * unlike in the other constructor.
     */
    public SelfMusicinfo(int realtime, Uri uri, String path) {
        this.realtime = -1;
        this.uri = uri.toString();
        this.path = path;
        this.realtime = realtime;
        // Display name is the file name without directory and extension
        String filePath = this.path;
        this.name = filePath.contains("/") ? filePath.substring(filePath.lastIndexOf("/") + 1) : filePath;
        String name = this.name;
        // Only the last dot is cut: "/sdcard/Music/live.set.mp3" becomes "live.set.mp3" after the
        // slash step and then "live.set"; a name with no dot is kept whole.
        if (name.contains(".")) {
            this.name = name.substring(0, name.lastIndexOf("."));
        }
    }

    public SelfMusicinfo(int realtime, String path, String name, String uri) {
        this.realtime = -1;
        this.uri = uri;
        this.path = path;
        this.name = name;
        this.realtime = realtime;
        // time is derived from realtime only here; setRealtime later does not refresh it.
        this.time = AppUtils.formatTime(realtime);
        this.url = "";
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBanner() {
        return this.banner;
    }

    public List<SelfMusicinfo> getBeans() {
        return this.beans;
    }

    public String getFormat() {
        return this.format;
    }

    public String getGroup() {
        return this.group;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getLength() {
        return this.length;
    }

    public String getName() {
        return this.name;
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public String getOnlinePathAudition() {
        return this.onlinePathAudition;
    }

    public String getPath() {
        return this.path;
    }

    public String getPreloadPath() {
        return this.preloadPath;
    }

    public int getRealtime() {
        return this.realtime;
    }

    public String getSaveAuditionPath() {
        return this.saveAuditionPath;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getSize() {
        return this.size;
    }

    public String getSource() {
        return this.source;
    }

    public String getSource_url() {
        return this.source_url;
    }

    public int getTag() {
        return this.tag;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Parses the stored string when it contains AppUtils.externalDir, otherwise builds a file Uri
     * from path; uri must be non-null, and path must be set whenever the uri string lacks that
     * text.
     */
    public Uri getUri() {
        return this.uri.contains(AppUtils.externalDir) ? Uri.parse(this.uri) : Uri.fromFile(new File(this.path));
    }

    public String getUris() {
        return this.uri;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAnimation() {
        return this.isAnimation;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBeans(List<SelfMusicinfo> beans) {
        this.beans = beans;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public SelfMusicinfo setId(int id) {
        this.id = id;
        return this;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public void setOnlinePathAudition(String onlinePathAudition) {
        this.onlinePathAudition = onlinePathAudition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreloadPath(String preloadPath) {
        this.preloadPath = preloadPath;
    }

    public void setRealtime(int realtime) {
        this.realtime = realtime;
    }

    public void setSaveAuditionPath(String saveAuditionPath) {
        this.saveAuditionPath = saveAuditionPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores uri.toString(), so a null Uri throws NullPointerException.
     */
    public void setUri(Uri uri) {
        this.uri = uri.toString();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
