/*
 * Turns video-session data that arrives as JSON objects and URLs into the parameter objects a
 * player reads. getVideoToken copies a token JSON into a VideoToken, and that token's server,
 * stream and token fields feed getIpAndPort, getQiNiuVideoUrlParams and parseTFVideoUrl. The parse
 * methods split a play URL's query, write a play-type code into the shared VideoPlayParam or fill
 * an ES parameter object, and return a shortened play path. Session keys come from getSectetKey on
 * a library singleton and are hex-encoded by bytes2HexString. Methods marked synchronized share
 * the class lock, so they never run at the same time as each other.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.video;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.welvitor.homecare.utils.StringUtil;

import ijk.media.player.playparams.QiNiuLivePlayParams;
import ijk.media.player.playparams.VideoESPlayParams;
import ijk.media.player.playparams.VideoEncryptParams;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.homecare.znative.ZTELib;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频辅助工具
 */

public class VideoHelper {

    private static final String TAG = "VideoHelper";

    /**
     * These are values of the 'type' query parameter compared in parseVTCPLiveVideoUrl, where 1, 2
     * and 3 select play types 11, 12 and 13.
     */
    private static final int LIVE_TYPE_CALL = 1;
    private static final int LIVE_TYPE_VIDEO_CALL = 2;
    private static final int LIVE_TYPE_CLOUD_PAD_LOCAL_VIDEO_CALL = 3;
    private static final int LIVE_TYPE_CLOUD_PAD_REMOTE__VIDEO_CALL = 4;


