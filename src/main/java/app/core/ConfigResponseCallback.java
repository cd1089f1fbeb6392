package app.core;

import android.content.SharedPreferences;

import b.f.e.k_2;
import app.config.AppConfig;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import q.b0;

/**
 * Callback for the AppConfig request. It replaces and persists the app config when a response body
 * arrives.
 */
public class ConfigResponseCallback implements q.d<AppConfig> {
    public final VDMakerApplication application;
    public ConfigResponseCallback(VDMakerApplication application) {
        this.application = application;
    }

    @Override
    public void a(q.b_2<AppConfig> call, b0<AppConfig> response) {
        AppConfig body = response.b;
        // A null body leaves the current config unchanged.
        if (body != null) {
            k_2 jsonHelper = new k_2();
            AppSettings settings = jsonHelper.b(null, AppSettings.class);

            // When settings are parsed, the application field is copied from the current config
            // before the config is replaced.
            if (settings != null){
                // save configuration
                settings.application = VDMakerApplication.config.application;
                VDMakerApplication.config = settings;
                VDMakerApplication application = this.application;
                String json = jsonHelper.g(settings);
                // The config is stored as JSON under "app_config" in the private "save_config"
                // preferences. apply() writes in the background.
                SharedPreferences.Editor editor = application.getSharedPreferences("save_config", 0).edit();
                editor.putString("app_config", json);
                editor.apply();
            }
        }
    }

    @Override
    public void b(q.b_2<AppConfig> call, Throwable t) {
        // A failure is only printed, and the current config stays in use.
        t.printStackTrace();
    }
}
