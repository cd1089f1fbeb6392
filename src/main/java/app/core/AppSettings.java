package app.core;

/**
 * The app's settings: restored from the "save_config" preferences at start, replaced by the config
 * that /app-configs returns, and kept in VDMakerApplication.config.
 */
public class AppSettings {
    public String application;
    public boolean isPro;
    public boolean adsEnabled;
    public boolean adsRemoved;
    public boolean bannerEnabled;
    public boolean fullAdEnabled;
    public boolean fullAdOnResume;
    public boolean rewardEnabled;
    public boolean configChanged;
    public int launchCount;
    public int tranFirstLaunch;
    public int clickLimit;
    public boolean noAds;
    public int initialCount;
    public int remainingCount;
}
