/*
 * Holds play and selection indexes and two storage key names per instance; one MMKV store with ID
 * HistoryInfo is shared by all instances and opened on first use.
 */
package app.history;

import com.tencent.mmkv.MMKV;

public class HistoryInfo {
    public int playIndex = -1;


    public int selectedIndex;



    public static MMKV store;
    public static int keySequence = 1;

    public String firstKey;
    public String secondKey;

    public static MMKV getStore() {
        if (store == null)
            store = MMKV.mmkvWithID("HistoryInfo");

        return store;
    }

    public HistoryInfo() {
        if (store == null)
            getStore();

        // each instance reserves two consecutive storage keys
        firstKey = new StringBuilder().append("Save_historyinfo").append(keySequence).toString();
        // Example: the first instance gets Save_historyinfo1 and Save_historyinfo2, and the second
        // gets Save_historyinfo3 and Save_historyinfo4.
        keySequence++;
        secondKey = new StringBuilder().append("Save_historyinfo").append(keySequence).toString();
        keySequence++;
    }


}
