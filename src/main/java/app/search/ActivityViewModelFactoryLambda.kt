/*
 * Yields the host activity's default view-model factory when invoked; requireActivity throws if
 * the fragment is detached.
 */
package app.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryLambda(private val `receiver`: Fragment) :
    Function0<ViewModelProvider.Factory> {
  public override fun invoke(): ViewModelProvider.Factory =
      `receiver`.requireActivity().defaultViewModelProviderFactory
}
