/*
 * Shows a dialog for choosing the article font gear on a TypeFaceFontView. initData reads the
 * stored gear from MMKV under "news_content_font_gear", defaulting to 2. It lays out the view's
 * icons the first time and attaches a selection listener. When the chosen gear changes, the
 * listener saves it and sends it as a fragment result under "typeface_font_request_key" with key
 * "type_font_gear". Tapping body_outside dismisses the dialog.
 */
package app.dialog

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.comment2.IntSelectionListener
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.TypeFaceFontView
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.TypeFaceFontDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TypeFaceFontDialogFragment : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_type_face_font, null, false)
        // id tracks the view being checked, so the exception names the first missing one of
        // body_outside, dialog_body, font_title or type_face_view.
        var id = R.id.body_outside
        val bodyOutside = ViewBindings.findChildViewById<View>(view, R.id.body_outside)
        if (bodyOutside != null) {
            id = R.id.dialog_body
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.dialog_body) != null) {
                id = R.id.font_title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.font_title) != null) {
                    id = R.id.type_face_view
                    val typeFaceView = ViewBindings.findChildViewById<TypeFaceFontView>(view, R.id.type_face_view)
                    if (typeFaceView != null) {
                        return TypeFaceFontDialogBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // Starts at -1 and is captured by the listener below, so the first onSelect with any gear
        // other than -1 is saved and sent.
        var typeFaceFontValue = -1
        (binding as TypeFaceFontDialogBinding?)?.run {
            // Runs in the activity's lifecycleScope. It waits 100 ms off the main thread, then
            // does all view work on Main.
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                delay(100)
                withContext(Dispatchers.Main) {
                    val typeFaceFont = try {
                        MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
                    } catch (e: Exception) {
                        e.toString()
                        2
                    }
                    val listener = object : IntSelectionListener {
                        override fun onSelect(gear: Int) {
                            // Repeated selections of the current gear are ignored, so storage and
                            // the fragment result change only on an actual change.
                            if (typeFaceFontValue != gear) {
                                typeFaceFontValue = gear
                                try {
                                    MMKV.defaultMMKV().encode("news_content_font_gear", gear)
                                } catch (e: Exception) {
                                    // A failed save is swallowed, and the fragment result below is
                                    // still sent.
                                    e.toString()
                                }
                                val bundle = Bundle()
                                bundle.putInt("type_font_gear", gear)
                                setFragmentResult("typeface_font_request_key", bundle)
                            }
                        }
                    }
                    typeFaceView.apply {
                        // bounds is null only before the first setup. Once assigned, later calls
                        // take the else branch and only reapply the gear and listener.
                        if (bounds == null) {
                            // Lay out the reduce and enlarge icons once, centred vertically at both ends
                            bounds = RectF(0f, 0f, viewWidth, viewHeight)
                            val reduceDrawable = ContextCompat.getDrawable(context, R.drawable.icon_typeface_reduce)
                            if (reduceDrawable != null) {
                                reduceBitmap = reduceDrawable.toBitmap()
                                // Centres the icon vertically. For example, viewHeight 60 and
                                // reduceIconSize 24 give a top of 18.
                                val reduceTop = (viewHeight - reduceIconSize) / 2
                                val reduceLeft = dpToPx(16)
                                reduceRect = RectF(reduceLeft, reduceTop, reduceLeft + reduceIconSize, reduceIconSize + reduceTop)
                                val enlargeDrawable = ContextCompat.getDrawable(context, R.drawable.icon_typeface_enlarge)
                                if (enlargeDrawable != null) {
                                    enlargeBitmap = enlargeDrawable.toBitmap()
                                    val enlargeTop = (viewHeight - enlargeIconSize) / 2
                                    // Mirrors the reduce icon: its right edge sits 16 dp from the
                                    // view's right end.
                                    val enlargeLeft = viewWidth - dpToPx(16) - enlargeIconSize
                                    enlargeRect = RectF(enlargeLeft, enlargeTop, enlargeLeft + enlargeIconSize, enlargeIconSize + enlargeTop)
                                    // Spreads the gears evenly between the two 16 dp margins. For
                                    // example, width 300, margin 40 and gearCount 5 give (300 -
                                    // 80) / 4 = 55.
                                    gearSpacing = (viewWidth - reduceRect!!.left * 2) / (gearCount - 1)
                                    val halfHeight = viewHeight / 2
                                    // Thumb and touch points both start at half the view height on
                                    // each axis before the stored gear is applied.
                                    thumbPoint.x = halfHeight
                                    thumbPoint.y = halfHeight
                                    touchX = halfHeight
                                    touchY = halfHeight
                                    // Applies the stored gear before the listener is attached, so
                                    // this initial update does not go through the listener.
                                    updateSelection(typeFaceFont)
                                    // bounds is already set before the drawables are loaded. If
                                    // either drawable is null, setup stops here and no listener is
                                    // attached.
                                    onSelectListener = listener
                                    invalidate()
                                }
                            }
                        } else {
                            updateSelection(typeFaceFont)
                            onSelectListener = listener
                            invalidate()
                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {
        (binding as TypeFaceFontDialogBinding?)?.run {
            bodyOutside?.setOnDebouncedClick {
                dismiss()
            }
        }
    }
}
