/*
 * A share dialog feature whose single constant reports its request code as the minimum version,
 * along with a fixed story-sharing action string.
 */
package app.share

import com.facebook.internal.DialogFeature

enum class PlatformShareAction(
    val requestCode: Int
) : DialogFeature {
    SHARE_STORY_ASSET(
        requestCode = 20170417
    ),
    ;

    override fun getMinVersion(): Int = requestCode

    override fun getAction(): String = "com.facebook.platform.action.request.SHARE_STORY"
}
