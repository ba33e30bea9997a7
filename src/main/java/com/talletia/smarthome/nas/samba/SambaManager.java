/*
 * Connects to an SMB share through smbj and moves files between the device and the share,
 * splitting large transfers into byte-range chunks that run on a thread pool. connectSmb fills the
 * shared connection, session and share fields, which every transfer method reads and
 * closeResources clears. uploadFile and downloadFileSmb build a chunk list, either fresh from the
 * file size or restored from a string set saved in MmkvUtils under a "path-name" key. They then
 * poll the workers every 300 ms to report progress and speed through TransferCallback. When every
 * chunk is done they clear the saved set; when the pool ends with the transfer's status at 2 they
 * save each worker's position so the next call resumes.
 */
package com.talletia.smarthome.nas.samba;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.base.ui.BaseApp;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.common.SMBRuntimeException;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.nas.entity.TransferData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 管理Samba连接及文件的上传下载
 **/
public class SambaManager {
    public static final String TAG = "NAS SambaManager";

    /** 根共享目录 */
    public static final String SHARE_DIR = "usb1_1_1";
    public static final int UPDATE_PROCESS_COUNT = 200;

    /** 下载文件所需要用到的线程数 */
    public static final int DOWNLOAD_SMALL_THREADS = 1;
    /**
     * Used by downloadFileSmb when the remote file is larger than 67108864 bytes (64 MiB); smaller
     * files get a single chunk.
     */
    public static final int DOWNLOAD_LARGE_THREADS = 3;
    /** 上传文件所需要用到的线程数 */
    public static final int UPLOAD_SMALL_THREADS = 1;
    public static final int UPLOAD_LARGE_THREADS = 3;

    /**
     * Shared by every method here: connectSmb sets these three in order, isConnected checks them,
     * the transfer methods pass share to their workers, and closeResources closes and nulls them.
     */
    public Connection connection;
    public Session session;
    public DiskShare share;
    /*** IP part*/
    public String ip;
    public long lastUsedTime;

