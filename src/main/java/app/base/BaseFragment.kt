/*
 * Base for view-binding fragments with the same flow as the dialog base. createBinding runs in
 * onCreateView, then initData runs before initListeners in onViewCreated, and the binding is
 * cleared in onDestroyView. Both view callbacks are final, so subclasses hook in only through the
 * abstract methods.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T : ViewBinding?> : Fragment() {
    @JvmField var binding: T? = null
    var flag: Boolean = false
    abstract fun createBinding(): T
    abstract fun initData()
    abstract fun initListeners()
    final override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = createBinding()
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    final override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initData()
        initListeners()
    }
}
