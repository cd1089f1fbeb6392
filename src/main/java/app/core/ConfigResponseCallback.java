/*
 * Receives remote settings from a Retrofit call and replaces the process-wide
 * VDMakerApplication.config with them. It then saves them as JSON in the "save_config" preferences
 * under "app_config". A failed call is only printed.
 */
package app.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigResponseCallback implements Callback<AppSettings> {
    public final VDMakerApplication application;
    public ConfigResponseCallback(VDMakerApplication application) {
        this.application = application;
    }

    @Override
    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
        AppSettings body = response.body();
        if (body != null) {
            Gson jsonHelper = new Gson();
            // Gson builds a new AppSettings from the serialized body, so the stored config is
            // built from the body's JSON form rather than being the response object itself.
            AppSettings settings = jsonHelper.fromJson(jsonHelper.toJson(body), AppSettings.class);

            if (settings != null){
                // save configuration
                settings.application = VDMakerApplication.config.application;
                // The old config's application value is read on the line above before the config
                // is replaced here, so the previous config must not be null.
                VDMakerApplication.config = settings;
                VDMakerApplication application = this.application;
                String json = jsonHelper.toJson(settings);
                SharedPreferences.Editor editor = application.getSharedPreferences("save_config", 0).edit();
                editor.putString("app_config", json);
                // apply() writes the preferences in the background, so the in-memory config is
                // updated before the file is.
                editor.apply();
            }
        }
    }

    @Override
    public void onFailure(Call<AppSettings> call, Throwable t) {
        t.printStackTrace();
    }
}
