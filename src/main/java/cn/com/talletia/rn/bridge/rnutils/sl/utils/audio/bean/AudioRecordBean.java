/*
 * Mutable holder for audio recording settings: source, sample rate, encoding, AAC bit rate, and
 * whether to mute when a call breaks. The accessors only read and write fields with no checks, so
 * unset values stay 0 or false. The bit-rate accessors are spelled getAACBitRate and
 * setAACBitRate.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.bean;

/**
 * describe: 音频录制配置参数
 */
public class AudioRecordBean {

    //音频源
    private int audioSource;
    //音频采样率
    private int audioSample;
    //音频编码格式
    private int audioEncoding;
    //AAC编码码率
    private int aacBitRate;
    //通话中断时是否静音
    private boolean isMuteWhenCallBreak;

    public int getAACBitRate() {
        return aacBitRate;
    }

    public int getAudioEncoding() {
        return audioEncoding;
    }

    public int getAudioSample() {
        return audioSample;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public boolean isMuteWhenCallBreak() {
        return isMuteWhenCallBreak;
    }

    public void setAACBitRate(int aacBitRate) {
        this.aacBitRate = aacBitRate;
    }

    public void setAudioEncoding(int audioEncoding) {
        this.audioEncoding = audioEncoding;
    }

    public void setAudioSample(int audioSample) {
        this.audioSample = audioSample;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setMuteWhenCallBreak(boolean muteWhenCallBreak) {
        isMuteWhenCallBreak = muteWhenCallBreak;
    }
}
