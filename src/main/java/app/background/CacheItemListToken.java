/*
 * Gson type token capturing ArrayList<AssetItem> for decoding the saved list.
 */
package app.background;

import app.media.item.AssetItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CacheItemListToken extends TypeToken<ArrayList<AssetItem>> {}
