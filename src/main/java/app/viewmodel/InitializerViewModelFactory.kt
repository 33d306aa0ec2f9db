/*
 * Creates ViewModels by finding the initializer whose class equals the requested one and calling
 * it with the creation extras. If none matches, requireNotNull throws an IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var newInstance: T? = null
        // The loop does not stop at a match, so with two initializers for the same class the later
        // one wins. Subclasses do not match, because classes are compared with ==.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                newInstance = initializer.initializer(extras) as? T
            }
        }
        requireNotNull(newInstance) {
            "No initializer set for given class ${modelClass.name}"
        }
        return newInstance
    }
}
