/*
 * Shows an update prompt. The layout is inflated and checked for its required views. Once the view
 * is resumed, the latest version is fetched, and its version name and change notes fill the
 * dialog. Pressing install posts a fragment result under a fixed key, and the next-time button
 * dismisses. The install click handler is only attached after the version response has been
 * handled.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.api.ApiHolder
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.InstallDialogBinding
import app.util3.setOnDebouncedClick
import androidx.fragment.app.setFragmentResult
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.VersionResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InstallDialogFragment : BaseDialogFragment<ViewBinding>() {
    /**
     * Holds the change notes from the version response. It stays empty when the response has no
     * info or no content.
     */
    var updateContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogThemeStatus)
    }

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_news_install, null, false)
        // id always holds the view currently being checked. When a check fails, the exception
        // below names the first missing view, in this fixed order.
        var id = R.id.action_install
        val actionInstall = ViewBindings.findChildViewById<TextView>(view, id)
        if (actionInstall != null) {
            id = R.id.action_next_time
            val actionNextTime = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (actionNextTime != null) {
                id = R.id.app
                // These views are checked for presence only and no local is kept, but a missing
                // one still makes createBinding throw.
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                    id = R.id.new_version
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.update_items
                        val updateItems = ViewBindings.findChildViewById<TextView>(view, id)
                        if (updateItems != null) {
                            id = R.id.version_name
                            val versionName = ViewBindings.findChildViewById<TextView>(view, id)
                            if (versionName != null) {
                                return InstallDialogBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // The request is set up here, before the view is resumed, and its result is read inside
        // the coroutine below.
        val versionRequestCode = ApiHolder.requestFlow { ApiHolder.api.checkVersion() }
        // launchWhenResumed holds the work until the view lifecycle reaches RESUMED, and the scope
        // is tied to the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                var latestVersion = ""
                ApiHolder.collectResult(versionRequestCode) { version: VersionResp ->
                    latestVersion = version.info?.version ?: ""
                    updateContent = version.info?.content ?: ""
                }
                // Views are touched on the main thread only. If binding is null, the apply block
                // is skipped and nothing is shown.
                withContext(Dispatchers.Main) {
                    (binding as InstallDialogBinding?)?.apply {
                        updateItems.text = updateContent
                        versionName.text = latestVersion
                        actionInstall.setOnDebouncedClick {
                            // Posts an empty Bundle under this key; this handler does not dismiss
                            // the dialog.
                            this@InstallDialogFragment.setFragmentResult(
                                "install_dialog_request_key", Bundle()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {
        (binding as InstallDialogBinding?)?.apply {
            actionNextTime.setOnDebouncedClick {
                dismiss()
            }
        }
    }
}
