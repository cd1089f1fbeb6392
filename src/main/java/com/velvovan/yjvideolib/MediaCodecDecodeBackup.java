/*
 * Decodes a chosen time range of an MP4 file's video track with MediaCodec onto a SurfaceTexture
 * bound to a caller-supplied GL texture, with a path that sends decoded PCM audio to an
 * AudioTrack. StartDecode opens the extractor, configures the video decoder with a Surface over
 * that texture and seeks to the range start. The caller then alternates DecodeInputFrame, which
 * feeds one extractor sample and marks end of stream at the range end, with DecodeOutputFrame,
 * which drains one output buffer and latches it into the texture. The 0/1 end flags are shared by
 * these calls and stop further feeding or draining once set. Frames are handed between threads
 * through mFrameAvailable guarded by mFrameSyncObject, and StopDecode releases everything.
 */
package com.velvovan.yjvideolib;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class MediaCodecDecodeBackup {

    private static final String TAG = "MediaCodecDecodeBackup";
    /**
     * Raised by SetSurfaceReady and consumed by WaitSurfaceReady; read and written only while
     * holding mFrameSyncObject.
     */
    private boolean mFrameAvailable = false;
    private final Object mFrameSyncObject = new Object();

    /**
     * Created and started by initAudioPlayer; DecodeOutputFrame writes every decoded audio buffer
     * into it, so it must exist before audio output is drained.
     */
    public AudioTrack mTestPlayAudioTrack;

    public MediaCodec mAudioDecoder = null;
    public MediaExtractor mExtractor = null;

    /**
     * Each end flag is 0 or 1: an input flag becomes 1 once an end-of-stream buffer is queued to
     * that decoder, an output flag once that decoder emits its end-of-stream buffer; a set flag
     * stops further feeding or draining.
     */
    public int mVideoInputEnd;
    public int mAudioInputEnd;
    public int mVideoOutputEnd;
    public int mAudioOutputEnd;


    /**
     * Track durations in microseconds from the track formats; an input sample at or past its
     * track's length is sent as the last one.
     */
    public long mAudioLength;
    public long mVideoLength;
    /**
     * Range bounds in microseconds, converted from the milliseconds passed to StartDecode.
     */
    public long mPtsBegin;
    public long mPtsEnd;
    public int mWidth = 0;
    public int mHeight = 0;
    public String mMp4File = null;

    /**
     * Extractor track indexes compared with getSampleTrackIndex to route each sample to its
     * decoder.
     */
    public int mAudioTrack;
    public int mVideoTrack;


    @Keep
    public class AudioFrameInfo {
        public int SampleRate;
        public int ChannelCount;
        public int SampleFormat;

        @Keep
        public AudioFrameInfo() {
        }
    }

    /**
     * Null until the audio decoder reports a format change in DecodeOutputFrame.
     */
    public AudioFrameInfo mAudioFrameInfo;

    @Keep
    public int StartDecode(String file, int beginMs, int endMs, int width, int height, int textureId) {
        mMp4File = file;
        mWidth = width;
        mHeight = height;
        // Multiplying by a long avoids int overflow: endMs 3,000,000 gives 3,000,000,000, beyond
        // int range but fine as a long; 1500 ms becomes 1,500,000 us.
        mPtsBegin = beginMs * 1000L;
        mPtsEnd = endMs * 1000L;


        mVideoInputEnd = 0;
        // Audio flags start at 1, so the audio input and output branches do nothing unless these
        // are reset, and the -1 stop in DecodeInputFrame then depends on video alone.
        mAudioInputEnd = 1;
        mVideoOutputEnd = 0;
        mAudioOutputEnd = 1;


        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(file);


            int trackCount = mExtractor.getTrackCount();
            // Set up the tracks.
            //  获取视频所在轨道
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = mExtractor.getTrackFormat(i);
                Log.d(TAG, "mExtractor Format " + trackFormat.toString());
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                long durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
                if (mime.startsWith("video")) {
                    mVideoLength = durationUs;

                    // The listener does nothing, so WaitSurfaceReady only ends before its timeout
                    // when SetSurfaceReady is called.
                    mTextureView = new SurfaceTexture(textureId);
                    mTextureView.setDefaultBufferSize(mWidth, mHeight);
                    mTextureView.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        }
                    });

                    Surface surface = new Surface(mTextureView);
                    mSurface = surface;
                    mVideoDecoder = MediaCodec.createDecoderByType(mime);
                    // Passing the surface makes the decoder render frames into the texture instead
                    // of returning bytes, which is why video output buffers are released with
                    // render set to true.
                    mVideoDecoder.configure(trackFormat, surface, null, 0);
                    mVideoDecoder.start();
                    mVideoTrack = i;
                }
            }
            // Returns 0 when no video track was found or on any exception.
            if (mVideoDecoder == null) {
                return 0;
            }
            // Only the video track is selected here; DecodeInputFrame selects further tracks by
            // type.
            mExtractor.selectTrack(mVideoTrack);
            // Decoding must begin at a sync frame, so this goes to the last key frame at or before
            // the range start; frames between it and mPtsBegin are decoded and rendered too.
            mExtractor.seekTo(mPtsBegin, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            return 1;
        } catch (Exception e) {
            return 0;
        }


    }


    @Keep
    public int DecodeInputFrame(int type) {
        if (type == 1) {
            // Selecting adds a track to the extractor's selection; the next sample may come from
            // any selected track, so the routing below goes by its actual track index.
            mExtractor.selectTrack(mVideoTrack);
        } else if (type == 2) {
            mExtractor.selectTrack(mAudioTrack);
        }

        int sampTrackIndex = mExtractor.getSampleTrackIndex();
        int result = 2;

        if (sampTrackIndex == mVideoTrack) {//video input
            if (mVideoInputEnd == 0) {
                // If no buffer is free the sample is neither read nor advanced past, so the same
                // sample is retried on the next call.
                int inputBufferId = mVideoDecoder.dequeueInputBuffer(1000);//1[ms]
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = mVideoDecoder.getInputBuffer(inputBufferId);
                    int sampSize = mExtractor.readSampleData(inputBuffer, 0);

                    long timePts = mExtractor.getSampleTime();
                    // An empty read or a negative time means no sample is available; nothing is
                    // queued and the extractor is not advanced.
                    if ((sampSize > 0) && (timePts >= 0)) {
                        // Advancing before queuing lets its result tell whether this is the final
                        // sample.
                        boolean bhastNext = mExtractor.advance();
                        final int FLAG_LAST_SAMPLE = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        int flag = 0;
                        // With endMs 2000, mPtsEnd is 2,000,000: a sample at 1,966,667 us with a
                        // successor is queued with flag 0 and returns 1, while one at 2,000,000 is
                        // queued with end-of-stream and sets mVideoInputEnd.
                        if (timePts >= mPtsEnd || timePts >= mVideoLength || !bhastNext) {
                            flag = FLAG_LAST_SAMPLE;
                            mVideoInputEnd = 1;
                            Log.d(TAG, "video input last frame timePts=" + timePts + ", sampSize=" + sampSize);
                        } else {
                            result = 1;
                        }
                        mVideoDecoder.queueInputBuffer(inputBufferId, 0, sampSize, timePts, flag);
                    }
                }
            } else {
                // Video input has ended, so its samples are skipped to keep reaching samples of
                // other tracks.
                mExtractor.advance();
            }
            // This stop check runs only after a video sample.
            if ((mVideoInputEnd == 1) && (mAudioInputEnd == 1)) {
                return -1;//direct stop
            }
        } else if (sampTrackIndex == mAudioTrack) {
            if (mAudioInputEnd == 0) {
                int inputBufferId = mAudioDecoder.dequeueInputBuffer(1000);//1ms
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = mAudioDecoder.getInputBuffer(inputBufferId);
                    int sampSize = mExtractor.readSampleData(inputBuffer, 0);
                    long timePts = mExtractor.getSampleTime();
                    if ((sampSize > 0) && (timePts >= 0)) {

                        boolean bhastNext = mExtractor.advance();

                        final int FLAG_LAST_SAMPLE = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        int flag = 0;
                        // Same end rule as video, bounded by the audio track's length.
                        if (timePts >= mPtsEnd || timePts >= mAudioLength || !bhastNext) {
                            flag = FLAG_LAST_SAMPLE;
                            mAudioInputEnd = 1;
                            Log.d(TAG, "audio input last frame timePts=" + timePts + ", sampSize=" + sampSize);
                        } else {
                            result = 1;
                        }
                        mAudioDecoder.queueInputBuffer(inputBufferId, 0, sampSize, timePts, flag);

                    }
                }
            } else {
                mExtractor.advance();
            }
        } else {
            // Reached whenever the current sample is on neither the video nor the audio track, including -1 at the
            // end of the file. An empty end-of-stream buffer closes the requested decoder's input.
            if ((type == 1) && (mVideoInputEnd == 0)) {
                int inputBufferId = mVideoDecoder.dequeueInputBuffer(1000);//1[ms]
                if (inputBufferId >= 0) {
                    mVideoDecoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                    mVideoInputEnd = 1;
                }

            } else if ((type == 2) && (mAudioInputEnd == 0)) {
                int inputBufferId = mAudioDecoder.dequeueInputBuffer(1000);//1ms
                if (inputBufferId >= 0) {
                    mAudioDecoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                    mAudioInputEnd = 1;
                }
            }
        }
        return result;
    }

    @Keep
    public int DecodeOutputFrame(int type) {
        if (type == 1) {
            if (mVideoOutputEnd == 0) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outBufferId = mVideoDecoder.dequeueOutputBuffer(bufferInfo, 1000);//1ms
                if (outBufferId >= 0) {
                    // The end-of-stream buffer is still rendered before video output is marked
                    // finished.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "video output last frame bufferInfo.flags=" + bufferInfo.flags + "  bufferInfo.presentationTimeUs=" + bufferInfo.presentationTimeUs);
                        mVideoDecoder.releaseOutputBuffer(outBufferId, true);//val: 表示是否需要将数据渲染到Surface上
                        mVideoOutputEnd = 1;
                    } else {
                        mVideoDecoder.releaseOutputBuffer(outBufferId, true);//val: 表示是否需要将数据渲染到Surface上
                        // Rendering happens asynchronously; after the wait, updateTexImage latches
                        // the newest frame into the texture and must run on the thread whose GL
                        // context owns it. The wait's result is not checked, so this also runs
                        // after a timeout.
                        WaitSurfaceReady();
                        mTextureView.updateTexImage();
                    }
                } else if (outBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = mVideoDecoder.getOutputFormat();
                    int outColorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    Log.d(TAG, "outColorFormat = " + outColorFormat);
                    Log.d(TAG, "out video Format " + outputFormat.toString());
                }
            }
            return -1;
        } else if (type == 2) {//only pcm data
            if (mAudioOutputEnd == 0) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outBufferId = mAudioDecoder.dequeueOutputBuffer(bufferInfo, 1000);//1ms
                if (outBufferId >= 0) {
                    ByteBuffer outputBuffer = this.mAudioDecoder.getOutputBuffer(outBufferId);
                    // Copies bufferInfo.size bytes; the codec sets the buffer's position and limit
                    // around the valid data, and clear() resets them before the buffer goes back
                    // to the decoder.
                    byte[] outBuffer = new byte[bufferInfo.size];
                    outputBuffer.get(outBuffer);
                    outputBuffer.clear();
                    // A stream-mode AudioTrack write blocks until the data fits, pacing this call
                    // to playback.
                    mTestPlayAudioTrack.write(outBuffer, 0, outBuffer.length);
                    // The end-of-stream buffer can still carry samples, so it is written before
                    // its flag is checked.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "audio output last frame bufferInfo.flags=" + bufferInfo.flags + "  bufferInfo.presentationTimeUs=" + bufferInfo.presentationTimeUs);
                        mAudioDecoder.releaseOutputBuffer(outBufferId, false);
                        mAudioOutputEnd = 1;
                    } else {
                        mAudioDecoder.releaseOutputBuffer(outBufferId, false);
                    }
                } else if (outBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = mAudioDecoder.getOutputFormat();
                    mAudioFrameInfo = new AudioFrameInfo();
                    mAudioFrameInfo.SampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    mAudioFrameInfo.ChannelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // Encodings 1 to 4 are kept; anything else, e.g. 0, falls back to 2, which is
                    // AudioFormat.ENCODING_PCM_16BIT.
                    mAudioFrameInfo.SampleFormat = outputFormat.getInteger("pcm-encoding");
                    if (mAudioFrameInfo.SampleFormat <= 0 || mAudioFrameInfo.SampleFormat > 4) {
                        mAudioFrameInfo.SampleFormat = 2;
                    }
                    Log.d(TAG, "mAudioFrameInfo " + mAudioFrameInfo.SampleRate + " " + mAudioFrameInfo.ChannelCount + " " + mAudioFrameInfo.SampleFormat);
                    Log.d(TAG, "out audio Format " + outputFormat.toString());
                }

            }

        }

        return 0;
    }

    @Keep
    public int StopDecode() {
        // StopDecoder

        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
        if (mVideoDecoder != null) {
            try {
                // Release sits in finally so the codec is freed even if stop throws.
                mVideoDecoder.stop();
            } finally {
                mVideoDecoder.release();
            }
            mVideoDecoder = null;
        }

        if (mAudioDecoder != null) {
            try {
                mAudioDecoder.stop();
            } finally {
                mAudioDecoder.release();
            }
            mAudioDecoder = null;
        }
        // The Surface is released before the SurfaceTexture it wraps.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mTextureView != null) {
            mTextureView.release();
        }
        mTextureView = null;
        return 0;
    }

    //Waits until the frame is available for updating.

    @Keep
    public synchronized int WaitSurfaceReady() {
        synchronized (mFrameSyncObject) {
            if (!mFrameAvailable) {
                try {
                    // Wait for SetSurfaceReady() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    mFrameSyncObject.wait(1000);
                    // A wakeup without the flag, from a timeout or a spurious notify, ends here
                    // and returns 0.
                    if (!mFrameAvailable) {
                        Log.d(TAG, "Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    Log.d(TAG, "catch InterruptedException");
                }
            }
            boolean doRender = mFrameAvailable;
            mFrameAvailable = false;
            return doRender ? 1 : 0;

        }
    }

    @Keep
    public void SetSurfaceReady() {
        synchronized (mFrameSyncObject) {
            // A flag still set means the previous signal was never consumed, so two frames
            // collapse into one signal.
            if (mFrameAvailable) {
                Log.d(TAG, "frameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    // -----------------------------------------------------------------------------------
    public MediaCodec mVideoDecoder = null;
    public SurfaceTexture mTextureView = null;
    private Surface mSurface = null;

    @Keep
    public void initAudioPlayer() {

        // Plays 44,100 Hz stereo 16-bit PCM using the smallest buffer the platform allows in
        // streaming mode; play() starts at once so written data plays as it arrives.
        mTestPlayAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
        mTestPlayAudioTrack.play();

    }

}
