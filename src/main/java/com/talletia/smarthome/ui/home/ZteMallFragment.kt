/*
 * Shows a store home page whose setup depends on a stored shop-privacy acceptance flag. Once the
 * flag is set, initView binds the views and initData fetches the page JSON with OkHttp, parses it
 * off the main thread, and gives it to the adapter on the UI thread while a loading overlay shows
 * progress or a retry button. Until the flag is set, each resume shows the privacy dialog, and
 * accepting it sets the flag and runs the same setup. A cart badge is refreshed on resume and
 * whenever the fragment is shown again, at most once per 10 seconds unless the cart or orders page
 * was just opened. initView must run before initData because the overlay fields are lateinit.
 */
package com.talletia.smarthome.ui.home

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.common.Analytics
import com.talletia.common.backend.AppMainBackend
import com.talletia.common.backend.PreferenceUtils
import com.talletia.slui.AlertDialog
import com.talletia.smarthome.R
import com.talletia.smarthome.ui.home.zmall.CartCountService
import com.talletia.smarthome.ui.home.zmall.ZMallDataParseUtil
import com.talletia.smarthome.ui.home.zmall.ZMallPageAdapter
import com.talletia.smarthome.ui.privacy.ShopPrivacyCallback
import com.talletia.smarthome.ui.privacy.ShopPrivacyDialog

import java.io.IOException
import java.lang.ref.WeakReference

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The route path lets ARouter build this fragment by navigation rather than by direct
 * construction.
 */
@Route(path = "/com_talletia_smart_life_router/mall")
class ZteMallFragment : Fragment() {
    private lateinit var mAdapter: ZMallPageAdapter

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var contentLayout: LinearLayout

    private lateinit var loadingImg: ImageView

    private lateinit var loadingTv: TextView

    private lateinit var loadingRefresh: TextView

    private var entryMyOrders: View? = null

    private var entryMyCart: View? = null

    private var cartBadge: TextView? = null
    /**
     * Set when the cart or orders page is opened, so the refresh after returning ignores the
     * throttle window.
     */
    private var needRefreshCartOnNextResume = false
    /**
     * Wall-clock time of the last network cart request; starting at 0 means the first refresh
     * always fetches.
     */
    private var lastCartRefreshTimeMs = 0L
    private val cartRefreshThrottleMs = 10_000L

    /**
     * Kept so the privacy-accept callback can bind views that onViewCreated skipped while the flag
     * was unset.
     */
    private var rootView: View? = null
    private var shopPrivacyDialog : ShopPrivacyDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.zte_mall_layout, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without acceptance, no views are bound, so the lateinit fields stay uninitialised and
        // cartBadge stays null until acceptance runs initView.
        if (PreferenceUtils.getBooleanPreference(requireContext(), "privacy_shop_accepted", false)) {
            initView(view)
            initData()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        Analytics.onPageEnd(context, "zteMall")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        if (!PreferenceUtils.getBooleanPreference(requireContext(), "privacy_shop_accepted", false)) {
            // Avoids stacking a second dialog when one is already showing; otherwise it is shown
            // again on every resume until the user accepts.
            if (shopPrivacyDialog == null || shopPrivacyDialog!!.isShowed().not()) {
                showShopPrivacy()
            }
        }
        // Also runs before acceptance; updateBadge then returns early because cartBadge is still
        // null.
        refreshCartCountIfNeeded()
        Analytics.onPageStart(context, "zteMall")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding the fragment through a transaction does not call onResume, so the
        // badge is refreshed here as well.
        if (!hidden) {
            refreshCartCountIfNeeded()
        }
    }

    private fun initView(view: View) {
        entryMyOrders = view.findViewById(R.id.zte_mall_entry_my_orders)
        entryMyCart = view.findViewById(R.id.zte_mall_entry_my_cart)
        cartBadge = view.findViewById(R.id.zte_mall_cart_badge)
        entryMyOrders?.setOnClickListener { onMyOrdersClick() }
        entryMyCart?.setOnClickListener { onMyCartClick() }

        mRecyclerView = view.findViewById(R.id.recyclerView)
        // Starts with no data; the list is set later in initData's response callback.
        mAdapter = ZMallPageAdapter(requireActivity(), null)
        mRecyclerView.setAdapter(mAdapter)
        contentLayout = view.findViewById(R.id.loading_layout)

        loadingImg = view.findViewById(R.id.loading_img)

        loadingTv = view.findViewById(R.id.loading_tv)

        loadingRefresh = view.findViewById(R.id.loading_refresh)

        // Retry repeats the whole request and shows the loading state again.
        loadingRefresh.setOnClickListener { //点击刷新
            initData()
        }
    }

