/*
 * Hosts a media picker: it reads its options from the launching intent, shows device images and/or
 * videos in a grid, and returns the chosen items to the caller. onCreate binds the views, builds
 * the grid adapter and the folder popup, then checks permissions. Once access is granted, a loader
 * matching select_mode delivers folders to onData, which fills the grid and the popup. Taps reach
 * the grid adapter's listener or onClick and may start camera, crop or preview activities, whose
 * results come back through onActivityResult. The shared handler and several callbacks call
 * setButtonText so the upload, preview and original-size labels follow the selection.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.adapter.FolderAdapter
import cn.com.talletia.zui.widgets.imagepicker.adapter.MediaGridAdapter
import cn.com.talletia.zui.widgets.imagepicker.adapter.SpacingDecoration
import cn.com.talletia.zui.widgets.imagepicker.data.DataCallback
import cn.com.talletia.zui.widgets.imagepicker.data.ImageLoader
import cn.com.talletia.zui.widgets.imagepicker.data.MediaLoader
import cn.com.talletia.zui.widgets.imagepicker.data.VideoLoader
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media
import cn.com.talletia.zui.widgets.imagepicker.utils.FileUtils
import cn.com.talletia.zui.widgets.imagepicker.utils.LanguageUtils
import cn.com.talletia.zui.widgets.imagepicker.utils.ScreenUtils
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox

import pub.devrel.easypermissions.EasyPermissions

/**
 * 图库选择、拍照主页面
 */

class PickerActivity : AppCompatActivity(), DataCallback, View.OnClickListener, EasyPermissions.PermissionCallbacks, CompoundButton.OnCheckedChangeListener {

    var recyclerView: RecyclerView? = null
    var done: TextView? = null
    var upload: Button? = null
    var categoryBtn: Button? = null
    var originBtn: SuperCheckBox? = null
    var preview: Button? = null

    var gridAdapter: MediaGridAdapter? = null
    /**
     * Holds the grid's full list once the first load has run; setView treats a non-empty list as
     * already loaded, and a picker-back result restores the grid to this list.
     */
    var imageList: ArrayList<Media> = ArrayList()
    private var mFolderAdapter: FolderAdapter? = null
    var mFolderPopupWindow: ListPopupWindow? = null
    /**
     * Assigned from intent at the start of onCreate; every option getter dereferences it with !!,
     * so nothing that reads options may run before that assignment.
     */
    var argsIntent: Intent? = null
    private var tv_imagepicker_title: TextView? = null
    /**
     * Passed into MediaGridAdapter so the adapter can post messages; each message handled on the
     * main thread refreshes the button labels through setButtonText.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            setButtonText()
        }
    }

    /**
     * Loads media at once if both permissions are held; otherwise asks EasyPermissions, whose
     * outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    private fun checkPermissions() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            getMediaData()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.READ_EXTERNAL_STORAGE),
                    REQUEST_CODE_EXTERNAL, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Column count comes from grid_span_count and defaults to 3; the same value drives the layout
     * manager, the spacing decoration and the adapter, so they stay consistent.
     */
    private fun createAdapter() {
        val spanCount = argsIntent!!.getIntExtra("grid_span_count", 3)
        val layoutManager = GridLayoutManager(this, spanCount)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addItemDecoration(SpacingDecoration(spanCount, 4))
        recyclerView?.setHasFixedSize(true)
        // The adapter starts with an empty list and is filled later by setView; default_list,
        // max_select_count and max_select_size fall back to the companion defaults when the extras
        // are absent.
        gridAdapter = MediaGridAdapter(ArrayList<Media>(),
                this,
                argsIntent!!.getParcelableArrayListExtra("default_list"),
                argsIntent!!.getIntExtra("max_select_count", MAX_SELECT_COUNT),
                argsIntent!!.getLongExtra("max_select_size", MAX_SELECT_SIZE),
                spanCount,
                isSingleMode,
                handler)
        recyclerView?.setAdapter(gridAdapter)
    }

