/*
 * WebView whose context comes from createConfigurationContext with an empty Configuration,
 * exposing the standard constructor overloads through JvmOverloads.
 */
package cn.com.talletia.app.base.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

class CompatWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): WebView(context.createConfigurationContext(Configuration()), attrs, defStyleAttr, defStyleRes) {
}
