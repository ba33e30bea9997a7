/*
 * Helpers for the mall screens. They check the device: whether a package is installed, the network
 * transport, and a system property read by reflection. They also format prices with a ￥ prefix or
 * 元 suffix, and open link targets. A link target is matched first against exact entries in
 * shortPathByRouterList, then against prefix entries in shortPathWithParamList, and the matched
 * path is opened through ARouter. The Context overloads first record an e_widget event and log the
 * target. The object keeps no state of its own.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.smarthome.ui.home.zmall.ZmallUtilsKt.shortPathByRouterList
import com.talletia.smarthome.ui.home.zmall.ZmallUtilsKt.shortPathWithParamList
import java.lang.reflect.Method
import java.text.NumberFormat
import java.util.Locale

object ZmallUtils {
    @JvmStatic
    fun isAppInstalled(context: Context, pkgName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        // getPackageInfo throws NameNotFoundException for an unknown package, and that is reported
        // as false.
        return try {
            packageManager.getPackageInfo(pkgName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .run {
                // The result is false when there is no active network or no capabilities for it. A
                // network whose only transports are outside Wi-Fi, cellular and Ethernet also
                // gives false.
                this.activeNetwork?.let {
                    this.getNetworkCapabilities(it)
                }?.run {
                    this.hasTransport(TRANSPORT_WIFI) ||
                            this.hasTransport(TRANSPORT_CELLULAR) ||
                            this.hasTransport(TRANSPORT_ETHERNET)
                }
            } ?: false
    }
     fun isSystemPropertyTrue(key: String): Boolean{
        var prop = false
        // Calls the static get(String) of a platform class by reflection. Any exception is printed
        // and leaves the result false, and only the text "true" in any letter case gives true.
        try {
             val c = Class.forName("android.os.SystemProperties")
             val get: Method = c.getDeclaredMethod("get", String::class.java)
             prop = "true".equals(get.invoke(c, key) as String, true)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return  prop
    }

    @JvmStatic
    fun isPad():Boolean{
        return isSystemPropertyTrue("ro.vendor.feature.myos_pad")
    }

    /**
     * 去掉前缀￥，整数值去掉小数部分，withWm为true时加上前缀￥
     */
    @JvmStatic
    fun showMoney2(num: String?, withWm: Boolean = true): String {
        val numStr: String = num?.replace("\uffe5", "") ?: ""
        val pri = if (numStr.isEmpty()) 0.00 else numStr.toDouble()
        var p = pri.toInt()
        var prices = numStr
        // The check within 0.001 means "12.0005" also collapses to "12", while "12.50" is kept as
        // written. Input without a dot is never changed.
        if (prices.contains(".") && pri - p < 0.001 && pri - p > -0.001) {
            prices = p.toString()
        }

        if (withWm) prices = "\uffe5" + prices
        return prices
    }

    /**
     * 去掉前缀￥，整数值去掉小数部分，并加上前缀￥
     */
    @JvmStatic
    fun showMoney2(num: String?): String {
        return showMoney2(num,true)
    }

    /**
     * 加上前缀￥
     */
    @JvmStatic
    fun showMoney2(num: Int): String {
        return "\uffe5$num"
    }


    /**
     * 保留二位小数，并加上前缀￥
     */
    @JvmStatic
    fun showMoney(num: String): String {
        if (num == "") return num
        // String.format uses the default locale, so the decimal separator follows the device. For
        // example, "3.5" prints as "￥3.50".
        return String.format("\uffe5%1\$.2f", num.toDouble())
    }

    /**
     * 按千分位格式化
     */
    @JvmStatic
    fun showMoney(i: Long): String {
        // Only groups the digits, with no ￥ prefix: 1234567 becomes "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(i)
    }

    /**
     * 保留二位小数，并加上前缀￥
     */
    @JvmStatic
    fun showMoney(num: Double): String {
        return String.format("\uffe5%1\$.2f", num)
    }

    /**
     * 小于100时保留二位小数，否则取整数
     */
    @JvmStatic
    fun showMoney2(num: Double): String {
        // At 100 or more, toInt truncates the value, so 199.99 shows as "￥199".
        return if (num < 100) showMoney(num)
        else "\uffe5" + num.toInt()
    }


    /**
     * 整数值去掉小数部分，并加上"元"
     */
    @JvmStatic
    fun showMoneyForPoints(num: Double): String {
        var p = num.toInt()
        var prices = num.toString()
        // Double.toString nearly always contains a dot, so 5.0 gives "5元" and 5.5 gives "5.5元".
        // For 1.0E7, the dot in "1.0E7" lets it print as "10000000元".
        if (prices.contains(".") && num - p < 0.001 && num - p > -0.001) prices = p.toString()

        return "${prices}元"
    }

    @JvmStatic
    fun handleNum(num: Double): String {
        var p = num.toInt()
        var prices = num.toString()
        if (prices.contains(".") && num - p < 0.001 && num - p > -0.001) prices = p.toString()
        return prices
    }

    /**
     *  启动页面
     *  @param linkTarget: 跳转地址
     */
    @JvmStatic
    fun startToActivity(linkTarget: String): Boolean {

        if ("" == linkTarget) return false
        // Exact matches win over prefix matches. Within each list, the first entry that matches is
        // the one opened. Entries with an empty path are skipped.
        for (itemShort in shortPathByRouterList) run {
            if (linkTarget == itemShort.url && "" != itemShort.path) {
                ARouter.getInstance().build(itemShort.path).navigation()
                return true
            }
        }
        for (itemShort in shortPathWithParamList) run {
            if (linkTarget.startsWith(itemShort.url)) {
                // replace removes every occurrence of the prefix, not just the leading one. With
                // prefix "x/" and target "x/12", the remainder "12" is passed as the parameter.
                val url: String = linkTarget.replace(itemShort.url, "")
                // An empty remainder ends the search with false, so later prefix entries are not
                // tried.
                if (url == "") return false
                // A non-numeric remainder returns false for Int; other paramType values fall through to
                // the next entry.
                when (itemShort.paramType) {
                    "Int" -> {
                        ARouter.getInstance().build(itemShort.path)
                            .withInt(itemShort.paramName, url.toIntOrNull() ?: return false)
                            .navigation()
                        return true
                    }
                    "String" -> {
                        ARouter.getInstance().build(itemShort.path)
                            .withString(itemShort.paramName, url)
                            .navigation()
                        return true
                    }
                }

            }
        }
        return false


    }
    fun buildWidgetParams(url: String):MutableMap<String,Any>{
        val map = HashMap<String,Any>()
        map["widget_url"] = url
        return  map
    }


    @JvmStatic
    fun startToActivity(linkTarget: String, context: Context, callBackMsg : Boolean) : Boolean {
        // An empty target returns false before any event is recorded or logged.
        return  if (TextUtils.isEmpty(linkTarget)){
            false
        }
        else{
            //reYun
            setReYunEvent("e_widget", buildWidgetParams(linkTarget))
            Log.i("Redirect", "link target:"+linkTarget)
            startToActivity(linkTarget)
        }
    }
    @JvmStatic
    fun startToActivity(linkTarget: String, context: Context):Boolean{
        return startToActivity(linkTarget,context,false)
    }

    /**
     *  输出 ReYun 事件, eventName 为必传内容
     */
    @JvmStatic
    fun setReYunEvent(eventName: String,addtion: Map<String,Any>?){
        if (eventName.isEmpty())return
        // Entries are copied into a fresh map, which is then only printed to standard output along
        // with the event name.
        val map = HashMap<String,Any>()
        if (addtion != null && addtion.isNotEmpty()){
            for (e in addtion){
                map[e.key] = e.value
            }
        }
        println("---setReYunEvent eventName---$eventName")
        println("----setReYunEvent extra----$map")
    }
}
