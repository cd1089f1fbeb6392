/*
 * Decodes the video track of an MP4 file or asset with MediaExtractor and MediaCodec, rendering
 * frames into an OpenGL texture through a SurfaceTexture. Callers run StartDecode first, then
 * alternate DecodeInputFrame and DecodeOutputFrame, may call SeekTo to reposition, and end with
 * StopDecode. The input and output end flags are shared by these steps. The frameAvailable flag
 * passes each rendered frame from the SurfaceTexture callback to the decoding thread. Public times
 * are in milliseconds, while the extractor and codec use microseconds.
 */
package com.velvovan.yjvideolib;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class MediaCodecDecode {
    private static final String TAG = "MediaCodecDecode";
    public int mVideoTrack;

    public MediaExtractor mExtractor = null;
    public String mMp4File = null;
    public int mVideoHeight = 0;
    public int mVideoWidth = 0;
    public long mPtsBegin;
    public long mPtsEnd;
    public int mTextureId;
    public SurfaceTexture mTextureView = null;
    public MediaCodec mVideoDecoder = null;
    @Keep
  	public static AssetManager mAssetManager;
    /**
     * Guarded by frameSyncObject: set by the frame-available callback and cleared each time
     * WaitSurfaceReady reads it.
     */
    private boolean frameAvailable = false;
    private final Object frameSyncObject  = new Object();
    /**
     * Target of the last seek in milliseconds; decoded frames earlier than this are released
     * without rendering.
     */
    public int  mSeekPts = 0;
    public long mVideoLength;

    /**
     * Becomes 1 once end of stream is queued (input) or seen (output); StartDecode and SeekTo
     * reset both flags to 0.
     */
    public int mVideoInputEnd;
    public int mVideoOutputEnd;

    public int mOutHeight=0;
    public int mOutWidth=0;
    public int mOutErrorCount=0;
    public int mLastDecodePts;


    /**
     * Runs from the SurfaceTexture callback; if WaitSurfaceReady has not yet consumed the previous
     * frame, the flag is already set and two frames yield one wake-up.
     */
    @Keep
    public void SetSurfaceReady()
    {
        synchronized(frameSyncObject) {
            if (frameAvailable) {
                Log.d(TAG, "frameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameSyncObject.notifyAll();
        }
    }

    /**
     * Waits once, for up to 100 ms, so a spurious wake-up also ends the wait; returns 1 and clears
     * the flag if a frame arrived, otherwise 0.
     */
    @Keep
    public synchronized int WaitSurfaceReady() {
        synchronized (frameSyncObject) {
            if (!frameAvailable)
            {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    frameSyncObject.wait(100);
                    if (!frameAvailable) {
                        Log.d(TAG,  "Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    Log.d(TAG, "catch InterruptedException");
                }
            }

            boolean result = frameAvailable;
            frameAvailable = false;
            return result ? 1:0;
       }
    }

    @Keep
    public int StartDecode(
    		String url,
    		int pts_begin,
    		int pts_end,
    		int width,
    		int height,
    		int textureid
    		) {
    	mMp4File = url;
    	mVideoWidth = width;
    	mVideoHeight = height;
    	// Multiplying by 1000L widens to long first, so a 3,000,000 ms end becomes 3,000,000,000
    	// µs instead of overflowing int.
    	mPtsBegin = pts_begin*1000L;
    	mPtsEnd = pts_end*1000L;
    	mTextureId = textureid;
    	mVideoInputEnd = 0;
    	mVideoOutputEnd = 0;
    	mLastDecodePts = 0;
    	try {
	        mExtractor = new MediaExtractor();
	        // Absolute paths are opened as files; anything else is treated as an asset name.
	        if( mMp4File.startsWith("/"))
	        	mExtractor.setDataSource(mMp4File);
	        else
	        {
	        	AssetManager asset = mAssetManager;
	        	if( null == asset )
	        		return 0;
	    		AssetFileDescriptor afdd = asset.openFd(mMp4File);
	    		try {
	    			mExtractor.setDataSource(afdd);
	    		} finally {
	    			// Closed in finally, so the descriptor is closed even when setDataSource
	    			// throws.
	    			afdd.close();
	    		}
	        }
	        int trackCount = mExtractor.getTrackCount();
	        for(int i=0;i<trackCount;i++)
	        {
	        	MediaFormat format01 = mExtractor.getTrackFormat(i);
                Log.d("VelvoVanFfmpeg", "mExtractor Format "+format01.toString());

	        	String mime = format01.getString(MediaFormat.KEY_MIME);
	            // Only the first video track is used, and its size replaces the width and height
	            // passed in; with no video track the method returns 0.
	            if (mime.startsWith("video")) {

	                mVideoLength = format01.getLong(MediaFormat.KEY_DURATION);
	                mVideoWidth = format01.getInteger(MediaFormat.KEY_WIDTH);
	                mVideoHeight = format01.getInteger(MediaFormat.KEY_HEIGHT);
			        // Width in the upper 16 bits, height in the lower ones
			        int retval = ((mVideoWidth << 16) & 0xFFFF0000 ) + mVideoHeight;
	                // Wraps GL texture textureid; each frame the codec renders to its Surface
	                // fires onFrameAvailable, which sets the flag WaitSurfaceReady waits on.
	                mTextureView = new SurfaceTexture(textureid);
			        mTextureView.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
			            @Override
			            public void onFrameAvailable(SurfaceTexture st) {
			                SetSurfaceReady();
			            }
			        });
			        Surface video_surface= new Surface(mTextureView);
	            	mVideoDecoder = MediaCodec.createDecoderByType(mime);
	            	mVideoDecoder.configure(format01, video_surface , null, 0);
	            	mVideoDecoder.start();
	            	video_surface.release();
                    mVideoTrack = i;

                    // Selecting the track makes readSampleData and advance walk only this track's
                    // samples.
                    mExtractor.selectTrack(mVideoTrack);
                    return retval;
	            }
	        }
	        return 0;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Log.d(TAG,"e "+e.toString());
    		return 0;
    	}
    }


    /**
     * Queues at most one sample per call and returns its time in ms. Returns 0 when no input
     * buffer frees within 1 ms or the sample is empty. Returns -1 once input or output has ended,
     * or after queuing end of stream.
     */
    @Keep
    public int DecodeInputFrame(int wait_for_vframe)
    {
        if( wait_for_vframe==1 )
        	mExtractor.selectTrack(mVideoTrack);
        int frame_pts = 0;
	    if (mExtractor.getSampleTrackIndex() == mVideoTrack)
	    {
	        if ( mVideoInputEnd != 0 || mVideoOutputEnd != 0 )
	            return -1;
	        int inputBufferId = -1;
	        try {
            	inputBufferId = mVideoDecoder.dequeueInputBuffer(1000);
			}
			catch (Exception e) {
			    // no input buffer available
			}
		    if (inputBufferId >= 0){
		        ByteBuffer inputBuffer = mVideoDecoder.getInputBuffer(inputBufferId);
		        int sampSize = mExtractor.readSampleData(inputBuffer, 0);
		        long timePts = mExtractor.getSampleTime();
			    mExtractor.getSampleFlags();
			    int flags = 0;

		        if (sampSize > 0 && timePts >= 0) {
                    frame_pts = (int)(timePts/1000L);
		            // Short-circuit evaluation runs advance() first, so the extractor always moves
		            // on. A sample ends input when none follows it, or when its time passes the
		            // end point or the duration by 0.5 s; with mPtsEnd at 5,000,000 µs, a sample
		            // at 5,500,000 µs ends input.
		            if ( !mExtractor.advance() || timePts >= (mPtsEnd+500000) || timePts >= (mVideoLength+500000))
		            {
		                Log.d(TAG,"video input last frame timePts="+timePts+", sampSize="+sampSize);
		                mVideoInputEnd = 1;
		                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
		            }
		            // The data was read before advance(), so queuing it now still sends this
		            // sample.
		            mVideoDecoder.queueInputBuffer(inputBufferId, 0, sampSize, timePts, flags);
		        }
		    }
	    }
	    else
	    {
	        // The extractor has run past the video samples, so one empty end-of-stream buffer is
	        // queued, stamped 20 ms past the duration.
	        if (mVideoInputEnd != 0 )
	            return -1;
	        try{
		        int inputBufferId = mVideoDecoder.dequeueInputBuffer(1000);
			    if (inputBufferId >= 0){
			        // No more video samples: signal end of stream
	            	mVideoInputEnd = 1;
	            	mVideoDecoder.queueInputBuffer(inputBufferId, 0, 0, mVideoLength+20000,  MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			        Log.e(TAG,"mExtractor. add out BUFFER_FLAG_END_OF_STREAM");
			        frame_pts = -1;
			    }
	        }
	        catch (Exception e)
	        {
	        	// A failure here also counts as end of input, so later calls return -1 at once.
	        	mVideoInputEnd = 1;
	            return -1;
	        }
	    }
        return frame_pts;
    }


    /**
     * Takes milliseconds and returns 1 after a successful seek. Returns 0 without touching the
     * decoder when the target is past the duration, e.g. 10,001 ms on a 10,000,000 µs video.
     */
    @Keep
    public int SeekTo(
    		int s_pts
    		) {

        mVideoInputEnd = 0;
        mVideoOutputEnd = 0;
        if( s_pts*1000L>mVideoLength )
        	return 0;
        try {
            mSeekPts = s_pts;
        	mLastDecodePts = s_pts;
 			// Flushing drops buffers queued before the seek, so frames from the old position are
 			// not output.
 			mVideoDecoder.flush();
        	// The 100 ms clamp applies only to the extractor seek; mSeekPts keeps the requested
        	// time.
        	if( s_pts<=100 ) s_pts=100;

        	// Seeking to the previous sync frame gives the decoder a key frame to start from;
        	// frames between it and the target are decoded but not rendered, because of mSeekPts.
        	mExtractor.seekTo(s_pts*1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }


    /**
     * Returns the frame time in ms once a frame is drawn into the texture, and -1 when nothing was
     * drawn. Returns -2 when wait_for_vframe is not 1, when output has ended, or after more than
     * ten empty polls that follow end of input.
     */
    @Keep
    public int DecodeOutputFrame(int wait_for_vframe)
    {
        if( wait_for_vframe==1 && mVideoOutputEnd==0 )
    	{
	        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		    int outputBufferId = -1;
		    int frame_pts = -1;
		    try {
		    	outputBufferId = mVideoDecoder.dequeueOutputBuffer(info, 1000);
		    }
	        catch (Exception e) {
	            // no output buffer available
	        }
		    if (outputBufferId >= 0)
		    {
		        mOutErrorCount = 0;
		        boolean render = false;
		        long disp_pts = info.presentationTimeUs;
		        frame_pts = (int)(disp_pts / 1000L);
                if( disp_pts >=mPtsEnd+500000 || disp_pts>= mVideoLength+500000  || (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 )
			    {
			    	Log.d(TAG,"video output last frame bufferInfo.flags="+info.flags + "  bufferInfo.presentationTimeUs="+info.presentationTimeUs );
			        mVideoOutputEnd = 1;
			    }
                // Frames before the seek target, or with no data, are released without rendering,
                // which still moves the decoder on.
                if( frame_pts>=mSeekPts && info.size > 0)
                {
                	render = true;
                }
		        mLastDecodePts = frame_pts;
		        mVideoDecoder.releaseOutputBuffer(outputBufferId, render);
		        // A frame is returned only if the callback arrives within the wait, otherwise the
		        // call falls through to -1; updateTexImage must run on the thread whose GL context
		        // owns the texture.
		        if (render && 1 == WaitSurfaceReady() ) 
                {
		            mTextureView.updateTexImage();
		            return frame_pts;
		        }
		    }
		    else if(outputBufferId==MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
		    {
	            MediaFormat outputVideoFormat = mVideoDecoder.getOutputFormat();
	            int outColorFormat = outputVideoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
	            mOutWidth = outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
	            mOutHeight = outputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);

	            Log.d(TAG,  "outColorFormat="+outColorFormat+", VideoSize="+mVideoWidth+"X"+mVideoHeight + ", OutSize="+ mOutWidth + "X" + mOutHeight);
	            Log.d(TAG,  "out video Format "+outputVideoFormat.toString());
	            // If the decoder pads the picture, e.g. 1920x1088 output for a 1920x1080 track,
	            // the extra width and height (0 and 8) go to the native library for clip formats.
	            if( mOutWidth>=mVideoWidth && mOutHeight >=mVideoHeight ){
		            if( mVideoWidth != mOutWidth || mVideoHeight != mOutHeight )
		            {
		                if( IsClipFormat( outColorFormat ) )
		                {
		                	// should clip the buffer
		    				yjvideolib mlib = new yjvideolib();
		    	        	mlib.setVideoDecodeSize(mMp4File, (mOutWidth-mVideoWidth), (mOutHeight-mVideoHeight));
		                }
		            }
	            }
		    }
		    else if( mVideoInputEnd==1 )
		    {
                // Counts empty polls after input ends; any returned buffer resets it, so the
                // eleventh miss in a row ends output.
                mOutErrorCount++;
                if( mOutErrorCount>10 )
                {
		            mVideoOutputEnd = 1;
                    return -2;
                }
		    }
		    return -1;
    	}
        return -2;
    }


    /**
     * Releases the extractor, then the codec, then the texture, nulling each on success so a
     * repeat call skips it; always returns 0.
     */
    @Keep
    public int StopDecode() 
    {
        if(mExtractor!=null)
        {
        	mExtractor.release();
        	mExtractor = null;
        }
        if( mVideoDecoder!=null )
        {
        	// If stop throws, release still runs. If either throws, mVideoDecoder stays set and the
        	// texture is still released.
        	try{
        		try{
        			mVideoDecoder.stop();
        		}
        		finally{
        			mVideoDecoder.release();
        		}
            	mVideoDecoder = null;
        	}
	        catch (Exception e) {
	            // ignore and continue releasing the texture
	        }
        }
        if( mTextureView==null )
    		return 0;
        try{
			mTextureView.release();
        	mTextureView = null;
        }
        catch (Exception e) {
            return 0;
        }
        return 0;
    }



    /**
     * The last output frame time in ms, or the seek target right after SeekTo.
     */
    @Keep
    public int GetDecodePts() 
    {
    	return mLastDecodePts;
    }


    /**
     * Unlike the other methods, this returns the duration in microseconds.
     */
    @Keep
    public int GetVideoLength() 
    {
        return (int)mVideoLength;
    }


    
    /**
     * Returns true only for 2141391876 and 2141391878; every other value, 768 included, gives
     * false.
     */
    @Keep
    public boolean IsClipFormat( int ColorFormat )
    {
        if( ColorFormat == 768 )
        	return false;
        // Only these two vendor color formats need the decoded buffer clipped
        return ColorFormat != 781 && ColorFormat != 842094201
                && (ColorFormat == 2141391876 || ColorFormat == 2141391878);
    }
}
