// Stand-in for the Giphy SDK's recents store (com.giphy.sdk:ui, not served): the GIFs picked in the
// grid, newest first, at most 20.
package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.Media;

import java.util.ArrayList;
import java.util.List;

public final class GPHRecents {

    private static final int MAX_ITEMS = 20;

    private final List<Media> content = new ArrayList<>();

    public synchronized List<Media> getContent() {
        return new ArrayList<>(content);
    }

    public synchronized void addMedia(Media media) {
        content.remove(media);
        content.add(0, media);
        while (content.size() > MAX_ITEMS) {
            content.remove(content.size() - 1);
        }
    }

    public synchronized void clear() {
        content.clear();
    }
}
