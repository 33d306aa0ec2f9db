/*
 * Lets the user pick up to nine gallery images, browse them by folder or take a photo, and returns
 * the chosen Uris with an "original" flag. SelectPicContract starts the screen with a flag and
 * preselected Uris, and it reads the same two extras back. setupContent asks for the image-reading
 * permission; once it is granted, PermissionCallback starts loadPics. PathAdapter lists folders
 * and PicAdapter shows the current folder's pictures behind a camera tile. Both view holders read
 * and change the shared selectedUris and currentDirectory, and returned data always passes through
 * finishWithResult.
 */
package com.telrenia.android.localnews.ui.selectpic

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBindingActivity
import camera.CameraResultCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivitySelectPicBinding
import com.telrenia.android.localnews.kr.databinding.ItemSelectPicBinding
import com.telrenia.android.localnews.kr.databinding.ItemSelectPicPathBinding
import app.comment2.GridSpacingItemDecoration
import app.dialog.CommonTitleBtnDialog
import com.telrenia.android.localnews.GlideApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import picker.PicTouchListener
import app.selectpic.SelectPicPermissionCallback
import app.selectpic.SelectPicQueryImages
import app.selectpic.LoadImageUpdateLambda
import util.StorageUtils
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import app.util3.showToastRes

class SelectPicActivity : BaseBindingActivity<ActivitySelectPicBinding>() {

    /**
     * Photo file and Uri for a camera capture. takePicture copies cameraFile into shared storage,
     * and finishWithResult appends a non-null cameraUri to the returned list.
     */
    var cameraFile: File ? = null
    var cameraUri: Uri ? = null
    /**
     * Pictures grouped by directory key, kept sorted by key because it is a TreeMap. refreshPics
     * looks up currentDirectory here, and uses allPics instead when the key is empty.
     */
    val picsByDirectory = TreeMap<String, MutableList<Uri>>()
    val allPics = ArrayList<Uri>()
    /**
     * An empty string means the all-pictures entry. PathViewHolder sets it from the tapped folder,
     * and PathAdapter puts the check mark on the row whose directory equals it.
     */
    var currentDirectory: String = ""
    /**
     * Selection in tap order. A Uri's position plus one is the number drawn on its tile, and the
     * tile click handler caps the list at nine.
     */
    val selectedUris = ArrayList<Uri>()
    val picAdapter by lazy {
        PicAdapter()
    }

    val pathAdapter by lazy {
        PathAdapter()
    }

