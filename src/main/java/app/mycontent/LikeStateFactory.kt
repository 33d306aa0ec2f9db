/*
 * Creates a new loading dialog each time it is invoked, for lazy delegates.
 */
package app.mycontent

import app.dialog.LoadingDialogFragment

object LikeStateFactory : Function0<LoadingDialogFragment> {
    override fun invoke(): LoadingDialogFragment {
        return LoadingDialogFragment()
    }

}
