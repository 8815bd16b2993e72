/*
 * Declares the Java side of a native RTMP publisher: option fields and timeout defaults passed to
 * Start, and native methods to start, stop, push audio or video buffers, empty buffers and read a
 * bandwidth estimate. The native library loads once, when the class initializes.
 */
package com.naver.vapp.broadcast.publisher;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class RTMPPublisher {
    @Keep
    public static final int RETRY_TIMEOUT_MS = 60000;
    @Keep
    public static final int RETRY_INTERVAL_MS = 3000;
    
    /**
     * 8 and 9 are the RTMP message type ids for audio and video; one of them is passed as
     * bufferType to PushBuffer.
     */
    @Keep
    public static final int PKT_TYPE_AUDIO = 8;
    @Keep
    public static final int PKT_TYPE_VIDEO = 9;
    
    @Keep
    public static final int DEFAULT_SEND_TIMEOUT_SEC = 5;
    @Keep 
    public static final int DEFAULT_RECV_TIMEOUT_SEC = 5;
    
    @Keep
    public static class RTMPOptions {
        public int v_width;
        public int v_height;
        public int v_framerate;
        public int v_keyFrameInterval;
        public int v_bitrate;
        
        public int a_channels;
        public int a_sampleRate;
        public int a_sampleSize;
        
        public int p_retryTimeoutMS = RETRY_TIMEOUT_MS;
        public int p_retryIntervalMS = RETRY_INTERVAL_MS;
        /**
         * Seconds become milliseconds here: 5 * 1000 gives 5000 ms for both the send and receive
         * timeouts.
         */
        public int p_sendTimeoutMS = DEFAULT_SEND_TIMEOUT_SEC * 1000;
        public int p_recvTimeoutMS = DEFAULT_RECV_TIMEOUT_SEC * 1000;
    }

    public native void Start(RTMPOptions options, String url, String streamName, String token,
                             byte[] avc, byte[] aac);
    public native void Stop();
    
    public native void PushBuffer(int bufferType, ByteBuffer buffer, int nSize, long timestampMS, boolean isKeyFrame);
    public native void EmptyBuffer();
    
    public native int GetEstimatedBandwidthKbps();

    static {
        // If loading fails the error is only printed, so the class still loads but any later
        // native call throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("rtmp-publisher-lib");
        } catch (UnsatisfiedLinkError e) {
            
            System.out.println("JNI Can't load libRTMPPublisher.so");
        }
    }
}
