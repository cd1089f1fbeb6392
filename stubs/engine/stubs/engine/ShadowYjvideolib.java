// Stand-in for the native video engine behind com.velvovan.yjvideolib.yjvideolib (libyjlib + FFmpeg,
// x264, libyuv, libpng): a Robolectric shadow of its native methods, registered in
// src/test/resources/robolectric.properties. It renders nothing: it keeps what it is given (JSON
// parameters, sizes, transitions, volumes, ...), plays time forward on the host's clock
// (SystemClock, which a test moves with ShadowLooper.idleFor), estimates sizes, reads volume levels
// from audio files, and at the end of an export drives the project's Java encoder side
// (MediacodecCallback) as the native side does, writing an empty output file when no encoder is there.
package stubs.engine;

import android.content.res.AssetManager;
import android.os.SystemClock;

import com.velvovan.yjvideolib.FrameInfo;
import com.velvovan.yjvideolib.MediaInfo;
import com.velvovan.yjvideolib.MediacodecCallback;
import com.velvovan.yjvideolib.yjvideolib;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(yjvideolib.class)
public class ShadowYjvideolib {

    private static final int FRAME_MS = 40; // 25 fps, as MediacodecCallback encodes
    private static final int AUDIO_BIT_RATE = 128000;

    private static final List<String> jsonParas = new ArrayList<>();
    private static final Map<String, List<Object[]>> calls = new LinkedHashMap<>();

    private static volatile boolean initialized;
    private static volatile boolean glReady;
    private static volatile boolean exportMode;
    private static JSONObject project = new JSONObject();
    private static int videoWidth;
    private static int videoHeight;

    private static boolean playing;
    private static boolean paused;
    private static boolean ended;
    private static int position;
    private static long playStartUptime;
    private static int playStartPosition;

    // ---- what a test reads ----------------------------------------------------------------

    /** Every JSON parameter string given, oldest first. */
    public static synchronized List<String> jsonParas() {
        return new ArrayList<>(jsonParas);
    }

    /** The last JSON parameter string given, or null. */
    public static synchronized String lastJson() {
        return jsonParas.isEmpty() ? null : jsonParas.get(jsonParas.size() - 1);
    }