    private fun getZteMallUrl(): String {
      // The backend's test-environment flag picks the staging endpoint over production.
      return  if(AppMainBackend.getInstance().isTestEnv) {
            ZTE_MALL_URL_TEST
        } else {
            ZTE_MALL_URL
        }
    }

    private fun initData() {
        // Shows the animated overlay first; this touches lateinit views, so initView must already
        // have run.
        loading()

        try {
            val zteMallUrl = getZteMallUrl()
            Log.d(TAG, "zteMallUrl: $zteMallUrl")
            val client = OkHttpClient()
            val request: Request = Request.Builder().url(getZteMallUrl())
                    .addHeader("appFrom", "smartLife")
                    .addHeader("Content_type", "application/json;charset=utf-8")
                    .get().build()
            val call = client.newCall(request)

            // OkHttp calls back on a background thread, hence runOnUiThread; if the fragment has
            // no activity by then, the UI is not updated and the overlay stays as it was.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "onFailure==")
                    activity?.runOnUiThread {
                        loadingResult(false)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()
                    Log.e(TAG, "onResponse===")
                    // Parsing happens on the network thread so only the adapter update runs on the
                    // main thread.
                    val data = ZMallDataParseUtil.parseHomeData(result)
                    activity?.runOnUiThread{
                        try {
                            mAdapter.setDataList(data)
                            mAdapter.notifyDataSetChanged()
                            loadingResult(true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loadingResult(false)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loading() {
        Log.d(TAG, "loading")
        contentLayout.visibility = View.VISIBLE
        loadingRefresh.visibility = View.INVISIBLE
        loadingTv.setText(R.string.loading_and_wait)
        loadingImg.setImageResource(R.drawable.load_in)
        // The cast requires load_in to be an animation drawable.
        val background = loadingImg.drawable as AnimationDrawable
        background.start()
    }

    private fun loadingResult(result: Boolean) {
        Log.d(TAG, "loadingResult:$result")
        try {
            val drawable = loadingImg.drawable
            // The type check covers the case where the drawable is not an animation, so stop is
            // only called on a running animation.
            if (drawable is AnimationDrawable && drawable.isRunning) {
                drawable.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (result) { //成功
            // Handler() binds to the current thread's looper, which is the main thread here
            // because callers post through runOnUiThread; the overlay hides 200 ms later.
            val handler = Handler()
            handler.postDelayed({contentLayout.visibility = View.GONE}, 200)
        }else { //失败
            contentLayout.visibility = View.VISIBLE
            loadingRefresh.visibility = View.VISIBLE
            loadingTv.setText(R.string.zhc_shopping_webview_error)
            loadingImg.setImageResource(R.drawable.load_failed)
        }
    }

    private fun onMyCartClick() {
        if (AppMainBackend.getInstance().isAppLogin) {
            // Marked before navigating so that returning here forces a fresh cart count.
            needRefreshCartOnNextResume = true
            val cartUrl = AppMainBackend.getInstance().zteMallBaseUrl + "/pages/cart/index?fromout=smarthome"
            Log.d(TAG, "onMyCartClick url=$cartUrl")
            ARouter.getInstance().build("/goods/details").withString("url", cartUrl).navigation()
        } else {
            showLoginPrompt()
        }
    }

    private fun onMyOrdersClick() {
        if (AppMainBackend.getInstance().isAppLogin) {
            needRefreshCartOnNextResume = true
            val ordersUrl = AppMainBackend.getInstance().zteMallBaseUrl + "/pages/trade/list?fromout=smarthome"
            Log.d(TAG, "onMyOrdersClick url=$ordersUrl")
            ARouter.getInstance().build("/goods/details").withString("url", ordersUrl).navigation()
        } else {
            showLoginPrompt()
        }
    }

    /**
     * For example, with the last fetch at 100000 ms, a call at 105000 ms shows the cached count
     * without a request, while a call at 111000 ms fetches again; a pending forced refresh skips
     * the check and clears the flag, and a logged-out user gets a hidden badge.
     */
    private fun refreshCartCountIfNeeded() {
        if (!AppMainBackend.getInstance().isAppLogin) {
            updateBadge(0)
            return
        }
        val now = System.currentTimeMillis()
        val forceRefresh = needRefreshCartOnNextResume
        if (forceRefresh) {
            needRefreshCartOnNextResume = false
        }
        if (!forceRefresh && (now - lastCartRefreshTimeMs) < cartRefreshThrottleMs) {
            updateBadge(CartCountService.getInstance().getCachedCartCount())
            return
        }
        // Stamped before the result arrives, so a failed request still counts toward the throttle
        // window.
        lastCartRefreshTimeMs = now
        // The weak reference keeps a pending callback from holding the fragment; isAdded is
        // checked both before posting and on the UI thread because the fragment can detach in
        // between.
        val weakRef = WeakReference(this)
        CartCountService.getInstance().getCartCount(object : CartCountService.CartCountCallback {
            override fun onSuccess(cartCount: Int) {
                weakRef.get()?.takeIf { it.isAdded }?.activity?.runOnUiThread {
                    weakRef.get()?.takeIf { it.isAdded }?.updateBadge(cartCount)
                }
            }

            // A failure still delivers a count, which is shown like a success.
            override fun onFailure(cartCount: Int) {
                weakRef.get()?.takeIf { it.isAdded }?.activity?.runOnUiThread {
                    weakRef.get()?.takeIf { it.isAdded }?.updateBadge(cartCount)
                }
            }
        })
    }

    private fun showLoginPrompt() {
        activity?.runOnUiThread {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.login_alert))
                .setPositiveButton(android.R.string.ok, null)
                .create().show()
        }
    }

    private fun showShopPrivacy() {
        Log.e(TAG, "before shop dialog")
        shopPrivacyDialog = ShopPrivacyDialog(context, false)
        shopPrivacyDialog!!.show(object : ShopPrivacyCallback {
            override fun onShopPrivacyOk() {
                handleShopPrivacyOk()
                //跳转到商品详情
                val advertUrl = PreferenceUtils.getStringPreference(requireContext(), "advert_url", "")
                if (!TextUtils.isEmpty(advertUrl)) {
                    if (advertUrl.startsWith("http:") || advertUrl.startsWith("https:")) {
                        ARouter.getInstance().build("/goods/details").withString("url", advertUrl).navigation()
                    } else {
                        val postcard = ARouter.getInstance().build("/goods/details")
                        postcard.withInt("item_id", advertUrl.toInt()).navigation()
                    }
                    PreferenceUtils.setStringPreference(requireContext(), "advert_url", "")
                }
                // With no saved root view, detaching and reattaching rebuilds the view, and
                // onViewCreated now sees the flag set.
                if (rootView != null) {
                    initView(rootView!!)
                    initData()
                } else {
                    fragmentManager?.beginTransaction()?.detach(this@ZteMallFragment)?.attach(this@ZteMallFragment)?.commit()
                }
            }

            // Declining clears the pending advert, starts HomeActivity and selects its first tab;
            // the cast means this fragment must be hosted in HomeActivity.
            override fun onShopPrivacyDeny() {
                //拒绝后跳转到首页
                PreferenceUtils.setStringPreference(requireContext(), "advert_url", "")
                val homeActivity = Intent(getContext(), HomeActivity::class.java)
                startActivity(homeActivity)
                (getContext() as HomeActivity).tab1Click(null)
            }

        })
    }

    private fun handleShopPrivacyOk() {
        PreferenceUtils.setBooleanPreference(requireContext(), "privacy_shop_accepted", true)
    }

    /**
     * Does nothing when the badge view is unbound; for example 0 hides it, 5 shows "5" and 150
     * shows "99+".
     */
    fun updateBadge(count: Int) {
        val badge = cartBadge ?: return
        when {
            count <= 0 -> badge.visibility = View.GONE
            count > 99 -> { badge.text = "99+"; badge.visibility = View.VISIBLE }
            else -> { badge.text = count.toString(); badge.visibility = View.VISIBLE }
        }
    }

    companion object {
        val TAG: String = "ZteMallFragment"
        /**
         * Production endpoint for the home page JSON; the staging one below is used when the
         * backend is in test mode.
         */
        const val ZTE_MALL_URL = "https://www.shop.example/index.php/topapi?method=site.theme.widgetstwo&tmpl=promotion-smarthome2.html" +
                "&platform=app&format=json&v=v1&accessToken="

        const val ZTE_MALL_URL_TEST = "https://staging.shop.example/index.php/topapi?method=site.theme.widgetstwo&tmpl=promotion-smarthometest.html" +
                "&platform=app&format=json&v=v1&accessToken="
    }
}
