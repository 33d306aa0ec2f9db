/*
 * Shows a contact dialog that lists the developer name and support email, and offers a send button
 * that opens an email app with a prefilled message. createBinding inflates the layout and confirms
 * that each required child view exists before it creates the generated binding. initData fills the
 * two labels, and initListeners wires the close and send buttons. Both methods cast binding to
 * ContactUsDialogBinding and skip their work when it is null. The send path builds the intent,
 * tries to launch it or shows a toast, and then dismisses the dialog in both cases.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import app.api.UserCenter
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.ContactUsDialogBinding
import app.location.CityLocator
import app.util3.setOnDebouncedClick
import app.util3.showToastRes

class ContactUsDialog : BaseDialogFragment<ViewBinding>() {
    override fun createBinding(): ViewBinding {
        // The layout is inflated with a null parent and is not attached, so the root is built
        // standalone and then handed to the binding.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_contact_us, null, false)
        // Each nested check sets missingId before its lookup, so a failed lookup leaves the id of
        // the view that was not found. For example, if action_send is absent, the exception names
        // action_send.
        var missingId = R.id.App_Score_Title
        if (ViewBindings.findChildViewById<TextView>(root, R.id.App_Score_Title) != null) {
            missingId = R.id.action_close
            val actionClose = ViewBindings.findChildViewById<LinearLayout>(root, R.id.action_close)
            if (actionClose != null) {
                missingId = R.id.action_send
                val actionSend = ViewBindings.findChildViewById<TextView>(root, R.id.action_send)
                if (actionSend != null) {
                    missingId = R.id.bottom_line
                    val bottomLine = ViewBindings.findChildViewById<View>(root, R.id.bottom_line)
                    if (bottomLine != null) {
                        missingId = R.id.developer
                        val developer = ViewBindings.findChildViewById<TextView>(root, R.id.developer)
                        if (developer != null) {
                            missingId = R.id.email
                            val email = ViewBindings.findChildViewById<TextView>(root, R.id.email)
                            if (email != null) {
                                missingId = R.id.rate_layout
                                if (ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.rate_layout) != null) {
                                    missingId = R.id.top_line
                                    val topLine = ViewBindings.findChildViewById<View>(root, R.id.top_line)
                                    if (topLine != null) {
                                        // This line is reached only when all seven lookups
                                        // succeed.
                                        return ContactUsDialogBinding.bind(root)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the fully qualified "package:type/entry" name, which makes the
        // error message identify the view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        (binding as ContactUsDialogBinding?)?.let {
            val developer = getString(R.string.App_DeveloperName)
            // App_Developer is a format string that takes the developer name as its argument.
            // App_Email below takes the address in the same way.
            it.developer.text = getString(R.string.App_Developer, developer)
            val email = getString(R.string.App_EmailName)
            it.email.text = getString(R.string.App_Email, email)
        }
    }

    override fun initListeners() {
        (binding as ContactUsDialogBinding?)?.let {
            it.actionClose.setOnDebouncedClick {
                dismiss()
            }
            it.actionSend.setOnDebouncedClick {
                val context = requireContext()
                // SENDTO with a bare "mailto:" URI matches only apps that handle mailto. The
                // recipient comes from EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // The subject string is formatted with the app name.
                val title = context.getString(R.string.App_Email_Subject, context.getString(R.string.App_Name))
                val email = context.getString(R.string.App_EmailName);
                val emailAddress = arrayOf(email)
                // The body argument has the form "User:<id> <brand>_<model> Android <release>
                // <location> <country>". A null user id or country is appended by StringBuilder as
                // the text "null".
                val content = context.getString(R.string.App_Email_Content, StringBuilder("User:").append(UserCenter.getCurrentUser()?.id).append(' ').append(Build.BRAND).append('_').append(Build.MODEL).append(" Android ").append(Build.VERSION.RELEASE).append(' ').append(CityLocator.store.getLocationInfo()).append(' ').append(
                    UserCenter.getCurrentUser()?.lastCountry
                ).toString())
                intent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
                intent.putExtra(Intent.EXTRA_TEXT, content)
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                // resolveActivity returns null when no installed activity can handle the intent.
                // In that case a toast replaces the launch.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    showToastRes(R.string.App_NoUseEmail)
                }
                // The dialog dismisses whether or not an email app was found.
                dismiss()
            }
        }
    }
}
