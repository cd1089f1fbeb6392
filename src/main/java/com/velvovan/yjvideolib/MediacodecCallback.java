/*
 * Wraps the platform MediaCodec H.264 and AAC encoders and a MediaMuxer in static state, so
 * callers can push raw video and audio frames and get an MP4 file. getSupportColorFormat picks the
 * encoders and records the supported size ranges. startMediacodec checks the requested size
 * against those ranges, creates an encoder for each stream that is present, and opens the muxer
 * without starting it. Each sendFrame call feeds one frame, drains the encoder output, adds tracks
 * as formats arrive, and starts the muxer once both track indices are non-negative. stopMediacodec
 * releases everything. Because all state is static, only one session can run at a time, and
 * mEncoding is 1 only while a MediaCodec session is live.
 */
package com.velvovan.yjvideolib;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class MediacodecCallback {

    // parameters for the encoder
    private static final String TAG = "MediacodecCallback";
    private static final String VIDEO_MIME_TYPE = "video/avc";
    /**
     * Used both as the encoder frame rate and to step video timestamps: 1,000,000 / 25 gives
     * 40,000 µs per frame.
     */
    private static final int FRAME_RATE = 25;
    /**
     * Key-frame interval in seconds.
     */
    private static final int IFRAME_INTERVAL = 1;

    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    private static final int CHANNEL_COUNT=2;
    /**
     * The audio timestamp step in sendFrame is derived from this rate and CHANNEL_COUNT.
     */
    private static final int SAMPLE_RATE=44100;
    private static final int BIT_RATE= 128000;

    // parameters for the encoder
    private static String VIDEO_CODEC_NAME = "OMX.google.h264.encoder";
    private static String AUDIO_CODEC_NAME = "OMX.google.aac.encoder";
    private static int     mWidthAlign;
    private static int     mHeightAlign;
    /**
     * Starts at 19, but getSupportColorFormat overwrites it with 21 or -1. startMediacodec sets
     * stride and slice height only while it is 19.
     */
    public static int mColorFormat = 19;
    /**
     * Both ranges are 0..0 until getSupportColorFormat runs, so startMediacodec rejects any
     * positive size before then.
     */
    private static Range<Integer>  mHeightRange;
    private static Range<Integer>  mWidthRange;

    private static MediaMuxer    mMuxer;
    /**
     * True only after mMuxer.start(). Encoded samples are written only while this is set.
     */
    private static boolean       mMuxerBegin;
    private static MediaCodec   mVideoEncoder;
    /**
     * Filled only by the INFO_OUTPUT_BUFFERS_CHANGED and INFO_OUTPUT_FORMAT_CHANGED branches in
     * sendFrame.
     */
    private static ByteBuffer[] mVideoOutputBuffers;
    private static ByteBuffer[] mVideoInputBuffers;
    private static MediaCodec   mAudioEncoder;
    private static ByteBuffer[] mAudioOutputBuffers;
    private static ByteBuffer[] mAudioInputBuffers;
    /**
     * Reused by every dequeueOutputBuffer call for both encoders. Its fields describe only the
     * most recently dequeued buffer.
     */
    private static final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * 1 while a MediaCodec session is active, 0 after a rejected size, a startup failure or a
     * stop. Callers read it to learn whether startMediacodec succeeded.
     */
    public static int mEncoding;
    /**
     * Next input timestamp in microseconds. Video advances by a fixed step, audio by the byte
     * count.
     */
    public static long mPtsVideoIn;
    public static long mPtsAudioIn;
    /**
     * 0 means the stream is absent, -1 means the encoder's output format has not yet arrived, and
     * any other value is a muxer track index. Because an absent stream stays at 0, it never blocks
     * muxer start.
     */
    private static int mVideoTrack;
    private static int mAudioTrack;
    /**
     * In milliseconds, since sendFrame compares it with microsecond timestamps after multiplying
     * by 1000.
     */
    public static int mVideoLength;
    /**
     * Counts input frames dropped for lack of a buffer, plus output buffers released unwritten
     * before the muxer started.
     */
    private static int mDiscardFrames;

    static {
        mHeightRange  = Range.create(0,0);
        mWidthRange   = Range.create(0,0);
    }

    /**
     * Scans the codec list and stops once both a video and an audio encoder are chosen. The video
     * encoder is the first H.264 encoder offering color format 21, and the audio encoder is the
     * first AAC encoder. The return value is 21, or -1 when either encoder is missing.
     */
    @Keep
    private static int getSupportColorFormat() {

        mColorFormat = -1;

        int codecCount = MediaCodecList.getCodecCount();

        boolean videoCodecOk = false;
        boolean audioCodecOk = false;
        // The loop ends early once both flags are set, so later codecs are never examined.
        for (int i = 0; i < codecCount && (!videoCodecOk || !audioCodecOk); ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            // skip decoders and the software h264 encoder
            if (!info.isEncoder() || info.getName().indexOf("OMX.google.h264.encoder") >= 0) {
                continue;
            }

            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; ++j) {


                if (types[j].equals(VIDEO_MIME_TYPE) && !videoCodecOk) {
                    Log.e("VelvoVanFfmpeg", info.getName() + " support " + types[j]);
                    MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(types[j]);
                    MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();
                    // These values are overwritten for every H.264 encoder visited until one
                    // offers format 21. If none does, the last one scanned supplies them.
                    mWidthRange = vcap.getSupportedWidths();
                    mHeightRange = vcap.getSupportedHeights();
                    mWidthAlign = vcap.getWidthAlignment();
                    mHeightAlign = vcap.getHeightAlignment();
                    for (int k = 0; k < cap.colorFormats.length && !videoCodecOk; ++k) {
                        Log.e("VelvoVanFfmpeg", " --------> " + cap.colorFormats[k]);
                        // Only format 21 is accepted, so an encoder that lists other formats
                        // leaves mColorFormat at -1 and scanning goes on.
                        if (cap.colorFormats[k] == 21) {
                            mColorFormat = cap.colorFormats[k];
                            VIDEO_CODEC_NAME = info.getName();
                            videoCodecOk = true;
                        }
                    }

                } else if (types[j].equals(AUDIO_MIME_TYPE) && !audioCodecOk) {
                    Log.e("VelvoVanFfmpeg", info.getName() + " support " + types[j]);
                    audioCodecOk = true;
                    AUDIO_CODEC_NAME = info.getName();
                }
            }
        }

        // Without an AAC encoder the result is -1 even if a video encoder was found.
        if(!audioCodecOk) {
            mColorFormat = -1;
        }

        return mColorFormat;
    }

    @Keep
    static public Range<Integer> GetWidthRange(){
        return mWidthRange;
    }

    @Keep
    static public Range<Integer> GetHeightRange(){
        return mHeightRange;
    }

    /**
     * Wraps the given GL texture name in a SurfaceTexture and a Surface. Only the Surface is
     * returned, and the SurfaceTexture is not stored here.
     */
    @Keep
    static public Surface GetMediaCodecSurface(int texName){

        SurfaceTexture st = new SurfaceTexture(texName);
        return new Surface(st);
    }

    /**
     * Always returns 0, so the outcome has to be read from mEncoding. Any exception during setup
     * tears down the partial session through stopMediacodec and leaves mEncoding at 0.
     */
    @Keep
    public static int startMediacodec(MediaInfo minfo){

        mMuxerBegin = false;
        mPtsVideoIn = 0;
        mPtsAudioIn = 0;
        mEncoding   = 1;
        mVideoLength = minfo.VideoLength;
        mDiscardFrames = 0;

        // Bounds are inclusive. For example, with a width range of 128..1920, Width 1920 passes
        // and Width 1921 returns with mEncoding at 0.
        if((minfo.Width < mWidthRange.getLower()) || (minfo.Width > mWidthRange.getUpper()) ||
           (minfo.Height < mHeightRange.getLower()) ||  (minfo.Height > mHeightRange.getUpper())){
            Log.d(TAG, "Mediacodec width or height not surpport ");
            mEncoding = 0;
            return 0;
        }

        try {

            // Absent streams keep 0 so that the start condition in sendFrame can still be met.
            mVideoTrack = mAudioTrack = 0;

            if (minfo.HaveVideo == 1) {
                mVideoTrack = -1;
                MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, minfo.Width, minfo.Height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
                // Bit rate is 8 bits per pixel per second: 1280 × 720 × 8 = 7,372,800 bps.
                format.setInteger(MediaFormat.KEY_BIT_RATE, minfo.Width * minfo.Height * 8);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
                if (mColorFormat == 19) {
                    format.setInteger(MediaFormat.KEY_SLICE_HEIGHT, minfo.Height);
                    format.setInteger(MediaFormat.KEY_STRIDE, minfo.Width);
                }

                Log.d(TAG, "config format " + format.toString());

                // Video uses the name chosen by getSupportColorFormat, while audio below is
                // created by MIME type.
                mVideoEncoder = MediaCodec.createByCodecName(VIDEO_CODEC_NAME);

                mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mVideoEncoder.start();

                mVideoInputBuffers = mVideoEncoder.getInputBuffers();
            }

            if (minfo.HaveAudio == 1) {
                mAudioTrack = -1;
                MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
                format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);

                MediaCodec encoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);

                Log.d(TAG, "config AudioFormat " + format.toString());

                mAudioEncoder = encoder;

                mAudioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mAudioEncoder.start();

                mAudioInputBuffers = mAudioEncoder.getInputBuffers();
            }

            if (mEncoding == 1) {
                // Created but not started, because MediaMuxer needs every track added before
                // start. sendFrame starts it.
                mMuxer = new MediaMuxer(minfo.OutFileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "use lib encode ....");
            // mEncoding is still 1 here, so stopMediacodec goes through full teardown before
            // mEncoding is forced to 0.
            stopMediacodec();
            mEncoding = 0;
        }

        return 0;
    }

    /**
     * FrameType 1 is video and 2 is audio. The result is the last value set while draining: 0 if
     * nothing was written, the presentation time in ms of a written sample, 1 after a track was
     * added, or -1 for an end-of-stream sample or any exception.
     */
    @Keep
    public static int sendFrame(FrameInfo pframeInfo){

        try {
            int outPtsTime = 0;
            if (pframeInfo.FrameType == 1/*FRAME_VIDEO*/){
                // Waits up to 500 ms for an input buffer. On timeout the frame is dropped and
                // counted, but draining still runs.
                int inputBufferIndex = mVideoEncoder.dequeueInputBuffer(500000);
                if (inputBufferIndex >= 0) {

                    ByteBuffer inputBuffer = mVideoInputBuffers[inputBufferIndex];
                    inputBuffer.clear();

                    // If FrameBufLen exceeds the buffer capacity, put throws and the call returns
                    // -1.
                    inputBuffer.put(pframeInfo.FrameBuf, 0, pframeInfo.FrameBufLen);

                    long cptsTime = mPtsVideoIn;
                    int flags = 0;
                    // For example, with mVideoLength 10000 the limit is 10,000,000 µs, reached by
                    // the 251st frame (250 × 40,000), which is queued with the end-of-stream flag.
                    if (cptsTime >= mVideoLength * 1000) {
                        flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }
                    mVideoEncoder.queueInputBuffer(inputBufferIndex, 0, pframeInfo.FrameBufLen, cptsTime, flags);
                    mPtsVideoIn += ((1000 * 1000) / FRAME_RATE);
                } else {
                    ++mDiscardFrames;
                }

                // Drains with a 1 ms timeout per call. The loop ends on a timeout or an unhandled
                // info code, and also in the two cases noted below.
                encodedata:
                while (true) {

                    // Once the video track is added, encoded output stays in the encoder until the
                    // muxer has started, so the first frames are written, not discarded.
                    if (!mMuxerBegin && mVideoTrack >= 0) {
                        break encodedata;
                    }
                    int outputBufferIndex = mVideoEncoder.dequeueOutputBuffer(mBufferInfo, 1 * 1000);
                    if (outputBufferIndex >= 0) {

                        // Output from before the video track is added is released unwritten,
                        // and the loop exits after one buffer.
                        if (!mMuxerBegin) {
                            ++mDiscardFrames;
                            Log.e("VelvoVanFfmpeg", "video output discard frame " + mDiscardFrames);
                            mVideoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            break encodedata;
                        }

                        // The format-changed branch must have run before mMuxerBegin can be true,
                        // so this array is already filled.
                        ByteBuffer outputBuffer = mVideoOutputBuffers[outputBufferIndex];

                        // Codec-config data is attached to the output format object as csd-0 and
                        // released without being written as a sample.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            MediaFormat format = mVideoEncoder.getOutputFormat();
                            format.setByteBuffer("csd-0", outputBuffer);
                            mBufferInfo.size = 0;
                            mVideoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            Log.e("VelvoVanFfmpeg", "video mBufferInfo.flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG");
                        } else {
                            outputBuffer.position(mBufferInfo.offset);
                            outputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                            // Microseconds to milliseconds, e.g. 2,040,000 µs gives 2040.
                            outPtsTime = (int) (mBufferInfo.presentationTimeUs / 1000);
                            // Any buffer carrying the end-of-stream flag, alone or with other
                            // flags, yields -1.
                            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                outPtsTime = -1;
                            }
                            mMuxer.writeSampleData(mVideoTrack, outputBuffer, mBufferInfo);
                            mVideoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        }

                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        mVideoOutputBuffers = mVideoEncoder.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mVideoOutputBuffers = mVideoEncoder.getOutputBuffers();

                        MediaFormat mediaFormat = mVideoEncoder.getOutputFormat();
                        // Track index becomes non-negative here, which lets the muxer start at the
                        // end of this call. The return value 1 signals that a track was added.
                        mVideoTrack = mMuxer.addTrack(mediaFormat);
                        Log.d("VelvoVanFfmpeg", "video outputFormat " + mediaFormat.toString());
                        outPtsTime = 1;
                    } else {
                        break encodedata;
                    }
                }
            }


            if(pframeInfo.FrameType == 2 /*FRAME_AUDIO*/){

                // A timeout of -1 blocks until an audio input buffer is free, unlike the 500 ms
                // wait for video.
                int inputBufferIndex = mAudioEncoder.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {

                    ByteBuffer inputBuffer = mAudioInputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(pframeInfo.FrameBuf, 0, pframeInfo.FrameBufLen);
                    mAudioEncoder.queueInputBuffer(inputBufferIndex, 0, pframeInfo.FrameBufLen, mPtsAudioIn, 0);
                    // 16-bit stereo at 44100 Hz is 176,400 bytes/s, so each byte lasts 2500/441
                    // µs. For example, 4096 bytes adds 10,240,000 / 441 = 23219 µs after
                    // truncation.
                    mPtsAudioIn += (pframeInfo.FrameBufLen * 2500 / 441);
                }else{
                    Log.e("VelvoVanFfmpeg", "audio input discard frame " + ++mDiscardFrames);
                }

                encodedata:
                while (true) {

                    // Unlike video, there is no wait for the muxer here: audio output arriving
                    // before the muxer starts is released unwritten, one buffer per call.
                    int outputBufferIndex = mAudioEncoder.dequeueOutputBuffer(mBufferInfo, 1 * 1000);
                    if (outputBufferIndex >= 0) {

                        if (!mMuxerBegin) {
                            Log.e("VelvoVanFfmpeg", "audio output discard frame " + ++mDiscardFrames);
                            mAudioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            break encodedata;
                        }

                        ByteBuffer outputBuffer = mAudioOutputBuffers[outputBufferIndex];

                        // Audio codec-config data is dropped, and the muxer gets the audio format
                        // through addTrack instead.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {

                            mBufferInfo.size = 0;
                            mAudioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            Log.e("VelvoVanFfmpeg", "audio mBufferInfo.flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG");

                        } else {

                            outputBuffer.position(mBufferInfo.offset);
                            outputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                            outPtsTime = (int) (mBufferInfo.presentationTimeUs / 1000);
                            mMuxer.writeSampleData(mAudioTrack, outputBuffer, mBufferInfo);
                            mAudioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        }

                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        mAudioOutputBuffers = mAudioEncoder.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mAudioOutputBuffers = mAudioEncoder.getOutputBuffers();

                        MediaFormat mediaFormat = mAudioEncoder.getOutputFormat();
                        mAudioTrack = mMuxer.addTrack(mediaFormat);
                        Log.d("VelvoVanFfmpeg", "audio outputFormat " + mediaFormat.toString());
                        outPtsTime = 1;
                    } else {
                        break encodedata;
                    }
                }
            }


            // For example, a video-only session has mAudioTrack 0, so the muxer starts in the same
            // call that adds the video track.
            if(mVideoTrack >= 0 && mAudioTrack >= 0 && !mMuxerBegin) {
                mMuxer.start();
                mMuxerBegin = true;
            }

            return outPtsTime;

        }catch (Exception e){

            // Every exception, including one thrown while mVideoEncoder or mAudioEncoder is null
            // for a missing stream, yields the same -1 as end of stream.
            return -1;
        }
    }

    /**
     * Returns 0 in every path. Encoder stop failures are logged and release still happens. Because
     * of the early return on mEncoding 0, a second call does nothing.
     */
    @Keep
    public static int stopMediacodec(){
        try {
            if(mEncoding == 0) return mEncoding;
            mEncoding = 0;

            if(mVideoEncoder != null) {
                try {
                    mVideoEncoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVideoEncoder.release();
                mVideoEncoder = null;
            }

            if(mAudioEncoder != null) {
                try {
                    mAudioEncoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAudioEncoder.release();
                mAudioEncoder = null;
            }

            if(mMuxer != null){
                // The muxer is stopped only if it was started, since MediaMuxer.stop throws on a
                // muxer that never started. Release runs either way.
                if(mMuxerBegin) {
                    try {
                        mMuxer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mMuxer.release();
                mMuxer = null;
            }

            mMuxerBegin = false;
            return mEncoding;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

}
