/*
 * Collects MediaStore change URIs into a map keyed by their string form, so that repeats collapse.
 * On each change it reposts a one-second runnable on the retriever's handler. Once changes pause,
 * notifyChanges receives the accumulated map and clears it.
 */
package com.talletia.smarthome.nas.media

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log

class MediaStoreContentObserver(
    private val retriever: MediaStoreRetriever,
    handler: Handler
) : ContentObserver(handler) {
    /**
     * Holds the pending runnable so that the next change can cancel it.
     */
    var debounceRunnable: Runnable? = null
    val uriMap: MutableMap<String, Uri> = mutableMapOf()
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (null == uri) {
            return
        }
        Log.d(
            MediaStoreRetriever.TAG,
            "Media files changed1:$selfChange, $uri"
        )
        uriMap[uri.toString()] = uri
        // Collapse bursts of changes into one notification after a quiet second
        debounceRunnable?.let {
            retriever.handler.removeCallbacks(it)
        }
        val runnable = Runnable {
            retriever.notifyChanges(uriMap)
        }
        debounceRunnable = runnable
        retriever.handler.postDelayed(runnable, 1000)
    }
}
