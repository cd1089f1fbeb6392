// Stand-in for the Giphy SDK's GPHContent (com.giphy.sdk:ui, not served): what a grid shows. Made by
// its Companion (trending, search, emoji, recents); load() runs the query over the stand-in's GIF
// folder (see Giphy): a search keeps the files whose name holds every word of the query, the
// other lists take them all, sorted by name; recents are the GIFs picked before.
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHRequestType;
import com.giphy.sdk.ui.Giphy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class GPHContent {

    public static final Companion Companion = new Companion();

    private MediaType mediaType = MediaType.gif;
    private GPHRequestType requestType = GPHRequestType.trending;
    /**
     * Stored and returned by getRating but never read by load, so every rating gets the same
     * files, whereas the Giphy SDK sends the rating with its GIPHY API request to filter the
     * results.
     */
    private RatingType rating = RatingType.pg13;
    private String searchQuery = "";

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public GPHRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(GPHRequestType requestType) {
        this.requestType = requestType;
    }

    public RatingType getRating() {
        return rating;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /** Runs the query; the grid calls it off the main thread. */
    public List<Media> load() {
        if (requestType == GPHRequestType.recents) {
            return Giphy.INSTANCE.getRecents().getContent();
        }
        String[] words = searchQuery.toLowerCase(Locale.ROOT).trim().split("[\\s_#]+");
        File[] files = gifFolder().listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".gif"));
        List<Media> result = new ArrayList<>();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            String id = file.getName().substring(0, file.getName().length() - 4);
            if (requestType == GPHRequestType.search && !matches(id.toLowerCase(Locale.ROOT), words)) {
                continue;
            }
            int[] size = gifSize(file);
            Image original = new Image(gifUrl(file), size[0], size[1]);
            // Every file is tagged with the content's mediaType, so the sticker, text and emoji
            // lists hold the same GIFs as the gif list, while the Giphy SDK returns different
            // media for each type.
            result.add(new Media(id, id.replace('_', ' '), mediaType, new Images(original)));
        }
        return result;
    }

    private static boolean matches(String name, String[] words) {
        for (String word : words) {
            if (!word.isEmpty() && !name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The folder the stand-in's GIF files are read from. */
    public static File gifFolder() {
        return new File(System.getProperty("giphy.dir", "stubs/giphy")).getAbsoluteFile();
    }

    private static String gifUrl(File file) {
        String base = System.getProperty("giphy.baseUrl");
        if (base != null && !base.isEmpty()) {
            return (base.endsWith("/") ? base : base + "/") + file.getName();
        }
        return file.toURI().toString();
    }

    /** Width and height from the GIF's logical screen descriptor (bytes 6..9, little-endian). */
    private static int[] gifSize(File file) {
        byte[] head = new byte[10];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) == head.length) {
                return new int[]{(head[6] & 0xFF) | (head[7] & 0xFF) << 8, (head[8] & 0xFF) | (head[9] & 0xFF) << 8};
            }
        } catch (IOException ignored) {
        }
        return new int[]{0, 0};
    }

    public static final class Companion {

        private Companion() {
        }

        public GPHContent searchQuery(String search, MediaType mediaType, RatingType ratingType) {
            GPHContent content = new GPHContent();
            content.searchQuery = search;
            content.mediaType = mediaType;
            content.rating = ratingType;
            content.requestType = GPHRequestType.search;
            return content;
        }

        public GPHContent getTrendingGifs() {
            return trending(MediaType.gif);
        }

        public GPHContent getTrendingStickers() {
            return trending(MediaType.sticker);
        }

        public GPHContent getTrendingText() {
            return trending(MediaType.text);
        }

        public GPHContent getEmoji() {
            GPHContent content = trending(MediaType.emoji);
            content.requestType = GPHRequestType.emoji;
            return content;
        }

        public GPHContent getRecents() {
            GPHContent content = trending(MediaType.gif);
            content.requestType = GPHRequestType.recents;
            return content;
        }

        private GPHContent trending(MediaType mediaType) {
            GPHContent content = new GPHContent();
            content.mediaType = mediaType;
            content.requestType = GPHRequestType.trending;
            return content;
        }
    }
}
