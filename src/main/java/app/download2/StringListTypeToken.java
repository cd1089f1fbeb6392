package app.download2;

import java.util.ArrayList;

/**
 * Carries the ArrayList<String> type for parsing the saved sticker names.
 */
public final class StringListTypeToken extends b.f.e.e0.a<ArrayList<String>> {
}
