/*
 * Shows a share sheet for one news item, chosen by an auto ID from the intent, and routes the
 * picked target to either a link-based sharer or an image-based one. The view model loads the news
 * on an IO coroutine and publishes it through shareUi. Its observer opens ShareBottomSheet, whose
 * selections reach onShareMethodSelected, while a null value or a dismissal finishes the activity.
 * Link targets go through launchShare. Image targets fill an offscreen card in llContainer with
 * the cover, source icon, title and a QR code of the share link, save it as a cached PNG and pass
 * a FileProvider URI to a callback. Image-dialog actions either consume pendingUri or park
 * themselves in pendingCallback.
 */
package com.telrenia.android.localnews.ui.share

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.google.android.material.imageview.ShapeableImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.databinding.ActivityShareAppBinding
import com.telrenia.android.localnews.kr.databinding.BlackScreenshotBinding
import com.telrenia.android.localnews.kr.databinding.ShareImageBinding
import app.dialog.LoadingDialogFragment
import app.dialog.ShareBottomSheet
import app.dialog.ShareImageDialog
import app.util.DisplayUtils
import app.file.FileUtils
import share.BlackShareSetup
import share.CopyLinkLambda
import share.DefaultAppShareAction
import share.FacebookPhotoShareAction
import share.GetNewsUrlCoroutine
import share.GlideImageCallback
import share.ImageChooserFallbackAction
import share.ImageChooserShareAction
import share.ImageSavedLambda
import share.LoadShareImageAction
import share.saveViewAsImage
import share.ShareChooserAction
import share.ShareFallbackAction
import share.ShareImageLoadCallback
import share.ShareLayoutListener
import share.ShareNewsLinkLambda
import share.ShareResultLambda
import share.ShareToInstagramLambda
import share.ShareToLineAction
import share.ShareToStoryLambda
import share.ShareUrlViaChooserLambda
import share.ShareViaEmailLambda
import share.ShareViaFacebookAppLambda
import share.ShareViaFacebookLambda
import share.SmsShareAction
import share.WhatsAppShareAction
import app.share2.ShareItem
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.showToastRes
import java.io.File
import java.util.Hashtable
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareAppActivity : BaseBindingActivity<ViewBinding>() {

    /**
     * Holds the dialog opened for ITEM_SHARE_IMAGE, so it stays reachable after show() returns.
     */
    var shareImageFragment: ShareImageDialog? = null
    var imageFile: File? = null
    /**
     * Content URI of a rendered card. runWithPendingUri uses it at most once and then clears it to
     * null.
     */
    var pendingUri: Uri? = null
    /**
     * Set by runWithPendingUri when pendingUri is still null. A later call overwrites it, so only
     * the latest selected action is kept waiting.
     */
    var pendingCallback: ((Uri) -> Unit)? = null
    val viewModel by viewModels<ShareAppViewModel>()
    /**
     * Stays -1 when the intent lacks EXTRA_KEY_AUTO_ID, and setupContent then finishes at once.
     */
    private var autoId = -1L

    /**
     * One shared loading dialog, so the isShowing() checks in showPendingDialog and
     * runWithPendingUri all refer to the same instance.
     */
    val dialogHelper by lazy { LoadingDialogFragment() }
    /**
     * Image-load results are posted through this handler, so the view updates and ready-flag
     * writes in getShareToImageUri happen on the main thread.
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Inflated into llContainer on first access and left attached, so later Instagram shares reuse
     * the same view. If a required child ID is absent, it throws NullPointerException naming the
     * first missing one.
     */
    val blackScreenshotBinding: BlackScreenshotBinding by lazy {
        val container = (binding as ActivityShareAppBinding).llContainer
        val view = layoutInflater.inflate(R.layout.view_share_black_screenshot, container, false)
        container.addView(view)
        // Every required child is looked up in order; the first missing one is reported
        var missingId = R.id.iv_app_logo
        if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_app_logo) != null) {
            missingId = R.id.iv_news_cover
            val ivNewsCover = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_news_cover)
            if (ivNewsCover != null) {
                missingId = R.id.iv_news_source
                val ivNewsSource = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_news_source)
                if (ivNewsSource != null) {
                    missingId = R.id.tv_app_name
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_app_name) != null) {
                        missingId = R.id.tv_app_slogan
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_app_slogan) != null) {
                            missingId = R.id.tv_news_source
                            val tvNewsSource =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_news_source)
                            if (tvNewsSource != null) {
                                missingId = R.id.tv_news_title
                                val tvNewsTitle =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_news_title)
                                if (tvNewsTitle != null) {
                                    missingId = R.id.v_line
                                    val vLine = ViewBindings.findChildViewById<View>(view, R.id.v_line)
                                    if (vLine != null) {
                                        return@lazy BlackScreenshotBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its "package:type/name" form for a readable error.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * Same lazy pattern as blackScreenshotBinding, but for the card that also holds the QR code
     * and QR icon. getShareToImageUri renders this view to a file.
     */
    val shareImageBinding: ShareImageBinding by lazy {
        val container = (binding as ActivityShareAppBinding).llContainer
        val view = layoutInflater.inflate(R.layout.view_share_image_to_screenshot, container, false)
        container.addView(view)
        // Every required child is looked up in order; the first missing one is reported
        var missingId = R.id.iv_app_logo
        if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_app_logo) != null) {
            missingId = R.id.iv_news_cover
            val ivNewsCover = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_news_cover)
            if (ivNewsCover != null) {
                missingId = R.id.iv_news_source
                val ivNewsSource = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_news_source)
                if (ivNewsSource != null) {
                    missingId = R.id.iv_qr_code
                    val ivQrCode = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_qr_code)
                    if (ivQrCode != null) {
                        missingId = R.id.iv_qr_icon
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_qr_icon) != null) {
                            missingId = R.id.tv_app_name
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_app_name) != null) {
                                missingId = R.id.tv_app_slogan
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_app_slogan) != null) {
                                    missingId = R.id.tv_news_source
                                    val tvNewsSource =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_news_source)
                                    if (tvNewsSource != null) {
                                        missingId = R.id.tv_news_title
                                        val tvNewsTitle =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_news_title)
                                        if (tvNewsTitle != null) {
                                            missingId = R.id.v_line
                                            val vLine = ViewBindings.findChildViewById<View>(view, R.id.v_line)
                                            if (vLine != null) {
                                                return@lazy ShareImageBinding.bind(view)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs before setupContent. The window gets a transparent background, and autoId falls back to
     * -1 when the extra is absent.
     */
    override fun init() {
        window.setBackgroundDrawableResource(R.color.transparent)
        autoId = intent.getLongExtra("EXTRA_KEY_AUTO_ID", -1L)
    }

    override fun usesToolbar(): Boolean = false

    /**
     * The layout root must be a LinearLayout. The cast throws ClassCastException for any other
     * root type.
     */
    override fun createBinding(parent: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_share_app, parent, false)
        Objects.requireNonNull(view, "rootView")
        val layout = view as LinearLayout
        return ActivityShareAppBinding.bind(layout)
    }

    /**
     * Needs a valid autoId. With one, it shows a new bottom sheet for each non-null shareUi value
     * and starts the load.
     */
    override fun setupContent() {
        if (autoId == -1L) {
            finish()
            return
        }
        viewModel.shareUi.observe(this) {
            if (it == null) {
                finish()
                return@observe
            }
            // The sheet only offers the Line, Reddit, WhatsApp, Telegram and Nextdoor items
            // according to the installed-app flags carried by the UI state.
            ShareBottomSheet().run {
                news = it.news
                showLine = it.hasInstallLine
                showReddit = it.hasInstallReddit
                showWhatsapp = it.hasInstallWhatsapp
                showTelegram = it.hasInstallTelegram
                showNextDoor = it.hasInstallNextDoor
                shareItemListener = { item ->
                    onShareMethodSelected(item)
                }
                // Dismissing the sheet finishes the activity, so the activity lives only as long
                // as its sheet.
                dismissCallback = {
                    finish()
                }
                show(supportFragmentManager, ShareBottomSheet::class.java.toString())
            }
        }
        // Errors thrown by getNewsById on the IO dispatcher go to NewsCoroutines.exceptionHandler
        // and are not rethrown here.
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            viewModel.getNewsById(autoId)
        }
    }

    /**
     * Each branch first logs an analytics event under "Sum_Share_Method"/"From", then dispatches.
     * The logged label and the shareFrom tag passed on are separate strings and can differ; for
     * example, More logs "More" but passes "SystemTxt". Branches that read shareUi.value do
     * nothing beyond the log while no news is loaded. Copy link and Facebook need only the
     * activity.
     */
    fun onShareMethodSelected(item: ShareItem) {
        when (item) {
            ShareItem.ITEM_COPY_LINK -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Copy")
                launchShare("CopyLink", CopyLinkLambda(this))
            }
            ShareItem.ITEM_FACEBOOK -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Facebook")
                launchShare("Facebook", ShareViaFacebookLambda(this))
            }
            ShareItem.ITEM_TWITTER -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Twitter")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("Twitter", DefaultAppShareAction(this, news))
                }
            }
            ShareItem.ITEM_FACEBOOK_GROUPS -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "FacebookGroups")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("FacebookGroups", ShareViaFacebookAppLambda(this, news))
                }
            }
            ShareItem.ITEM_NEXT_DOOR -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Nextdoor")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("NextDoor", ShareChooserAction(this, news))
                }
            }
            ShareItem.ITEM_REDDIT -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Reddit")
                viewModel.shareUi.value?.let { ui ->
                    launchShare("Reddit", ShareTextIntentLauncher(this, ui))
                }
            }
            // The loading dialog is shown first because the card renders asynchronously. The pair
            // -1 to -1 is passed unchanged as the ratio to saveViewAsImage.
            ShareItem.ITEM_STORIES -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "FacebookStories")
                showPendingDialog()
                getShareToImageUri("FacebookStories", -1 to -1, ShareToStoryLambda(this))
            }
            ShareItem.ITEM_EMAIL -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Email")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("Email", ShareViaEmailLambda(this, news))
                }
            }
            ShareItem.ITEM_TEXT_MESSAGE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Textmessage")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("TextMessage", SmsShareAction(this, news))
                }
            }
            ShareItem.ITEM_WHATSAPP -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "WhatsApp")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("WhatApp", WhatsAppShareAction(this, news))
                }
            }
            ShareItem.ITEM_TELEGRAM -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Telegram")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("Telegram", ShareFallbackAction(this, news))
                }
            }
            ShareItem.ITEM_FACEBOOK_MESSENGER -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Facebook Messenger")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("FacebookMessenger", ShareNewsLinkLambda(this, news))
                }
            }
            ShareItem.ITEM_INSTAGRAM -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Instagram")
                // The 4:5 ratio is passed through BlackShareSetup or ShareLayoutListener to the
                // image rendering for this target.
                val ratio = 4 to 5
                viewModel.shareUi.value?.news?.let { news ->
                    showPendingDialog()
                    val onGetContentUri = ShareToInstagramLambda(this, news)
                    viewModel.shareUi.value?.news?.let { currentNews ->
                        blackScreenshotBinding.apply {
                            // INVISIBLE, unlike GONE, keeps the view measured and laid out, so it
                            // can still be drawn to an image while hidden.
                            root.visibility = View.INVISIBLE
                            val containerView: View = root
                            // A view already laid out with no pending layout can be set up on the
                            // next message loop pass. Otherwise the setup waits for a layout
                            // change through ShareLayoutListener.
                            if (ViewCompat.isLaidOut(containerView) && !containerView.isLayoutRequested) {
                                containerView.post(
                                    BlackShareSetup(
                                        this,
                                        currentNews,
                                        this@ShareAppActivity,
                                        containerView,
                                        onGetContentUri,
                                        ratio
                                    )
                                )
                            } else {
                                containerView.addOnLayoutChangeListener(
                                    ShareLayoutListener(this@ShareAppActivity, currentNews, onGetContentUri, ratio)
                                )
                            }
                        }
                    }
                }
            }
            ShareItem.ITEM_LINE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Line")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("Line", ShareToLineAction(this, news))
                }
            }
            // Opens the share-image dialog and starts rendering the card in parallel.
            // ImageSavedLambda receives the file and URI when saving finishes.
            ShareItem.ITEM_SHARE_IMAGE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "ShareImage")
                ShareImageDialog().run {
                    onItemSelected = ShareResultLambda(this@ShareAppActivity)
                    shareImageFragment = this
                    show(supportFragmentManager, ShareImageDialog::class.java.toString())
                }
                getShareToImageUri("ShareImage", -1 to -1, ImageSavedLambda(this))
            }
            ShareItem.ITEM_MORE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "More")
                viewModel.shareUi.value?.news?.let { news ->
                    launchShare("SystemTxt", ShareUrlViaChooserLambda(this, news))
                }
            }
            // The image-* items all go through runWithPendingUri, so they work whether or not the
            // card has finished rendering when tapped.
            ShareItem.ITEM_IMAGE_SAVE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Saveimage")
                Log.e("ShareImage", "ShareImage shareImageSave >>")
                runWithPendingUri(LoadShareImageAction(this))
            }
            ShareItem.ITEM_IMAGE_MESSAGE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Textmessage")
                runWithPendingUri(ImageChooserShareAction(this))
            }
            ShareItem.ITEM_IMAGE_FACEBOOK -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Facebook")
                runWithPendingUri(FacebookPhotoShareAction(this))
            }
            ShareItem.ITEM_IMAGE_FACEBOOK_MESSENGER -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Facebook Messenger")
                runWithPendingUri(ShareToFacebookMessenger(this))
            }
            ShareItem.ITEM_IMAGE_TWITTER -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Twitter")
                runWithPendingUri(ShareToTwitter(this))
            }
            ShareItem.ITEM_IMAGE_TELEGRAM -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "Telegram")
                runWithPendingUri(ShareToTelegram(this))
            }
            ShareItem.ITEM_IMAGE_MORE -> {
                UpEventUtils.logSubBehavior("Sum_Share_Method", "From", "More")
                runWithPendingUri(ImageChooserFallbackAction(this))
            }
        }
    }

    /**
     * Runs on the main dispatcher in lifecycleScope, so it is cancelled if the activity is
     * destroyed. shareFrom and onLink are handed to GetNewsUrlCoroutine with null as its third
     * argument.
     */
    fun launchShare(shareFrom: String, onLink: (String) -> Unit) {
        lifecycleScope.launch(Dispatchers.Main) {
            GetNewsUrlCoroutine(this@ShareAppActivity, shareFrom, null, onLink).run()
        }
    }

    /**
     * Wraps a plain drawable callback in GlideImageCallback. getShareToImageUri uses it for the
     * source icon.
     */
    fun createRequestListener(onResult: (Drawable?) -> Unit): RequestListener<Drawable> =
        GlideImageCallback(onResult)

    /**
     * submit() starts the Glide request without binding it to a view. The drawable, or null, comes
     * back only through the listener chain GlideImageCallback → ShareImageLoadCallback → onResult.
     */
    fun loadNewsCover(news: News, onResult: (Drawable?) -> Unit) {
        Glide.with(this)
            .asDrawable()
            .load(news.getFirstImg())
            .listener(GlideImageCallback(ShareImageLoadCallback(this, onResult, news)))
            .submit()
    }

    /**
     * Two paths. If a URI is ready, the loading dialog is dismissed, the action runs right away
     * and pendingUri is cleared, so the next selection waits for a new URI. If no URI is ready,
     * the loading dialog is shown and the action is stored in pendingCallback to run once a URI is
     * delivered.
     */
    fun runWithPendingUri(action: (Uri) -> Unit) {
        val uriBackup = pendingUri
        if (uriBackup != null) {
            if (dialogHelper.isShowing()) {
                dialogHelper.dismiss()
            }
            action(uriBackup)
            pendingUri = null

        } else {
            showPendingDialog()
            pendingCallback = { uri ->
                if (dialogHelper.isShowing()) {
                    dialogHelper.dismiss()
                }
                action(uri)
            }
        }
    }

    /**
     * The isShowing() guard keeps repeated calls from adding the same fragment to
     * supportFragmentManager twice.
     */
    fun showPendingDialog() {
        if (!dialogHelper.isShowing()) {
            dialogHelper.showFragment(supportFragmentManager)
        }
    }

    /**
     * Returns silently when no news is loaded. Otherwise it makes the card visible and fills it
     * after layout. onGetContentUri is called at most once per call, and only after the cover,
     * source icon and QR code have all arrived.
     */
    fun getShareToImageUri(
        shareFrom: String,
        ratio: Pair<Int, Int>,
        onGetContentUri: (File, Uri) -> Unit
    ) {
        Log.e("ShareImage", "ShareImage getShareToImageUri start")
        val news = viewModel.shareUi.value?.news ?: return
        shareImageBinding.apply {
            root.isVisible = true
            val containerView = root
            // The three ready flags and launched are fresh for each run of this block. Each async
            // load sets its flag and posts createUriRun, so only the last one to finish passes the
            // check. Example: the QR finishes first (cover false, source false, QR true), so
            // nothing happens. The cover arrives next (true, false, true), and still nothing. When
            // the source icon arrives, all three are true, launched flips and saving starts.
            val block: Runnable = object : Runnable {
                override fun run() {
                    var coverReady = false
                    var sourceReady = false
                    var qrCodeReady = false
                    var launched = false

                    // Saves the card only once, after the cover, the source icon and the QR code are all set
                    val createUriRun = Runnable {
                        containerView.post {
                            // Locks on the binding around the check-and-set of launched. A
                            // repeated post of createUriRun after launch therefore never starts a
                            // second save.
                            synchronized(shareImageBinding) {
                                if (!launched && coverReady && sourceReady && qrCodeReady) {
                                    launched = true
                                    lifecycleScope.launch {
                                        val newsId = news.newsId
                                        // The path is
                                        // cacheDir/temp_share_image/share_img_<newsId>.png; for
                                        // example, newsId 123 gives share_img_123.png. A file left
                                        // from an earlier share of the same news is reused without
                                        // rendering again.
                                        val resultFile = File(
                                            File(cacheDir.absolutePath + File.separator + "temp_share_image"),
                                            "share_img_$newsId.png"
                                        )
                                        Log.e(
                                            "ShareImage",
                                            "ShareImage getShareToImageUri  resultFile=${resultFile.absoluteFile.path}"
                                        )
                                        // When the card has to be rendered, onGetContentUri is
                                        // invoked on the IO dispatcher. In the branch that reuses
                                        // the cached file, it runs on lifecycleScope's main
                                        // dispatcher, so callbacks must cope with either thread.
                                        if (!resultFile.exists()) {
                                            withContext(Dispatchers.IO) {
                                                FileUtils.delete(resultFile)
                                                Log.e(
                                                    "ShareImage",
                                                    "ShareImage getShareToImageUri !resultFile.exists() saveViewAsImage"
                                                )
                                                val result = saveViewAsImage(root, resultFile, ratio)
                                                if (result) {
                                                    // The authority "<packageName>.fileprovider" has to
                                                    // match a FileProvider declared for this package, or
                                                    // getUriForFile throws IllegalArgumentException.
                                                    val contentUri = FileProvider.getUriForFile(
                                                        this@ShareAppActivity,
                                                        "$packageName.fileprovider",
                                                        resultFile
                                                    )
                                                    onGetContentUri.invoke(resultFile, contentUri)
                                                    Log.e(
                                                        "ShareImage",
                                                        "ShareImage getShareToImageUri !resultFile.exists()  onGetContentUri.invoke"
                                                    )
                                                } else {
                                                    // The toast has to be shown on the main thread. The
                                                    // file is deleted afterwards, so a failed render is
                                                    // not reused as a cache hit next time.
                                                    withContext(Dispatchers.Main) {
                                                        showToastRes(R.string.App_Share_Image_Fail)
                                                    }
                                                    FileUtils.deleteFile(resultFile)
                                                }
                                            }
                                        } else {
                                            Log.e(
                                                "ShareImage",
                                                "ShareImage getShareToImageUri resultFile.exists()  onGetContentUri.invoke"
                                            )
                                            val contentUri = FileProvider.getUriForFile(
                                                this@ShareAppActivity,
                                                "$packageName.fileprovider",
                                                resultFile
                                            )
                                            onGetContentUri.invoke(resultFile, contentUri)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Text is set synchronously, so it is already in place before any of the three
                    // async loads can trigger the save.
                    tvNewsSource.text = news.showMediaName
                    tvNewsTitle.text = news.showTitle

                    // The share link is encoded into a square QR bitmap of 70dp per side, with
                    // UTF-8 text, no quiet-zone margin and the highest error correction. The
                    // encoder returns a matrix of at least the requested size. Each set module
                    // becomes a black pixel and each clear one a white pixel, at index y*width+x.
                    // Example: if dpToPx returns 210, the array holds 44100 pixels.
                    lifecycleScope.launch {
                        val bitmap = withContext(Dispatchers.IO) {
                            val link = withContext(Dispatchers.IO) {
                                realGetShareUrl(this@ShareAppActivity, shareFrom)
                            }
                            val length = DisplayUtils.dpToPx(70f)
                            try {
                                val hints = Hashtable<EncodeHintType, Any?>()
                                hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                                hints[EncodeHintType.MARGIN] = 0
                                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                                val encode = QRCodeWriter().encode(
                                    link,
                                    BarcodeFormat.QR_CODE,
                                    length,
                                    length,
                                    hints
                                )
                                val bitmapWidth = encode.width
                                val bitmapHeight = encode.height
                                val pixels = IntArray(bitmapWidth * bitmapHeight)
                                for (y in 0 until bitmapHeight) {
                                    val offset = y * bitmapWidth
                                    for (x in 0 until bitmapWidth) {
                                        pixels[offset + x] = if (encode.get(x, y)) Color.BLACK else Color.WHITE
                                    }
                                }
                                Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888).apply {
                                    setPixels(pixels, 0, width, 0, 0, width, height)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        }
                        if (bitmap != null) {
                            ivQrCode.setImageBitmap(bitmap)
                        }
                        // This runs after withContext returns to lifecycleScope's main dispatcher,
                        // so the flag write happens on the main thread like the others.
                        qrCodeReady = true
                        mainHandler.post(createUriRun)
                    }

                    // The cover result is posted to the main thread, shown in the card and then
                    // reported ready. A null drawable still counts as ready.
                    loadNewsCover(news) { drawable ->
                        mainHandler.post {
                            ivNewsCover.setImageDrawable(drawable)
                            coverReady = true
                            mainHandler.post(createUriRun)
                        }
                    }

                    // The source icon follows the same pattern. A failed load still marks
                    // sourceReady, so a missing icon never blocks the save.
                    Glide.with(this@ShareAppActivity)
                        .asDrawable()
                        .load(news.showMediaUrl)
                        .listener(createRequestListener { drawable ->
                            mainHandler.post {
                                sourceReady = true
                                ivNewsSource.setImageDrawable(drawable)
                                mainHandler.post(createUriRun)
                            }
                        }).submit()
                }
            }
            // A view that is already laid out can run the block on the next message loop pass.
            // Otherwise a one-shot layout listener waits for the first layout.
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                containerView.post(block)
            } else {
                containerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself before posting, so the block runs once even
                        // if the view lays out again.
                        v.removeOnLayoutChangeListener(this)
                        v.post(block)
                    }
                })
            }
        }
    }

    /**
     * Suspends while the View extension saveViewAsImage, which takes ratio first and file second,
     * renders containerView into resultFile on the IO dispatcher. The call inside resolves to that
     * imported extension, not back to this member. Its Boolean result decides between the
     * content-URI path and the failure toast.
     */
    suspend fun saveViewAsImage(
        containerView: View,
        resultFile: File,
        ratio: Pair<Int, Int>
    ): Boolean {
        Log.e("ShareImage", "ShareImage saveViewAsImage start")
        val result = withContext(Dispatchers.IO) {
            containerView.saveViewAsImage(ratio, resultFile)
        }
        return result
    }

    companion object
}
