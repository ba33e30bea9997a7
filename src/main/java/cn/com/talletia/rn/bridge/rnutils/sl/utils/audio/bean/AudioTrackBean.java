/*
 * Mutable holder for audio playback settings: play mode, sample rate, encoding and one attached
 * object of any type. The accessors do no checks: unset ints stay 0 and the object stays null.
 * Callers of getObject must therefore handle null and cast the result themselves.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.bean;

/**
 * describe: 音频播放配置参数
 */
public class AudioTrackBean {

    //音频播放模式
    private int audioPlayMode;
    //音频采样率
    private int audioSample;
    //音频编码格式
    private int audioEncoding;
    //附加对象
    private Object object;

    public int getAudioEncoding() {
        return audioEncoding;
    }

    public int getAudioPlayMode() {
        return audioPlayMode;
    }

    public int getAudioSample() {
        return audioSample;
    }

    public Object getObject() {
        return object;
    }

    public void setAudioEncoding(int audioEncoding) {
        this.audioEncoding = audioEncoding;
    }

    public void setAudioPlayMode(int audioPlayMode) {
        this.audioPlayMode = audioPlayMode;
    }

    public void setAudioSample(int audioSample) {
        this.audioSample = audioSample;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
