/*
 * Holds one process-wide LocalNewsApi, created once on first use with put-request, signing and
 * auth interceptors.
 */
package app.api

import app.auth.AuthInterceptor
import app.auth.PutRequestInterceptor
import app.auth.SignInterceptor
import app.http.ProviderResult

object ApiHolder : ProviderResult<LocalNewsApi>() {

  override lateinit var api: LocalNewsApi

  init {
    api = create(LocalNewsApi::class.java, PutRequestInterceptor(), SignInterceptor(), AuthInterceptor())
  }
}
