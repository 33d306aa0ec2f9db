package app.api

import app.http.ProviderResult

object ApiHolder : ProviderResult<LocalNewsApi>() {

  /**
   * Must be assigned before first use, or reading it throws UninitializedPropertyAccessException.
   */
  lateinit var api: LocalNewsApi
}
