/*
 * Loads the native libraries and exposes their functions through capitalized static wrappers, some
 * of which run the native call on a new thread and return 0 straight away. Native code calls back
 * into VideoZoomImagesCallback, SurfaceScreenCallback and SeekSynchronizedCallback, which forward
 * to listeners registered through the static setters and are skipped while no listener is set.
 * StartOpenglThread and StopOpenglThread manage one OpenGL worker thread, tracked in mGlThread,
 * which runs setupOpenGl and is polled through queryOpenGlThread.
 */
package com.velvovan.yjvideolib;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

@Keep
public class yjvideolib {

    private static final String TAG = "VelvoVanFfmpeg";
    /**
     * Registered through setScreenFrame. It may be null, in which case SurfaceScreenCallback does
     * nothing.
     */
    public static ScreenFrame mScreenFrame;
    public static VideoFrame mVideoFrame;
    public static SeekSynchronized mSeekSynchronized;

    static {

        // Libraries load in the order listed. If any is missing, loadLibrary throws
        // UnsatisfiedLinkError and class initialization fails, so no method here can run.
        System.loadLibrary("yjlib");
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("avfilter");
        System.loadLibrary("avdevice");
        System.loadLibrary("postproc");
        System.loadLibrary("yuv");
        System.loadLibrary("x264.157");
        System.loadLibrary("png");
    }

    // 预算输出视频文件的大小
    @Keep
    native private static int yjEstimateOutVideoSize(int outWidth, int outHeight);

    // 设置ffmpeg视频命令
    @Keep
    native private static int yjAddJsonPara(String jsonPara);

    // 启动ffmpeg视频合成
    @Keep
    native private static int yjVideoPlay();

    // 获取ffmpeg视频合成播放的时间
    @Keep
    native private static int yjGetFfmpegPlayedTime();

    @Keep
    native private static int yjSetFfmpegPlayTime(int playTime);

    // 停止ffmpeg视频合成
    @Keep
    native private static int yjFfmpegStop();

    @Keep
    native private static int yjFfmpegSeek(int playTime);

    @Keep
    native private static int yjFfmpegPause(int is_pause);

    @Keep
    public static native int yjSetEnableLog(int enableLog);

    @Keep
    native private static int yjInitFfplay(AssetManager assetManager, String apkPath);

    /**
     * The wrappers below pass -1 as timeMs when no time is given.
     */
    @Keep
    static native private int[] yjGetAudioVolume(String filename, int timeMs);// 获取某一时刻的音量

    @Keep
    public static native int setVideoTime(String filename, int startTime, int endTime, int durationTime, int bitrate, int videoMaxFrame);

    @Keep
    public static native int setVideoSize(int videoWidth, int videoHeight);

    @Keep
    public static native void setVideoDecodeSize(String filename,int filestartTime,int fileendtime);
    @Keep
    public static native void setTransitionInfo(int transitionType,int transitionFrameNum,int transitionMaxFrameNum,String filename);

    @Keep
    public static native int setVideoZoomVolume(float zoom, int videoVolume);

    @Keep
    private static native int queryOpenGlThread();

    @Keep
    public static native int setupOpenGl(Object surface, int fixedWidth, int fixedHeight );

    @Keep
    private static native int unsetupOpenGl();

    @Keep
    public static native int showRgbaFile(Surface surface, String filename, int width, int height);

    @Keep
    public static native int setPhotoPosition(int left, int top, int right, int bottom, int zoom);

    @Keep
    public static native int setPhotoRotateAndMirror(int degree, int mirror, int degree2);

    @Keep
    public static native int testMediaCodecDecode(Surface surface, String filename);

    @Keep
    public static native int testCallbackMediaCodecDecode(Surface surface, String filename);

    @Keep
    native private static int getSurfaceScreen(int width, int height, int flags);

    @Keep
    native public static int getVideoZoomImages(String videoName, int startTime, int endTime, int ZoomWidth, int ZoomHeight, int cutNum, int cutLen);

    @Keep
    public static int YjGetFfmpegPlayedTime() {
        return yjGetFfmpegPlayedTime();
    }


