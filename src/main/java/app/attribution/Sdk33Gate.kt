/*
 * Empty marker type annotated as requiring API level 33.
 */
package app.attribution

import androidx.annotation.RequiresApi

@RequiresApi(33)
class Sdk33Gate {}