    /**
     * Registered as a property so the launcher exists before the activity starts, which
     * registerForActivityResult requires. The capture result is handed to CameraResultCallback.
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), CameraResultCallback(this))

    var lastOpenTime: Long = -1

    // Touch positions tracked by the album list's touch listener.
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f

    companion object {
        /**
         * Each key is used both for the launch extras and for the result extras, so
         * SelectPicContract reads back exactly what finishWithResult writes.
         */
        const val ex_key_is_original = "ex_key_is_original"
        const val ex_key_list = "ex_key_list"
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    /**
     * Back first closes an open album list, and leaves the screen only when that list is already
     * hidden.
     */
    override fun onBackPressed() {
        if (binding.listAlbum.isVisible) {
            setAlbumVisible(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun createBinding(parent: ViewGroup?): ActivitySelectPicBinding {
        return ActivitySelectPicBinding.inflate(layoutInflater, parent, false)
    }

    override fun init() {
        binding.listPic.addItemDecoration(GridSpacingItemDecoration(4, 2.dpToPx().toInt()))
        binding.listPic.adapter = picAdapter
        binding.listAlbum.adapter = pathAdapter
        // The incoming flag is stored in llOriginal.tag, which isOriginal reads later. A missing
        // flag extra means false, and a missing list means nothing is preselected.
        val isOriginal = intent.getBooleanExtra(ex_key_is_original, false)
        val list = intent.getParcelableArrayListExtra<Uri>(ex_key_list) ?: listOf()
        binding.llOriginal.tag = isOriginal
        if (isOriginal) {
            binding.ivOriginal.setImageResource(R.drawable.check_adopt)
        } else {
            binding.ivOriginal.setImageResource(R.drawable.check_adopt_normal)
        }
        // Preselected Uris count toward the nine-item cap and get index badges the same way as
        // newly tapped ones.
        selectedUris.addAll(list)
    }

    override fun setupContent() {
        binding.ivClose.setOnDebouncedClick {
            finish()
        }

        binding.llDirectory.setOnDebouncedClick {
            if (binding.listAlbum.isVisible) {
                setAlbumVisible(false)
            } else {
                setAlbumVisible(true)
            }
        }

        // The tag and the check icon are always changed together, so the icon matches the flag
        // that finishWithResult returns.
        binding.llOriginal.setOnDebouncedClick {
            if (isOriginal()) {
                binding.ivOriginal.setImageResource(R.drawable.check_adopt_normal)
                binding.llOriginal.tag = false
            } else {
                binding.ivOriginal.setImageResource(R.drawable.check_adopt)
                binding.llOriginal.tag = true
            }
        }

        binding.tvPost.setOnDebouncedClick {
            finishWithResult()
        }

        binding.listAlbum.setOnTouchListener(PicTouchListener(binding, this))

        // Checked before the request so that onGranted can tell a new grant from one that was
        // already in place.
        val wasGranted = XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")
        XXPermissions.with(this)
            .permission("android.permission.READ_MEDIA_IMAGES")
            .request(PermissionCallback(wasGranted, this))
    }

    fun setAlbumVisible(visible: Boolean) {
        if (visible) {
            binding.llDirectory.setBackgroundResource(R.color.c2)
            binding.listAlbum.visibility = View.VISIBLE
        } else {
            binding.llDirectory.setBackgroundResource(R.color.transparent)
            binding.listAlbum.visibility = View.GONE
        }
    }

    /**
     * Each withContext suspends until its block returns. The query step on the IO dispatcher
     * therefore finishes before the update step runs on the main thread, and both steps are given
     * the same pathList of (directory, Uri, count) triples.
     */
    suspend fun loadPics(activity: SelectPicActivity) {
        val pathList = mutableListOf<Triple<String, Uri, Int>>()
        withContext(Dispatchers.IO) {
            SelectPicQueryImages(activity, pathList).run()
        }
        withContext(Dispatchers.Main) {
            LoadImageUpdateLambda(activity, pathList).run()
        }
    }

    /**
     * An empty currentDirectory shows allPics. An unknown key falls back to an empty list, which
     * still shows the camera tile because PicAdapter adds one item.
     */
    fun refreshPics() {
        if (currentDirectory.isEmpty()) {
            picAdapter.submitPics(allPics)
        } else {
            picAdapter.submitPics(picsByDirectory[currentDirectory] ?: listOf())
        }
    }

    /**
     * RESULT_OK with extras is set only when there is a captured photo or at least one selected
     * Uri. Otherwise the activity finishes with no result intent, and parseResult returns (false,
     * empty).
     */
    fun finishWithResult() {
        if (cameraUri != null || selectedUris.isNotEmpty()) {
            val intent = Intent()
            cameraUri?.let {
                // The captured photo is added after any gallery picks, so it comes last in the
                // returned list.
                selectedUris.add(it)
            }
            intent.putParcelableArrayListExtra(ex_key_list, selectedUris)
            intent.putExtra(ex_key_is_original, isOriginal())
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    class PermissionCallback(private val wasGranted: Boolean, private val activity: SelectPicActivity) : OnPermissionCallback {

        /**
         * When isNeverAsked is true, the user is offered this app's settings page. Every branch
         * closes the picker, because it cannot list pictures without the permission.
         */
        override fun onDenied(permissions: MutableList<String>, isNeverAsked: Boolean) {
            if (isNeverAsked) {
                CommonTitleBtnDialog(
                    titleRes = R.string.App_Upload8,
                    contentRes = R.string.App_Upload9,
                    okRes = R.string.App_Upload10,
                    onOkClick = {
                        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // The package-scheme Uri points the settings screen at this app's
                            // details page.
                            data = Uri.fromParts("package", activity.packageName, null)
                        })
                        activity.finish()
                    },
                    onCancelClick = {
                        activity.finish()
                    },
                ).showFragment(activity.supportFragmentManager)
            } else {
                activity.finish()
            }
        }

        override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {
            // A partial grant does nothing, so the grid holds only the camera tile.
            if (isAllGranted) {
                if (!wasGranted) {
                    UpEventUtils.logEvent("Gallery_Permisson_Get")
                }

                // lifecycleScope cancels the load if the activity is destroyed while it is
                // running.
                activity.lifecycleScope.launch {
                    activity.loadPics(activity)
                }
            }
        }
    }

    inner class PathViewHolder(val binding: ItemSelectPicPathBinding) : RecyclerView.ViewHolder(binding.root) {

        var directory: String = ""

        init {
            // Switching folders redraws the whole folder list so the check mark moves. The title
            // is set to the folder name, or to the all-pictures label for the empty key, and then
            // the list closes and the grid is refilled.
            binding.root.setOnDebouncedClick {
                currentDirectory = directory
                pathAdapter.notifyDataSetChanged()
                if (directory.isEmpty()) {
                    this@SelectPicActivity.binding.tvTitlePath.setText(R.string.App_Post_27)
                } else {
                    this@SelectPicActivity.binding.tvTitlePath.text = File(directory).name
                }
                setAlbumVisible(false)
                refreshPics()
            }
        }
    }

    inner class PathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Each triple is (directory, cover image Uri, picture count). An empty directory stands
         * for all pictures.
         */
        val paths = ArrayList<Triple<String, Uri, Int>>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PathViewHolder(ItemSelectPicPathBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return paths.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = (holder as PathViewHolder)
            val triple = paths[position]
            path.directory = triple.first
            // The divider is hidden on the first row only.
            path.binding.vLine.isVisible = position != 0
            GlideApp.with(path.binding.ivPic).load(triple.second).into(path.binding.ivPic)

            if (triple.first.isEmpty()) {
                path.binding.tvPathName.setText(R.string.App_Post_27)
            } else {
                path.binding.tvPathName.text = File(triple.first).name
            }

            path.binding.tvPathSum.text = "${triple.third}"

            if (triple.first == currentDirectory) {
                path.binding.ivSelect.setImageResource(R.drawable.icon_line_determine)
            } else {
                // Resource id 0 clears the check mark on rows that are not the current folder.
                path.binding.ivSelect.setImageResource(0)
            }
        }
    }

    inner class PicViewHolder(val binding: ItemSelectPicBinding) : RecyclerView.ViewHolder(binding.root) {

        var boundUri: Uri? = null

        init {
            binding.ivPic.setOnDebouncedClick {
                // A null boundUri marks the camera tile. Any other tile toggles its Uri in
                // selectedUris.
                boundUri?.let { boundUri ->
                    val ret = if (selectedUris.contains(boundUri)) {
                        selectedUris.remove(boundUri)
                        true
                    } else {
                        // With nine already selected, a new pick is refused with a toast and ret
                        // is false, so nothing below is refreshed.
                        if (selectedUris.size >= 9) {
                            showToastRes(R.string.App_Upload7)
                            false
                        } else {
                            selectedUris.add(boundUri)
                            true
                        }
                    }

                    if (ret) {
                        this@SelectPicActivity.binding.tvPost.text = "${getString(R.string.App_Post_23)}(${selectedUris.size})"
                        // The size is summed over every selected Uri, not just the tapped one. A
                        // null descriptor or an IOException counts as 0 bytes. For example,
                        // 1,000,000 and 500,000 bytes give 1,500,000 before formatting.
                        var size = 0L
                        selectedUris.forEach {
                            var fileSize = 0L
                            try {
                                val descriptor = applicationContext.contentResolver.openFileDescriptor(it, "r")
                                fileSize = descriptor?.statSize ?: 0L
                                descriptor?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            size += fileSize
                        }
                        this@SelectPicActivity.binding.tvOriginal.text = "${getString(R.string.App_Post_28)}(${Formatter.formatFileSize(applicationContext, size)})"

                        this@SelectPicActivity.binding.tvPost.isEnabled = selectedUris.isNotEmpty()
                        // Every tile is redrawn because removing a Uri shifts the numbers after
                        // it. With A, B and C selected as 1, 2 and 3, removing B makes C show 2.
                        picAdapter.notifyDataSetChanged()
                    }
                } ?: kotlin.run {
                    // The camera tile applies the same nine-item cap before asking for the camera
                    // permission, and SelectPicPermissionCallback handles the answer.
                    if (selectedUris.size >= 9) {
                        showToastRes(R.string.App_Upload7)
                    } else {
                        XXPermissions.with(this@SelectPicActivity)
                            .permission("android.permission.CAMERA")
                            .request(SelectPicPermissionCallback(this@SelectPicActivity))
                    }
                }
            }
        }

        fun bindUri(uri: Uri?) {
            boundUri = uri
            binding.tvCameraTip.isVisible = uri == null
            if (uri == null) {
                GlideApp.with(binding.ivPic).clear(binding.ivPic)
                binding.ivCameraTip.visibility = View.VISIBLE
                binding.tvIndex.visibility = View.GONE
            } else {
                GlideApp.with(binding.ivPic).load(uri).into(binding.ivPic)
                binding.ivCameraTip.visibility = View.GONE
                binding.tvIndex.visibility = View.VISIBLE

                // The badge shows the 1-based position in selectedUris, so the third pick shows 3.
                // Unselected tiles get an empty badge and no overlay.
                var index = selectedUris.indexOf(uri)

                if (index != -1) {
                    index += 1
                    binding.tvIndex.text = "$index"
                    binding.tvIndex.setBackgroundResource(R.drawable.bg_oval_c5)
                    binding.vBg.visibility = View.VISIBLE
                } else {
                    binding.tvIndex.text = ""
                    binding.tvIndex.setBackgroundResource(R.drawable.select_pic_tip_bg)
                    binding.vBg.visibility = View.GONE
                }
            }
        }
    }


    // Copies the captured photo into shared storage, then returns the selection.
    fun takePicture() {
        // cameraFile is read once. If it is null or the file does not exist, nothing is copied,
        // but finishWithResult still runs.
        val photoFile = cameraFile
        if (photoFile != null && photoFile.exists()) {
            var ops: OutputStream? = null
            var dest: File? = null
            try {
                // On Android 10 and later, a MediaStore row is inserted under Pictures and written
                // through the resolver. A null insert Uri leaves ops null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val resolver = contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.name)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                    }
                    val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    if (insertUri != null) {
                        ops = resolver.openOutputStream(insertUri)
                    }
                } else {
                    // Before Android 10, the photo goes to the public Pictures directory only if
                    // write permission is granted. dest is kept so the media scanner can be
                    // notified afterwards.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                        val file = File(imagesDir, photoFile.name)
                        dest = file
                        ops = FileOutputStream(file)
                    } else {
                        // Without write permission, request codes 10000 and 10001 separate the
                        // rationale case from the other case. On any path that only requests
                        // permission, ops stays null and no copy is made.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 10000)
                        } else {
                            // A failed MMKV read counts as false, which leads to the request with
                            // code 10001.
                            val storeSpecial = try {
                                MMKV.defaultMMKV().decodeBool("req_write_store_special", false)
                            } catch (ex: Exception) {
                                ex.toString()
                                false
                            }
                            if (!storeSpecial) {
                                ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 10001)
                            } else {
                                // When the stored flag is set, the photo goes to the app-specific
                                // Downloads directory, and any file with the same name there is
                                // replaced.
                                val externalFilesDir = ContextWrapper(this).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                if (externalFilesDir != null) {
                                    if (!externalFilesDir.exists()) {
                                        externalFilesDir.mkdir()
                                    }

                                    val file = File(externalFilesDir, photoFile.name)

                                    if (file.exists()) {
                                        file.delete()
                                    }

                                    ops = FileOutputStream(file)

                                    val absolutePath = externalFilesDir.absolutePath
                                    // Keeps the path from "Android" onward, so
                                    // /storage/emulated/0/Android/data/pkg/files/Download becomes
                                    // Android/data/pkg/files/Download. If "Android" is not found,
                                    // the stored path is left unchanged.
                                    val index = externalFilesDir.toString().indexOf("Android")
                                    if (index != -1) {
                                        StorageUtils.downloadRelativePath = absolutePath.subSequence(index, absolutePath.length).toString()
                                    }
                                }
                            }
                        }
                    }
                }

                // The copy runs only if some branch opened a stream. The source is read through
                // the resolver from a file Uri and closed by use.
                ops?.let { output ->
                    val inputUri = Uri.fromFile(photoFile)
                    contentResolver.openInputStream(inputUri)?.use { input ->
                        input.copyTo(output)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    // ops is closed in finally, so a failed copy still closes the stream.
                    ops?.close()

                    // Only the pre-Android-10 public file is sent to the media scanner. The
                    // app-specific copy never sets dest.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        dest?.let { file ->
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val contentUri = Uri.fromFile(file)
                            intent.data = contentUri
                            this@SelectPicActivity.sendBroadcast(intent)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Runs whatever the copy outcome was, so cameraUri is returned even if saving failed.
        finishWithResult()
    }

    private fun isOriginal(): Boolean {
        // Anything other than a Boolean in the tag counts as not original.
        return binding.llOriginal.tag as? Boolean ?: false
    }

    inner class PicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val pics = ArrayList<Uri>()

        /**
         * The items are copied into pics, so later changes to the source list do not appear until
         * the next submit.
         */
        fun submitPics(list: List<Uri>) {
            pics.clear()
            pics.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PicViewHolder(ItemSelectPicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        // One extra item at position 0 for the camera entry.
        override fun getItemCount(): Int {
            return pics.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions are shifted by one: position 0 is the camera tile, and position n shows
            // pics[n - 1].
            if (position == 0) {
                (holder as PicViewHolder).bindUri(null)
            } else {
                (holder as PicViewHolder).bindUri(pics[position - 1])
            }
        }
    }

    class SelectPicContract: ActivityResultContract<Pair<Boolean, List<Uri>>, Pair<Boolean, List<Uri>>>() {

        override fun createIntent(context: Context, input: Pair<Boolean, List<Uri>>): Intent {
            return Intent(context, SelectPicActivity::class.java).apply {
                // An intent started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                putExtra(ex_key_is_original, input.first)
                // Copied into an ArrayList because putParcelableArrayListExtra takes one.
                putParcelableArrayListExtra(ex_key_list, ArrayList(input.second))
            }
        }

        override fun getSynchronousResult(
            context: Context,
            input: Pair<Boolean, List<Uri>>
        ): SynchronousResult<Pair<Boolean, List<Uri>>>? {
            // Returning null means the picker is always launched.
            return null
        }

        /**
         * resultCode is ignored; only whether an intent is present decides the result, and a
         * missing list extra becomes an empty list.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, List<Uri>> {
            intent?.run {
                val isOriginal = getBooleanExtra(ex_key_is_original, false)
                return Pair(isOriginal, getParcelableArrayListExtra<Uri>(ex_key_list) ?: listOf())
            } ?: kotlin.run {
                return Pair(false, listOf())
            }
        }
    }
}
