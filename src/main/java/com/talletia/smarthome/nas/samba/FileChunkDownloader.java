package com.talletia.smarthome.nas.samba;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.talletia.smarthome.nas.entity.TransferData;

import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.EnumSet;

/**
 * Downloads one chunk of a remote file into the local file fileName in localDir under the public
 * Downloads folder (where SambaManager has the media scanner look), at the same offsets, from the
 * chunk's current position to its end. It stops early, keeping its position, once the transfer
 * is paused (status 2) or deleted (status 5).
 */
public class FileChunkDownloader implements Runnable {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final TransferData transferData;
    private final DiskShare share;
    private final String remotePath;
    private final String localDir;
    private final String fileName;
    private final ChunkItem chunk;

    public FileChunkDownloader(TransferData transferData, DiskShare share, String remotePath,
                               String localDir, String fileName, ChunkItem chunk) {
        this.transferData = transferData;
        this.share = share;
        this.remotePath = remotePath;
        this.localDir = localDir;
        this.fileName = fileName;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), localDir);
        dir.mkdirs();
        try (File in = share.openFile(remotePath, EnumSet.of(AccessMask.GENERIC_READ),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE, SMB2ShareAccess.FILE_SHARE_READ,
                        SMB2ShareAccess.FILE_SHARE_DELETE),
                SMB2CreateDisposition.FILE_OPEN,
                Collections.singleton(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE));
             RandomAccessFile out = new RandomAccessFile(new java.io.File(dir, fileName), "rw")) {
            byte[] buffer = new byte[BUFFER_SIZE];
            out.seek(chunk.current);
            while (chunk.current < chunk.end && !FileChunkUploader.stopped(transferData)) {
                int n = in.read(buffer, chunk.current, 0, (int) Math.min(buffer.length, chunk.end - chunk.current));
                if (n <= 0) {
                    break;
                }
                out.write(buffer, 0, n);
                chunk.current += n;
            }
        } catch (Exception e) {
            android.util.Log.e("FileChunkDownloader", "download " + remotePath + " at " + chunk, e);
        }
    }

    public String getPosition() {
        return chunk.getPosition();
    }

    public long getCurrent() {
        return chunk.current;
    }

    public long getEnd() {
        return chunk.end;
    }

    /** The bytes of this chunk that are in the local file, earlier runs included. */
    public long getDwonloadSize() {
        return chunk.current - chunk.start;
    }
}
