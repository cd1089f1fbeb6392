/*
 * Holds one shared list of sticker name groups, created on the first getInstance call. The
 * constructor fills it with two groups, each built with index 1 and twelve copies of the same file
 * name.
 */
package app.edit.panel;

import java.util.ArrayList;

public class StickerRepository {
    public static StickerRepository instance;
    // Define the data repository structure
    public ArrayList<IndexedNames> groups;

    public StickerRepository() {
        // Initialize the groups
        groups = new ArrayList<>();
        groups.add(new IndexedNames(1, new String[]{"1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png","1.png", "1.png"}));
        groups.add(new IndexedNames(1, new String[]{"1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png", "1.png","1.png", "1.png"}));

    }

    public static StickerRepository getInstance() {
        // Created on the first call and returned on every later call; nothing here resets
        // instance.
        if (instance == null) {
            instance = new StickerRepository();
        }
        return instance;
    }

}
