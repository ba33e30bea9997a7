/*
 * Plain data holder for a file's edit time, name, path and map root.
 */
package com.talletia.netshare_router.model;

public class CurrentFileModel {
    public String editTime;
    public String fileName;
    public String filePath;
    public String mapRoot;
}
