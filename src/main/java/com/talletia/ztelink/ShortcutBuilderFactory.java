package com.talletia.ztelink;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes the builder of a launcher shortcut with the given id. */
@RequiresApi(api = Build.VERSION_CODES.N_MR1)
public class ShortcutBuilderFactory {

    public static ShortcutInfo.Builder create(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
