/*
 * Pairs a list of FileNoUriStruct entries with a useWlan flag so the two travel together as one
 * object.
 */
package com.talletia.slfeedback.model;

import java.util.List;

/**
 * 封装
 */
public class FileListWrapper {

    private List<FileNoUriStruct> fileNoUriStructs ;

    /**
     * Defaults to false until setUseWlan is called.
     */
    private boolean  useWlan;

    public List<FileNoUriStruct> getFileNoUriStructs() {
        return fileNoUriStructs;
    }

    public boolean isUseWlan() {
        return useWlan;
    }

    public void setFileNoUriStructs(List<FileNoUriStruct> fileNoUriStructs) {
        this.fileNoUriStructs = fileNoUriStructs;
    }

    public void setUseWlan(boolean useWlan) {
        this.useWlan = useWlan;
    }
}
