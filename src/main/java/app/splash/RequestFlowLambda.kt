/*
 * A singleton function object that calls fetchUserPower on the given LocalNewsApi and returns the
 * result.
 */
package app.splash

import app.api.LocalNewsApi

class RequestFlowLambda private constructor() : (LocalNewsApi) -> Any {

    companion object {
        val INSTANCE = RequestFlowLambda()
    }

    override fun invoke(api: LocalNewsApi) = api.fetchUserPower()
}
