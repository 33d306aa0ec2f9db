/*
 * Base popup that stores the activity's status bar color in savedStatusBarColor before every show
 * path. It also carries isDismissed, isStatusBarChanged and a PopupQueue callback. Init installs a
 * DismissCallback wrapping this popup, and a subclass may replace it with its own listener.
 */
package app.popup

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import app.util3.PopupQueue
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

abstract class StatusBarPopup(private val activity: FragmentActivity) : PopupWindow(activity) {

    var isDismissed = false
    var isStatusBarChanged = false
    var savedStatusBarColor = 0

    var callback: PopupQueue? = null

    init {
        setOnDismissListener(DismissCallback(this))
    }

    open fun getActivity() = activity

    /**
     * A translucent20 bar is stored as c1, except in WeatherDetailActivity, where it is kept as
     * is. The method reads getActivity(), so a subclass override decides which activity is used.
     */
    fun saveStatusBarColor() {
        savedStatusBarColor = getActivity().window.statusBarColor
        if (savedStatusBarColor == getActivity().getColor(R.color.translucent20) && getActivity() !is WeatherDetailActivity) {
            savedStatusBarColor = getActivity().getColor(R.color.c1)
        }
    }

    override fun showAsDropDown(anchor: View?) {
        saveStatusBarColor()
        super.showAsDropDown(anchor)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        saveStatusBarColor()
        super.showAtLocation(parent, gravity, x, y)
    }

    final override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        saveStatusBarColor()
        super.showAsDropDown(anchor, xoff, yoff)
    }

    final override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        saveStatusBarColor()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
