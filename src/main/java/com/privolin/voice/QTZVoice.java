/*
 * Connects native game code to Baidu speech recognition and a native Speex codec through one
 * lazily created instance. startRecognition opens a session whose listener collects raw audio
 * chunks in outputStream and sends the recognised text to native code on the GL thread.
 * stopRecognition ends the speech, Speex-encodes the buffered audio and passes it to nativeData as
 * Base64. playTrack reverses this and plays the decoded PCM with a static AudioTrack. The language
 * and compressLevel statics are read only when the next session starts or stops. Recognition must
 * be started before it is stopped, because outputStream is null until the first start.
 */
package com.privolin.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Base64;
import android.util.Log;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.privolin.game.lib.QTZLib;
import com.privolin.speex.encode.Speex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class QTZVoice {

	private static final String TAG = "cocos2d";

	private static QTZVoice instance;

	private static String language = "cmn-Hans-CN";
	private static int compressLevel = 1;

	private boolean isRecognition = false;

	private AudioTrack audio;

	private VoiceRecognitionClient mASREngine;

	private ByteArrayOutputStream outputStream;

	private MyVoiceRecogListener mListener = new MyVoiceRecogListener();

	public static QTZVoice getInstance() {
		if (instance == null)
			instance = new QTZVoice();
		return instance;
	}

	public static void setCompressLevel(int compress) {
		compressLevel = compress;
	}

	/**
	 * Values 0, 1 and 2 pick Mandarin, Cantonese or British English, and any other value falls
	 * back to Mandarin.
	 */
	public static void setLanguage(int lang) {
		switch (lang) {
		case 0:
			language = "cmn-Hans-CN";
			break;
		case 1:
			language = "yue-Hans-CN";
			break;
		case 2:
			language = "en-GB";
			break;
		default:
			language = "cmn-Hans-CN";
			break;
		}
	}

	public static void startRecognition() {
		getInstance().start();
	}

	public static void stopRecognition() {
		// The encoding to Base64 happens on the calling thread, and nativeData is called directly
		// rather than posted to the GL thread.
		String base64 = Base64.encodeToString(getInstance().stop(),
				Base64.DEFAULT);
		Log.i (TAG, "native data " + base64.length());
		nativeData(base64);
	}

	public static void cancelRecognition() {
		getInstance().cancel();
	}

	public static void playTrack(String base64) {
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		getInstance().playRecord(data);
	}

	public static void stopTrack() {
		getInstance().stopRecord();
	}

	public static int getDBLevelMeter() {
		// The long meter value is narrowed to int.
		return (int) getInstance().getDBLevel();
	}
	
	private QTZVoice() {
		mASREngine = VoiceRecognitionClient.getInstance(QTZLib.getActivity());
		mASREngine.setTokenApis("YOUR_API_KEY", "YOUR_SECRET_KEY");
	}

	public boolean start() {

		// A second start during an active session leaves it running and reports success.
		if (isRecognition) {
			Log.d(TAG, "Recognition");
			return true;
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A fresh buffer for each session keeps audio from earlier sessions out of stop().
		outputStream = new ByteArrayOutputStream();

		VoiceRecognitionConfig config = new VoiceRecognitionConfig();
		config.setProp(20000);
		config.setLanguage(language);
		// With voice activity detection off, the session does not end on silence and runs until
		// stop() calls speakFinish.
		config.setmEnableVAD(false); // 关闭语音活动检测
		config.enableVoicePower(true); // 开启音量返回
		config.setSampleRate(8000); // 设置8K采样率
		int code = mASREngine.startVoiceRecognition(mListener, config);
		if (code != 0) {
			Log.e(TAG, String.format("start voice recognition error, code: %d", code));
		} else {
			Log.e(TAG, "start voice recognition ok");
		}
		return code == 0;
	}

	public byte[] stop() {
		Log.e(TAG, "stop voice recognition ok");
		mASREngine.speakFinish();
		byte[] bytes = outputStream.toByteArray();
		byte[] b = new byte[bytes.length];

		// The output buffer is as large as the raw input, and encode returns how many bytes it
		// actually used. For example, 16000 raw bytes that encode to 1200 yield a 1200-byte
		// result.
		int getSize = Speex.encode(bytes, b, bytes.length, compressLevel);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(b, 0, getSize);

		Log.i(TAG, String.format("b size: %d, a size: %d", bytes.length, getSize));

		return out.toByteArray();
	}

	public void cancel() {
		mASREngine.stopVoiceRecognition();
		Log.e(TAG, "cancel voice recognition ok");
	}

	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int status, Object obj) {
			switch (status) {
			// begin to speech recognition status
			case 0:
				isRecognition = true;
				break;

			// recognition result status
			case 5:
				StringBuffer sb = new StringBuffer();
				if (obj != null && obj instanceof List<?>) {
					List<?> results = (List<?>) obj;
					if (results.size() > 0) {
						// A list of candidate lists gives one sentence per inner list, and the
						// first candidate's word of each is joined. For example, [[a,b],[c]] gives
						// "ac", while a flat list uses only its first element's text.
						if (results.get(0) instanceof List<?>) {
							List<List<Candidate>> sentences = (List<List<Candidate>>) obj;
							for (List<Candidate> candidates : sentences) {
								if (candidates != null && candidates.size() > 0) {
									sb.append(candidates.get(0).getWord());
								}
							}
						} else {
							sb.append(results.get(0).toString());
						}
					}
				}
				final String result = sb.toString();
				isRecognition = false;
				QTZLib.getActivity().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeResult(result);
					}
				});
				break;

			// new recorded audio data
			case 11:
				// Audio chunks are appended in the order they arrive, and a failed write is
				// dropped without notice.
				if (obj != null && obj instanceof byte[]) {
					try {
						outputStream.write((byte[]) obj);
					} catch (IOException e) {
					}
				}
				break;

			// speech recognition completed status
			case 61440:
				isRecognition = false;
				try {
					// The stream keeps the session's audio for stop(); start() makes a new one.
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(int type, final int errorCode) {
			// Clearing the flag lets the next start() open a new session after an error.
			isRecognition = false;

			Log.e(TAG, String.format("type: %d, code: %d", type, errorCode));

			QTZLib.getActivity().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "");
					nativeError(errorCode);
				}
			});
		}

		@Override
		public void onNetworkStatusChange(int arg0, Object arg1) {
		}

	}

	public long getDBLevel() {
		return mASREngine.getCurrentDBLevelMeter();
	}

	public void playRecord(byte[] data) {
		// Any track still playing is stopped and released, so at most one track plays at a time.
		if (audio != null) {
			audio.stop();
			audio.release();
		}

		// The PCM buffer is 500 times the encoded size, so 1000 encoded bytes reserve 500000.
		// decode writes the sample rate into rate[0] and returns the byte count it produced.
		byte[] bytes = new byte[data.length * 500];
		short[] rate = new short[1];

		int decSize = Speex.decode(data, bytes, data.length, rate);

		// In static mode the buffer size given here is the whole clip, so decSize both sizes the
		// track and limits the write.
		audio = new AudioTrack(AudioManager.STREAM_MUSIC, rate[0],
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, decSize,
				AudioTrack.MODE_STATIC);
		audio.setStereoVolume(1f, 1f);
		audio.write(bytes, 0, decSize);
		audio.play();
	}

	public void stopRecord() {
		Log.i(TAG, "stop playing");
		if (audio == null) {
			Log.i(TAG, "audio is null");
		} else {
			Log.i(TAG, "abcdef");
			audio.stop();
			audio.release();
			// Setting the field to null makes a second stopRecord, or the next playRecord, skip
			// the track that was already released.
			audio = null;
		}
	}

	private static native void nativeResult(String result);

	private static native void nativeError(int errorCode);

	private static native void nativeData(String data);
}
