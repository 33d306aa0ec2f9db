package app.startup

import android.content.Intent
import com.telrenia.android.localnews.NewsApplication
import java.util.function.Consumer

/**
 * Told the package this app is being replaced by, just before this process is killed: opens it.
 */
object AppUpgradeListener : Consumer<String> {
    override fun accept(packageName: String) {
        try {
            val context = NewsApplication.INSTANCE
            val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
