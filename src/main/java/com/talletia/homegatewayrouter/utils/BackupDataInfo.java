package com.talletia.homegatewayrouter.utils;

/**
 * Holder for one backup record. All fields are public and set directly.
 */
public class BackupDataInfo {

    public String fileName;    //文件名
    public String date;    //备份日期
    public String thumnnail;  //缩略图
    public String path; //备份路径
    public String parent_dir; //父文件夹
    public String thumb_file_name; //缩略图文件名
    public float size; //备份内容大小
}
