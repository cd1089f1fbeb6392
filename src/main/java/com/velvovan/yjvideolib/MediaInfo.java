/*
 * Plain holder of an output file name, its width and height, video and audio presence flags and a
 * video length, all set by the constructor.
 */
package com.velvovan.yjvideolib;

import androidx.annotation.Keep;

@Keep
public class MediaInfo {
    public String  OutFileName;
    public int     Width;
    public int     Height;
    public int     HaveVideo;
    public int     HaveAudio;
    public int     VideoLength;

    @Keep
    public MediaInfo(String  name, int w, int h, int hv, int ha, int length) {
        OutFileName = name;
        Width = w;
        Height = h;
        HaveVideo = hv;
        HaveAudio = ha;
        VideoLength = length;
    }
}
