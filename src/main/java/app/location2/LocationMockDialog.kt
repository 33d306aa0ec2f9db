/*
 * Inflates a dialog layout that holds three location buttons, an OK button and latitude and
 * longitude fields, and attaches click listeners to them. createBinding checks that each required
 * child view exists before binding. initListeners then reads the stored binding, so it only works
 * once a LocationMockBinding has been created. Each listener gets the binding, the dialog or both,
 * plus an int flag.
 */
package app.location2

import adapter.holder.MultiClickListener
import app.location2.GuideClickListener as SecondLocationClickListener
import app.location2.MultiClickListener as RootClickListener
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.LocationMockBinding
import com.telrenia.android.localnews.kr.R

class LocationMockDialog : BaseDialogFragment<ViewBinding>() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * The children are checked one at a time in a fixed order. The first missing child ends the
     * chain, and id still holds its value. For example, if btn_location3 is absent, id is
     * R.id.btn_location3 when control reaches the throw, so the message names that view.
     */
    override fun createBinding(): ViewBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_location_mock, null, false)
        // Tracks the view id being looked up so a missing view can be reported by name
        var id = R.id.btn_location1
        val btnLocation1 = ViewBindings.findChildViewById<Button>(root, id)
        if (btnLocation1 != null) {
            id = R.id.btn_location2
            val btnLocation2 = ViewBindings.findChildViewById<Button>(root, id)
            if (btnLocation2 != null) {
                id = R.id.btn_location3
                val btnLocation3 = ViewBindings.findChildViewById<Button>(root, id)
                if (btnLocation3 != null) {
                    id = R.id.btn_ok
                    val btnOk = ViewBindings.findChildViewById<Button>(root, id)
                    if (btnOk != null) {
                        id = R.id.et_lat
                        val etLat = ViewBindings.findChildViewById<EditText>(root, id)
                        if (etLat != null) {
                            id = R.id.et_lon
                            val etLon = ViewBindings.findChildViewById<EditText>(root, id)
                            if (etLon != null) {
                                // The cast requires the layout's root to be a FrameLayout. Any
                                // other root type throws a ClassCastException before bind runs.
                                val rootLayout = root as FrameLayout
                                return LocationMockBinding.bind(rootLayout)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        binding as LocationMockBinding?
    }

    override fun initListeners() {
        // A null binding returns without setting any listener. A non-null binding of another type
        // throws a ClassCastException.
        val binding = binding as LocationMockBinding? ?: return

        // Each location button gets its own listener class, built from the binding with flag 0.
        binding.btnLocation1.setOnClickListener(CoordinateClickListener(binding, 0))

        binding.btnLocation2.setOnClickListener(SecondLocationClickListener(binding, 0))

        binding.btnLocation3.setOnClickListener(LocationChoiceClickListener(binding, 0))

        // The root listener receives the dialog itself rather than the binding.
        binding.rootLayout.setOnClickListener(RootClickListener(this, 0))

        // Only the OK listener is given both the binding and the dialog, and it is the only one
        // built with flag 1.
        binding.btnOk.setOnClickListener(MultiClickListener(binding, this, 1))
    }
}
