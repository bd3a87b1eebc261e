/*
 * Records microphone audio in two independent ways: start(String), pause(), start() and stop()
 * drive a MediaRecorder that writes an AMR-NB file, with getAmplitude giving its peak level, while
 * startRecord launches a background RecordTask that captures raw 16-bit stereo PCM through
 * AudioRecord into memory until stopRecord is called. The capture thread reports through the
 * constructor's Handler, sending what 7 when recording does not start or an exception reaches
 * RecordTask, and 8 once the read loop has ended. The recording flag and the audioRecord reference
 * are shared by stopRecord and the read loop, which coordinate through the instance lock.
 */
package com.almetix.iapppdf.company.annotations;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecordSound {
	
	/**
	 * Sample rate used by initAudioRecord; as a public static field, a change applies to the next
	 * startRecord of every instance.
	 */
	public static int sampleRateInHz = 22050;
	public static int channels = 2;
	public static int bitSample = 16;
	private static String recordPath = "";
	private static String outputName = "";
	private static final double emaWeight = 0.6;// 音量因子
	private MediaRecorder mediaRecorder = null;
	/**
	 * Level exposed by getAmplitudeEMA; reset to 0 by start(String) and startRecord and
	 * overwritten for each chunk read in readAudioData.
	 */
	private double amplitudeEma = 0;// 取样音量

	private int audioSource = MediaRecorder.AudioSource.MIC;
	private AudioRecord audioRecord;
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int bufferSize = 0;
	private boolean recording = false;
	private byte[] rawData=null;
	private Handler handler;

	public RecordSound(Handler handler) {
		this.handler=handler;
	}

	/**
	 * Reuses an existing MediaRecorder, then configures it in the order MediaRecorder requires:
	 * source, output format, encoder, file, then prepare and start. A failure in prepare or start
	 * is only printed, leaving the recorder allocated and amplitudeEma unchanged.
	 */
	public void start(String outPath) {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 可以对应amr音频格式的使用值():以下皆是
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 是音频编码器:音频比特率、音频采样率、
		mediaRecorder.setOutputFile(outPath);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			Log.d("bb", "startstart");
			amplitudeEma = 0;
		} catch (IllegalStateException e) {
			System.out.print(e.getMessage());
		} catch (IOException e) {
			System.out.print(e.getMessage());
		}
	}

	public void stop() {
		if (mediaRecorder != null) {
			Log.d("bb", "start stop");
			mediaRecorder.stop();
			mediaRecorder.release();
			// Dropping the released recorder makes the next start(String) build a new one, turns
			// pause and start() into no-ops and makes getAmplitude return 0.
			mediaRecorder = null;
		}
	}
	/**
	 * Pauses the recorder without leaving the recording session; the start() below resumes it.
	 */
	public void pause() {
        if (mediaRecorder != null) {
        	mediaRecorder.pause();
        }
	}

	public void start() {
		if (mediaRecorder != null) {
			mediaRecorder.resume();
		}
	}

	public double getAmplitude() {
		if (mediaRecorder != null) {
			// getMaxAmplitude gives the peak since its previous call, so each poll covers the
			// interval since the last one; a peak of 27000 yields 10.0 and the 16-bit maximum
			// 32767 about 12.1.
			return (double) mediaRecorder.getMaxAmplitude() / 2700.0;
		} else {
			return 0;
		}
	}

	/** AudioRecord实现开始 */
	class RecordTask implements Runnable {

		@Override
		public void run() {
			try {
				// If the record did not enter the recording state, the task reports 7 without
				// reading; otherwise it sets recording and blocks in readAudioData until
				// stopRecord clears the flag, then reports 8.
				audioRecord.startRecording();
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
					Log.d("bb", "this is not recording");
					Message msg=new Message();
					msg.what=7;
					handler.sendMessage(msg);
				} else {
					recording = true;
					readAudioData();
					Log.d("bb", "record over");
					Message msg=new Message();
					msg.what=8;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, such as startRecording on a record that failed to initialize, is
				// reported as 7.
				Message msg=new Message();
				msg.what=7;
				handler.sendMessage(msg);
			}
		}
	}

	public double getAmplitudeEMA() {
		return amplitudeEma;
	}

	public void startRecord(String path) {
		amplitudeEma = 0;
		recordPath = path;
		initAudioRecord();
		if (audioRecord != null) {
			// Each call starts a new capture thread, and the capture ends only through stopRecord.
			new Thread(new RecordTask()).start();
		}
	}

	/**
	 * Clearing recording first lets the read loop exit; holding the lock waits for a read in
	 * progress before the record is released.
	 */
	public synchronized void stopRecord() {
		if (audioRecord != null) {
			recording = false;
			audioRecord.stop();
			audioRecord.release();
			// The reader never touches the nulled field, because it rechecks recording under this
			// same lock before each read.
			audioRecord = null;
		}
	}

	/**
	 * Null while a capture is running; after the loop ends, the bytes of the last completed
	 * capture.
	 */
	public byte[] getRawData() {
		return rawData;
	}

	private void initAudioRecord() {
		// The platform minimum buffer for the current sample rate, stereo and 16-bit input, which
		// readAudioData also uses as the chunk size for each read.
		bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		 audioRecord = new AudioRecord(audioSource, sampleRateInHz,
	                channelConfig, audioFormat, bufferSize);
	}

	private void readAudioData() {		
		byte[] datas = new byte[bufferSize];
		rawData = null;
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream(4096);
			while (recording) {
				int readSize;
				synchronized (this) {
					if (!recording) {
						break;
					}
					readSize = audioRecord.read(datas, 0, bufferSize);
				}
				int v = 0;
				for (int i = 0; i < datas.length; i++) {
					// Sums the squares of the signed byte values over the whole buffer, each term
					// between 0 and 16384.
					v += datas[i] * datas[i];
				}

			    // Mean energy per byte read, divided by 344 and halved: v = 2818048 with readSize
			    // 4096 gives 688, then 2, then 1.
			    amplitudeEma=Math.abs((int)(v / (float)readSize / 344)) >> 1;
				// 录音输出文件
				if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {
					b.write(datas, 0, readSize);
				}
			}
			b.close();
			// The captured data becomes visible only here, after stopRecord has ended the loop.
			rawData = b.toByteArray();
			Log.d("bb", "record end ");
			if (rawData != null) {
				Log.d("bb", "rawData : " + rawData);
			}

		} catch (IOException e) {
			Log.e("bb", e.toString());
		}

	}

}