    /**
     * Volatile so that the second null check in getInstance sees a fully built instance written by
     * another thread.
     */
    public static volatile SambaManager instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the inner
     * check stops two racing threads from each creating one.
     */
    public static SambaManager getInstance() {
        if (instance == null) {
            synchronized (SambaManager.class) {
                if (instance == null) {
                    instance = new SambaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only if connection, session and share are all opened and the share root can be
     * listed; any exception on the way closes whatever was opened and returns false.
     */
    public boolean connectSmb(String ip, String userName, String smbPassword, String shareName) {
        Log.d(TAG,"connectSmb: " + ip + "; " + userName + "; " + shareName);
        boolean connect = true;
        // ip is stored before the attempt, so getCurIp returns the last address tried even when
        // the connection failed.
        this.ip = ip;
        try {
            connection = createConnection(ip);
            session = createSession(connection, userName, smbPassword);
            Log.d(TAG,"connectSmb getSession:" + session);

            // A failing cast in connectShare (ClassCastException for a share that is not a disk
            // share) is caught below like any other failure.
            share = connectShare(session, shareName);
            Log.d(TAG,"connectSmb share:" + share);

            // Lists the share root as a reachability check; each name is turned back into bytes as
            // ISO-8859-1 and decoded as UTF-8, and the list is only logged.
            List<String> fileNames = new ArrayList<>();
            for (FileIdBothDirectoryInformation fileName : share.list("")) {
                fileNames.add(new String(fileName.getFileName().getBytes("ISO-8859-1"), "UTF-8"));
            }
            Log.d(TAG,"connectSmb: FileName list = " + fileNames);
        } catch (Exception exception) {
            // closeResources closes only the fields already set, so a failure after the connection
            // opened but before authentication still closes that connection.
            connect = false;
            closeResources();
            Log.d(TAG,"connectSmb: Exception = " + exception);
        }
        return connect;
    }

    /**
     * 将uri指向的图片复制到本地目录
     *
     * @param imageUri 图片uri
     * @param destinationPath 目标目录
     * @param fileName 文件名称
     */
    public void copyImage(Uri imageUri, String destinationPath, String fileName) {
        Log.d(TAG, "copyImage imageUri = " + imageUri + ", destinationPath = " + destinationPath
                + ", fileName = " + fileName);
        // fileName may hold subdirectories, so the parent of the final file, not destinationPath
        // itself, is the directory that gets created.
        File file = new File(destinationPath, fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            android.util.Log.d(TAG, "mkdirs res = " + parentFile.mkdirs());
        }
        android.util.Log.d(TAG, "copyImage");
        try (InputStream inputStream = BaseApp.Companion.getInstance().getContentResolver().openInputStream(imageUri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            android.util.Log.d(TAG, "start copyImage");
            // Copies in 1 KB steps until read returns -1; try-with-resources closes both streams
            // even when the loop throws.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // 复制失败时删除不完整的文件
            file.delete();
            android.util.Log.e(TAG, "Error copying image: " + e.getMessage());
        }
    }

    /**
     * The client waits up to 120 s for SMB responses and 180 s on the socket; a new SMBClient is
     * built on every call.
     */
    public Connection createConnection(String ip) {
        SmbConfig config = SmbConfig.builder()
                .withTimeout(120, TimeUnit.SECONDS)
                .withSoTimeout(180, TimeUnit.SECONDS)
                .build();
        SMBClient client = new SMBClient(config);
        try {
            Log.d(TAG,"connectionSmb client:" + client);
            return client.connect(ip);
        } catch (IOException e) {
            Log.d(TAG,"connectionSmb RuntimeException");
            // An IOException from connect first closes any fields left from an earlier connection,
            // then is rethrown unchecked so connectSmb's catch-all handles it.
            closeSmb();
            throw new RuntimeException(e);
        }
    }

    public Session createSession(Connection connection, String userName, String password) {
        // Authenticates with the given user name and password and returns the session used to open
        // shares.
        return connection.authenticate(new AuthenticationContext(userName, password.toCharArray(), null));
    }

    /**
     * 获取ip
     * */
    public String getCurIp() {
        return ip;
    }

    public DiskShare connectShare(Session session, String shareName) {
        // Callers must pass a session from createSession; the share returned is what the transfer
        // methods write to and read from.
        return (DiskShare) session.connectShare(shareName);
    }

    public void closeSmb() {
        // Only logs the result; unlike closeResources it returns nothing, so callers cannot tell
        // whether a close failed.
        boolean closeResult = closeResources();
        Log.d(TAG,"closeSmb: " + closeResult);
    }

    /**
     * Closes in dependency order: share, then session, then connection. Each field is set to null
     * only after its close succeeds. If one close throws, the later ones are still attempted, the
     * failed field stays set, and false is returned.
     */
    public final boolean closeResources() {
        boolean closed = true;
        try {
            if (share != null) {
                share.close();
                share = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            closed = false;
        }

        try {
            if (session != null) {
                session.close();
                session = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            closed = false;
        }

        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            closed = false;
        }

        return closed;
    }

    public boolean isConnectedSmb() {
        boolean result = isConnected();
        Log.d(TAG,"isConnectedSmb: " + result);
        return result;
    }

    /**
     * 连接和共享是否都处于连接状态
     */
    public final boolean isConnected() {
        // Each field is read once into a local, so the null check and the isConnected call use the
        // same object even if another thread clears the field in between.
        Connection currentConnection = connection;
        if (currentConnection != null && currentConnection.isConnected()) {
            DiskShare currentShare = share;
            if (currentShare != null && currentShare.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除上传进度
     *
     * @param filePath 上传源文件路径
     * @param fileName 上传目标路径
     */
    public final void clearUploadProgress(String filePath, String fileName,String accountId) {
        // 清空 mmkv 中保存的上传进度
        Set<String> uploadSet = new HashSet<>();

        // An empty set under the same "source-target" key that uploadFile reads makes the next
        // upload of that pair start from scratch instead of resuming.
        MmkvUtils.INSTANCE.putStringSet(filePath + "-" + fileName, uploadSet,accountId,null);
    }
    /**
     * 清除下载进度
     *
     * @param filePath 本地分类目录
     * @param fileName 文件名称
     */
    public final void clearDownloadProgress(String filePath, String fileName,String accountId) {
        // 清空 mmkv 中保存的下载进度
        Set<String> downloadSet = new HashSet<>();

        // Key is the type directory plus "-" plus the file name, matching the lookup and the save
        // in downloadFileSmb.
        MmkvUtils.INSTANCE.putStringSet(filePath + "-" + fileName, downloadSet,accountId,null);
    }

    /**
     * 初始化分片上传进度的列表
     */
    public final List<ChunkItem> createUploadChunkList(long fileSize, int threadNumber) {
        // Chunks are contiguous byte ranges whose end is exclusive; the last one absorbs the
        // remainder. Example: fileSize 100, threadNumber 3 gives chunkSize 33 and ranges [0,33),
        // [33,66), [66,100).
        List<ChunkItem> chunks = Collections.synchronizedList(new ArrayList<>(threadNumber));
        // 多线程上传
        if (threadNumber > 1) {
            for (int i = 0; i < threadNumber; i++) {
                long chunkSize = fileSize / threadNumber;

                long chunkStart = i * chunkSize;
                long chunkEnd;
                if (i == threadNumber - 1) {
                    // The last chunk ends at fileSize rather than chunkStart + chunkSize, so the
                    // bytes lost by integer division are still covered.
                    chunkEnd = fileSize;
                } else {
                    chunkEnd = chunkStart + chunkSize;
                }

                // A fresh chunk starts with its first two values both equal to chunkStart, meaning
                // no bytes of it are done yet.
                ChunkItem chunk = new ChunkItem(chunkStart, chunkStart, chunkEnd);
                chunks.add(chunk);
            }
        } else {
            // 单线程上传
            ChunkItem chunk = new ChunkItem(0, 0, fileSize);
            // Any threadNumber of 1 or less, including 0, yields one chunk covering the whole
            // file, so the division above never runs with zero.
            chunks.add(chunk);
        }

        Log.d(TAG, "initChunkArray:" + chunks);
        return chunks;
    }

    /**
     * 初始化分片下载进度的列表
     */
    public final List<ChunkItem> createChunkList(long fileSize, int threadNumber) {
        // 创建下载器Downloader  多线程
        List<ChunkItem> chunks = Collections.synchronizedList(new ArrayList<>(threadNumber));
        // 多线程下载
        if (threadNumber > 1) {
            for (int i = 0; i < threadNumber; i++) {
                // Same split as createUploadChunkList. Example: fileSize 10, threadNumber 3 gives
                // chunkSize 3 and ranges [0,3), [3,6), [6,10).
                long chunkSize = fileSize / threadNumber;
                long chunkStart = i * chunkSize;
                long chunkEnd;
                // 最后一个分片结束位置设置为 fileSize
                if (i == threadNumber - 1) {
                    chunkEnd = fileSize;
                } else {
                    chunkEnd = chunkStart + chunkSize;
                }
                ChunkItem chunk = new ChunkItem(chunkStart, chunkStart, chunkEnd); // current = [start]
                chunks.add(chunk);
            }
        } else {
            // 单线程下载
            ChunkItem chunk = new ChunkItem(0, 0, fileSize);
            chunks.add(chunk);
        }

        Log.d(TAG, "initChunkArray:" + chunks);
        return chunks;
    }

    /**
     * 初始化暂停分片下载进度的列表
     */
    public final List<ChunkItem> restorePausedDownloadChunks(Set<String> set, int threadNumber) {
        // 创建下载器Downloader  多线程
        List<ChunkItem> chunks = Collections.synchronizedList(new ArrayList<>(threadNumber));

        // The set is copied into a list only to allow indexing; set order is not kept, so chunks
        // come back in any order. threadNumber only sizes the list, and the set size decides the
        // chunk count.
        List<String> list = new ArrayList<>(set);

        // 暂停恢复下载
        for (int i = 0; i < set.size(); i++) {
            // Each saved entry must hold at least three "/"-separated long values: a position, a
            // start and an end; a shorter or non-numeric entry throws here.
            String[] arr = list.get(i).split("/");
            Log.d(TAG, "initPausedDownloadChunkArray arr" + Arrays.toString(arr));

            // The first value becomes the chunk's first constructor argument, so a resumed chunk
            // picks up from its saved position rather than its start.
            long chunkPosition = Long.parseLong(arr[0]);
            long chunkStart = Long.parseLong(arr[1]);
            long chunkEnd = Long.parseLong(arr[2]);
            ChunkItem chunk = new ChunkItem(chunkPosition, chunkStart, chunkEnd);
            chunks.add(chunk);
        }

        Log.d(TAG, "initPausedDownloadChunkArray:" + chunks);
        return chunks;
    }

    /**
     * 初始化暂停分片上传进度的列表
     */
    public final List<ChunkItem> restorePausedUploadChunks(Set<String> set, int threadNumber) {
        Log.d(TAG, "initPausedUploadChunkArray set:" + set);
        List<ChunkItem> chunks = Collections.synchronizedList(new ArrayList<>(threadNumber));

        // Mirrors restorePausedDownloadChunks: one chunk per saved "position/start/end" entry,
        // regardless of threadNumber.
        List<String> list = new ArrayList<>(set);

        // 暂停恢复上传
        for (int i = 0; i < set.size(); i++) {
            String[] arr = list.get(i).split("/");
            Log.d(TAG, "initPausedUploadChunkArray arr" + Arrays.toString(arr));

            long chunkPosition = Long.parseLong(arr[0]);
            long chunkStart = Long.parseLong(arr[1]);
            long chunkEnd = Long.parseLong(arr[2]);
            ChunkItem chunk = new ChunkItem(chunkPosition, chunkStart, chunkEnd);
            chunks.add(chunk);
        }

        Log.d(TAG, "initPausedUploadChunkArray:" + chunks);
        return chunks;
    }

    /**
     * 保存暂停上传数据的位置,文件名等信息
     *
     * @param uploaders list
     * @param filePath 上传源文件路径
     * @param fileName 上传目标路径
     */
    public final void savePausedUpload(List<FileChunkUploader> uploaders, String filePath, String fileName,String accountId) {
        // 将暂停进度写入mmkv中
        Set<String> uploadSet = new HashSet<>();
        // Every worker's position is saved, finished ones included, so the restore rebuilds the
        // full chunk list.
        for (FileChunkUploader uploader : uploaders) {
            uploadSet.add(uploader.getPosition());
        }
        MmkvUtils.INSTANCE.putStringSet(filePath + "-" + fileName, uploadSet,accountId,null);
    }

    /**
     * 保存下载的进度信息
     *
     * @param downloaders  list
     * @param filePath 本地分类目录
     * @param fileName 文件名称
     */
    public final void savePausedDownload(List<FileChunkDownloader> downloaders, String filePath, String fileName,String accountId) {

        Set<String> downloadSet = new HashSet<>();
        // Written under the same key that downloadFileSmb reads and clearDownloadProgress empties.
        for (FileChunkDownloader downloader : downloaders) {
            downloadSet.add(downloader.getPosition());
        }
        MmkvUtils.INSTANCE.putStringSet(filePath + "-" + fileName, downloadSet,accountId,null);
    }

    /**
     * 判断上传是否完成
     *
     * @param uploaders  list
     * @return 是否完成
     */
    public final boolean isUploadFinished(List<FileChunkUploader> uploaders) {
        // True only when every worker's current offset equals its end; an empty list counts as
        // finished.
        boolean isFinished = true;
        for (int i = 0; i < uploaders.size(); i++) {
            FileChunkUploader chunkUploader = uploaders.get(i);
            if (chunkUploader.getCurrent() != chunkUploader.getEnd()) {
                isFinished = false;
            }
        }
        return isFinished;
    }

    /**
     * 判断下载是否完成
     *
     * @param downloaders  list
     * @return 是否完成
     */
    public final boolean isDownloadFinished(List<FileChunkDownloader> downloaders) {
        // Same rule as isUploadFinished, applied to the download workers.
        boolean isFinished = true;
        for (int i = 0; i < downloaders.size(); i++) {
            FileChunkDownloader fileChunkDownloader = downloaders.get(i);
            if (fileChunkDownloader.getCurrent() != fileChunkDownloader.getEnd()) {
                isFinished = false;
            }
        }
        return isFinished;
    }

    public final String getTypeDir(TransferData transform, String smbRootDir) {
        // Appends a subdirectory with a trailing slash, chosen by the transfer's type with video
        // checked first. Example: root "nas/" and an image gives "nas/image/". The root must
        // already end with a separator for the result to be a path.
        StringBuilder dir = new StringBuilder(smbRootDir);
        if (transform.isVideoType()) {
            dir.append("video/");
        } else if (transform.isImageType()) {
            dir.append("image/");
        } else {
            dir.append("file/");
        }
        return dir.toString();
    }

    /**
     * 上传字节内容到远程文件
     * @param inputFilePath 文件上传路径
     * @param uploadPath 上传文件路径
     * @param uploadFileContent 文件内容
     */
    public int uploadBytes(String inputFilePath, String uploadPath, byte[] uploadFileContent,
                               TransferCallback transferCallback) {
        // Result codes: 0 after a successful write, 3 when the failure message contains
        // STATUS_DISK_FULL, 4 for no share or any other failure.
        int result = 0;
        Log.d(TAG, "uploadBytes: inputFilePath = " + inputFilePath + "; uploadFilePath = " + uploadPath
                + "; fileSize = " + "; " + share);

        if (share == null) {
            Log.d(TAG, "uploadFileWithFileUri: share == null");
            return 4;
        }
        com.hierynomus.smbj.share.File remoteFile = null;
        OutputStream outputStream = null;
        try {
            Log.d(TAG, "kltadd, uploadFile, share in!!!");
            // FILE_OVERWRITE_IF creates the remote file or truncates an existing one, so the whole
            // byte array replaces its content in one write.
            remoteFile = share.openFile(uploadPath, new HashSet<>(Arrays.asList(
                            AccessMask.FILE_ADD_FILE)), new HashSet<>(Arrays.asList(FileAttributes.FILE_ATTRIBUTE_NORMAL))
                    , new HashSet<>(Arrays.asList(SMB2ShareAccess.FILE_SHARE_WRITE)), SMB2CreateDisposition.FILE_OVERWRITE_IF
                    , new HashSet<>(Arrays.asList(SMB2CreateOptions.FILE_RANDOM_ACCESS)));

            outputStream = remoteFile.getOutputStream();

            outputStream.write(uploadFileContent, 0, uploadFileContent.length);

            // Reports with all sizes and the speed at 0, marking the write done without progress
            // numbers.
            if (transferCallback != null) {
                transferCallback.onProcess(inputFilePath, false, 0, 0,
                        System.currentTimeMillis(), 0);
            }
            outputStream.flush();
            outputStream.close();
            Log.d(TAG, "kltadd, uploadFile, finally ");
        } catch (Exception exception) {
            Log.d(TAG,"uploadFileSmbWithFileUri: Exception = " + exception.getMessage());
            if (outputStream != null) {
                try {
                    // Each close is tried on its own so a failing stream close still lets the file
                    // handle be closed.
                    outputStream.close();
                } catch (Exception closeException) {
                    Log.e(TAG, "outputStream.close Exception", closeException);
                }
            }
            if (remoteFile != null) {
                try {
                    remoteFile.close();
                } catch (Exception closeException) {
                    Log.e(TAG, "remoteFile.close Exception", closeException);
                }
            }
            // 存储空间不足
            if (exception.getMessage().contains("STATUS_DISK_FULL")) {
                // Chosen by matching the text of the exception message, not by an exception type.
                result = 3;
            } else {
                result = 4;
            }
        }
        Log.d(TAG,"uploadBytes finish:" + result);
        return result;
    }

    /**
     * uri路径上传文件
     * @param transformData data
     * @param inputFilePath 文件上传路径
     * @param uploadPath 上传文件路径
     * @param fileSize 大小
     */
    public int uploadFile(TransferData transformData, String inputFilePath, String uploadPath, long fileSize,
                               boolean isDocument,boolean isUri,String accountId, TransferCallback transferCallback) {
        int result = 0;
        Log.d(TAG, "uploadFile: inputFilePath = " + inputFilePath + "; uploadFilePath = " + uploadPath
                + "; fileSize = " + fileSize + "; share" + share + "; document:" + isDocument
                + "; isUri:" + isUri + "; fileType:" + transformData.fileType
                + "; isFileType:" + transformData.isFileType() + ";taskType:" + transformData.taskType);

        // Unlike uploadBytes, this needs both the connection and the share to report connected,
        // not just a non-null share.
        if (!isConnectedSmb()) {
            Log.d(TAG, "uploadFileWithFileUri: share == null");
            return 4;
        }

        // 计算上传所需要的线程数
        int threadNumber = fileSize > 67108864L ? UPLOAD_LARGE_THREADS : UPLOAD_SMALL_THREADS;
        // The thread count just chosen is 3 only for files over 67108864 bytes (64 MiB). Example:
        // a 100 MiB file gives 3 chunks of about 33 MiB, while exactly 64 MiB stays
        // single-threaded.
        Log.d(TAG, "uploadFile fileSize" + fileSize + " threadNumber:" + threadNumber);

        // 创建上传器Uploader  多线程
        List<FileChunkUploader> uploaders = Collections.synchronizedList(new ArrayList<>(threadNumber));

        // Progress is keyed by source path plus "-" plus target path; a non-empty saved set means
        // an earlier run stopped part-way and this call resumes from it.
        Set<String> pausedSet = MmkvUtils.INSTANCE.getStringSet(inputFilePath + "-" + uploadPath, new HashSet<>(),accountId,null);
        List<ChunkItem> chunks;
        if (pausedSet.size() == 0) {
            // 未暂停，全量上传
            Log.d(TAG, "uploadFile not paused");
            chunks = createUploadChunkList(fileSize, threadNumber);
        } else {
            // 重新加载已经上传内容
            Log.d(TAG, "uploadFile paused redownload");
            chunks = restorePausedUploadChunks(pausedSet, threadNumber);
        }

        com.hierynomus.smbj.share.File remoteFile = null;

        try {
            // A fresh upload uses FILE_OVERWRITE_IF, which truncates an existing file. A resumed
            // upload uses FILE_OPEN_IF, which creates the remote file if it is missing and keeps
            // existing bytes, so resumed chunks write into earlier content. The handle is closed at once, and each
            // uploader receives the share and path instead of this handle.
            remoteFile = share.openFile(uploadPath, new HashSet<>(Arrays.asList(AccessMask.GENERIC_ALL))
                    , new HashSet<>(Arrays.asList(FileAttributes.FILE_ATTRIBUTE_NORMAL))
                    , new HashSet<>(Arrays.asList(SMB2ShareAccess.FILE_SHARE_WRITE,
                            SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_DELETE))
                    , pausedSet.size() == 0 ? SMB2CreateDisposition.FILE_OVERWRITE_IF : SMB2CreateDisposition.FILE_OPEN_IF
                    , new HashSet<>(Arrays.asList(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)));
            // This open happens before any worker starts, so the truncate or create is done once
            // and the chunk workers never race to create the file.
            remoteFile.flush();
            remoteFile.close();

            String realFilePath;
            // The local path handed to the workers: the given path, the URI's path for a document
            // URI, or the stored original path for other URIs.
            if (!isUri) { // 设置 realFilePath
                realFilePath = inputFilePath;
            } else {
                if (isDocument) {
                    Uri uri = Uri.parse(inputFilePath);
                    realFilePath = uri.getPath();
                } else {
                    Uri uri = Uri.parse(inputFilePath);
                    realFilePath = transformData.originalFilePath;
                }
            }

            Log.d(TAG,"realPath = " + realFilePath);

            // 创建线程池
            ExecutorService executorService = null;
            if (chunks != null && chunks.size() > 0) {
                String path = Uri.parse(inputFilePath).getPath();
                File file = new File(path);
                Log.d(TAG, "uploadFile, fileSize:" + fileSize);

                // One thread per chunk, so every chunk runs at the same time.
                executorService = Executors.newFixedThreadPool(chunks.size());
            }

            long startTime = System.currentTimeMillis();
            if (executorService != null) {
                // 为每个分片创建一个上传器，并加入线程池中执行
                for (int i = 0; i < chunks.size(); i++) {
                    ChunkItem chunk = chunks.get(i);
                    // Each worker opens the remote file itself from share and uploadPath, and
                    // writes its own chunk range from the local file.
                    FileChunkUploader uploader = new FileChunkUploader(transformData, share, uploadPath, realFilePath, chunk);
                    uploaders.add(uploader);
                    executorService.submit(uploader);
                }

                // 关闭线程池，等待所有任务完成
                executorService.shutdown();

                // 更新进度
                int shown = 0;
                // curTime holds a speed in bytes per second, not a time; lastCurTime is the
                // timestamp of the previous poll.
                long curTime = 0, lastCurTime = startTime, uploadSize = 0, lastUploadSize = 0;
                // The loop ends only when all chunks are finished or when the pool has terminated
                // with status 2 or 5; each pass polls, reports and sleeps 300 ms.
                while (shown == 0) {
                    // Status is checked only after every task has ended, so the workers must stop
                    // on their own before a pause or delete is noticed here.
                    if (executorService.isTerminated()) {
                        // 暂停
                        if (transformData != null && transformData.status == 2) {
                            Log.d(TAG, "uploadFile PAUSE");

                            // The workers' current positions are saved so the next uploadFile call
                            // with the same paths takes the resume branch and opens with
                            // FILE_OPEN_IF.
                            savePausedUpload(uploaders, inputFilePath, uploadPath,accountId);

                            result = 15;
                            break;
                        } else if (transformData != null && transformData.status == 5) {
                            // 已删除
                            Log.d(TAG, "uploadFile DELETED");
                            result = 16;
                            break;
                        }
                    }

                    // 更新当前已上传文件大小
                    uploadSize = 0;
                    // Sums the bytes each worker reports; the list is synchronized, and the
                    // workers update their counts while this loop reads them.
                    for (int i = 0; i < uploaders.size(); i++) {
                        FileChunkUploader fileChunkUploader = uploaders.get(i);
                        uploadSize += fileChunkUploader.getUploadSize();
                        Log.d(TAG, "getUploadSize:" + fileChunkUploader.getUploadSize());
                        Log.d(TAG, "getUploadSize uploadSize:" + uploadSize);
                    }

                    // 更新上传进度
                    long currTime = System.currentTimeMillis();
                    Log.d(TAG, "uploadSize:" + uploadSize + ", lastUploadSize:" + lastUploadSize + ","
                            + "curTime:" + currTime + ",lastCurTime:" + lastCurTime);
                    if (uploadSize != lastUploadSize) {
                        if (currTime != lastCurTime) {
                            // Bytes gained since the last poll, scaled to one second. Example:
                            // 150000 bytes in 300 ms gives 150000 * 1000 / 300 = 500000 bytes per
                            // second.
                            curTime = (uploadSize - lastUploadSize) * 1000L / (currTime - lastCurTime);
                            Log.d(TAG, "uploadFile, update rate = " + curTime);
                        } else {
                            Log.d(TAG, "uploadFile, update rate, but curTime == lastCurTime");
                        }
                    } else {
                        // With no new bytes the shown speed decays rather than dropping at once:
                        // from 409600 it goes to 204800, 102400, 51200, then 0, since values under
                        // 102400 are cut to 0.
                        if (curTime < 102400L) {
                            curTime = 0;
                            Log.d(TAG, "uploadFile, update rate to 0");
                        } else {
                            curTime /= 2;
                            Log.d(TAG, "uploadFile, update rate to half: " + curTime);
                        }
                    }

                    // On completion the saved progress is cleared first, then a final report with
                    // both sizes equal to fileSize; the regular report below still runs once more
                    // on this pass.
                    if (isUploadFinished(uploaders)) {
                        Log.d(TAG, "uploadFile end");
                        // 上传结束，清除进度
                        shown = 1;
                        clearUploadProgress(inputFilePath, uploadPath, accountId);
                        if (transferCallback != null) {
                            transferCallback.onProcess(inputFilePath, isUri, fileSize, fileSize,
                                    startTime, curTime);
                        }
                    }

                    if (transferCallback != null) {
                        transferCallback.onProcess(inputFilePath, isUri, fileSize, uploadSize,
                                startTime, curTime);
                    }
                    // The current values become the baseline for the next rate calculation.
                    lastUploadSize = uploadSize;
                    lastCurTime = currTime;
                    Thread.sleep(300);
                }
                Log.d(TAG, "uploadFile: consume = " + (float) (System.currentTimeMillis() - startTime)  + ", fileSize = "
                        + fileSize + ", speed = " + (fileSize / 1024f) / (System.currentTimeMillis() - startTime));
            }

        } catch (Exception exception) {
            Log.d(TAG, "uploadFile: Exception = " + exception);
            // Any failure, including an interrupted sleep, returns 4; the finally block still
            // runs.
            return 4;
        } finally {
            if (remoteFile != null) {
                // remoteFile was already closed right after it was opened, so this closes the same
                // handle a second time.
                remoteFile.close();
            }
        }

        return result;
    }

    /**
     * 下载文件
     * @param transformData data
     * @param smbFilePath smb文件路径
     * @param smbRootDir 本地目录
     * @param downloadFileName 下载文件名称
     */
    public int downloadFileSmb(TransferData transformData, String smbFilePath, String smbRootDir, String downloadFileName,String accountId,
                               TransferCallback transferCallback) {
        Log.d(TAG, "downloadFileSmb: remoteFilePath = " + smbFilePath + "--LocalDir:" + smbRootDir + "; " +
                "localFileName = " +
                downloadFileName + "; " + share);
        // Only checks the share field, not whether the connection is still up, unlike uploadFile.
        if (share == null) {
            Log.d(TAG, "downloadFileSmb: share == null");
            return 4;
        }

        // Saved progress and the media-scan path both use this type directory, so the same file
        // name under a different type has separate progress.
        String smbTypeDir = getTypeDir(transformData, smbRootDir);
        long fileSize = 0;
        int result = 0;

        com.hierynomus.smbj.share.File remoteFile = null;

        try {
            /**获取文件大小*/
            remoteFile = share.openFile(smbFilePath, new HashSet<>(Arrays.asList(
                            AccessMask.GENERIC_ALL)), new HashSet<>(Arrays.asList(FileAttributes.FILE_ATTRIBUTE_NORMAL))
                    , new HashSet<>(Arrays.asList(SMB2ShareAccess.FILE_SHARE_WRITE,
                            SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_DELETE)),
                    SMB2CreateDisposition.FILE_OPEN, new HashSet<>(Arrays.asList(
                            SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)));
            // The size is read from the standard file information as end-of-file, and it drives
            // both the thread count and the chunk ranges.
            fileSize = remoteFile.getFileInformation().getStandardInformation().getEndOfFile();
            remoteFile.flush();
            remoteFile.close();

            // 计算下载所需要的线程数
            int threadNumber = fileSize > 67108864L ? DOWNLOAD_LARGE_THREADS : DOWNLOAD_SMALL_THREADS;
            // Same 67108864-byte (64 MiB) cut-off as uploads: larger files get 3 chunks, others 1.
            Log.d(TAG, "downloadFileSmb fileSize" + fileSize + " threadNumber:" + threadNumber);

            // 创建下载器Downloader  多线程
            List<FileChunkDownloader> downloaders = Collections.synchronizedList(new ArrayList<>(threadNumber));
            // 查询是否有暂停保存进度
            Set<String> pausedSet = MmkvUtils.INSTANCE.getStringSet(smbTypeDir + "-" + downloadFileName, new HashSet<>(),accountId,null);
            // An empty saved set means a fresh download split from fileSize; otherwise the saved
            // positions are restored and fileSize does not shape the chunks.
            List<ChunkItem> chunks;
            if (pausedSet.size() == 0) {
                // 未暂停，全量下载
                Log.d(TAG, "downloadFileSmb not paused");
                chunks = createChunkList(fileSize, threadNumber);
            } else {
                // 重新加载已经下载内容
                Log.d(TAG, "downloadFileSmb paused redownload");
                chunks = restorePausedDownloadChunks(pausedSet, threadNumber);
            }

            // 文件路径
            String realPath = null;
            Log.d(TAG,"realPath = " + realPath);

            // 创建线程池
            ExecutorService executorService = null;
            if (chunks != null && chunks.size() > 0) {
                Log.d(TAG, "downloadFileSmb, fileSize:" + fileSize);
                // One thread per chunk, sized from the restored or fresh list rather than from
                // threadNumber.
                executorService = Executors.newFixedThreadPool(chunks.size());
            }

            long startTime = System.currentTimeMillis();
            if (executorService != null) {
                // 为每个分片创建一个下载器，并加入线程池中执行
                for (int i = 0; i < chunks.size(); i++) {
                    ChunkItem chunk = chunks.get(i);
                    // Each worker gets the remote path, the local type directory and the file
                    // name, and reads its own range from the shared share.
                    FileChunkDownloader downloader = new FileChunkDownloader(transformData, share, smbFilePath, smbTypeDir, downloadFileName, chunk);
                    downloaders.add(downloader);
                    executorService.submit(downloader);
                }

                // 关闭线程池，等待所有任务完成
                executorService.shutdown();

                // 检查下载结果并更新进度条
                int shown = 0;
                // curTime is the speed in bytes per second, computed as in uploadFile.
                long downloadSize = 0, lastDownloadSize = 0, curTime = 0, lastCurTime = startTime;
                while (shown == 0) {
                    // 任务结束后返回err，否则无限循环接收进度
                    if (executorService.isTerminated()) {
                        // 暂停
                        if (transformData != null && transformData.status == 2) {
                            Log.d(TAG, "downloadFile PAUSE");
                            // Saves positions under the type directory plus file name so the next
                            // call with the same directory and name resumes.
                            savePausedDownload(downloaders, smbTypeDir, downloadFileName,accountId);
                            result = 15;
                            break;
                        } else if (transformData != null && transformData.status == 5) {
                            // 已删除
                            Log.d(TAG, "downloadSize DELETED");
                            result = 16;
                            break;
                        }
                    }

                    // 更新当前已下载文件大小
                    downloadSize = 0;
                    for (int i = 0; i < downloaders.size(); i++) {
                        // Adds up each worker's downloaded byte count for this poll.
                        downloadSize += downloaders.get(i).getDwonloadSize();
                    }
                    Log.d(TAG, "getDwonloadSize downloadSize:" + downloadSize);

                    // 更新下载进度
                    long currTime = System.currentTimeMillis();
                    Log.d(TAG, "downloadSize:" + downloadSize + ", lastDownloadSize:" + lastDownloadSize);
                    Log.d(TAG, "curTime:" + currTime + ", lastCurTime:" + lastCurTime);
                    if (downloadSize != lastDownloadSize) {
                        if (currTime != lastCurTime) {
                            // Example: 3000000 bytes more than the last poll over 300 ms gives
                            // 3000000 * 1000 / 300 = 10000000 bytes per second.
                            curTime = (downloadSize - lastDownloadSize) * 1000L / (currTime - lastCurTime);
                            Log.d(TAG, "downloadFileSmb, update rate = " + curTime);
                        } else {
                            Log.d(TAG, "downloadFileSmb, update rate, but curTime == lastCurTime");
                        }
                    } else {
                        if (curTime < 102400L) {
                            curTime = 0;
                            Log.d(TAG, "downloadFileSmb, update rate to 0");
                        } else {
                            curTime /= 2;
                            Log.d(TAG, "downloadFileSmb, update rate to half: " + curTime);
                        }
                    }

                    if (isDownloadFinished(downloaders)) {
                        Log.d(TAG, "downloadFileSmb end");
                        // 下载结束，清除进度
                        shown = 1;
                        // Progress is cleared before the final report, so a crash after this point
                        // starts the next download from scratch.
                        clearDownloadProgress(smbTypeDir, downloadFileName,accountId);
                        if (transferCallback != null) {
                            transferCallback.onProcess(null, false, fileSize, fileSize,
                                    startTime, curTime);
                        }

                        // Only images and videos are announced to the media scanner; other files
                        // are left as they are.
                        if (transformData.isImageType() || transformData.isVideoType()) {
                            Log.d(TAG, "downloadFileSmb send intent");
                            notifyMediaScanner(smbTypeDir, downloadFileName);
                        }
                    }

                    // Reported on every pass, including the final one just after the completion
                    // report.
                    if (transferCallback != null) {
                        transferCallback.onProcess(null, false, fileSize,
                                downloadSize, startTime, curTime);
                    }

                    lastDownloadSize = downloadSize;
                    lastCurTime = currTime;
                    Thread.sleep(300);
                }
                Log.d(TAG, "downloadFileSmb: consume = " + (float) (System.currentTimeMillis() - startTime)  + ", fileSize = "
                        + fileSize + ", speed = " + (fileSize / 1024f) / (System.currentTimeMillis() - startTime));
            }

        } catch (Exception exception) {
            Log.d(TAG, "downloadFileSmb: Exception = " + exception);
            // Failures, including a missing remote file from the FILE_OPEN disposition, return 4.
            return 4;
        } finally {
            if (remoteFile != null)
                try {
                    // Closing again after the early close is wrapped so an SMBRuntimeException
                    // there is only logged and the method's result is kept.
                    remoteFile.close();
                } catch (SMBRuntimeException SMBRuntimeException) {
                    Log.e(TAG, "remoteFile.close SMBRuntimeException", SMBRuntimeException);
                }
        }
        return result;
    }

    /**
     * Builds a path in the public Downloads directory from the type directory and file name, then
     * broadcasts a scan request for that one file.
     */
    public final void notifyMediaScanner(String smbTypeDir, String fileName) {
        // 创建一个媒体库扫描的意图
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Download目录
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // smbTypeDir is resolved relative to Downloads, so it has to be a relative path for the
        // file to land inside that directory.
        File fileDir = new File(mediaStorageDir, smbTypeDir);

        File file = new File(fileDir, fileName);

        Log.d(TAG, "notifyMediaScanner:" + file);
        // 设置要扫描的文件路径
        scanIntent.setData(Uri.fromFile(file));
        // 发送广播通知系统扫描文件
        BaseApp.Companion.getInstance().sendBroadcast(scanIntent);
    }
}
