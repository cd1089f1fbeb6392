/*
 * Describes one effect entry, built either from packaged asset paths or from a server config. Each
 * constructor takes the next value of the shared static idCounter as its index, so indices grow in
 * creation order across all three constructors.
 */
package app.media.item;

public class EffectItem {
    public String previewUrl;
    public String effectUrl;
    public String subtitle = "";
    public String title = "None";
    public boolean available;
    public boolean pro;
    public static int idCounter;
    public int index;
    public int group = -1;
    public int configId = -1;
    public int category = -1;
    public boolean downloaded = false;

    public EffectItem(String thumb, String stream, int category, float ratioY, float ratioX, String subtitle) {
        this.previewUrl = thumb;
        this.effectUrl = stream;
        this.title = subtitle;
        this.subtitle = "";
        this.category = category;
        index = idCounter++;
    }

    /**
     * The second argument goes to group and the third to category. For example, EffectManager's
     * glitch_2 entry passes 2 and 3, which gives group 2 and category 3.
     */
    public EffectItem(String str, int category, int group, String thumb, boolean purchase) {
        this.previewUrl = str;
        this.title = thumb;
        this.pro = purchase;
        this.category = group;
        this.group = category;
        index = idCounter++;
    }

    /**
     * The title is set to the preview URL. configId is the value EffectManager.addConfigs compares
     * to skip a config that is already in a category.
     */
    public EffectItem(int configId, int category, String previewUrl, String effectUrl, boolean pro, boolean available) {
        this.previewUrl = previewUrl;
        this.effectUrl = effectUrl;
        this.available = available;
        this.pro = pro;
        this.configId = configId;
        this.category = category;
        title = previewUrl;
        index = idCounter++;
    }
}
