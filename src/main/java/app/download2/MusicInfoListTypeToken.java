package app.download2;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.ArrayList;

public class MusicInfoListTypeToken extends b.f.e.e0.a<ArrayList<SelfMusicinfo>> {
    public MusicInfoListTypeToken(MusicLibrary musicLibrary) {
    }
}
