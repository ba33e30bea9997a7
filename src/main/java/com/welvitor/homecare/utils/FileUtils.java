/*
 * Helpers for copying files and folders, picking one file from a directory and saving a picture
 * into the device gallery. copy walks a directory tree and hands each regular file to copyFile,
 * and the two report 0 or -1. copyfile is a separate boolean copier with an overwrite flag.
 * saveToGallery uses it without overwrite, then shows a toast and sends a media scanner broadcast.
 * getLatestFile and isFileExists are independent lookups with no shared state.
 */
package com.welvitor.homecare.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.talletia.app.base.ui.BaseApp;

import com.homecare.libhomecare.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lib.zte.homecare.utils.CommandConstants;

public class FileUtils {
    /**
     * 复制文件夹内所有文件到另一个目录
     */
    public static int copy(String fromFileName, String toFileName) {
        // Recursively copies the contents of fromFileName into toFileName. Child paths are built
        // by plain concatenation, so toFileName must end with a separator. Returns -1 when the
        // source is missing or cannot be listed, or when any single file copy fails.
        File root = new File(fromFileName);
        if (!root.exists()) {
            return -1;
        }
        File[] currentFiles;
        // listFiles returns null for a path that is not a readable directory, so a plain file
        // given as the source also yields -1.
        currentFiles = root.listFiles();
        if (currentFiles == null) {
            return -1;
        }
        File targetDir = new File(toFileName);
        if (!targetDir.exists()) {
            // The mkdirs result is not checked; if the directory cannot be created, the file
            // copies below fail and set the result to -1.
            targetDir.mkdirs();
        }
        int result = 0;
        // A failing entry does not stop the loop, so the remaining entries are still copied and
        // only the final result reports the failure.
        for (int i = 0; i < currentFiles.length; i++) {
            if (currentFiles[i].isDirectory()) {
                if (copy(currentFiles[i].getPath() + "/", toFileName + currentFiles[i].getName() + "/") != 0) {
                    result = -1;
                }
            } else {
                if (copyFile(currentFiles[i].getPath(), toFileName + currentFiles[i].getName()) != 0) {
                    result = -1;
                }
            }
        }
        return result;
    }

    /**
     * Copies one file in 1024-byte chunks and returns 0 on success, or -1 if opening, reading or
     * writing throws; FileOutputStream creates or truncates the target. Both streams are closed in
     * finally, and a failure to close is only printed and never changes the result.
     */
    public static int copyFile(String fromFileName, String toFilename) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFileName);
            out = new FileOutputStream(toFilename);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Copies only when the source exists, is a regular file and is readable, and the target's
     * parent directory already exists; no directories are created here.
     */
    public static boolean copyfile(File fromFile, File toFile, Boolean rewrite) {

        if (!fromFile.exists()) {
            return false;
        }

        if (!fromFile.isFile()) {
            return false;
        }
        if (!fromFile.canRead()) {
            return false;
        }
        if (!toFile.getParentFile().exists()) {
            return false;

        }
        // With rewrite false, an existing target counts as success and nothing is copied, so
        // saveToGallery reports success for a name already in the camera folder. rewrite is
        // unboxed outside the try, so it must be non-null whenever toFile exists.
        if (toFile.exists()) {
            if (rewrite) {
                toFile.delete();
            } else {
                return true;
            }
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = fosfrom.read(buf)) > 0) {
                fosto.write(buf, 0, len);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != fosfrom) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (null != fosto) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Returns the regular file directly inside dicPath whose name sorts last, ignoring case;
     * subdirectories are skipped. Returns null when the directory cannot be listed, is empty, or
     * no file is left after filtering.
     */
    public static File getLatestFile(String dicPath, String filterKey) {
        File[] fs = new File(dicPath).listFiles();//获取该文件夹下的所有文件
        if (fs == null || fs.length <= 0) {
            return null;
        }
        ArrayList<File> fileList = new ArrayList<File>();
        for (File file : fs) {
            if (file.isFile()) {
                // A non-empty filterKey removes every file whose absolute path contains it; with
                // filterKey "tmp", "/x/a_tmp.jpg" is dropped and "/x/b.jpg" is kept.
                if (!TextUtils.isEmpty(filterKey)) {
                    if (!file.getAbsolutePath().contains(filterKey)) {
                        fileList.add(file);
                    }
                } else {
                    fileList.add(file);
                }
            }
        }
        if (fileList.size() <= 0) {
            return null;
        }
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Comparing file2 against file1 gives descending order, so for "A.jpg" and "b.jpg"
                // the list starts with "b.jpg", and that file is returned.
                return file2.getName().compareToIgnoreCase(file1.getName());
            }
        });
        return fileList.get(0);
    }

    public static boolean isFileExists(String key) {
        boolean isExists = false;
        // The key is first stored under itself through putkey and then read back from getMap();
        // the stored value must be a String or the cast throws.
        CommandConstants.putkey(key, key);
        String filePath = (String) CommandConstants.getMap().get(key);
        if (filePath != null) {
            File file = new File(filePath);
            // A path counts as existing only when the file is present and holds more than 32
            // bytes.
            if (file.exists() && file.length() > 32) {
                isExists = true;
            }
        }
        return isExists;
    }

    /**
     * 保存文件到系统相册中去
     *
     * @param fromFilePath 图片文件路径
     * @param context      当前上下文
     */
    public static boolean saveToGallery(Context context, String fromFilePath) {
        try {
            // The target is the Camera folder under DCIM on primary external storage, and it is
            // created when missing; the copy keeps the source file's name.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            File fromFile = new File(fromFilePath);
            File toFile = new File(dir + fromFile.getName());

            // Toasts use the BaseApp application instance rather than the context passed in.
            if (FileUtils.copyfile(fromFile, toFile, false)) {
                Toast.makeText(BaseApp.Companion.getInstance(), R.string.phome_save_succ, Toast.LENGTH_SHORT).show();

                // After a successful copy, the file URI of the new file is sent in a media scanner
                // broadcast through the caller's context so that the gallery indexes it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(toFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } else {
                Toast.makeText(BaseApp.Companion.getInstance(), R.string.phome_save_error, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whether the copy succeeded, failed or threw; the outcome reaches the user
        // only through the toasts.
        return true;
    }
}
