// Stand-in for the Giphy SDK's Media (com.giphy.sdk:core, not served): one GIF a search found: id,
// title, type and its renditions; the grid hands the picked one to GPHGridCallback.didSelectMedia.
package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

public class Media {

    private final String id;
    private final String title;
    private final MediaType type;
    private final Images images;

    public Media(String id, String title, MediaType type, Images images) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MediaType getType() {
        return type;
    }

    public Images getImages() {
        return images;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Media && ((Media) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
