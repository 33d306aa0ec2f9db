/*
 * Request selector that calls fetchUserPower on the given api and returns the result untyped.
 */
package app.splash

import app.api.LocalNewsApi

object UserPowerRequestLambda : Function1<LocalNewsApi, Any?> {
    override fun invoke(api: LocalNewsApi): Any? = api.fetchUserPower()
}
