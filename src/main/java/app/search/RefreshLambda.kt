/*
 * Starts a fresh search for the fragment's current keyword when invoked.
 */
package app.search

internal class RefreshLambda(private val `receiver`: SearchContentFragment) : Function0<Unit> {
  public override fun invoke() {
    `receiver`.viewModel.newSearch(`receiver`.keyword)
  }
}
