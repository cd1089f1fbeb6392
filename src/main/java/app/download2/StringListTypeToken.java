/*
 * Gson type token for ArrayList<String>, used to read the saved sticker names.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public final class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
