/*
 * Receives the result of one sticker download and reports it to the StickerDownloadTask blocked on
 * the owner's downloadQueue. Both outcomes put a Boolean that tells whether this was the last
 * sticker of the batch. Only success also records the name in selectedNames.
 */
package app.download2;

import app.editor.adapter.PickerCallback;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.List;

public final class StickerDownloadCallback implements PickerCallback {
    public final EffectConfig config;
    public final List<EffectConfig> configs;
    public final int index;
    public final StickerManager owner;

    @Override
    public void onItemInserted(int i, int i2) {
    }

    @Override
    public void onListCleared() {
    }

    @Override
    public void onListHidden() {
    }

    public StickerDownloadCallback(StickerManager stickerManager, int index, List<? extends EffectConfig> list, EffectConfig effectConfig) {
        this.owner = stickerManager;
        this.index = index;
        this.configs = (List<EffectConfig>) list;
        this.config = effectConfig;
    }

    /**
     * Success path: it records the sticker's name, then wakes the waiting task that saves it.
     */
    @Override
    public void onListShown() {
        try {
            this.owner.selectedNames.add(this.config.getEffectName());
            // For example, with three configs, index 2 puts true and the task then saves the names
            // and page, while indexes 0 and 1 put false.
            this.owner.downloadQueue.put(this.index == this.configs.size() - 1);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onDataSetChanged() {
        try {
            // On failure the queue is still fed, so the task moves on to the next sticker.
            this.owner.downloadQueue.put(this.index == this.configs.size() - 1);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onListReset() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the InterruptedException is thrown as it is.
        throw (T) thrown;
    }
}
