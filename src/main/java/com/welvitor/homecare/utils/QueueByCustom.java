/*
 * Fixed 64 KiB circular byte buffer. enQueue writes at rear and popQueue reads at head. Both split
 * a copy in two when it crosses the array end, and the stored length is derived from the two
 * indices alone.
 */
package com.welvitor.homecare.utils;

/**
 * 自定义队列
 **/
public class QueueByCustom {

    /**
     * 队列容量
     */
    public final int QUEUE_SIZE = 1024*64;
    /**
     * 头指针
     */
    public int head = 0;
    /**
     * 尾指针
     */
    public int rear = 0;
    /**
     * 数据
     */
    public final byte [] data = new byte[QUEUE_SIZE];

    /**
     * @Description: 把数据放入队列
     */
    public boolean enQueue(byte[] enData, int dataLength) {
        // Nothing is written unless dataLength is below the free space, so one byte always stays free.
        if (dataLength >= queueLeft()) {
            return false;
        }

        // When head is ahead of rear, the free space is one run between them, so a single copy
        // fits.
        if (head > rear) {
            System.arraycopy(enData, 0, data, rear, dataLength);
            rear += dataLength;
        } else {
            if (QUEUE_SIZE - rear >= dataLength) {
                System.arraycopy(enData, 0, data, rear, dataLength);
                rear += dataLength;
            } else {
                System.arraycopy(enData, 0, data, rear, QUEUE_SIZE-rear);
                System.arraycopy(enData, QUEUE_SIZE-rear, data, 0, dataLength-(QUEUE_SIZE-rear));
                // Example: rear 65530 with 10 bytes puts 6 bytes at the end and 4 at index 0, so
                // rear becomes 4.
                rear = dataLength - (QUEUE_SIZE-rear);
            }
        }

        return true;
    }

    /**
     * @Description: 获取队列长度
     */
    public int getQueueLength() {
        // Example: head 65530 and rear 4 give (4 - 65530 + 65536) % 65536 = 10 bytes queued.
        return (rear-head+QUEUE_SIZE)%QUEUE_SIZE;
    }

    /**
     * @Description: 获取队列中的数据
     */
    public byte[] popQueue(int length) {
        // Callers must keep length within getQueueLength(); the bytes are copied out and head
        // moves past them.
        byte[] popData = new byte[length];
        if (head < rear) {
            System.arraycopy(data, head, popData, 0, length);
            head += length;
        } else {
            if (QUEUE_SIZE - head >= length) {
                System.arraycopy(data, head, popData, 0, length);
                head += length;
            } else {
                // 先取尾部剩余数据，再从数组开头取余下部分
                System.arraycopy(data, head, popData, 0, QUEUE_SIZE-head);
                System.arraycopy(data, 0, popData, QUEUE_SIZE-head, length-(QUEUE_SIZE-head));
                // Wrap example: head 65530 and length 10 reads 6 bytes from the end and 4 from the
                // start, so head becomes 4.
                head = length - (QUEUE_SIZE-head);
            }
        }
        return popData;
    }

    /**
     * @Description: 获取剩余容量
     */
    public int queueLeft() {
        // Because enQueue needs dataLength below this value, at most 65535 bytes are stored.
        return QUEUE_SIZE - getQueueLength();
    }
}
