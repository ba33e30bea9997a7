/*
 * Reads an input stream to its end and returns its bytes, closing the stream in every case.
 */
package com.talletia.slcustomerservicer.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
    /**
     * 从输入流中读取全部数据，读取完后关闭输入流
     * 
     * @param instream 输入流
     * @return byte[]
     * @throws Exception
     */
    public static byte[] read(InputStream instream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // Copies up to 1024 bytes per pass until read signals end with -1. An empty stream
            // yields an empty array. The finally block closes the stream even when read throws.
            while ((len = instream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            instream.close();
        }
        return outStream.toByteArray();
    }
}
