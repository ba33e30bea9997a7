package com.talletia.netshare.model;

/**
 * 当前分享的文件Model
 */

public class CurrentFileModel {
    /**
     * Plain data holder; every field is public and starts as null.
     */
    public String fileName;//文件名
    public String editTime;//编辑时间
    public String filePath;//文件路径
    public String mapRoot;//映射根目录
}