    /** The arguments of every call of the named native method (e.g. "setTransitionInfo"), oldest first. */
    public static synchronized List<Object[]> calls(String method) {
        List<Object[]> list = calls.get(method);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isPlaying() {
        return playing && !paused && !ended;
    }

    public static synchronized boolean isExporting() {
        return exportMode && playing && !ended;
    }

    @Resetter
    public static synchronized void reset() {
        jsonParas.clear();
        calls.clear();
        initialized = false;
        glReady = false;
        exportMode = false;
        project = new JSONObject();
        videoWidth = videoHeight = 0;
        playing = paused = ended = false;
        position = 0;
    }

    private static synchronized void record(String method, Object... args) {
        calls.computeIfAbsent(method, k -> new ArrayList<>()).add(args);
    }

    // ---- init and parameters --------------------------------------------------------------

    @Implementation
    protected static int yjInitFfplay(AssetManager assetManager, String apkPath) {
        record("yjInitFfplay", apkPath);
        initialized = true;
        // The native init asks the Java side which encoder it may use (this fills
        // MediacodecCallback's width/height ranges).
        try {
            Method m = MediacodecCallback.class.getDeclaredMethod("getSupportColorFormat");
            m.setAccessible(true);
            m.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    @Implementation
    protected static int yjSetEnableLog(int enableLog) {
        record("yjSetEnableLog", enableLog);
        return 0;
    }

    @Implementation
    protected static synchronized int yjAddJsonPara(String jsonPara) {
        jsonParas.add(jsonPara);
        try {
            project = new JSONObject(jsonPara);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected static synchronized int setVideoSize(int width, int height) {
        record("setVideoSize", width, height);
        videoWidth = width;
        videoHeight = height;
        return 0;
    }

    @Implementation
    protected static int setVideoTime(String filename, int startTime, int endTime, int durationTime, int bitrate, int videoMaxFrame) {
        record("setVideoTime", filename, startTime, endTime, durationTime, bitrate, videoMaxFrame);
        return 0;
    }

    @Implementation
    protected static void setVideoDecodeSize(String filename, int fileStartTime, int fileEndTime) {
        record("setVideoDecodeSize", filename, fileStartTime, fileEndTime);
    }

    @Implementation
    protected static void setTransitionInfo(int transitionType, int transitionFrameNum, int transitionMaxFrameNum, String filename) {
        record("setTransitionInfo", transitionType, transitionFrameNum, transitionMaxFrameNum, filename);
    }

    @Implementation
    protected static int setVideoZoomVolume(float zoom, int videoVolume) {
        record("setVideoZoomVolume", zoom, videoVolume);
        return 0;
    }

    @Implementation
    protected static int setPhotoPosition(int left, int top, int right, int bottom, int zoom) {
        record("setPhotoPosition", left, top, right, bottom, zoom);
        return 0;
    }

    @Implementation
    protected static int setPhotoRotateAndMirror(int degree, int mirror, int degree2) {
        record("setPhotoRotateAndMirror", degree, mirror, degree2);
        return 0;
    }

    // ---- the GL thread: a null surface means an export, a surface the preview ------------------

    @Implementation
    protected static int setupOpenGl(Object surface, int fixedWidth, int fixedHeight) {
        record("setupOpenGl", surface, fixedWidth, fixedHeight);
        exportMode = surface == null;
        glReady = true;
        return 0;
    }

    @Implementation
    protected static int queryOpenGlThread() {
        return glReady ? 1 : 0;
    }

    @Implementation
    protected static int unsetupOpenGl() {
        glReady = false;
        return 0;
    }

    // ---- play, pause, seek, stop ------------------------------------------------------------

    @Implementation
    protected static synchronized int yjVideoPlay() {
        playing = true;
        paused = false;
        ended = false;
        playStartPosition = position;
        playStartUptime = SystemClock.uptimeMillis();
        return 0;
    }

    @Implementation
    protected static synchronized int yjFfmpegPause(int isPause) {
        if (isPause != 0 && playing && !paused) {
            position = currentPosition();
            paused = true;
        } else if (isPause == 0 && paused) {
            paused = false;
            playStartPosition = position;
            playStartUptime = SystemClock.uptimeMillis();
        }
        return 0;
    }

    @Implementation
    protected static synchronized int yjFfmpegSeek(int playTime) {
        record("yjFfmpegSeek", playTime);
        position = Math.min(playTime, totalLength());
        ended = false;
        playStartPosition = position;
        playStartUptime = SystemClock.uptimeMillis();
        return 0;
    }

    @Implementation
    protected static synchronized int yjSetFfmpegPlayTime(int playTime) {
        return yjFfmpegSeek(playTime);
    }

    @Implementation
    protected static synchronized int yjFfmpegStop() {
        playing = false;
        paused = false;
        ended = true;
        position = 0;
        return 0;
    }

    /**
     * Milliseconds of the project played (or, in an export, encoded) so far; -1 once the end is
     * reached (an export has then written its output file) or after a stop.
     */
    @Implementation
    protected static synchronized int yjGetFfmpegPlayedTime() {
        if (ended) {
            return -1;
        }
        if (!playing) {
            return position;
        }
        int now = paused ? position : currentPosition();
        if (now >= totalLength()) {
            ended = true;
            position = totalLength();
            if (exportMode) {
                writeExport();
            }
            return -1;
        }
        return now;
    }

    private static int currentPosition() {
        long elapsed = SystemClock.uptimeMillis() - playStartUptime;
        return (int) Math.min(totalLength(), playStartPosition + elapsed);
    }

    private static int totalLength() {
        return project.optInt("totallength", Integer.MAX_VALUE);
    }

    private static int outWidth() {
        return project.optInt("width", videoWidth);
    }

    private static int outHeight() {
        return project.optInt("height", videoHeight);
    }

    private static boolean hasAudio() {
        JSONArray audio = project.optJSONArray("audiolist");
        return audio != null && audio.length() > 0;
    }

    /**
     * The end of an export, done as the native side does it: the Java encoder is started for the
     * output file; when it accepts (mEncoding 1) it is fed blank frames for the project's length
     * and stopped; otherwise the engine's own encoder would write the file, and the stand-in, which
     * renders nothing, writes it empty.
     */
    private static void writeExport() {
        String out = project.optString("outfile", null);
        if (out == null || out.isEmpty()) {
            return;
        }
        int width = outWidth();
        int height = outHeight();
        int length = totalLength();
        MediacodecCallback.startMediacodec(new MediaInfo(out, width, height, 1, 0, length));
        if (MediacodecCallback.mEncoding == 1) {
            byte[] frame = new byte[width * height * 3 / 2];
            FrameInfo info = new FrameInfo();
            for (int pts = 0; pts <= length; pts += FRAME_MS) {
                info.SetFrameInfo(frame, frame.length, 1, pts * 1000);
                if (MediacodecCallback.sendFrame(info) == -1) {
                    break;
                }
            }
            MediacodecCallback.stopMediacodec();
            return;
        }
        File file = new File(out);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- estimates and audio levels ---------------------------------------------------------

    /**
     * Bytes of an output of that size: the project's length at the bit rate MediacodecCallback
     * encodes video with (width x height x 8 bit/s), plus 128 kbit/s of audio when the project has
     * music.
     */
    @Implementation
    protected static synchronized int yjEstimateOutVideoSize(int outWidth, int outHeight) {
        int length = project.optInt("totallength", 0);
        long bitsPerSecond = (long) outWidth * outHeight * 8 + (hasAudio() ? AUDIO_BIT_RATE : 0);
        return (int) Math.min(Integer.MAX_VALUE, bitsPerSecond * length / 1000 / 8);
    }

    /**
     * Volume levels of an audio file: {min, max, durationMs, level...}, levels 0..100, one per
     * 100 ms, or count levels over the whole file when count (the second argument) is positive.
     * A 16/8-bit PCM WAV gives its peak amplitude per slice and its exact duration; any other file
     * is read as compressed audio at 128 kbit/s and each slice gives the spread of its bytes.
     * Null when the file can't be read.
     */
    @Implementation
    protected static int[] yjGetAudioVolume(String filename, int count) {
        record("yjGetAudioVolume", filename, count);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(filename).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        int dataStart = 0;
        int dataLength = bytes.length;
        int bytesPerSample = 0; // 0: not PCM
        int durationMs;
        Wav wav = Wav.parse(bytes);
        if (wav != null) {
            dataStart = wav.dataStart;
            dataLength = wav.dataLength;
            bytesPerSample = wav.bitsPerSample / 8;
            durationMs = (int) (dataLength * 1000L / Math.max(1, wav.byteRate));
        } else {
            durationMs = (int) (bytes.length * 8000L / AUDIO_BIT_RATE);
        }
        int levels = count > 0 ? count : Math.max(1, durationMs / 100);
        int[] result = new int[levels + 3];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < levels; i++) {
            int from = dataStart + (int) ((long) dataLength * i / levels);
            int to = dataStart + (int) ((long) dataLength * (i + 1) / levels);
            int level = bytesPerSample > 0 ? pcmPeak(bytes, from, to, bytesPerSample) : byteSpread(bytes, from, to);
            result[i + 3] = level;
            min = Math.min(min, level);
            max = Math.max(max, level);
        }
        result[0] = min;
        result[1] = max > min ? max : min + 1;
        result[2] = durationMs;
        return result;
    }

    private static int pcmPeak(byte[] b, int from, int to, int bytesPerSample) {
        int peak = 0;
        for (int i = from; i + bytesPerSample <= to; i += bytesPerSample) {
            int v = bytesPerSample == 2 ? Math.abs((short) ((b[i] & 0xFF) | (b[i + 1] << 8))) * 100 / 32768
                    : Math.abs((b[i] & 0xFF) - 128) * 100 / 128;
            peak = Math.max(peak, v);
        }
        return peak;
    }

    private static int byteSpread(byte[] b, int from, int to) {
        if (to <= from) {
            return 0;
        }
        long sum = 0;
        for (int i = from; i < to; i++) {
            sum += Math.abs((b[i] & 0xFF) - 128);
        }
        return (int) (sum * 100 / ((long) (to - from) * 128));
    }

    /** The fields of a PCM WAV header the levels need. */
    private static final class Wav {
        int byteRate;
        int bitsPerSample;
        int dataStart;
        int dataLength;

        static Wav parse(byte[] b) {
            if (b.length < 44 || !new String(b, 0, 4).equals("RIFF") || !new String(b, 8, 4).equals("WAVE")) {
                return null;
            }
            ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            Wav wav = new Wav();
            int pos = 12;
            while (pos + 8 <= b.length) {
                String id = new String(b, pos, 4);
                int size = buf.getInt(pos + 4);
                if (id.equals("fmt ")) {
                    if (buf.getShort(pos + 8) != 1) {
                        return null; // not PCM
                    }
                    wav.byteRate = buf.getInt(pos + 16);
                    wav.bitsPerSample = buf.getShort(pos + 22);
                } else if (id.equals("data")) {
                    wav.dataStart = pos + 8;
                    wav.dataLength = Math.min(size, b.length - wav.dataStart);
                    return wav.bitsPerSample == 8 || wav.bitsPerSample == 16 ? wav : null;
                }
                pos += 8 + size + (size & 1);
            }
            return null;
        }
    }
}
