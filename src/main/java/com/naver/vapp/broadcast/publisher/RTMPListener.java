/*
 * Forwards publisher events to a single app-registered listener on the main thread. Each static
 * callback wraps its arguments in a Runnable and posts it to a Handler bound to the main looper,
 * so the listener runs there whatever thread made the call. The publisher id is not passed on, so
 * events from every publisher reach the same listener. onStop also hands its id to the native
 * Destroy after notifying.
 */
package com.naver.vapp.broadcast.publisher;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

@Keep
public class RTMPListener {
    private static String TAG = RTMPListener.class.getSimpleName();

    /**
     * Created when the class loads; posting to it runs each Runnable on the main thread in the
     * order posted.
     */
    private static Handler gMainThreadHandler = new Handler(Looper.getMainLooper());

    @Keep
    public static final int RTMP_ERROR_FAILED_CONNECT = 0;
    @Keep
    public static final int RTMP_ERROR_FAILED_SEND_PACKET = 1;
    @Keep
    public static final int RTMP_ERROR_DISCONNECTED = 2;
    
    @Keep
    public static final int RTMP_INFO_CONNECTING = 0;
    @Keep
    public static final int RTMP_INFO_CONNECTED = 1;
    @Keep
    public static final int RTMP_INFO_RECONNECTING = 2;
    @Keep
    public static final int RTMP_INFO_BUFFER_DURATION = 3;
    
    @Keep
    public static interface RTMPEventListener {
        public void onInfo(int info, int param);
        public void onError(int error);
        public void onStart();
        public void onStop();
    }
    
    /**
     * Read inside each posted Runnable, not at post time, so registering or clearing a listener
     * also affects events already queued.
     */
    private static RTMPEventListener mListener = null;
    
    public static void registerListener(RTMPEventListener listener) {
        mListener = listener;
    }

    public static native void Destroy(int publisherId);
    
    @Keep
    public static void onInfo(final int publisherId, final int info, final int param) {
        gMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInfo(info, param);
                }
            }
        });
    }
    
    @Keep
    public static void onError(final int publisherId, final int error) {
        gMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        }); 
    }
    
    @Keep
    public static void onStart(final int publisherId) {
        gMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStart();
                }
            }
        });
    }
    
    @Keep
    public static void onStop(final int publisherId) {
        gMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStop();
                }
                
                // Runs after the listener's onStop in the same Runnable, so the listener is always
                // told before Destroy gets the id.
                Destroy(publisherId);
            }
        });
    }
}
