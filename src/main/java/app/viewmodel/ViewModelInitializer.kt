/*
 * Pairs a ViewModel class with a function that builds it from CreationExtras. The factory picks it
 * only when clazz equals the requested class exactly.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer<T : ViewModel>(
    clazz: Class<T>,
    val initializer: (extras: CreationExtras) -> T
) {
    val clazz: Class<T>

    init {
        this.clazz = clazz
    }
}
