/*
 * Handles the response with the sticker config list. On success with a body, it copies the list,
 * drops null and already-downloaded entries through EffectNameFilter, and hands the rest to
 * StickerDownloadTask on the owner's executor. Unsuccessful responses are ignored, and network
 * failures only print a stack trace.
 */
package app.download2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StickerListCallback implements Callback {
    public final StickerManager owner;

    @Override
    public void onFailure(Call call, Throwable th) {
        th.printStackTrace();
    }

    public StickerListCallback(StickerManager stickerManager) {
        this.owner = stickerManager;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            List list = (List) response.body();
            List mutableList = null;
            if (list != null) {
                mutableList = new ArrayList<>(list);
            }
            if (mutableList != null) {
                // Drop stickers that are already downloaded
                mutableList.removeIf(new EffectNameFilter(this.owner));
            }
            this.owner.executor.submit(new StickerDownloadTask(mutableList, this.owner));
        }
    }
}
