package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes the back key, so the dialog it is set on is not closed by back.
 */
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        @JvmField
        val instance = BackKeyListener()
    }
}
