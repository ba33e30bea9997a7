/*
 * Copies the bytes of one chunk from a local file into an SMB file that already exists, writing
 * each byte at the same offset it has locally. Progress lives only in the chunk's volatile current
 * field, so getPosition, getCurrent and getUploadSize can be read from another thread while run is
 * going. The stopped test is also used by FileChunkDownloader.
 */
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
 * Uploads one chunk of a local file into the remote file at the same offsets, from the chunk's
 * current position to its end. It stops early, keeping its position, once the transfer is paused
 * (status 2) or deleted (status 5).
 */
public class FileChunkUploader implements Runnable {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final TransferData transferData;
    private final DiskShare share;
    private final String remotePath;
    private final String localPath;
    private final ChunkItem chunk;

    public FileChunkUploader(TransferData transferData, DiskShare share, String remotePath,
                             String localPath, ChunkItem chunk) {
        this.transferData = transferData;
        this.share = share;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        // FILE_OPEN needs the remote file to exist already. Any failure is only logged, and
        // chunk.current keeps the last written offset, so a later run resumes from there.
        try (RandomAccessFile in = new RandomAccessFile(localPath, "r");
             File out = share.openFile(remotePath, EnumSet.of(AccessMask.GENERIC_WRITE),
                     EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                     EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE, SMB2ShareAccess.FILE_SHARE_READ,
                             SMB2ShareAccess.FILE_SHARE_DELETE),
                     SMB2CreateDisposition.FILE_OPEN,
                     Collections.singleton(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE))) {
            byte[] buffer = new byte[BUFFER_SIZE];
            // The local read and the remote write both start at chunk.current, so the offsets in
            // the two files stay equal.
            in.seek(chunk.current);
            while (chunk.current < chunk.end && !stopped(transferData)) {
                // Each read is capped at what is left of the chunk. For example, with 100000 bytes
                // left, the first read takes 65536 bytes and the next takes 34464, so nothing past
                // end is written.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, chunk.end - chunk.current));
                // -1 means the local file ended before the chunk's end.
                if (n < 0) {
                    break;
                }
                out.write(buffer, chunk.current, 0, n);
                // Advancing only after the write means a saved position never counts bytes that
                // did not reach the remote file.
                chunk.current += n;
            }
        } catch (Exception e) {
            android.util.Log.e("FileChunkUploader", "upload " + remotePath + " at " + chunk, e);
        }
    }

    /**
     * The loop checks this once per buffer, so a pause or delete takes effect within one 64 KiB
     * write. Null data never stops the upload.
     */
    static boolean stopped(TransferData data) {
        return data != null && (data.status == 2 || data.status == 5);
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

    /** The bytes of this chunk that are in the remote file, earlier runs included. */
    public long getUploadSize() {
        return chunk.current - chunk.start;
    }
}