    /**
     * Builds the folder chooser once; its adapter starts empty and onData later supplies the
     * folders.
     */
    private fun createFolderAdapter() {
        mFolderAdapter = FolderAdapter(ArrayList<Folder>(), this)
        mFolderPopupWindow = ListPopupWindow(this)
        mFolderPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mFolderPopupWindow?.setAdapter(mFolderAdapter)
        // The popup height is 60% of the screen, e.g. a 2000 px screen gives (2000 * 0.6).toInt()
        // = 1200 px.
        mFolderPopupWindow?.setHeight((ScreenUtils.getScreenHeight(this) * 0.6).toInt())
        mFolderPopupWindow?.setAnchorView(findViewById(R.id.footer))
        mFolderPopupWindow?.setModal(true)
        // Choosing a folder marks it selected, shows its name on the category button, swaps the
        // grid to that folder's media, then closes the popup.
        mFolderPopupWindow?.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            mFolderAdapter?.setSelectIndex(position)

            categoryBtn?.setText(mFolderAdapter!!.getItem(position).name)

            gridAdapter?.updateAdapter(mFolderAdapter?.getSelectMedias())

            mFolderPopupWindow!!.dismiss()
        })
    }

    /**
     * select_mode also serves as the loader id; a mode other than the three constants starts no
     * loader, so the grid stays empty. Each loader reports back through onData because this
     * activity is passed as the DataCallback.
     */
    private fun getMediaData() {
        val mode = argsIntent!!.getIntExtra("select_mode", MODE_ALL)
        when (mode) {
            MODE_IMAGE -> LoaderManager.getInstance(this)
                    .initLoader(mode, null, ImageLoader(this, this))

            MODE_VIDEO -> LoaderManager.getInstance(this)
                    .initLoader(mode, null, VideoLoader(this, this))

            MODE_ALL -> LoaderManager.getInstance(this)
                    .initLoader(mode, null, MediaLoader(this, this))
        }
    }

    /**
     * 设置标题栏
     */
    private fun setTitleBar() {
        // Sets both titles from select_mode; an unknown mode leaves the layout's default text in
        // place.
        when (argsIntent!!.getIntExtra("select_mode", MODE_ALL)) {
            MODE_IMAGE -> {
                findViewById<TextView>(R.id.left_title).setText(getString(R.string.select_image_title))
                tv_imagepicker_title?.setText(getString(R.string.all_image))


            }

            MODE_VIDEO -> {
                findViewById<TextView>(R.id.left_title).setText(getString(R.string.select_video_title))
                tv_imagepicker_title?.setText(getString(R.string.all_video))

            }

            MODE_ALL -> {
                findViewById<TextView>(R.id.left_title).setText(getString(R.string.pic_title_left))
                tv_imagepicker_title?.setText(getString(R.string.all_dir_name))
            }
        }
        // done is the select-all control, so it is hidden in single mode, where at most one item
        // is returned.
        done!!.visibility = if (isSingleMode) View.GONE else View.VISIBLE
    }

    /**
     * Read from the intent on every access instead of being cached, so these getters depend on
     * argsIntent being set.
     */
    private val isSingleMode: Boolean
        get() = argsIntent!!.getBooleanExtra("single_mode", false)

    private val isCanCrop: Boolean
        get() = argsIntent!!.getBooleanExtra("crop", false)

    /**
     * 设置底部栏
     */
    private fun setBottomBar() {
        val showOrigin = argsIntent!!.getBooleanExtra("show_origin", false)
        originBtn?.visibility = if (showOrigin) View.VISIBLE else View.GONE
        findViewById<View>(R.id.footer).visibility = if (isSingleMode) View.GONE else View.VISIBLE
    }

    /**
     * Runs on every loader delivery, but returns at once once imageList is filled, so only the
     * first delivery fills the grid and installs the click listener.
     */
    private fun setView(folders: ArrayList<Folder>) {
        if (!imageList.isEmpty()) return

        val showCamera = argsIntent!!.getBooleanExtra("show_camera", false)
        // Requires at least one folder; the first folder's list becomes the initial grid content.
        val resultList = folders[0].medias
        if (showCamera)
            // With show_camera set, a placeholder Media goes in at index 0, ahead of the real
            // items.
            resultList.add(0, Media("", "", 0, 0, 0, 0, ""))
        imageList = resultList
        gridAdapter?.updateAdapter(imageList)

        //设置文字
        setButtonText()

        gridAdapter?.setOnItemClickListener(object : MediaGridAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, viewType: Int, media: Media?, selectedMedias: ArrayList<Media>?) {
                // viewType 1 opens TakePhotoActivity. Other taps are tried in this order: crop
                // wins over single mode, and single mode returns the adapter's current selection
                // at once.
                if (viewType == 1) {
                    val intent = Intent(this@PickerActivity, TakePhotoActivity::class.java)
                    startActivityForResult(intent, REQUEST_CAMERA)
                } else {
                    if (isCanCrop) {
                        val intent = Intent(this@PickerActivity, ImageCropActivity::class.java)
                        intent.putExtra("ImagePath", media?.path)
                        startActivityForResult(intent, CROP)
                    } else if (isSingleMode) {
                        done(gridAdapter?.selectMedias)
                    } else {
                        setButtonText()
                    }
                }
            }
        })
    }

    /**
     * Collects each selected path, then finishes the activity. Only a selection of exactly one
     * path goes through FileUtils' extension check; if that check rejects it, a toast is shown and
     * no result is set. Larger selections and empty ones are returned unchecked, along with the
     * original-image flag.
     */
    fun done(selectPhotos: ArrayList<Media>?) {
        val data = ArrayList<String>()
        if (!selectPhotos.isNullOrEmpty()) {
            selectPhotos.indices.forEach { index ->
                data += selectPhotos[index].path
            }
        }
        if (data.size == 1) {
            var fileUtils = FileUtils()
            if (!fileUtils.isAllowUp(fileUtils.getFileExtension(data[0]))) { //数据是否包含不能上传文件
                Toast.makeText(this, R.string.document_upload_file_not_allowed, Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra("select_result", selectPhotos)
                intent.putStringArrayListExtra("select_path_result", data)
                intent.putExtra("select_origin", originBtn!!.isChecked)
                setResult(RESULT_OK, intent)
            }
        } else {
            val intent = Intent()
            intent.putParcelableArrayListExtra("select_result", selectPhotos)
            intent.putStringArrayListExtra("select_path_result", data)
            intent.putExtra("select_origin", originBtn!!.isChecked)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * A cancel from any child activity closes the picker. A picker-back result restores the full
     * grid and clears the selection. Every other result is handled according to which request
     * produced it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_CANCELED) {
            finish()//拍照取消或者预览取消返回
        } else if (resultCode == RESULT_PICKER_IMAGE_BACK) {
            Log.e(PickerActivity::class.java.simpleName, "我是返回")

            gridAdapter?.updateAdapter(imageList)
            gridAdapter?.updateSelectAdapter(null)
        } else {
            when (requestCode) {
                REQUEST_CAMERA -> {
                    //拍照
                    Log.e(PickerActivity::class.java.simpleName, "拍照的图片是" + data)
                    // With crop enabled, the first captured item is sent to ImageCropActivity;
                    // without crop, the whole captured list is returned through done.
                    val selectPhotos = data?.getParcelableArrayListExtra<Media>("select_result")
                    if (!isCanCrop)
                        done(selectPhotos)
                    else {
                        val intent = Intent(this@PickerActivity, ImageCropActivity::class.java)
                        intent.putExtra("ImagePath", selectPhotos?.get(0)?.path)
                        startActivityForResult(intent, CROP)
                    }
                }
                // A preview-back result copies the preview's selection into the grid and refreshes
                // the labels; a preview-finish result returns that selection at once.
                REQUEST_PREVIEW -> when (resultCode) {
                    RESULT_PREVIEW_BACK -> {
                        //预览选图返回
                        val selectPhotos = data?.getParcelableArrayListExtra<Media>("select_result")
                        gridAdapter?.updateSelectAdapter(selectPhotos)
                        setButtonText()
                    }
                    RESULT_PREVIEW_FINISH -> {
                        //预览选完图片
                        done(data?.getParcelableArrayListExtra<Media>("select_result"))
                    }
                }
                // The crop activity's intent is passed to the caller unchanged as this picker's
                // result.
                CROP -> {
                    Log.e(PickerActivity::class.java.simpleName, "裁剪后的的图片是" + data?.getStringExtra("extra_crop_path_result"))
                    setResult(RESULT_OK, data)
                    finish()

                }
            }
        }
    }

    /**
     * Checking the original box shows the total size through setButtonText; unchecking puts back
     * the plain label.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == R.id.origin_btn) {
            if (isChecked) {
                setButtonText()
            } else {
                originBtn?.setText(getString(R.string.origin_picture))
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            // The category button toggles the folder popup, which must already exist from
            // createFolderAdapter.
            R.id.category_btn -> if (mFolderPopupWindow!!.isShowing) {
                mFolderPopupWindow!!.dismiss()
            } else {
                mFolderPopupWindow!!.show()
            }
            R.id.upload -> {
                val result: ArrayList<Media>?
                result = gridAdapter?.selectMedias
                done(result)
            }
            R.id.done -> {
                Toast.makeText(this, R.string.select_all, Toast.LENGTH_SHORT).show()
                gridAdapter?.selectAllMedias()
            }
            R.id.preview -> {
                // A null adapter or null selection counts as size 0, so the toast appears and the
                // preview is not opened.
                if ((gridAdapter?.selectMedias)?.size ?: 0 <= 0) {
                    Toast.makeText(this, getString(R.string.select_null), Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(this@PickerActivity, PreviewActivity::class.java)
                // The preview receives the same count limit and the current selection, and reports
                // back under REQUEST_PREVIEW.
                intent.putExtra("max_select_count", argsIntent!!.getIntExtra("max_select_count", MAX_SELECT_COUNT))
                intent.putExtra("pre_raw_List", gridAdapter?.selectMedias)
                startActivityForResult(intent, REQUEST_PREVIEW)
            }
        }
    }

    /**
     * The order matters: argsIntent and the views must be set before setTitleBar and setBottomBar
     * read them. The grid and folder adapters must exist before checkPermissions, because the
     * loader result reaches onData, which uses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setConfiguration(this)
        argsIntent = intent
        setContentView(R.layout.ui_media_picker_main)

        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        findViewById<View>(R.id.btn_back).setOnClickListener(this)

        done = findViewById<View>(R.id.done) as TextView
        upload = findViewById<View>(R.id.upload) as Button
        categoryBtn = findViewById<View>(R.id.category_btn) as Button
        originBtn = findViewById<View>(R.id.origin_btn) as SuperCheckBox
        preview = findViewById<View>(R.id.preview) as Button
        tv_imagepicker_title = findViewById(R.id.tv_imagepicker_title)

        done?.setOnClickListener(this)
        upload?.setOnClickListener(this)
        categoryBtn?.setOnClickListener(this)
        preview?.setOnClickListener(this)
        originBtn?.setOnCheckedChangeListener(this)
        setTitleBar()
        setBottomBar()
        createAdapter()
        createFolderAdapter()
        checkPermissions()
    }

    /**
     * Expects a non-empty folder list; the first folder's name labels the category button and
     * every folder fills the popup.
     */
    override fun onData(list: ArrayList<Folder>) {
        setView(list)
        categoryBtn?.setText(list[0].name)
        mFolderAdapter?.updateAdapter(list)
    }

    /**
     * Clears Glide's memory cache before the activity is torn down.
     */
    override fun onDestroy() {
        GlideUtils.clearMemoryCache(this)
        super.onDestroy()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Toast.makeText(this, "---【onPermissionsDenied】---读取视频图片出错", Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        getMediaData()
    }

    /**
     * Forwards the system result to EasyPermissions, which dispatches it to the granted or denied
     * callback on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * With an empty selection, upload shows its plain label, takes the dimmed pressed background
     * and stops accepting clicks, and preview is disabled. Otherwise upload shows the count, e.g.
     * 3 selected items produce the count-formatted string with 3. When the original box is
     * checked, sizes are summed: items of 1000 and 2500 bytes give 3500 for getSizeByUnit.
     */
    fun setButtonText() {
        val maxCount = argsIntent!!.getIntExtra("max_select_count", MAX_SELECT_COUNT)
        val result = gridAdapter?.selectMedias

        if (result?.size == 0) {
            upload?.setText(getString(R.string.document_upload_image_only))
            upload?.isClickable=false
            upload?.alpha=0.9f
            upload?.setBackgroundResource(R.drawable.ui_shape_bg_button_blue_gradient_pressed)
            preview?.isEnabled=false
        }else{
            upload?.setText(getString(R.string.document_upload_image, gridAdapter?.selectMedias?.size))
            upload?.isClickable=true
            upload?.alpha=1f
            upload?.setBackgroundResource(R.drawable.ui_action_btn)
            preview?.isEnabled=true
        }
        if (originBtn?.isChecked==true) {
            val fileSize = gridAdapter?.selectMedias?.map { media -> media.size }?.sum() ?: 0L
            originBtn?.setText(getString(R.string.origin_picture_size, FileUtils().getSizeByUnit(fileSize)))
        }
    }

    /**
     * Request codes match a child activity's result to its caller, result codes are agreed with
     * those child activities, and the max values are the defaults used when the intent omits them.
     */
    companion object {
        private const val CROP = 500
        private const val REQUEST_PREVIEW = 200
        private const val REQUEST_CAMERA = 300
        private const val REQUEST_CODE_EXTERNAL = 119
        private const val RESULT_PICKER_IMAGE_BACK = 1991
        private const val RESULT_PREVIEW_BACK = 1990
        private const val RESULT_PREVIEW_FINISH = 19901026
        private const val MODE_IMAGE = 100
        private const val MODE_ALL = 101
        private const val MODE_VIDEO = 102
        private const val MAX_SELECT_COUNT = 40
        private const val MAX_SELECT_SIZE = 31457280L
    }
}
