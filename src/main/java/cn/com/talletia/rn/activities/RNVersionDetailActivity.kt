/*
 * Shows the notes and name of an app version and offers a link to the version history screen.
 * onCreate reads a required AppVersionInfo extra and an optional VersionInfoItem extra, binds them
 * to the layout, and keeps the AppVersionInfo in a field. goHistory later hands that stored object
 * to RNHistoryActivity.
 */
package cn.com.talletia.rn.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.databinding.ActivityRnversionDetailBinding
import cn.com.talletia.router.appupdate.AppVersionInfo
import cn.com.talletia.router.appupdate.VersionInfoItem

class RNVersionDetailActivity : AppCompatActivity() {

    /**
     * Set only at the end of onCreate; goHistory returns without doing anything while it is null.
     */
    private var info: AppVersionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sInfo = if (intent != null){
            intent.getSerializableExtra("APP_VERSION_INFO")
        } else null

         // The cast is non-nullable, so a missing extra, or one of another type, throws here
         // before the layout is set.
         val info = sInfo as AppVersionInfo
         val item = intent.getSerializableExtra("APP_VERSION_INFO_ITEM") as VersionInfoItem?
        val binding = DataBindingUtil.setContentView<ActivityRnversionDetailBinding>(this, R.layout.activity_rnversion_detail)
        // When an item was passed, its fields take priority; otherwise the binding falls back to
        // the top-level info.
        binding.versionInfo = item?.versionInfo ?: info.versionInfo
        binding.versionName = item?.versionName ?: info.versionName
        if (null != item){
            // The history link is hidden when a single history item is being shown.
            binding.aboutDetailGoHistory.visibility = View.GONE
        }

        this.info = info
    }

    fun goBack(view: View){
        finish()
    }

    fun goHistory(view: View){
        if (info == null){
            return
        }
        val intent = Intent(this, RNHistoryActivity::class.java)
        // With CLEAR_TOP, if RNHistoryActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("APP_VERSION_INFO", info)
        startActivity(intent)
    }

}
