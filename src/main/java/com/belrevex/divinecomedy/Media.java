/*
 * Records microphone audio as AMR narrowband into one fixed file in the app's writable directory
 * and plays that file back, through a lazily created singleton holding one MediaRecorder and one
 * MediaPlayer. startRecordAndFile builds a new recorder on each call, getMaxAmplitude reads it,
 * and stopRecordAndFile stops, releases and clears it. Errors are printed and swallowed, so
 * callers get no failure signal.
 */
package com.belrevex.divinecomedy;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.belrevex.engine.HLHelper;

public class Media {
	private static Media instance = null;
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;

	public static Media getInstance() {
		if (instance == null) {
			instance = new Media();
		}
		return instance;
	}

	public static String getAMRFilePath() {
		return HLHelper.getWritablePath() + "voice.amr";
	}

	public void startRecordAndFile() {
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(getAMRFilePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getMaxAmplitude() {
		if (mRecorder == null) {
			return 0;
		}
		try {
			return mRecorder.getMaxAmplitude();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void stopRecordAndFile() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Release and clearing run even when stop throws, so the next start begins with a new
		// recorder.
		mRecorder.release();
		mRecorder = null;
	}

	public void startPlaying() {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(getAMRFilePath());
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Finished playback runs the same cleanup as an explicit stop.
					stopPlaying();
				}
			});
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		MainJniHelper.resumeBackground();
	}
}
