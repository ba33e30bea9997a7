/*
 * Encodes PCM audio to AAC with an Android MediaCodec and puts a 7-byte ADTS header in front of
 * each frame. The frames are either written to a file stream or sent through the player's
 * real-time talk or RTP call methods. The constructor derives the ADTS sampling-frequency index
 * and the RTP timestamp step from the sample rate and profile. init builds and starts the codec
 * and must succeed before the codec-based encode calls, which otherwise do nothing; destroy
 * releases it. Each such call queues one PCM chunk and drains whatever output is ready, while the
 * two-argument encodeAndSend skips the codec and only adds an AU header.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.rtp.RTPHelper;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * describe: AAC编码器
 */
public class AACEncodeManger {

    /**
     * Used both for the MediaFormat and to choose the encoder, so the two always agree.
     */
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final String TAG = "AACEncodeManger";

    //音频采样率
    private final int audioSample;
    //音频声道数
    private final int audioChanelCount;
    //音频码率
    private final int bitRate;
    //码率模式
    private final int bitRateMode;
    //AAC编解码器的Profile级别，参考：MediaCodecInfo.CodecProfileLevel
    private final int aacProfile;
    //aac采样下标
    private final int aacFreqIdx;
    //输入缓冲区最大字节数
    private final int maxInputSize;
    //RTP增量时间戳
    private final int rtpDeltaTimestamp;
    //AAC硬编码器
    private MediaCodec accMediaCodec;
    //编码输出缓冲区
    private ByteBuffer[] encodeOutputBuffers;
    //编码输入缓冲区
    private ByteBuffer[] encodeInputBuffers;
    //编码输出缓冲区信息
    private MediaCodec.BufferInfo encodeBufferInfo = null;
    //RTPHelper
    private final RTPHelper rtpHelper;

    /**
     * describe:
     *
     * @param audioSample 音频采样率
     * @param audioChanelCount 音频声道数
     * @param bitRate 音频码率
     * @param bitRateMode 码率模式：MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR（固定码率），
     *                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR（可动态调整码率）
     * @param aacProfile AAC编解码器的Profile级别，参考：MediaCodecInfo.CodecProfileLevel
     * @param maxInputSize 输入缓冲区最大字节数
     */
    public AACEncodeManger(int audioSample, int audioChanelCount, int bitRate, int bitRateMode, int aacProfile, int maxInputSize) {
        this.audioSample = audioSample;
        this.audioChanelCount = audioChanelCount;
        this.bitRate = bitRate;
        this.bitRateMode = bitRateMode;
        this.aacProfile = aacProfile;
        // Must follow the audioSample assignment because getAACFreqIdx reads that field; likewise
        // rtpDeltaTimestamp below needs aacProfile set first.
        this.aacFreqIdx = getAACFreqIdx();
        this.maxInputSize = maxInputSize;
        this.rtpDeltaTimestamp = getRtpDeltaTimestamp();
        // One RTPHelper per encoder, so sequence numbers and timestamps keep counting across every
        // send call on this object.
        this.rtpHelper = new RTPHelper();
    }

    /**
     * describe: 获取RTP增量时间戳，不支持的Profile返回-1
     */
    private int getRtpDeltaTimestamp() {
        // The step equals the samples per AAC frame for the profile, so at 16000 Hz an LC frame
        // advances the timestamp by 1024, which is 64 ms; a profile not listed gives -1.
        int timestamp = -1;
        switch (aacProfile) {
            case MediaCodecInfo.CodecProfileLevel.AACObjectLC:
                timestamp = 1024;
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectLD:
                timestamp = 512;
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectHE:
            case MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS:
                timestamp = 2048;
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectELD:
                timestamp = 480;
                break;
            default:
                break;
        }

        Log.d(TAG, "getRtpDeltaTimestamp: timestamp = " + timestamp);
        return timestamp;
    }

    /**
     * describe: 根据音频采样率获取aac采样下标，不支持的采样率返回-1
     */
    private int getAACFreqIdx() {
        // The array order is the ADTS sampling-frequency index, so 44100 Hz gives 4 and 16000 Hz
        // gives 8; a rate not listed, such as 22000, gives -1 and makes init fail.
        int[] freqs = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int freqIdx = -1;
        for (int i = 0; i < freqs.length; i++) {
            if (freqs[i] == audioSample) {
                freqIdx = i;
                break;
            }
        }

        Log.d(TAG, "getAACFreqIdx: aacFreqIdx = " + freqIdx);
        return freqIdx;
    }

