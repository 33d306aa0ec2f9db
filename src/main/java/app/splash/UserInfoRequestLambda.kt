/*
 * Request selector that calls fetchUserInfo on the given api and returns the result untyped.
 */
package app.splash

import app.api.LocalNewsApi

object UserInfoRequestLambda : Function1<LocalNewsApi, Any?> {
    override fun invoke(api: LocalNewsApi): Any? = api.fetchUserInfo()
}
