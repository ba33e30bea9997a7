/*
 * Gives thin wrappers over the system AudioManager that read, set or mute the volume of the music
 * stream.
 */
package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {

	public static AudioManager getAudioManager(Context context) {
		return (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public static int getStreamVolume(Context context) {
		AudioManager mAudioManager = getAudioManager(context);
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Writes to STREAM_MUSIC whatever streamType is passed; flags of 0 mean no volume UI is shown
	 * and no sound is played on the change.
	 */
	public static void setStreamVolume(Context context, int streamType, int index) {
		AudioManager mAudioManager = getAudioManager(context);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	public static void setStreamMute(Context context, boolean isMute) {
		AudioManager mAudioManager = getAudioManager(context);
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
	}
	
}
