/*
 * Holds a named entry whose url points to a file path inside the app's packaged Android assets
 * folder.
 */
package app.media.item;

public class AssetItem {

    public String url;
    public String name;
    public int position = -1;
    public boolean enabled;

    public AssetItem(String title, String file, boolean locked) {
        name = title;
        enabled = locked;
        url = "file:///android_asset/" + file;
    }
}
