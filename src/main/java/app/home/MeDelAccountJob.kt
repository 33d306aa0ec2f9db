/*
 * Runs the logout request through ApiHolder and reports the account-deletion outcome: a failure
 * posts false to deleteAccountResult, and a success signs out with isDelete set.
 */
package app.home

import app.api.ApiHolder
import app.network.ApiCaller
import app.request.ErrorPredicate
import app.request.ProviderRequest
import java.util.concurrent.CancellationException

class MeDelAccountJob(private val viewModel: AccountViewModel) {

    suspend operator fun invoke() {
        val caller = ApiHolder
        caller.collectResult(
            caller.requestFlow {
                logout()
            },
            options = ProviderRequest(
                showError = true,
                errorPredicate = ErrorPredicate {
                    // Singles out CancellationException, the type that coroutine cancellation
                    // throws, for ProviderRequest's error handling.
                    it is CancellationException
                }
            ), onError = {
                viewModel.deleteAccountResult.postValue(false)
            }
        ) {
            viewModel.signOutAndNotify(isDelete = true)
        }
    }
}
