/*
 * Builds a multipart/form-data body: text fields are encoded into a memory buffer as soon as they
 * are added, while files are only recorded and read from disk when writeTo runs. getContentLength
 * sums the buffer, each file's header, size and line break, and the closing boundary, and writeTo
 * sends exactly those bytes in that order, so every part must be added before either is called.
 */
package com.talletia.ztelink.reserved.common;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body for uploads to the router (firmware packages, pictures): text
 * fields and files, written with progress reported to the request's response handler.
 */
public class CustomMultipartEntity implements HttpEntity {
    private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII);

    /**
     * Random per instance; the field parts already buffered and the Content-Type header must come
     * from the same entity. It is 51 characters: 19 fixed plus 32 hex digits.
     */
    private final String boundary = "----ZteLinkBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final ResponseHandlerInterface progressHandler;
    private final ByteArrayOutputStream fields = new ByteArrayOutputStream();
    private final List<FilePart> files = new ArrayList<>();
    /**
     * writeTo leaves the buffer intact and reopens each file, so a second call sends the same
     * bytes; the flag only reports what setIsRepeatable stored, false by default.
     */
    private boolean isRepeatable;

    public CustomMultipartEntity(ResponseHandlerInterface progressHandler) {
        this.progressHandler = progressHandler;
    }

    public void setIsRepeatable(boolean isRepeatable) {
        this.isRepeatable = isRepeatable;
    }

    /** A text field with no Content-Type and charset lines of its own. */
    public void addPartWithoutContentAndCharset(String key, String value, String encoding) {
        // A null encoding means UTF-8; an unknown charset name makes Charset.forName throw.
        Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        write(fields, "--" + boundary);
        fields.write(CRLF, 0, CRLF.length);
        write(fields, "Content-Disposition: form-data; name=\"" + key + "\"");
        fields.write(CRLF, 0, CRLF.length);
        fields.write(CRLF, 0, CRLF.length);
        // A null value is sent as an empty field.
        byte[] bytes = (value == null ? "" : value).getBytes(charset);
        fields.write(bytes, 0, bytes.length);
        fields.write(CRLF, 0, CRLF.length);
    }

    /** A file, sent under fileName (the file's own name when null). */
    public void addPart(String key, File file, String contentType, String fileName) {
        // The file is not opened here; a missing one only fails in writeTo, as an IOException from
        // FileInputStream.
        files.add(new FilePart(key, file, contentType == null ? "application/octet-stream" : contentType,
                fileName == null ? file.getName() : fileName));
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public long getContentLength() {
        // Must equal the bytes writeTo sends. Example: 120 bytes of fields, one 1000-byte file
        // with a 150-byte header, 2 for its line break and 57 for the closing boundary give 1329.
        // A file whose size changes before writeTo breaks this match.
        long length = fields.size() + closing().length;
        for (FilePart part : files) {
            length += part.header().length + part.file.length() + CRLF.length;
        }
        return length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long total = getContentLength();
        long written = 0;
        out.write(fields.toByteArray());
        written += fields.size();
        // One report once the fields are out, then one after each buffer read, so a file's header
        // is only reported with its first chunk and an empty file reports nothing itself.
        report(written, total);
        byte[] buffer = new byte[4096];
        for (FilePart part : files) {
            byte[] header = part.header();
            out.write(header);
            written += header.length;
            try (InputStream in = new FileInputStream(part.file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    report(written, total);
                }
            }
            out.write(CRLF);
            written += CRLF.length;
        }
        byte[] end = closing();
        out.write(end);
        // The last report includes the closing boundary, so it equals total when the files kept
        // their sizes.
        report(written + end.length, total);
        out.flush();
    }

    private void report(long written, long total) {
        if (progressHandler != null) {
            progressHandler.sendProgressMessage(written, total);
        }
    }

    @Override
    public boolean isRepeatable() {
        return isRepeatable;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("getContent() is not supported. Use writeTo() instead.");
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }

    private final class FilePart {
        final String key;
        final File file;
        final String contentType;
        final String fileName;

        FilePart(String key, File file, String contentType, String fileName) {
            this.key = key;
            this.file = file;
            this.contentType = contentType;
            this.fileName = fileName;
        }

        /**
         * Rebuilt on each call for both getContentLength and writeTo; it gives the same bytes both
         * times, counted in UTF-8 so non-ASCII names still match.
         */
        byte[] header() {
            return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        }
    }
}
