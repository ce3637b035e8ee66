/*
 * Rewinds the media player to its start whenever playback completes, so the next start plays the
 * sound from the beginning again.
 */
package com.pa.manager.social;

import android.media.MediaPlayer;

//播放结束后回到音频文件开头
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final MipcaActivityCapture capture;

	BeepCompletionListener(MipcaActivityCapture capture) {
		super();
		this.capture = capture;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
