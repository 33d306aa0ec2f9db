/*
 * Bundles an optional request and its optional response into one value.
 */
package app.holder

import http.Request
import http.Response

class PairHolder(
    val first: Request?,
    val second: Response?
)
