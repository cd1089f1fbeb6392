/*
 * Same captured ArrayList<AssetItem> type, used by the BackgroundCache constructor when decoding.
 */
package app.background;

import app.media.item.AssetItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CacheListToken extends TypeToken<ArrayList<AssetItem>> {}
