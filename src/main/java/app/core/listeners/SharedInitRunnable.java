/*
 * Runnable that creates the StickerManager singleton on demand. If StickerManager.instance is
 * null, it builds a manager and stores it; otherwise the existing one is kept.
 */
package app.core.listeners;

import app.download2.StickerManager;

import java.util.Objects;

public final class SharedInitRunnable implements Runnable {
    public final StickerManager.Companion listener;

    public SharedInitRunnable(StickerManager.Companion listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        StickerManager.Companion companion = listener;
        Objects.requireNonNull(companion);
        StickerManager instance = StickerManager.instance;
        // Repeated runs change nothing once the instance exists.
        if (instance == null) {
            instance = new StickerManager();
            StickerManager.instance = instance;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(instance);
    }

}
