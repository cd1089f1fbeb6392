package app.download2;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.ArrayList;

/**
 * Carries the ArrayList<SelfMusicinfo> type for parsing "CacheMusic". The argument is unused.
 */
public class MusicListTypeToken extends b.f.e.e0.a<ArrayList<SelfMusicinfo>> {
    public MusicListTypeToken(MusicLibrary musicLibrary) {
    }
}
