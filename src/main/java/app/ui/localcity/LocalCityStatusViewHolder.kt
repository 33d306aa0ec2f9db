/*
 * Inflates a status row and shows a Result state in it: a progress indicator while loading, an
 * error message with a retry button on ordinary failures, and neither otherwise. The init block
 * checks each required child view by id before binding, and it throws if one is absent. bindState
 * is called after construction and reattaches both click handlers each time. Both handlers report
 * itemView with Unit as the payload.
 */
package app.ui.localcity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.ClickEvent
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.LocalCityStatusBinding
import state.Result

class LocalCityStatusViewHolder(
    parent: ViewGroup,
    @JvmField val onClickListener: (View, Any, ClickEvent) -> Unit
) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_local_expand, parent, false)
    ) {
    /**
     * Assigned once in init; if a view is missing, construction throws instead of leaving it
     * unset.
     */
    val binding: LocalCityStatusBinding

    init {
        // Look up every required child view; the last id tried names the missing one
        val rootView = itemView
        var missingId = R.id.action_change_location
        var found: LocalCityStatusBinding? = null
        val actionChangeLocation = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId)
        if (actionChangeLocation != null) {
            missingId = R.id.change_name
            if (ViewBindings.findChildViewById<TextView>(rootView, missingId) != null) {
                missingId = R.id.error_msg
                val errorMsg = ViewBindings.findChildViewById<TextView>(rootView, missingId)
                if (errorMsg != null) {
                    missingId = R.id.icon_location
                    if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) != null) {
                        missingId = R.id.progress_bar
                        val progressBar =
                            ViewBindings.findChildViewById<CircularProgressIndicator>(rootView, missingId)
                        if (progressBar != null) {
                            missingId = R.id.retry_button
                            val retryButton = ViewBindings.findChildViewById<TextView>(rootView, missingId)
                            if (retryButton != null) {
                                found = LocalCityStatusBinding.bind(rootView)
                            }
                        }
                    }
                }
            }
        }
        // For example, if a layout lacks retry_button, the first five checks pass and the
        // exception names the retry_button resource.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
    }

    fun bindState(state: Result) {
        // The indicator shows only for Loading, and every failure branch below turns it off again.
        binding.progressBar.isVisible = state is Result.Loading
        // Shown by default, then hidden by every branch except an ordinary failure, so it stays
        // visible only there.
        binding.retryButton.isVisible = true

        // Only Result.Failure carries a message; any other state hides the message and retry views.
        val errMsg = (state as? Result.Failure)?.error?.message
        if (state !is Result.Failure) {
            binding.errorMsg.isVisible = false
            binding.retryButton.isVisible = false
        } else if (errMsg == "NextPage") {
            binding.errorMsg.isVisible = false
            binding.retryButton.isVisible = false
            binding.progressBar.isVisible = false
        } else if (errMsg == "empty") {
            binding.errorMsg.isVisible = false
            binding.retryButton.isVisible = false
            binding.progressBar.isVisible = false
        } else {
            binding.errorMsg.isVisible = true
            // The checks above smart-cast state to Result.Failure here.
            binding.errorMsg.text = state.error.message
            binding.retryButton.isVisible = true
            binding.progressBar.isVisible = false
        }

        // Set on every bind, replacing any earlier listener; the payload is Unit because this row
        // carries no item data.
        binding.retryButton.setOnClickListener {
            onClickListener(itemView, Unit, ClickEvent.CLICK_RETRY)
        }

        binding.actionChangeLocation.setOnClickListener {
            onClickListener(itemView, Unit, ClickEvent.CLICK_CHANGE_CITY)
        }
    }

}
