/*
 * Gson type token for ArrayList<SelfMusicinfo>, used by MusicLibrary's constructor; the argument
 * is not stored.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.ArrayList;

public class MusicListTypeToken extends TypeToken<ArrayList<SelfMusicinfo>> {
    public MusicListTypeToken(MusicLibrary musicLibrary) {
    }
}
