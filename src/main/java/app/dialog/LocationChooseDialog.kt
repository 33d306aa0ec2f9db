package app.dialog

import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.base.BaseDialogFragment
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogLocationChooseBinding
import com.telrenia.android.localnews.model.City

/**
 * Asks which city to use after locating: city1 (the located one) or city2 (the one in use). The
 * choice goes to onChooseListener after the dialog closes; cancelling chooses nothing.
 */
class LocationChooseDialog : BaseDialogFragment<DialogLocationChooseBinding>() {

    fun interface OnChooseListener {
        fun onChoose(city1: City?)
    }

    var onChooseListener: OnChooseListener? = null

    private var city1: City? = null
    private var city2: City? = null

    fun setCities(city1: City?, city2: City?) {
        this.city1 = city1
        this.city2 = city2
    }

    override fun createBinding(): DialogLocationChooseBinding =
        DialogLocationChooseBinding.inflate(LayoutInflater.from(context))

    override fun initData() {
        binding?.run {
            tvCity1.text = city1?.displayCityName
            tvCity1.isVisible = city1 != null
            tvCity2.text = city2?.displayCityName
            // The city in use is offered only when it differs from the located one.
            tvCity2.isVisible = city2 != null && city1?.isSameCity(city2) != true
        }
    }

    override fun initListeners() {
        binding?.run {
            tvCity1.setOnDebouncedClick { choose(city1) }
            tvCity2.setOnDebouncedClick { choose(city2) }
            actionClose.setOnDebouncedClick { dismiss() }
        }
    }

    private fun choose(city: City?) {
        dismiss()
        onChooseListener?.onChoose(city)
    }
}
