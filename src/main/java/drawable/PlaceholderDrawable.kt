package drawable

import android.content.Context
import android.graphics.drawable.ColorDrawable

/**
 * Plain light grey fill shown where an ad or image has not loaded yet.
 */
class PlaceholderDrawable(context: Context) : ColorDrawable(0xFFEEEEEE.toInt())