    /**
     * Builds an uppercase hex string with two characters per byte, in array order. An empty array
     * gives an empty string, and a null array throws NullPointerException.
     */
    public static synchronized String bytes2HexString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255. Byte -1 becomes 255, then 'ff', then
            // 'FF'. Byte 10 gives 'a', which the zero pad below turns into '0A'.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                ret.append("0");
            }
            ret.append(hex.toUpperCase());
        }
        return ret.toString();
    }

    /**
     * Derives a 16-byte session key through getSectetKey, passing devId upper-cased and ethMac
     * trimmed and upper-cased, and returns that call's result as is. Any empty input, or any
     * exception, gives null instead, so callers must check for null.
     */
    public static synchronized byte[] getBytesSessionKey(String devId, String ethMac, String key) {
        Log.d(TAG, "getHexSessionKey: devId = " + devId + ", ethMac = " + ethMac);
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(ethMac) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // The buffer and the length 16 are passed to getSectetKey together. The method returns
            // the call's result rather than reading this buffer.
            byte[] sessionKeyArray = new byte[16];

            return ZTELib.getInstence().getSectetKey(devId.toUpperCase(), StringUtil.trim(ethMac).toUpperCase(), key, sessionKeyArray, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same derivation as getBytesSessionKey, but sized by supportAES256GCM and
     * hex-encoded: 16 bytes become 32 hex characters and 32 bytes become 64. Empty input or any
     * exception yields null.
     */
    public static synchronized String getHexSessionKey(String devId, String ethMac, String key, boolean supportAES256GCM) {

        Log.d(TAG, "getHexSessionKey: devId = " + devId + ", ethMac = " + ethMac + ", isSupportAES256 = " + supportAES256GCM);
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(ethMac) || TextUtils.isEmpty(key)) {
            return null;
        }
        // AES256 使用32字节密钥，否则16字节
        int encryKeyLength = supportAES256GCM ? 32: 16;
        try {
            byte[] sessionKeyArray = new byte[encryKeyLength];
            byte[] sectetKey = ZTELib.getInstence().getSectetKey(devId, StringUtil.trim(ethMac).toUpperCase(), key, sessionKeyArray, encryKeyLength);
            // bytes2HexString takes the class lock this synchronized method already holds, which
            // Java allows because the lock is reentrant. A null result from getSectetKey throws
            // there and ends as null through the catch.
            return bytes2HexString(sectetKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits the token's reqServer at its first colon, so 'h:9' gives ip 'h' and port '9', both as
     * strings. An empty server throws a checked Exception. A server without a colon makes indexOf
     * return -1, and substring then throws.
     */
    public static Map<String, String> getIpAndPort(VideoToken videoToken) throws Exception {
        Map<String, String> ipAndPort = new HashMap<String, String>();
        String reqserver = videoToken.getReqServer();
        if (TextUtils.isEmpty(reqserver)) {
            throw new Exception("server is absent!");
        }
        int pos = reqserver.indexOf(":");
        String ip = reqserver.substring(0, pos);
        String port = reqserver.substring(pos + 1);
        Log.d(TAG, "getIpAndPort: ip = " + ip + ", port = " + port);
        ipAndPort.put("ip", ip);
        ipAndPort.put("port", port);
        return ipAndPort;
    }

    /**
     * Parses streamUrl as a JSON array and takes the 'localurl' of its first element. It returns
     * the first and last two '/'-separated parts under head, param1 and param2. An empty array or
     * malformed JSON throws from the JSON library, and a missing localurl throws Exception.
     */
    public static Map<String, String> getQiNiuVideoUrlParams(VideoToken videoToken) throws Exception {
        Map<String, String> qiNiuVideoUrlParams = new HashMap<String, String>();
        String streamurl = videoToken.getStreamUrl();

        JSONArray streamUrlList = new JSONArray(streamurl);
        JSONObject streamJsonObject = new JSONObject(streamUrlList.getJSONObject(0).toString());
        String localUrl = streamJsonObject.optString("localurl", "");
        if (TextUtils.isEmpty(localUrl)) {
            throw new Exception("localUrl is absent!");
        }

        // 取按"/"分割后的第一段及最后两段
        String[] localUrlParts = localUrl.split("/");
        String head = localUrlParts[0];
        String param1 = localUrlParts[localUrlParts.length - 2];
        String param2 = localUrlParts[localUrlParts.length - 1];
        Log.d(TAG, "getQiNiuVideoUrlParams: head = " + head + ", param1 = " + param1 + ", param2 = " + param2);
        qiNiuVideoUrlParams.put("head", head);
        qiNiuVideoUrlParams.put("param1", param1);
        qiNiuVideoUrlParams.put("param2", param2);
        return qiNiuVideoUrlParams;
    }

    // 获取URL参数中的录像类型(rectype)
    public static String getRecTypeFormVTCPVideoUrl(String videoUrl) {
        // Returns the value of the first 'rectype' query parameter. It returns null when the URL
        // has no query, has no such parameter, or cannot be parsed.
        String recType = null;
        URI uri = null;
        try {
            uri = new URI(videoUrl);
            // getQuery returns the percent-decoded query, so the returned value is decoded too.
            String urlParams = uri.getQuery();
            if (TextUtils.isEmpty(urlParams)) {
                return null;
            }
            String[] params = urlParams.split("&");
            for (String param : params) {
                // A pair counts only when split gives exactly two pieces. So 'rectype=' (split
                // drops the trailing empty string, leaving one piece) and 'rectype=a=b' are both
                // skipped.
                String[] keyValues = param.split("=");
                if (keyValues.length == 2 && keyValues[0].equals("rectype")) {
                    recType = keyValues[1];
                    return recType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recType;
    }

    // 将JSONObject转换成VideoToken对象
    public static synchronized VideoToken getVideoToken(JSONObject videoTokenJsonObject) {
        // Copies each known key of the token JSON into a new VideoToken, using '', 0 or false when
        // a key is absent. JSON keys differ from field names: 'oid' fills devId, 'ts' fills
        // videoStartTime, 'durationts' fills duration and 'addr' fills picUrl. The method never
        // returns null, but a null argument throws NullPointerException.
        VideoToken videoToken = new VideoToken();
        Log.d(TAG, "=============================== getVideoToken start ===============================");
        String devId = videoTokenJsonObject.optString("oid", "");
        videoToken.setDevId(devId);
        Log.d(TAG, "getVideoToken: oid = " + videoToken.getDevId());

        int videoType = videoTokenJsonObject.optInt("videoType", 0);
        videoToken.setVideoType(videoType);
        Log.d(TAG, "getVideoToken: videoType = " + videoToken.getVideoType());

        String streamUrl = videoTokenJsonObject.optString("streamUrl", "");
        videoToken.setStreamUrl(streamUrl);
        Log.d(TAG, "getVideoToken: streamUrl = " + videoToken.getStreamUrl());

        String token = videoTokenJsonObject.optString("token", "");
        videoToken.setToken(token);
        // Secret fields (token, sessionkey, cloud_mediakey, videoKey and vframe_mediakey) are
        // logged only as '***' when set, so these log lines do not carry their values.
        Log.d(TAG, "getVideoToken: token = " + (TextUtils.isEmpty(videoToken.getToken()) ? "" : "***"));

        String reqServer = videoTokenJsonObject.optString("reqserver", "");
        videoToken.setReqServer(reqServer);
        Log.d(TAG, "getVideoToken: reqserver = " + videoToken.getReqServer());

        String sessionKey = videoTokenJsonObject.optString("sessionkey", "");
        videoToken.setSessionKey(sessionKey);
        Log.d(TAG, "getVideoToken: sessionkey = " + (TextUtils.isEmpty(videoToken.getSessionKey()) ? "" : "***"));

        int reqType = videoTokenJsonObject.optInt("reqtype", 0);
        videoToken.setReqType(reqType);
        Log.d(TAG, "getVideoToken: reqtype = " + videoToken.getReqType());

        int encryptMode = videoTokenJsonObject.optInt("encryptmode", 0);
        videoToken.setEncryptMode(encryptMode);
        Log.d(TAG, "getVideoToken: encryptmode = " + videoToken.getEncryptMode());

        int encryptMethod = videoTokenJsonObject.optInt("encryptmethod", 0);
        videoToken.setEncryptMethod(encryptMethod);
        Log.d(TAG, "getVideoToken: encryptmethod = " + videoToken.getEncryptMethod());

        String ethMac = videoTokenJsonObject.optString("ethMac", "");
        videoToken.setEthMac(ethMac);
        Log.d(TAG, "getVideoToken: ethMac = " + videoToken.getEthMac());

        // 视频URL
        String videoUrl = videoTokenJsonObject.optString("videourl", "");
        videoToken.setVideoUrl(videoUrl);
        Log.d(TAG, "getVideoToken: videourl = " + videoToken.getVideoUrl());

        // 视频路径
        String videoPath = videoTokenJsonObject.optString("path", "");
        videoToken.setVideoPath(videoPath);
        Log.d(TAG, "getVideoToken: path = " + videoToken.getVideoPath());

        // The cloud_ keys fill videoEncryptMethod and videoSessionKey, which are separate from
        // encryptmethod and sessionkey read above.
        int videoEncryptMethod = videoTokenJsonObject.optInt("cloud_encryptmethod", 0);
        videoToken.setVideoEncryptMethod(videoEncryptMethod);
        Log.d(TAG, "getVideoToken: cloud_encryptmethod = " + videoToken.getVideoEncryptMethod());

        String sessionKey1 = videoTokenJsonObject.optString("cloud_mediakey", "");
        videoToken.setVideoSessionKey(sessionKey1);
        Log.d(TAG, "getVideoToken: cloud_mediakey = " + (TextUtils.isEmpty(videoToken.getVideoSessionKey()) ? "" : "***"));

        // 视频加密key
        String videoKey = videoTokenJsonObject.optString("videoKey", "");
        videoToken.setVideoKey(videoKey);
        Log.d(TAG, "getVideoToken: videoKey = " + (TextUtils.isEmpty(videoToken.getVideoKey()) ? "" : "***"));

        // 开始播放时间
        long videoStartTime = videoTokenJsonObject.optLong("ts", 0);
        videoToken.setVideoStartTime(videoStartTime);
        Log.d(TAG, "getVideoToken: ts = " + videoToken.getVideoStartTime());

        // URL接口类型
        String urlType = videoTokenJsonObject.optString("urlType", "");
        videoToken.setUrlType(urlType);
        Log.d(TAG, "getVideoToken: urlType = " + videoToken.getUrlType());

        // URL接口版本
        String urlInterface = videoTokenJsonObject.optString("urlInterface", "");
        videoToken.setUrlInterface(urlInterface);
        Log.d(TAG, "getVideoToken: urlInterface = " + videoToken.getUrlInterface());

        // 视频时长
        int duration = videoTokenJsonObject.optInt("durationts", 0);
        videoToken.setDuration(duration);
        Log.d(TAG, "getVideoToken: durationts = " + videoToken.getDuration());

        // 封面图片的url地址
        String picUrl = videoTokenJsonObject.optString("addr", "");
        videoToken.setPicUrl(picUrl);
        Log.d(TAG, "getVideoToken: addr = " + videoToken.getPicUrl());

        // The vframe_ keys fill picEncryptMethod and picSessionKey, kept apart from the video's
        // own method and keys.
        int picEncryptMethod = videoTokenJsonObject.optInt("vframe_encryptmethod", 0);
        videoToken.setPicEncryptMethod(picEncryptMethod);
        Log.d(TAG, "getVideoToken: vframe_encryptmethod = " + videoToken.getPicEncryptMethod());

        String picSessionKey = videoTokenJsonObject.optString("vframe_mediakey", "");
        videoToken.setPicSessionKey(picSessionKey);
        Log.d(TAG, "getVideoToken: vframe_mediakey = " + (TextUtils.isEmpty(videoToken.getPicSessionKey()) ? "" : "***"));

        // 流名称
        String stream = videoTokenJsonObject.optString("stream", "");
        videoToken.setStream(stream);
        Log.d(TAG, "getVideoToken: stream = " + videoToken.getStream());

        int fps = videoTokenJsonObject.optInt("fps", 0);
        videoToken.setFps(fps);
        Log.d(TAG, "getVideoToken: fps = " + videoToken.getFps());

        boolean isBinocular = videoTokenJsonObject.optBoolean("binocular", false);
        videoToken.setBinocular(isBinocular);
        Log.d(TAG, "getVideoToken: binocular = " + videoToken.isBinocular());

        // 录像触发类型
        String triggertype = videoTokenJsonObject.optString("triggertype", "");
        videoToken.setTriggertype(triggertype);
        Log.d(TAG, "getVideoToken: triggertype = " + videoToken.getTriggertype());

        Log.d(TAG, "=============================== getVideoToken end ===============================");
        return videoToken;
    }

    /**
     * Matches a fixed host name as a substring anywhere in the URL. A null URL throws
     * NullPointerException.
     */
    public static boolean isAlarmVideo(String videoUrl) {
        return videoUrl.contains("cam-alarmvideo.vendor.example");
    }

    /**
     * Returns true only for URLs beginning with the exact, case-sensitive prefix 'file:'.
     */
    public static boolean isLocalShortVideo(String videoUrl) {
        return videoUrl.startsWith("file:");
    }

    /**
     * Builds the play path for a TF recording and, for a non-zero reqType, the server ip and port.
     * All three are returned under playVideoPath, ip and port. Exceptions are caught and logged,
     * so entries not yet reached stay null instead of the call failing.
     */
    public static Map<String, String> parseTFVideoUrl(VideoToken videoToken, String playUrl) {
        Map<String, String> tfInfo = new HashMap<String, String>();
        String playVideoPath = null;
        String ip = null;
        String port = null;

        try {
            int videoRecordType = videoToken.getReqType();
            String ucpToken = videoToken.getToken();
            // reqType 0 builds the path from the stream's localurl. Any other value uses reqServer
            // and appends the token.
            if (videoRecordType == 0) {
                String streamurl = videoToken.getStreamUrl();
                JSONArray streamUrlList = new JSONArray(streamurl);
                JSONObject streamJsonObject = new JSONObject(streamUrlList.getJSONObject(0).toString());
                String localUrl = streamJsonObject.optString("localurl", "");
                // 以localurl中的主机地址拼接http访问路径，此时不返回ip和端口
                playVideoPath = "http" + localUrl.substring(4, localUrl.indexOf(":", 8)) + ":" + "52869" + "/web/tf/" + playUrl;
            } else {
                playVideoPath = playUrl;
                // The token is joined with '&', so playUrl is expected to already carry a query
                // string.
                if (!TextUtils.isEmpty(ucpToken)) {
                    playVideoPath += "&token=" + ucpToken;
                }
                String server = videoToken.getReqServer();
                // Uses the same first-colon split as getIpAndPort. A null or colonless server
                // throws into the catch, which keeps the path built above but leaves ip and port
                // null.
                int pos = server.indexOf(":");
                ip = server.substring(0, pos);
                port = server.substring(pos + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The regex masks the value after '?token=' or '&token=' up to the next '&', so the log
        // shows 'p?x=1&token=***' instead of the token.
        Log.d(TAG, "analysisPlayUrl: playVideoPath = " + (playVideoPath == null ? null : playVideoPath.replaceAll("([?&]token=)[^&]*", "$1***")));
        Log.d(TAG, "analysisPlayUrl: ip = " + ip);
        Log.d(TAG, "analysisPlayUrl: port = " + port);

        tfInfo.put("playVideoPath", playVideoPath);
        tfInfo.put("ip", ip);
        tfInfo.put("port", port);
        return tfInfo;
    }

    /**
     * Scans a live URL's raw query, sets the play type from 'type', and returns the URL cut after
     * 'crypt' or before 'type=3'. When both appear, the one processed last wins. With no query it
     * returns videoUrl unchanged; otherwise it returns null unless a cut was made before the loop
     * ended.
     */
    public static String parseVTCPLiveVideoUrl(String videoUrl, VideoPlayParam videoPlayParam) {
        String playVideoPath = null;
        String key = null;
        String value = null;
        URI uri = null;
        try {
            uri = new URI(videoUrl);
            // getRawQuery keeps percent escapes, so the offsets computed by indexOfParam line up
            // with the characters of videoUrl itself.
            String urlParams = uri.getRawQuery();
            if (TextUtils.isEmpty(urlParams)) {
                return videoUrl;
            }
            // Parameters whose split does not give exactly two pieces, such as 'a' or 'a=b=c', are
            // skipped below.
            String[] params = urlParams.split("&");
            for (String param : params) {
                String[] keyValues = param.split("=");
                if (keyValues.length != 2) {
                    continue;
                }

                key = keyValues[0];
                value = keyValues[1];
                switch (key) {
                    case "crypt":
                        // 截取到crypt参数值为止
                        playVideoPath = videoUrl.substring(0, indexOfParam(videoUrl, urlParams, param) + param.length());
                        Log.d(TAG, "parseVTCPLiveVideoUrl: path = " + playVideoPath);
                        break;
                    case "type":
                        // A non-numeric value throws NumberFormatException, which ends the loop in
                        // the catch. Values 1 to 3 set play types 11 to 13; any other value leaves
                        // the play type unchanged.
                        int liveType = Integer.parseInt(value);
                        if (liveType == LIVE_TYPE_CALL) {
                            videoPlayParam.setVideoPlayType(11);
                        } else if (liveType == LIVE_TYPE_VIDEO_CALL) {
                            videoPlayParam.setVideoPlayType(12);
                        } else if (liveType == LIVE_TYPE_CLOUD_PAD_LOCAL_VIDEO_CALL) {
                            // Subtracting 1 also drops the '?' or '&' before 'type=3', so
                            // '...?crypt=x&type=3&b=2' becomes '...?crypt=x'.
                            videoPlayParam.setVideoPlayType(13);
                            // 去掉type参数（含其前面的分隔符）及其后的参数
                            playVideoPath = videoUrl.substring(0, indexOfParam(videoUrl, urlParams, param) - 1);
                            Log.d(TAG, "parseVTCPLiveVideoUrl: path = " + playVideoPath);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playVideoPath;
    }

    // 返回参数param在videoUrl中的起始下标，query为未解码的查询串
    private static int indexOfParam(String videoUrl, String query, String param) {
        // Wrapping the query and param in '&' forces a whole-parameter match, so 'crypt=x' never
        // matches inside 'xcrypt=x'. The added leading '&' and the searched '&' cancel out, so the
        // result is param's offset in the query. For example, '?' at 10, plus 1, plus 4 gives 15.
        // Precondition: param must occur in query.
        return videoUrl.indexOf('?') + 1 + ("&" + query + "&").indexOf("&" + param + "&");
    }

    /**
     * Resets esPlayParams, then copies devId, ethMac, sessionkey, encryptmode, startTime and the
     * flag parameters from the decoded query. It sets play type 57 or 571 for time-axis playback
     * and returns the URL cut before '&rectype='. It returns null when no rectype cut happened
     * before the loop ended; an exception stops the loop but keeps fields already set.
     */
    public static String parseVideoESVideoUrl(String videoUrl, VideoPlayParam videoPlayParam, VideoESPlayParams esPlayParams) {
        String playVideoPath = null;
        // Clearing first keeps values from a previous URL out of this one when a key is absent.
        esPlayParams.clearParams();

        URI uri = null;
        try {
            uri = new URI(videoUrl);
            String urlParams = uri.getQuery();
            // A URL without a query makes getQuery return null, and this split then throws
            // NullPointerException, which the catch turns into a null result.
            String[] params = urlParams.split("&");
            for (String param : params) {
                String[] keyValues = param.split("=");
                if (keyValues.length != 2) {
                    continue;
                }

                String key = keyValues[0];

                switch (key) {
                    case "rectype":
                        // Cuts the undecoded videoUrl at '&rectype=', dropping it and every later
                        // parameter. If rectype is the first parameter, the text is '?rectype=',
                        // indexOf returns -1 and substring throws into the catch.
                        playVideoPath = videoUrl.substring(0, videoUrl.indexOf("&rectype="));
                        Log.d(TAG, "parseVideoESVideoUrl: path = " + playVideoPath);
                        break;
                    case "devId":
                        esPlayParams.setDevId(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: devId = " + esPlayParams.getDevId());
                        break;
                    case "ethMac":
                        esPlayParams.setEthMac(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: ethMac = " + esPlayParams.getEthMac());
                        break;
                    case "sessionkey":
                        esPlayParams.setSessionKey(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: sessionkey = " + (TextUtils.isEmpty(esPlayParams.getSessionKey()) ? "" : "***"));
                        break;
                    case "encryptmode":
                        int encryptMode = Integer.parseInt(keyValues[1]);
                        esPlayParams.setEncryptMode(encryptMode);
                        Log.d(TAG, "parseVideoESVideoUrl: encryptmode = " + esPlayParams.getEncryptMode());
                        break;
                    case "startTime":
                        long startPosition = Long.parseLong(keyValues[1]);
                        esPlayParams.setStartPosition(startPosition);
                        Log.d(TAG, "parseVideoESVideoUrl: startTime = " + startPosition + "ms");
                        break;
                    case "isTimeAxisPlay":
                        boolean isAES128Or256 = Boolean.parseBoolean(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: isTimeAxisPlay = " + isAES128Or256);
                        if (isAES128Or256) {
                            videoPlayParam.setVideoPlayType(57);
                            // The pattern uses the devId from an earlier parameter, so devId must
                            // come before this flag in the URL. It matches devId followed by three
                            // or four '/word' segments and '.mp4', ending at '?' or at the end. In
                            // '.../D1/a/b/c.mp4?x=1' it yields 'D1/a/b/c.mp4'.
                            Pattern pathPattern = Pattern.compile(Pattern.quote(esPlayParams.getDevId()) + "(/\\w+){3,4}\\.mp4(?=\\?|$)");
                            Matcher matcher = pathPattern.matcher(videoUrl);
                            if (matcher.find()) {
                                String path = matcher.group(0);
                                Log.d(TAG, "parseVideoESVideoUrl: videoName = " + path);
                                // 提取以设备ID开头的视频路径作为视频名
                                esPlayParams.setVideoName(path);
                            }
                        }
                        break;
                    case "isSupportAsyncRTSP":
                        boolean isSupportAsyncRTSP = Boolean.parseBoolean(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: isSupportAsyncRTSP = " + isSupportAsyncRTSP);
                        esPlayParams.setSupportAsyncRTSP(isSupportAsyncRTSP);
                        break;
                    case "isBinocularTimeAxisPlay":
                        // 双目视频，与单目视频的视频名解析方式一致
                        boolean isBinocularTimeAxisPlay = Boolean.parseBoolean(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: isBinocularTimeAxisPlay = " + isBinocularTimeAxisPlay);

                        if (isBinocularTimeAxisPlay) {
                            videoPlayParam.setVideoPlayType(571);
                            // Same video-name extraction as the isTimeAxisPlay case; only the play
                            // type 571 differs.
                            Pattern pathPattern = Pattern.compile(Pattern.quote(esPlayParams.getDevId()) + "(/\\w+){3,4}\\.mp4(?=\\?|$)");
                            Matcher matcher = pathPattern.matcher(videoUrl);
                            if (matcher.find()) {
                                String path = matcher.group(0);
                                Log.d(TAG, "parseVideoESVideoUrl: videoName = " + path);
                                // 提取以设备ID开头的视频路径作为视频名
                                esPlayParams.setVideoName(path);
                            }
                        }
                        break;
                    case "isSupportAES256GCM":
                        boolean isSupportAES256GCM = Boolean.parseBoolean(keyValues[1]);
                        Log.d(TAG, "parseVideoESVideoUrl: isSupportAES256GCM = " + isSupportAES256GCM);
                        esPlayParams.setSupportAES256GCM(isSupportAES256GCM);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playVideoPath;
    }

    /**
     * Resets qiNiuLiveParams and copies oid, transport, playcmd and options from the token JSON,
     * each defaulting to '' when absent.
     */
    public static void setQiNiuLivePlayParams(JSONObject videoTokenJsonObject, QiNiuLivePlayParams qiNiuLiveParams) {
        qiNiuLiveParams.clearParams();

        Log.d(TAG, "======================== setQiNiuLivePlayParams start ========================");
        String devId = videoTokenJsonObject.optString("oid", "");
        qiNiuLiveParams.setDevId(devId);
        Log.d(TAG, "setQiNiuLivePlayParams: oid = " + qiNiuLiveParams.getDevId());

        String transport = videoTokenJsonObject.optString("transport", "");
        qiNiuLiveParams.setTransport(transport);
        Log.d(TAG, "setQiNiuLivePlayParams: transport = " + qiNiuLiveParams.getTransport());

        String playcmd = videoTokenJsonObject.optString("playcmd", "");
        qiNiuLiveParams.setPlayCmd(playcmd);
        Log.d(TAG, "setQiNiuLivePlayParams: playcmd = " + qiNiuLiveParams.getPlayCmd());

        String options = videoTokenJsonObject.optString("options", "");
        qiNiuLiveParams.setOptions(options);
        Log.d(TAG, "setQiNiuLivePlayParams: options = " + qiNiuLiveParams.getOptions());

        Log.d(TAG, "========================= setQiNiuLivePlayParams end =========================");
    }

    /*
     * 根据视频加密模式(encryptMode)、会话密钥(sessionKey)、数据密钥(dataSessionKey)初始化视频加密参数。
     * */
    public static synchronized void videoEncryption(String sessionKey, String dataSessionKey, int encryptMode, VideoEncryptParams esEncryptParams) {
        // Clearing first stops key fields from an earlier call from carrying into a mode that sets
        // fewer of them.
        esEncryptParams.clearParams();
        Log.d(TAG, "videoEncryption: encryptMode = " + encryptMode);
        // Mode 0 disables encryption and blanks both keys; any other mode enables it and stores
        // the mode. Modes 1 and 2 store dataSessionKey as the session key, mode 3 stores both keys
        // separately, and other non-zero modes set no key after the clear.
        if (encryptMode != 0) {
            esEncryptParams.setEncryptEnabled(true);
            esEncryptParams.setEncryptMode(encryptMode);
            if (encryptMode == 1) {
                esEncryptParams.setSessionKey(dataSessionKey);
            } else if (encryptMode == 2) {
                esEncryptParams.setSessionKey(dataSessionKey);
            } else if (encryptMode == 3) {
                esEncryptParams.setSessionKey(sessionKey);
                esEncryptParams.setDataSessionKey(dataSessionKey);
            }
        } else {
            // 不加密时重置加密参数
            esEncryptParams.setEncryptEnabled(false);
            esEncryptParams.setEncryptMode(encryptMode);
            esEncryptParams.setSessionKey("");
            esEncryptParams.setDataSessionKey("");
        }
    }
}
