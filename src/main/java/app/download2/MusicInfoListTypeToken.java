/*
 * Carries the ArrayList<SelfMusicinfo> type for Gson; the MusicLibrary argument is not kept.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.ArrayList;

public class MusicInfoListTypeToken extends TypeToken<ArrayList<SelfMusicinfo>> {
    public MusicInfoListTypeToken(MusicLibrary musicLibrary) {
    }
}
