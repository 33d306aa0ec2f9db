/*
 * CreationExtras subclass that starts with every entry of the given extras, or starts empty when
 * none are passed.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras @JvmOverloads constructor(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

}
