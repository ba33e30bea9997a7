package ijk.media.player.smb;

import android.net.Uri;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.StreamServer;
import com.talletia.homegatewaycamera.ijk.widget.media.Streamer;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class SmbPlayHelper {
    private static final String TAG = "SmbPlayHelper";
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile SmbPlayHelper me;
    public static final String EVENT_GET_SMB_CONNECT_STATE = "getSmbConnectState";
    /**
     * Written on the worker thread in playBySmb and read by the caller after join(), which makes
     * those writes visible to the caller.
     */
    private File smbFile;
    private SMBClient smbClient;
    private DiskShare diskShare;

    public static SmbPlayHelper getInstance() {
        if (me == null) {
            synchronized (SmbPlayHelper.class) {
                if (me == null) {
                    me = new SmbPlayHelper();
                }
            }
        }
        return me;
    }

    /**
     * 清空SMB共享和文件的引用
     */
    private void closeSmbConnect() {
        // Closes the open file, share and client, then drops the references. With smbFile null,
        // playBySmb treats the attempt as failed.
        try {
            if (smbFile != null) {
                smbFile.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeSmbConnect: close smbFile exception = " + e);
        }
        try {
            if (diskShare != null) {
                diskShare.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeSmbConnect: close diskShare exception = " + e);
        }
        try {
            if (smbClient != null) {
                smbClient.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeSmbConnect: close smbClient exception = " + e);
        }
        diskShare = null;
        smbFile = null;
        smbClient = null;
    }

    /**
     * 解析SMB URL，提取用户名、密码和主机路径
     * @param url SMB URL地址
     * @return 包含用户名、密码和SMB URL的数组
     */
    private String[] parseSmbUrl(String url) {
        String username;
        String password;
        String smbUrl;
        String[] result = new String[3];
        String remainingStr = url.substring(6);
        // Extract username and password if present
        if (remainingStr.contains("@")) {
            // Splits only at the first '@', and the credentials only at the first ':', so a
            // password may itself contain ':'.
            String[] usernameAndRemainingStr = remainingStr.split("@", 2);
            String usernameAndPassword = usernameAndRemainingStr[0];
            remainingStr = usernameAndRemainingStr[1];
            if (usernameAndPassword.contains(":")) {
                String[] usernameAndPasswordSplit = usernameAndPassword.split(":", 2);
                username = usernameAndPasswordSplit[0];
                password = usernameAndPasswordSplit[1];
            } else {
                username = usernameAndPassword;
                password = null;
            }
        } else {
            username = null;
            password = null;
        }
        // Extract hostname and path
        String[] hostAndRemainingPart = remainingStr.split("/", 2);
        // With no '/' after the host there is no share. result[0] then carries the error text and
        // result[2] stays null, which playBySmb checks.
        if (hostAndRemainingPart.length < 2) {
            result[0] = "Invalid SMB URL format";
            return result;
        }
        smbUrl = "smb://" + hostAndRemainingPart[0] + "/" + hostAndRemainingPart[1];
        if (username == null) {
            username = "N/A";
        }
        result[0] = username;
        if (password == null) {
            password = "N/A";
        }
        result[1] = password;
        result[2] = smbUrl;
        return result;
    }

    /**
     * 从SMB URL播放媒体文件
     * @param url SMB URL地址
     * @return 流媒体服务器的URI字符串，失败返回null
     */
    public String playBySmb(String url) {
        // 日志中隐藏密码
        Log.d(TAG, "playBySmb: url = " + url.replaceFirst("(//[^/@:]*):[^@]*@", "$1:***@"));

        // 解析SMB URL
        String[] result = parseSmbUrl(url);
        Log.d(TAG, "playBySmb result[0]:" + result[0]);
        Log.d(TAG, "playBySmb result[1]:***");
        Log.d(TAG, "playBySmb result[2]:" + result[2]);
        if (result[2] == null) {
            Log.e(TAG, "playBySmb: " + result[0]);
            return null;
        }

        // 提取主机名和路径
        String remainingStr = result[2].substring(6);
        int hostPathIndex = remainingStr.indexOf('/');
        if (hostPathIndex == -1) {
            Log.e(TAG, "playBySmb: invalid smb url format, url must contain a '/' after the host");
            return null;
        }
        final String host = remainingStr.substring(0, hostPathIndex);
        final String smbPath = remainingStr.substring(hostPathIndex + 1);
        Log.d(TAG, "playBySmb: host = " + host);
        Log.d(TAG, "playBySmb: sharePath = " + smbPath);

        // The connect runs on its own thread, but join() below makes playBySmb wait for it. A call
        // can therefore block for up to the 120 s timeout or the 180 s socket timeout.
        Thread thread = new Thread(() -> {
            try {
                SmbConfig smbConfig =
                        SmbConfig.builder().withTimeout(120L, TimeUnit.SECONDS).withSoTimeout(180L, TimeUnit.SECONDS).build();
                closeSmbConnect();
                smbClient = new SMBClient(smbConfig);
                Connection connection = smbClient.connect(host);
                Session session =
                        connection.authenticate(new AuthenticationContext(result[0], result[1].toCharArray(), null));
                // The first path segment is the share name and the rest is the file path inside
                // it: "media" and "a.mp4" in the example. The file is opened read-only, only if it
                // already exists, and other clients may still read it.
                diskShare = (DiskShare) session.connectShare(smbPath.split("/")[0]);
                smbFile = diskShare.openFile(smbPath.substring(smbPath.indexOf('/') + 1),
                        EnumSet.of(AccessMask.GENERIC_READ), null, EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                        SMB2CreateDisposition.FILE_OPEN, null);
            } catch (Exception e) {
                Log.e(TAG, "playBySmb: smbClient connection timed out, exception = " + e);
                closeSmbConnect();
            }
        });
        thread.start();

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            closeSmbConnect();
            return null;
        }

        // smbFile is null when any step in the worker failed, since the catch block clears it.
        if (smbFile != null) {
            Log.d(TAG, "playBySmb: smbFile filename = " + Streamer.extractFileName(smbFile.getUncPath()));
            Streamer streamer = Streamer.getInstance();
            if (streamer == null) {
                Log.e(TAG, "playBySmb: streamer is null");
                closeSmbConnect();
                return null;
            }
            // The file stays open for the streamer to read. It is closed only by stopSmb or the
            // next playBySmb.
            streamer.setStreamSrc(smbFile, null);
            // The returned URL is Streamer.URL followed by the URL-encoded path of the SMB URL,
            // for example "/media/a.mp4"; the host is not part of it.
            return String.valueOf(Uri.parse(Streamer.URL + Uri.fromFile(new java.io.File(Uri.parse(result[2]).getPath()))
                    .getEncodedPath()));
        } else {
            Log.e(TAG, "playBySmb: smbFile is null, could not stream the file");
            return null;
        }
    }

    /**
     * 停止SMB连接和流媒体服务器
     */
    public void stopSmb() {
        // Stops and clears the stream server before closing the SMB file it reads from.
        Log.d(TAG, "stopSmb");

        // 停止流媒体服务器
        StreamServer streamer = Streamer.getInstance();
        if (streamer != null) {
            streamer.stop();
            Streamer.clearInstance();
        }

        // 关闭SMB连接
        closeSmbConnect();
    }
}
