/*
 * Provides the base activity that builds the screen from a subclass-supplied ViewBinding. By
 * default the binding is nested inside a shared toolbar layout; MainActivity, or any override of
 * usesToolbar returning false, shows it alone. onCreate runs in a fixed order: onPreCreate, window
 * background, super.onCreate, status bar color, layout, init, then setupContent. The title helpers
 * switch between a plain title view and a clickable one.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.kr.databinding.LayoutBaseToolbarBinding
import app.ui.localcity.ActionClickListener
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity

abstract class BaseToolbarActivity<T : ViewBinding> : AppCompatActivity() {
    /**
     * Set in onCreate before init and setupContent run; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: T

    /**
     * Initialized only when usesToolbar() is true; the title helpers read it, so they throw on
     * activities without the toolbar.
     */
    lateinit var mToolbarBinding: LayoutBaseToolbarBinding
    val toolbarBinding: LayoutBaseToolbarBinding get() = mToolbarBinding

    protected abstract fun createBinding(container: ViewGroup?): T

    protected abstract fun setupContent()

    protected abstract fun init()

    protected open fun usesToolbar(): Boolean = this !is MainActivity
    open fun onPreCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the window background is set and before super.onCreate, so subclasses can
        // adjust the window or state first.
        onPreCreate()
        window.setBackgroundDrawableResource(R.color.c1)
        super.onCreate(savedInstanceState)
        applyStatusBarColor(this, ContextCompat.getColor(this, R.color.c1))


        if (usesToolbar()) {
            // The toolbar layout is inflated without a parent and becomes the content view. The
            // subclass binding is created with that root as its container and then appended as a
            // child, below whatever the toolbar layout already holds.
            val toolbarRoot = layoutInflater.inflate(R.layout.layout_base_toolbar, null, false)
            mToolbarBinding = LayoutBaseToolbarBinding.bind(toolbarRoot)
            setContentView(mToolbarBinding.root)

            val contentContainer: ViewGroup = mToolbarBinding.root
            binding = createBinding(contentContainer)
            contentContainer.addView(binding.root)

            // The toolbar back button behaves like the system back action.
            mToolbarBinding.actionBack.setOnClickListener {
                onBackPressed()
            }
        } else {
            binding = createBinding(null)
            setContentView(binding.root)
        }

        // Both run only after binding, and the toolbar binding when used, are assigned.
        init()
        setupContent()
    }

    fun applyStatusBarColor(activity: FragmentActivity, color: Int) {
        val window = activity.window
        // Clearing translucent status and enabling system bar backgrounds is required for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Shows bgTitle and hides title; setToolbarTitle does the opposite, so only one title view is
     * ever visible.
     */
    protected fun setClickableTitle(title: String, onClick: (View) -> Unit) {
        mToolbarBinding.title.visibility = View.GONE
        mToolbarBinding.bgTitle.visibility = View.VISIBLE
        mToolbarBinding.bgTitle.text = title
        mToolbarBinding.bgTitle.setOnClickListener(onClick)
    }

    override fun onResume() {
        super.onResume()
    }

    protected fun setToolbarTitle(title: String) {
        mToolbarBinding.title.text = title
        mToolbarBinding.title.visibility = View.VISIBLE
        mToolbarBinding.bgTitle.visibility = View.GONE
    }
}