    /**
     * describe: 新建AACMediaCodec
     */
    private void createACCMediaCodec() {
        Log.d(TAG, "createACCMediaCodec");
        try {
            // Only the IOException from createEncoderByType is caught, leaving accMediaCodec null.
            // Exceptions from configure or start propagate after the codec is released.
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, audioSample, audioChanelCount);
            //音频码率
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitRateMode);
            //AAC编解码器的Profile级别
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);
            // Bounds each input buffer, so every PCM chunk passed to the encode methods must fit
            // within it.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);

            //新建一个编码器，指定MIME类型
            accMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            //配置
            accMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            //启动
            accMediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // A codec created before configure or start failed is released and the field nulled,
            // then the error is rethrown to init's caller instead of init returning false.
            if (accMediaCodec != null) {
                accMediaCodec.release();
                accMediaCodec = null;
            }
            throw e;
        }
    }

    /**
     * describe: 检查mediaCodec是否合法
     */
    private boolean checkValid() {
        // accMediaCodec is null before init, after a failed create and after destroy, so encoding
        // does nothing in those states.
        if (accMediaCodec == null) {
            Log.e(TAG, "checkValid: accMediaCodec is null");
            return false;
        }
        return true;
    }

    //释放MediaCodec
    public void destroy() {
        Log.d(TAG, "destroy");
        if (accMediaCodec != null) {
            // Nulling the field after release makes a repeated destroy do nothing and makes later
            // encode calls return at checkValid.
            accMediaCodec.stop();
            accMediaCodec.release();
            accMediaCodec = null;
            Log.d(TAG, "destroy: accMediaCodec release");
        }
    }

    /**
     * describe: 给编码后的aac帧添加7字节的ADTS头
     *
     * @param targetBuffer 目标数组，前7个字节写入ADTS头
     * @param aacAudioBufferLength 帧总长度（包含ADTS头）
     */
    private void addADTSToBuffer(byte[] targetBuffer, int aacAudioBufferLength) {
        //同步字高8位
        targetBuffer[0] = (byte) 0xFF;
        //同步字低4位；ID：1；Layer：00；ProtectionAbsent：1
        targetBuffer[1] = (byte) 0xF9;

        //Profile(2bit)：aacProfile - 1；采样率下标(4bit)：aacFreqIdx；Private：0；声道配置最高位(1bit)
        // The field holds only Main, LC, SSR and LTP: HE and HE-PS, whose SBR and PS ride in LC
        // frames, are written as LC, as is any other later object type.
        int adtsProfile = aacProfile > MediaCodecInfo.CodecProfileLevel.AACObjectLTP
                ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : aacProfile;
        // For LC (2) at 16000 Hz (index 8) in mono with a 263-byte frame, byte 2 is 1<<6 | 8<<2 |
        // 0 = 0x60, byte 3 is 1<<6 | 263>>11 = 0x40, byte 4 is 263>>3 = 0x20 and byte 5 is
        // (7<<5)+0x1F = 0xFF; the 13-bit length field holds at most 8191.
        targetBuffer[2] = (byte) ((adtsProfile - 1) << 6 | aacFreqIdx << 2 | (audioChanelCount >> 2));
        //声道配置低2位；帧长度最高2位
        targetBuffer[3] = (byte) ((audioChanelCount & 3) << 6 | (aacAudioBufferLength >> 11));
        //帧长度中间8位
        targetBuffer[4] = (byte) (((aacAudioBufferLength & 0x7FF) >> 3));
        //帧长度低3位；缓冲区充满度高5位：11111
        targetBuffer[5] = (byte) (((aacAudioBufferLength & 7) << 5) + 0x1F);
        //缓冲区充满度低6位：111111；原始数据块数：00
        targetBuffer[6] = (byte) 0xFC;
    }

    /**
     * describe: 给AU头添加辅助信息
     */
    private void addAUToBuffer(byte[] targetBuffer, int aacAudioBufferLength) {
        // The first two bytes are fixed at 0 and 1. The length goes into a 13-bit size field
        // followed by 3 zero index bits, so 263 gives raw 2104 and bytes 00 01 08 38. Lengths
        // above 8191 lose their high bits to the 0xFFF8 mask.
        targetBuffer[0] = 0;
        targetBuffer[1] = 1;
        int raw = aacAudioBufferLength << 3;
        targetBuffer[2] = (byte) (((raw & 0xFFF8) >> 8) & 0xFF);
        targetBuffer[3] = (byte) (raw & 0xF8);
    }

    /**
     * 初始化录制AAC所用音频编码
     */
    public boolean init() {
        // Checks the sample rate before building anything, so an unsupported rate fails without
        // creating a codec.
        Log.d(TAG, "init");
        //AAC采样下标无效，则返回初始化失败
        if (aacFreqIdx == -1) {
            return false;
        }

        //新建AACMediaCodec
        createACCMediaCodec();
        //AACMediaCodec新建失败，则返回初始化失败
        if (accMediaCodec == null) {
            // Null here means createEncoderByType threw IOException; configure or start failures
            // throw out of init instead.
            return false;
        }

        //存放待编码数据的数组
        encodeInputBuffers = accMediaCodec.getInputBuffers();
        //存放编码后数据的数组
        encodeOutputBuffers = accMediaCodec.getOutputBuffers();
        //录制编码用的缓冲对象
        encodeBufferInfo = new MediaCodec.BufferInfo();

        // The buffer arrays are fetched once here and indexed by every later encode call.
        return true;
    }

    /**
     * 生成aac编码，并保存下来
     *
     * @param data              录音获取到的pcm声音数据
     * @param outputStream     保存声音文件的文件流
     */
    public void encodeAndSave(byte[] data, FileOutputStream outputStream) throws IOException {
        // Without a codec the PCM chunk is silently dropped.
        if (!checkValid()) {
            return;
        }

        //待编码内容入队列
        int inputIndex = accMediaCodec.dequeueInputBuffer(-1);
        // A timeout of -1 waits until an input buffer is free, so this call can block the
        // recording thread.
        if (inputIndex >= 0) {
            // The chunk must fit the buffer's capacity, which maxInputSize bounds, or put throws
            // BufferOverflowException; every chunk is queued with presentation time 0.
            ByteBuffer inputBuffer = encodeInputBuffers[inputIndex];
            //该方法用于清空缓冲区，使position为0，limit为capacity
            inputBuffer.clear();
            //添加编码内容（byte数组）
            inputBuffer.put(data);
            //重设界限limit为数据长度
            inputBuffer.limit(data.length);
            //将输入缓冲区加入到编码队列中，参数依次为：缓冲区下标、数据偏移量、数据大小、呈现时间戳、标志位
            accMediaCodec.queueInputBuffer(inputIndex, 0, data.length, 0, 0);
        }

        //获取编码完成的输出缓冲区下标
        int outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
        //循环获取编码后的音频数据
        while (outputIndex >= 0) {
            //跳过编解码器配置数据
            if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                //释放已被处理的输出缓冲区，并通知MediaCodec以将该缓冲区还给codec使用
                accMediaCodec.releaseOutputBuffer(outputIndex, false);
                // Output is polled with a zero timeout, so any negative index, whether nothing is
                // ready or a status code, ends the loop; frames still inside the codec come out on
                // a later call.
                outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
                continue;
            } else {
                ByteBuffer outputBuffer = encodeOutputBuffers[outputIndex];
                // Position and limit cover just the bytes the codec reported, so get below copies
                // exactly size bytes.
                outputBuffer.position(encodeBufferInfo.offset);
                //存储数据的偏移量+这次获取到的数据大小
                outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size);

                //编码后数据长度，不含ADTS头
                int aacAudioBufferLength = encodeBufferInfo.size;
                // Zero-size outputs write nothing, but their buffer is still released below.
                if (aacAudioBufferLength > 0) {
                    //add ADTS
                    int headerLength = 7;
                    // For example, 256 encoded bytes make a 263-byte array, with the header in
                    // bytes 0 to 6.
                    byte[] aacAudioBuffer = new byte[aacAudioBufferLength + headerLength];
                    // The header's length field takes the whole array length, header included.
                    addADTSToBuffer(aacAudioBuffer, aacAudioBuffer.length);
                    //获取数据并存入新建的byte数组，偏移为ADTS头长度
                    outputBuffer.get(aacAudioBuffer, headerLength, aacAudioBufferLength);

                    Log.d(TAG, "encodeAndSave: aacAudioBuffer.length = " + aacAudioBuffer.length);
                    // A write failure throws IOException to the caller.
                    outputStream.write(aacAudioBuffer);
                }
                //释放输出缓冲区，让系统将该数组重新放入codec内部以待再次使用
                accMediaCodec.releaseOutputBuffer(outputIndex, false);
                outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
            }
        }
    }

    /**
     * describe: 生成aac编码，并通过RTP实时传输
     *
     * @param data 录音获取到的pcm声音数据
     * @param ijkPlayerController 视频播放控制器，用于发送音频数据
     * @param callFlag 是否为双向通话
     */
    public void encodeAndSend(byte[] data, IjkPlayerController ijkPlayerController, boolean callFlag) {
        // Encoding and ADTS framing match encodeAndSave; only the delivery of each frame differs.
        if (!checkValid()) {
            return;
        }

        //待编码内容入队列
        int inputIndex = accMediaCodec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = encodeInputBuffers[inputIndex];
            //该方法用于清空缓冲区，使position为0，limit为capacity
            inputBuffer.clear();
            //添加编码内容（byte数组）
            inputBuffer.put(data);
            //重设界限limit为数据长度
            inputBuffer.limit(data.length);
            //将输入缓冲区加入到编码队列中，参数依次为：缓冲区下标、数据偏移量、数据大小、呈现时间戳、标志位
            accMediaCodec.queueInputBuffer(inputIndex, 0, data.length, 0, 0);
        }

        //获取编码完成的输出缓冲区下标
        int outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
        //循环获取编码后的音频数据
        while (outputIndex >= 0) {
            //跳过编解码器配置数据
            if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                //释放已被处理的输出缓冲区，并通知MediaCodec以将该缓冲区还给codec使用
                accMediaCodec.releaseOutputBuffer(outputIndex, false);
                outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
                continue;
            } else {
                ByteBuffer outputBuffer = encodeOutputBuffers[outputIndex];
                outputBuffer.position(encodeBufferInfo.offset);
                //存储数据的偏移量+这次获取到的数据大小
                outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size);

                //编码后数据长度，不含ADTS头
                int aacAudioBufferLength = encodeBufferInfo.size;
                if (aacAudioBufferLength > 0) {
                    //add ADTS
                    int headerLength = 7;
                    byte[] aacAudioBuffer = new byte[aacAudioBufferLength + headerLength];
                    addADTSToBuffer(aacAudioBuffer, aacAudioBuffer.length);
                    //获取数据并存入新建的byte数组，偏移为ADTS头长度
                    outputBuffer.get(aacAudioBuffer, headerLength, aacAudioBufferLength);

                    // In call mode the ADTS frame gets a 4-byte AU header and goes out with an RTP
                    // sequence and timestamp; otherwise the bare ADTS frame goes to
                    // sendRealTimeTalkRtp.
                    if (callFlag) {
                        //add AU
                        int anotherHeaderLength = 4;
                        // For example, 256 encoded bytes give 4 + 256 + 7 = 267 bytes.
                        byte[] auAudioBuffer = new byte[anotherHeaderLength + aacAudioBufferLength + headerLength];
                        // The AU size field covers the whole ADTS frame, 263 bytes in that
                        // example, not just the raw AAC.
                        addAUToBuffer(auAudioBuffer, aacAudioBuffer.length);
                        System.arraycopy(aacAudioBuffer, 0, auAudioBuffer, anotherHeaderLength, aacAudioBuffer.length);

                        Log.d(TAG, "encodeAndSend: auAudioBuffer.length = " + auAudioBuffer.length);
                        // Each frame advances the timestamp by rtpDeltaTimestamp, for example 1024
                        // for LC.
                        long rtpTimestamp = rtpHelper.nextRTPTimestamp(false, rtpDeltaTimestamp);
                        int rtpSequence = rtpHelper.nextRTPSequence();
                        Log.d(TAG, "encodeAndSend: rtpTimestamp = " + rtpTimestamp + ", rtpSequence = " + rtpSequence);
                        ijkPlayerController.sendRealTimeStreamCallRtp(auAudioBuffer, false, true, rtpSequence, rtpTimestamp);
                    } else {
                        Log.d(TAG, "encodeAndSend: aacAudioBuffer.length = " + aacAudioBuffer.length);
                        ijkPlayerController.sendRealTimeTalkRtp(aacAudioBuffer, 0);
                    }
                }
                //释放输出缓冲区，让系统将该数组重新放入codec内部以待再次使用
                accMediaCodec.releaseOutputBuffer(outputIndex, false);
                outputIndex = accMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
            }
        }
    }

    /**
     * describe: 给已编码的aac数据添加AU头，并通过RTP实时传输
     *
     * @param data 已编码的aac声音数据
     * @param ijkPlayerController 视频播放控制器，用于发送音频数据
     */
    public void encodeAndSend(byte[] data, IjkPlayerController ijkPlayerController) {
        //add AU
        int anotherHeaderLength = 4;
        // No codec is used and checkValid is not called, so this works without init; data is sent
        // as given, with no ADTS header added, behind a 4-byte AU header.
        byte[] auAudioBuffer = new byte[anotherHeaderLength + data.length];
        addAUToBuffer(auAudioBuffer, data.length);
        System.arraycopy(data, 0, auAudioBuffer, anotherHeaderLength, data.length);

        Log.d(TAG, "encodeAndSend: auAudioBuffer.length = " + auAudioBuffer.length);
        // Shares rtpHelper with the other send overload, so mixing the two keeps a single sequence
        // and timestamp series.
        long rtpTimestamp = rtpHelper.nextRTPTimestamp(false, rtpDeltaTimestamp);
        int rtpSequence = rtpHelper.nextRTPSequence();
        Log.d(TAG, "encodeAndSend: rtpTimestamp = " + rtpTimestamp + ", rtpSequence = " + rtpSequence);
        ijkPlayerController.sendRealTimeStreamCallRtp(auAudioBuffer, false, true, rtpSequence, rtpTimestamp);
    }

}
