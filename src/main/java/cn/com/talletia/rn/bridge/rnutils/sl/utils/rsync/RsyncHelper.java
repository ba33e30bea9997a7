/*
 * Static helpers that read big-endian integers from a byte buffer and name a module type.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync;

public class RsyncHelper
{

    synchronized public static int bytes4ToInt(byte[] buffer, int offset)
    {

        // Masking with 0xff stops a negative byte adding sign bits; bytes 00 00 01 02 give 258.
        return ((buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16) |
                ((buffer[offset + 2] & 0xff) << 8)
                | (buffer[offset + 3] & 0xff);
    }

    synchronized public static int bytes2ToInt(byte[] buffer, int offset)
    {

        return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
    }

    synchronized public static long bytes8ToLong(byte[] buffer, int offset)
    {

        // Bytes are widened to long first, because an int shift by 56 would act as 24.
        return (((long) (buffer[offset] & 0xff)) << 56) | (((long) (buffer[offset + 1] & 0xff)) << 48) |
                (((long) (buffer[offset + 2] & 0xff)) << 40) | (((long) (buffer[offset + 3] & 0xff)) << 32)
                | (((long) (buffer[offset + 4] & 0xff)) << 24) | (((long) (buffer[offset + 5] & 0xff)) << 16)
                | (((long) (buffer[offset + 6] & 0xff)) << 8) | ((long) (buffer[offset + 7] & 0xff));
    }

    synchronized public static String getModuleType(int type)
    {

        // Only 0 is "usb"; any other value gives "nas".
        return type == 0 ? "usb" : "nas";
    }
}
