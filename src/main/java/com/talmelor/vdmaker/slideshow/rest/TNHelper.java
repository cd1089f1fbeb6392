/*
 * Declares two GET calls: app settings by package, and one page of effect configs by type and
 * group.
 */
package com.talmelor.vdmaker.slideshow.rest;

import app.core.AppSettings;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TNHelper {

    String HEADER = "Content-Type:application/json;charset=UTF-8";

    String TYPE = "type";

    String PAGE = "page";

    @GET(value = "/app-configs")
    @Headers(value = HEADER)
    Call<AppSettings> getAppConfig(@Query(value = "package") String noFx);

    /**
     * The leading slash resolves the path from the host root; TYPE and PAGE must match the {type}
     * and {page} placeholders.
     */
    @GET(value = "/effect-configs/{type}/{page}")
    @Headers(value = HEADER)
    Call<List<EffectConfig>> getEffectConfigByType(@Path(value = TYPE) String type, //
                                                   @Path(value = PAGE) int page, @Query("groupId") int groupId);
}
