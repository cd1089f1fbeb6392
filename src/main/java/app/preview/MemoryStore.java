/*
 * Lazily created singleton that looks up a string value by key in the "memory" table of its SQLite
 * database. database must be assigned before getValue runs. When several rows match, the last
 * row's valueKey wins. No matching row gives an empty string, and an empty id or any query error
 * gives null.
 */
package app.preview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class MemoryStore {
    public static MemoryStore instance;
    public SQLiteDatabase database;

    public static MemoryStore getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new MemoryStore();
        return instance;
    }

    public String getValue(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String filePath = "";
        try {
            Cursor cur = this.database.query("memory", null, "pathKey = ?", new String[]{id}, null, null, null);
            while (cur.moveToNext()) {
                filePath = cur.getString(cur.getColumnIndex("valueKey"));
            }
            cur.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
