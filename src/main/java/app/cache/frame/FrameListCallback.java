package app.cache.frame;

import android.util.Log;

import b.f.e.k_2;
import app.video.maker.core.util.AppUtils;
import app.media.item.LoadCallback;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.ArrayList;
import java.util.List;

import q.b0;

/**
 * Turns each fetched EffectConfig into a FrameItem and appends it to the owner's frames list.
 */
public class FrameListCallback implements q.d<List<EffectConfig>> {


    public final FrameStickerRepository owner;

    public final LoadCallback listener;

    public FrameListCallback(FrameStickerRepository frameStickerRepository, LoadCallback loadCallback) {
        owner = frameStickerRepository;
    this.listener=loadCallback;
    }

    @Override
    public void a(q.b_2<List<EffectConfig>> call, b0<List<EffectConfig>> response) {
        // If response.a() is false or the body is null, neither onSuccess nor onError is called.
        if (response.a()) {
            List<EffectConfig> effectConfigList = response.b;
            if (effectConfigList != null) {
                for (EffectConfig effectConfig : effectConfigList) {
                    // The index is the list size before the add, so it follows append order; with
                    // three frames already present the new item gets 3.
                    final FrameItem frameItem =new FrameItem(effectConfig.getUrlPreview(),owner.frames.size(),true,true,effectConfig.getUrlEffect());
                    ArrayList<FrameStickerBean> sign = AppUtils.gson.c(effectConfig.getOther(), new b.f.e.e0.a<ArrayList<FrameStickerBean>>() {
                    }.b_4);
                    frameItem.stickers = sign;
                    owner.frames.add(frameItem);
                    Log.d("CacheFrame", "frameItem " + new k_2().g(frameItem));
                }

                if (listener!=null)listener.onSuccess();
                Log.d("CacheFrame", "effectConfigList " + effectConfigList.size());
            }

        }
    }

    /**
     * Every failure reports the same fixed message, and the Throwable is not passed on.
     */
    @Override
    public void b(q.b_2<List<EffectConfig>> call, Throwable t) {
        if (listener!=null){
            listener.onError(new Exception("Error when loading page"));
        }
    }
}
