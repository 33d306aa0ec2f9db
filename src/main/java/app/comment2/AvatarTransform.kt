package app.comment2

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Glide transformation for small round thumbnails: crops the loaded bitmap to a circle.
 */
class AvatarTransform(context: Context) : CircleCrop()
