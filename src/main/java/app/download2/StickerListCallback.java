package app.download2;

import java.util.ArrayList;
import java.util.List;

import q.b0;
import q.b_2;

/**
 * Handles the response for a sticker config page. A failure is only logged.
 */
public final class StickerListCallback implements q.d {
    public final StickerManager owner;

    @Override
    public void b(b_2 call, Throwable th) {
        th.printStackTrace();
    }

    public StickerListCallback(StickerManager stickerManager) {
        this.owner = stickerManager;
    }

    @Override
    public void a(
            b_2 call,
            b0 response) {
        if (response.a() && response.b != null) {
            List list = (List) response.b;
            List mutableList = null;
            if (list != null) {
                mutableList = new ArrayList<>(list);
            }
            if (mutableList != null) {
                // Drop stickers that are already downloaded
                mutableList.removeIf(new EffectNameFilter(this.owner));
            }
            // Reached only with a non-null body. The manager's single executor runs the batch.
            this.owner.executor.submit(new StickerDownloadTask(mutableList, this.owner));
        }
    }
}
