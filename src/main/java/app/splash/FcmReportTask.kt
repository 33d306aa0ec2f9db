/*
 * Reports the current user as active through ApiHolder in one suspending call.
 */
package app.splash

import app.api.ApiHolder

class FcmReportTask {
    suspend fun run() {
        ApiHolder.request { reportActiveUser() }
    }
}
