/*
 * Callback that delivers a non-null list of Folder objects in a single call.
 */
package cn.com.talletia.zui.widgets.imagepicker.data;

import cn.com.talletia.zui.widgets.imagepicker.entity.Folder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface DataCallback {

    void onData(@NotNull ArrayList<Folder> folders);

}
