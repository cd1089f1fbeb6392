// Stand-in for the Giphy SDK's entry point Giphy (com.giphy.sdk:ui, not served; a Kotlin object, so
// Java calls Giphy.INSTANCE): keeps the API key and the recents. The stand-in's content is the GIF
// files in the folder named by the system property "giphy.dir" (default stubs/giphy); when
// "giphy.baseUrl" is set (the media-server stand-in sets it), a GIF's URL is that base + file name,
// otherwise its file URI.
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {

    public static final Giphy INSTANCE = new Giphy();

    private final GPHRecents recents = new GPHRecents();
    private String apiKey;

    private Giphy() {
    }

    public void configure(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public GPHRecents getRecents() {
        return recents;
    }
}
