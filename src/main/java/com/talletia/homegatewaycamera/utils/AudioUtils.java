package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * All helpers act on the music stream. Volume changes pass no flags, so no system volume UI or
 * sound accompanies them.
 */
public class AudioUtils {

	public static AudioManager getAudioManager(Context context) {
		AudioManager localAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return localAudioManager;
	}
	
	public static int getStreamVolume(Context context) {
		AudioManager mAudioManager = getAudioManager(context);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return currentVolume;
	}
	
	public static void setStreamVolume(Context context, int streamType, int index) {
		AudioManager mAudioManager = getAudioManager(context);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	public static void setStreamMute(Context context, boolean isMute) {
		AudioManager mAudioManager = getAudioManager(context);
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
	}
	
}