    @Keep
    public static int YjEstimateOutVideoSize(int outWidth, int outHeight) {
        return yjEstimateOutVideoSize(outWidth, outHeight);
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, so yjAddJsonPara
     * calls are serialized. The inner block re-enters a lock that is already held.
     */
    @Keep
    public static synchronized int YjAddJsonPara(String jsonPara) {
        synchronized (yjvideolib.class) {
            return yjAddJsonPara(jsonPara);
        }
    }

    /**
     * The native result is discarded, and 0 is returned in all cases.
     */
    @Keep
    public static int YjFfmpegPlay() {

        yjVideoPlay();

        return 0;
    }

    @Keep
    public static int YjFfmpegStop() {
        return yjFfmpegStop();
    }

    @Keep
    public static int YjFfmpegSeek(int playTime){
        // Negative times are clamped, e.g. -500 seeks to 0.
        return yjFfmpegSeek(Math.max(0, playTime));
    }

    @Keep
    public static int YjFfmpegPause(int is_pause){
        return yjFfmpegPause(is_pause);
    }

    @Keep
    public static int YjInitFfplay(AssetManager assetManager, String apkPath) {
        // Stores the AssetManager for MediaCodecDecode before native initialization runs.
        MediaCodecDecode.mAssetManager = assetManager;
        return yjInitFfplay(assetManager, apkPath);
    }

    @Keep
    public static int[] YjGetAudioVolume(String filename){

        return yjGetAudioVolume(filename, -1);
    }

    @Keep
    public static int[] YjGetAudioVolume(String filename, int timeMs){

        return yjGetAudioVolume(filename, timeMs);
    }

    /**
     * Returns 1 once queryOpenGlThread reports non-zero. It returns 0 if the previous thread is
     * still alive after 10 s, if the new thread is not ready within 10 s, or if a sleep is
     * interrupted.
     */
    @Keep
    public static int StartOpenglThread(final Surface surface, final int fixedWidth, final int fixedHeight ){
        Log.e("VelvoVanFfmpeg", "StartOpenglThread ----> ");

        // Tears down any current GL setup first so that the previous worker's setupOpenGl call can
        // return and that thread can end.
        unsetupOpenGl();

        // A 10,000 ms budget in 10 ms steps allows at most about 1000 sleeps.
        int timeOut = 10*1000;
        if(mGlThread != null){
            while (mGlThread.isAlive() && timeOut >= 0){
                timeOut -= 10;
                try {
                    Thread.sleep(10L);
                } catch (Exception e) {
                    mGlThread = null;
                    return 0;
                }
            }
            // If the old thread outlives the wait, no new thread is started.
            if(timeOut < 0) return 0;
        }

        mGlThread = new Thread (new Runnable(){
            @Override
            public void run(){

                setupOpenGl(surface, fixedWidth, fixedHeight);
            }
        });

        mGlThread.start();

        timeOut = 10*1000;
        // A timeout here returns 0 while the started thread keeps running, and mGlThread still
        // references it.
        while (queryOpenGlThread() == 0 && timeOut >= 0){
            timeOut -= 10;
            try {
                Thread.sleep(10L);
            } catch (Exception e) {
                return 0;
            }
        }
        if(timeOut < 0) return 0;

        return 1;
    }

    /**
     * Volatile so that a reference written by one caller thread is seen by another calling
     * StartOpenglThread.
     */
    private static volatile Thread mGlThread = null;

    @Keep
    public static int StopOpenglThread(){

        Log.e("VelvoVanFfmpeg", "StopOpenglThread ");

        return unsetupOpenGl();
    }

    @Keep
    public static int TestMediaCodecDecode(final Surface surface, final String filename){

        // Runs the native decode test on a fresh thread and returns 0 at once. Its result is
        // discarded.
        new Thread(new Runnable(){
            @Override
            public void run() {

                testMediaCodecDecode(surface, filename);
            }
        }).start();

        return 0;
    }

    @Keep
    public static int TestCallbackMediaCodecDecode(final Surface surface, final String filename){

        new Thread(new Runnable(){
            @Override
            public void run() {

                testCallbackMediaCodecDecode(surface, filename);
            }
        }).start();

        return 0;
    }

    @Keep
    public static int GetSurfaceScreen(int width, int height, int flags) {

        return getSurfaceScreen(width, height, flags);
    }

    @Keep
    public static int GetVideoZoomImages(final String videoName, int startTime, int endTime, final int ZoomWidth, final int ZoomHeight, final int cutNum, final int cutLen) {

        final int finalEndTime = endTime;
        final int finalStartTime = startTime;
        // Extraction runs on a new thread. Results arrive later through VideoZoomImagesCallback,
        // one call per image.
        new Thread(()->{

            getVideoZoomImages(videoName, finalStartTime, finalEndTime, ZoomWidth, ZoomHeight, cutNum, cutLen);

        }).start();

        return 0;
    }

    @Keep
    public static int GetVideoZoomImages(final String videoName, final int ZoomWidth, final int ZoomHeight, final int cutNum, final int cutLen) {

        // The range 0 to Integer.MAX_VALUE covers the whole file.
        return GetVideoZoomImages(videoName, 0, Integer.MAX_VALUE, ZoomWidth, ZoomHeight, cutNum, cutLen);
    }

    /**
     * Always returns 0, whether or not a listener received the image.
     */
    @Keep
    public static int VideoZoomImagesCallback(int index, byte[] rgbaBuf, int bufSize, int width, int height){

        int ret = 0;

        if(mVideoFrame == null) return ret;

        mVideoFrame.addbit(index, rgbaBuf, bufSize, width, height);

        return 0;
    }

    @Keep
    public static int SurfaceScreenCallback(byte[] rgbaBuf, int bufSize, int width, int height) {

        int ret = 0;

        if(mScreenFrame == null) return ret;

        mScreenFrame.SurfaceScreen(rgbaBuf, bufSize, width, height);

        return ret;
    }

    /**
     * Returns -1 when no listener is set. Otherwise it notifies the listener and returns the given
     * time unchanged.
     */
    @Keep
    public static int SeekSynchronizedCallback(int time) {

        int ret = 0;

        if(mSeekSynchronized == null) return -1;

        ret = time;
        mSeekSynchronized.SeekDoOver(time);

        return ret;
    }

    @Keep
    public interface ScreenFrame {
        void SurfaceScreen(byte[] buffer, int frameLen, int width, int height);
    }

    @Keep
    public static void setScreenFrame(ScreenFrame screenFrame){

        mScreenFrame = screenFrame;
    }

    @Keep
    public interface VideoFrame {
        void addbit(int index, byte[] buffer,int frameLen,int width,int height);
    }

    @Keep
    public interface SeekSynchronized {
        void  SeekDoOver(int time);
    }

    @Keep
    public static void setSeekSynchronized(SeekSynchronized seekSynchronized){

        mSeekSynchronized = seekSynchronized;
    }

    @Keep
    public static void setVideoFrame(VideoFrame videoFrame){

        mVideoFrame = videoFrame;
    }

}
