/*
 * Lists the version history of the AppVersionInfo passed as APP_VERSION_INFO, using HistoryAdapter
 * in a RecyclerView. All setup runs in onResume, so the layout, adapter and divider are rebuilt
 * each time the screen resumes.
 */
package cn.com.talletia.rn.activities

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration

import cn.com.talletia.rn.R
import cn.com.talletia.rn.databinding.ActivityRnhistoryBinding
import cn.com.talletia.router.appupdate.AppVersionInfo

/** 应用历史版本
 */
class RNHistoryActivity : AppCompatActivity() {
    private var info: AppVersionInfo? = null

    fun goBack(view: View) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The extra is required; the non-null cast throws if it is absent.
        val info = intent.getSerializableExtra("APP_VERSION_INFO") as AppVersionInfo
        val binding: ActivityRnhistoryBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_rnhistory)
        val adapter = HistoryAdapter(info, this)
        binding.info = info
        this.info = info

        binding.versionList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.versionList.adapter = adapter
        // Hands versionHistory to the adapter, which diffs it on a background thread before
        // showing the rows.
        adapter.submitList(info.versionHistory)
    }


}
