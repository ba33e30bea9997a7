/*
 * Helpers for grouping paths by directory: getParent yields the name that hasDir looks up.
 */
package cn.com.talletia.zui.widgets.imagepicker.data

import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import java.util.ArrayList

open class LoaderM {
    companion object {
        const val UN_KNOW_NAME = "unKnow"
    }

    // Returns the name of the directory that contains the given path
    fun getParent(path: String): String {
        val split = path.split("/")
        // "/a/b/c.jpg" gives "b"; the path needs at least one "/".
        return split[split.size - 2]
    }

    /**
     * Returns the first matching index, or -1 if none matches.
     */
    fun hasDir(folders: ArrayList<Folder>, dirName: String): Int {
        folders.forEachIndexed { index, folder ->
            if (folder.name == dirName) {
                return index//存在返回序列号
            }
        }
        return -1
    }
}
