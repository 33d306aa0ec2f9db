package app.readsource

import app.dialog.AiSummaryReportDialog

/**
 * Zero-argument factory, shared through its companion instance, that builds a new
 * AiSummaryReportDialog on every call.
 */
class SingletonFactory : Function0<Any> {

    companion object {
        val instance = SingletonFactory()
    }

    override fun invoke() = AiSummaryReportDialog()
}
