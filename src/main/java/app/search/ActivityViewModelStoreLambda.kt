/*
 * Yields the host activity's view-model store, scoping view models to the activity; throws if
 * detached.
 */
package app.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreLambda(private val `receiver`: Fragment) :
    Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore = `receiver`.requireActivity().viewModelStore
}
