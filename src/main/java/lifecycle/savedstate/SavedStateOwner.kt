package lifecycle.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * A [LifecycleOwner] that also owns a [SavedStateRegistry].
 */
interface SavedStateOwner : LifecycleOwner {
    /**
     * Returns the [SavedStateRegistry] owned by this owner.
     */
    val savedStateRegistry: SavedStateRegistry
}
