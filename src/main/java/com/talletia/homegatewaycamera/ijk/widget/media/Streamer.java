package com.talletia.homegatewaycamera.ijk.widget.media;

import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/** Streams one file of an SMB share to the player over the loopback HTTP server at URL. */
public class Streamer extends StreamServer {
    public static final int PORT = 7871;
    public static final String URL = "http://127.0.0.1:" + PORT;

    private static Streamer instance;

    private volatile File file;
    private volatile String type;

    private Streamer() throws IOException {
        super(PORT);
    }

    /** The running server, started on first use; null when the port can't be had. */
    public static synchronized Streamer getInstance() {
        if (instance == null) {
            try {
                instance = new Streamer();
            } catch (IOException e) {
                return null;
            }
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /** The last part of a path such as "\\host\share\dir\video.mp4". */
    public static String extractFileName(String path) {
        if (path == null) {
            return null;
        }
        int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(cut + 1);
    }

    /** The file to serve; type null takes it from the file's name. */
    public void setStreamSrc(File file, String type) {
        this.file = file;
        this.type = type;
    }

    @Override
    protected long length() {
        File f = file;
        return f == null ? -1 : f.getFileInformation().getStandardInformation().getEndOfFile();
    }

    @Override
    protected String contentType() {
        String t = type != null ? type : URLConnection.guessContentTypeFromName(extractFileName(file.getUncPath()));
        return t != null ? t : "application/octet-stream";
    }

    @Override
    protected void write(OutputStream out, long from) throws IOException {
        File f = file;
        byte[] buffer = new byte[64 * 1024];
        long offset = from;
        for (int n; (n = f.read(buffer, offset)) > 0; offset += n) {
            out.write(buffer, 0, n);
        }
    }
}
