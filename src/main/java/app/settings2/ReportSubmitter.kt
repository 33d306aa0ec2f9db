/*
 * Sends the user's city feedback text as the single "content" field through ApiHolder. It reports
 * the outcome on viewModel.loading: false after an error and true after success.
 */
package app.settings2

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest as LoadConfig
import java.util.concurrent.CancellationException

/**
 * 提交城市反馈
 */
class ReportSubmitter(
    private val content: String,
    private val viewModel: LocationViewModel
) {

    suspend operator fun invoke() {
        ApiHolder.collectResult(
            ApiHolder.requestFlow {
                submitCityFeedback(
                    hashMapOf(
                        "content" to content
                    )
                )
            },
            LoadConfig(
                showError = true,
                errorPredicate = object : ErrorPredicate {
                    // Returns true only for java.util.concurrent.CancellationException, which
                    // coroutine cancellation exceptions also extend on the JVM.
                    override fun test(e: Throwable): Boolean = e is CancellationException
                },
            ),
            // on error
            {
                viewModel.loading.postValue(false)
            },
            // on success
            {
                viewModel.loading.postValue(true)
            }
        )
    }
}
