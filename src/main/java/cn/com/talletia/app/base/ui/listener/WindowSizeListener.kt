package cn.com.talletia.app.base.ui.listener

/**
 * Told the window's new size in pixels.
 */
interface WindowSizeListener {
    fun onWindowSizeChanged(width: Int, height: Int)
}
