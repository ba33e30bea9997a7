/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.talletia.ztelink.bean.update;

public class DownloadProgress {
}
