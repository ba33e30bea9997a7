/*
 * Holds totals for a file upload: a file count, a combined size and a per-key size map, each set
 * independently through its setter.
 */
package com.talletia.slfeedback.model;

import java.util.Map;

/**
 *文件上传进度
 */
public class FileUploadProgressStruct {

    //要上传的文件总数
    private int totalCount;

    //所有要上传的文件大小总量
    private long totalSize;

    //每个文件对应的大小
    private Map<Integer,Long> fileSizeMap;

    public int getTotalCount() {
        return totalCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Returns the map given to setFileSizeMap, not a copy, or null if none was set. totalCount and
     * totalSize are never computed from it.
     */
    public Map<Integer, Long> getFileSizeMap() {
        return fileSizeMap;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setFileSizeMap(Map<Integer, Long> fileSizeMap) {
        this.fileSizeMap = fileSizeMap;
    }

    @Override
    public String toString() {
        return "FileUploadProgressStruct{" +
                "totalCount=" + totalCount +
                ", totalSize=" + totalSize +
                ", fileSizeMap=" + fileSizeMap +
                '}';
    }
}
