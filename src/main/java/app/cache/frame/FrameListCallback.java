/*
 * Retrofit callback that turns a list of EffectConfig records into FrameItem objects, appends them
 * to the owner's frames list, then tells the LoadCallback whether loading worked. Each record's
 * "other" field is parsed with the shared Gson instance as a JSON array of FrameStickerBean. A
 * network failure reports the same generic exception as an unsuccessful response, so the listener
 * cannot tell the two apart.
 */
package app.cache.frame;

import com.google.gson.reflect.TypeToken;
import android.util.Log;

import com.google.gson.Gson;
import app.video.maker.core.util.AppUtils;
import app.media.item.LoadCallback;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrameListCallback implements Callback<List<EffectConfig>> {


    public final FrameStickerRepository owner;

    public final LoadCallback listener;

    public FrameListCallback(FrameStickerRepository frameStickerRepository, LoadCallback loadCallback) {
        owner = frameStickerRepository;
    this.listener=loadCallback;
    }

    @Override
    public void onResponse(Call<List<EffectConfig>> call, Response<List<EffectConfig>> response) {
        // If response.isSuccessful() is false or the body is null, onError is called.
        if (response.isSuccessful()) {
            List<EffectConfig> effectConfigList = response.body();
            if (effectConfigList != null) {
                for (EffectConfig effectConfig : effectConfigList) {
                    // The index is the frames size before this item is added, so items get
                    // consecutive positions. For example, with 3 existing frames, a 2-record
                    // response gets indices 3 and 4.
                    final FrameItem frameItem =new FrameItem(effectConfig.getUrlPreview(),owner.frames.size(),true,true,effectConfig.getUrlEffect());
                    // A null "other" string yields null stickers, while malformed JSON throws out
                    // of onResponse before onSuccess is reached.
                    ArrayList<FrameStickerBean> sign = AppUtils.gson.fromJson(effectConfig.getOther(), new TypeToken<ArrayList<FrameStickerBean>>() {
                    }.getType());
                    frameItem.stickers = sign;
                    owner.frames.add(frameItem);
                    Log.d("CacheFrame", "frameItem " + new Gson().toJson(frameItem));
                }

                // This also fires for an empty list, and always after all items are added.
                if (listener!=null)listener.onSuccess();
                Log.d("CacheFrame", "effectConfigList " + effectConfigList.size());
            } else if (listener!=null) {
                listener.onError(new Exception("Error when loading page"));
            }

        } else if (listener!=null) {
            listener.onError(new Exception("Error when loading page"));
        }
    }

    /**
     * Runs on a network or conversion failure; the Throwable is not passed on to the listener.
     */
    @Override
    public void onFailure(Call<List<EffectConfig>> call, Throwable t) {
        if (listener!=null){
            listener.onError(new Exception("Error when loading page"));
        }
    }
}
