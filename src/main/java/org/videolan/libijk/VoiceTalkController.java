/*
 * A lazily created singleton that exposes native real-time talk and reverse audio playback from
 * the ijkplayer library, which is loaded at class initialization.
 */
package org.videolan.libijk;

public class VoiceTalkController {
	private static VoiceTalkController me;
	static {
		System.loadLibrary("ijkplayer");
	}
	private VoiceTalkController(){}
	
	public static VoiceTalkController getInstance(){
		if(me == null) me = new VoiceTalkController();
		return me;
	}
	public native int RealTimeTalkRtp(byte[] audioData, int flag, int size, String destination);
	
	public native int ReverseAudioPlay(String filePath);
	public native int ReverseAudioStop();
}
